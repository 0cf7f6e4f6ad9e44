package com.pelvinor.spiller.system;

import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Loads libGDX's native libraries once.
 */
public class SpiNativeLoader {
	public static void load() {
		GdxNativesLoader.load();
	}
}
