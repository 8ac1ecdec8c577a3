// Stand-in for AndEngine's Engine, which no registry serves: it keeps the state the wallpaper sets
// and reads and ticks the scene, with no GL and no update thread of its own.
package org.andengine.engine;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine's engine, this one locks only around onTickUpdate: drawing takes no lock, and
 * no turns are handed between an update thread and a GL thread.
 */
public class Engine {
	public static class EngineLock extends ReentrantLock {
	}

	private final EngineLock mEngineLock = new EngineLock();
	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;
	private Vibrator mVibrator;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public void start() {
		if (!this.mRunning) {
			this.mLastTick = SystemClock.uptimeMillis();
			this.mRunning = true;
		}
	}

	public void stop() {
		this.mRunning = false;
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public EngineLock getEngineLock() {
		return this.mEngineLock;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Without GL no texture is ever lost, so there is nothing to reload. */
	public void onReloadResources() {
	}

	public void enableVibrator(final Context pContext) {
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(final long pMilliseconds) {
		if (this.mVibrator == null) {
			throw new IllegalStateException("enableVibrator must be called before vibrate");
		}
		this.mVibrator.vibrate(pMilliseconds);
	}

	/** Updates the handlers, then the scene, by the time since the last tick, while running. */
	public void onTickUpdate() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		// Elapsed time comes from uptimeMillis, so each step has millisecond resolution, unlike
		// AndEngine, which measures with System.nanoTime.
		final float secondsElapsed = (now - this.mLastTick) / 1000f;
		this.mLastTick = now;
		this.mEngineLock.lock();
		try {
			for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
				this.mUpdateHandlers.get(i).onUpdate(secondsElapsed);
			}
			if (this.mScene != null) {
				this.mScene.onUpdate(secondsElapsed);
			}
		} finally {
			this.mEngineLock.unlock();
		}
	}

	/**
	 * AndEngine's version also takes the engine lock, updates textures, buffers and the camera
	 * before drawing the scene; here only the scene is drawn.
	 */
	public void onDrawFrame(final GLState pGLState) {
		if (this.mScene != null) {
			this.mScene.onDraw(pGLState, this.mEngineOptions.getCamera());
		}
	}
}
