// Stand-in for AndEngine (GLES1): nothing is drawn, so the ratio is not applied.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(final float pRatioWidth, final float pRatioHeight) {
	}
}
