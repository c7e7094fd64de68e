// Stand-in for the AdMob SDK's com.google.ads.AdSize (banner size of an ad); not the real SDK.
package com.google.ads;

public final class AdSize {
	/** Standard banner, 320 x 50 density pixels. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
