// Stand-in for AndEngine's ConfigChooser: with no EGL display there is no config to choose.
package org.andengine.opengl.view;

public class ConfigChooser {
	public ConfigChooser(final boolean pMultiSampling) {
	}
}
