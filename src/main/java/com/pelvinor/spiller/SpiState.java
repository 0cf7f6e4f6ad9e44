package com.pelvinor.spiller;

/**
 * A screen of the game: SpiGame creates it, updates it every frame and destroys it when the game
 * switches to another state.
 */
public class SpiState extends SpiGroup {

	public void create() {
	}
}
