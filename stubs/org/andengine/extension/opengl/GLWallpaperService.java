// Stand-in for AndEngine's GLWallpaperService. Its engine has no GL thread: the host's surface
// calls go to the renderer, and while resumed in continuous mode a frame is drawn about every 16 ms
// on the main looper.
package org.andengine.extension.opengl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.view.ConfigChooser;

public abstract class GLWallpaperService extends WallpaperService {
	public class GLEngine extends WallpaperService.Engine {
		private static final long FRAME_MILLISECONDS = 16;

		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private GLSurfaceView.Renderer mRenderer;
		private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		private boolean mResumed;

		private final Runnable mDrawFrame = new Runnable() {
			@Override
			public void run() {
				// Frames run on the main looper with a null GL handle, unlike the real engine,
				// which renders on its own GL thread.
				GLEngine.this.mRenderer.onDrawFrame(null);
				if (GLEngine.this.mResumed && GLEngine.this.mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
					GLEngine.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
				}
			}
		};

		/**
		 * Ignored here; AndEngine's engine hands the chooser to its GL thread to pick the EGL
		 * config.
		 */
		public void setEGLConfigChooser(final ConfigChooser pConfigChooser) {
		}

		public void setRenderer(final GLSurfaceView.Renderer pRenderer) {
			this.mRenderer = pRenderer;
		}

		public void setRenderMode(final int pRenderMode) {
			this.mRenderMode = pRenderMode;
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			this.mRenderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			this.mRenderer.onSurfaceChanged(null, pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (pVisible) {
				this.onResume();
			} else {
				this.onPause();
			}
		}

		public void onResume() {
			this.mResumed = true;
			this.mHandler.removeCallbacks(this.mDrawFrame);
			if (this.mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				this.mHandler.postDelayed(this.mDrawFrame, FRAME_MILLISECONDS);
			}
		}

		public void onPause() {
			this.mResumed = false;
			this.mHandler.removeCallbacks(this.mDrawFrame);
		}

		@Override
		public void onDestroy() {
			this.onPause();
			super.onDestroy();
		}
	}
}
