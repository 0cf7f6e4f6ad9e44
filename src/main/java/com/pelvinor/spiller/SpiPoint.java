package com.pelvinor.spiller;

import com.badlogic.gdx.math.Vector2;

/**
 * A point or a vector in game coordinates, y pointing down.
 */
public class SpiPoint extends Vector2 {

	public SpiPoint() {
	}

	public SpiPoint(float x, float y) {
		super(x, y);
	}
}
