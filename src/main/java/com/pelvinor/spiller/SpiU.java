package com.pelvinor.spiller;

import com.badlogic.gdx.Gdx;

/**
 * Small utilities.
 */
public class SpiU {

	public static int round(float value) {
		return Math.round(value);
	}

	public static void openURL(String url) {
		openURL(url, false);
	}

	/**
	 * Store pages and web pages alike open through the platform.
	 */
	public static void openURL(String url, boolean market) {
		Gdx.net.openURI(url);
	}
}
