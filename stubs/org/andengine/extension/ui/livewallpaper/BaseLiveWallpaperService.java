// Stand-in for AndEngine's BaseLiveWallpaperService: makes the engine when the service is created
// and builds the game once, when the renderer reports the surface created.
package org.andengine.extension.ui.livewallpaper;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends GLWallpaperService implements IGameInterface, IRendererListener {
	private interface Step {
		void run() throws Exception;
	}

	protected org.andengine.engine.Engine mEngine;
	private boolean mGameCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	/** Resources, then the scene, which the engine takes, then its population; once only. */
	@Override
	public void onSurfaceCreated(final GLState pGLState) {
		// A later surface creation just returns in this stub, unlike AndEngine, which reloads the
		// game's resources then; here the game is built only on the first call.
		if (this.mGameCreated) {
			return;
		}
		this.mGameCreated = true;
		final OnPopulateSceneCallback populated = () -> {
		};
		final OnCreateSceneCallback sceneCreated = (final Scene pScene) -> {
			this.mEngine.setScene(pScene);
			run(() -> this.onPopulateScene(pScene, populated));
		};
		run(() -> this.onCreateResources(() -> run(() -> this.onCreateScene(sceneCreated))));
	}

	@Override
	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
		this.onSurfaceChanged(pWidth, pHeight);
	}

	public void onSurfaceChanged(final int pWidth, final int pHeight) {
	}

	protected void onTap(final int pX, final int pY) {
	}

	protected void onDrop(final int pX, final int pY) {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	private static void run(final Step pStep) {
		try {
			pStep.run();
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
