package com.pelvinor.spiller.plugin;

/**
 * Screen rotation control; SpiRotationAndroid forwards each call to a static callback.
 */
public interface SpiRotation {
	void landscape();

	void portrait();

	int getCurrentRotation();
}
