package com.pelvinor.spiller.plugin.tweens.util;

import com.badlogic.gdx.math.Interpolation;

/**
 * Easing curves for tweens.
 */
public class Ease {
	public static final Interpolation cubeIn = Interpolation.pow3In;
}
