package com.pelvinor.spiller.event;

/**
 * Called once a camera effect, such as a fade, has ended.
 */
public interface ISpiCamera {
	void callback();
}
