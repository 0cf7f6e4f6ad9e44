package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes (no ad backend here).
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
