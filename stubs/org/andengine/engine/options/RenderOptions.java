// Stand-in for AndEngine's RenderOptions: nothing is rendered, so no multisampling.
package org.andengine.engine.options;

public class RenderOptions {
	public boolean isMultiSampling() {
		return false;
	}
}
