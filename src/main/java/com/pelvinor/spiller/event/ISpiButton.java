package com.pelvinor.spiller.event;

/**
 * Called when a button is released.
 */
public interface ISpiButton {
	void callback();
}
