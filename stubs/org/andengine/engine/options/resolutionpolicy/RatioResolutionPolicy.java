// Stand-in for AndEngine's RatioResolutionPolicy: there is no surface view to measure here.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidth, final float pHeight) {
	}
}
