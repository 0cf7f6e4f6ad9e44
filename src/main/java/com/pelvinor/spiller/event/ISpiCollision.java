package com.pelvinor.spiller.event;

import com.pelvinor.spiller.SpiObject;

/**
 * Called with each overlapping pair that SpiG.collide finds.
 */
public interface ISpiCollision {
	void callback(SpiObject o1, SpiObject o2);
}
