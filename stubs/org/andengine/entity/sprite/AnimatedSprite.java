// Stand-in for AndEngine's AnimatedSprite: steps through the tiles of its region as time passes.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private long mFrameDuration;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private int mCurrentTileIndex;
	private float mFrameTime;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Shows each tile for pFrameDurationEach milliseconds, from the first; pLoop starts over. */
	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.mFrameDuration = pFrameDurationEach;
		this.mLoop = pLoop;
		this.mCurrentTileIndex = 0;
		this.mFrameTime = 0;
		this.mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		final int tileCount = ((ITiledTextureRegion) this.mTextureRegion).getTileCount();
		this.mFrameTime += pSecondsElapsed * 1000;
		while (this.mAnimationRunning && this.mFrameTime >= this.mFrameDuration) {
			this.mFrameTime -= this.mFrameDuration;
			if (this.mCurrentTileIndex + 1 < tileCount) {
				// The index lives only in this field and no tile is drawn from it, unlike
				// AndEngine, where the sprite shows its current tile.
				this.mCurrentTileIndex++;
			} else if (this.mLoop) {
				this.mCurrentTileIndex = 0;
			} else {
				this.mAnimationRunning = false;
			}
		}
	}
}
