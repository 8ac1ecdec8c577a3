/*
 * Callback taking fractional offsets, offset steps and pixel offsets on each change.
 */
package com.dalrobex.luma;

public interface IOffsetsChanged {
	public void offsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels);
}
