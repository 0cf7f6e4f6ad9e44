package com.pelvinor.spiller;

import com.badlogic.gdx.math.Rectangle;

/**
 * A rectangle in game coordinates, y pointing down.
 */
public class SpiRect extends Rectangle {

	public SpiRect(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public float getRight() {
		return x + width;
	}

	public float getBottom() {
		return y + height;
	}
}
