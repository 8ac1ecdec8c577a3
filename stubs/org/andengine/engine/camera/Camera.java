// Stand-in for AndEngine's Camera: only the draw calls receive it, and without GL nothing reads
// its rectangle.
package org.andengine.engine.camera;

public class Camera {
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}
}
