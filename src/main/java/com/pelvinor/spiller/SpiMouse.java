package com.pelvinor.spiller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

/**
 * The pointer: x and y in game coordinates, screenX and screenY in screen pixels. justPressed()
 * and justReleased() hold for one frame.
 */
public class SpiMouse extends SpiPoint {
	public int screenX, screenY;
	private boolean _touched, _justPressed, _justReleased;
	private final Vector3 _world = new Vector3();

	void update(Camera camera) {
		boolean touched = Gdx.input.isTouched();
		_justPressed = Gdx.input.justTouched();
		// A touch that began and ended between two frames is released too.
		_justReleased = (_touched || _justPressed) && !touched;
		_touched = touched;
		screenX = Gdx.input.getX();
		screenY = Gdx.input.getY();
		camera.unproject(_world.set(screenX, screenY, 0));
		set(_world.x, _world.y);
	}

	public SpiPoint getWorldPosition() {
		return this;
	}

	public boolean justPressed() {
		return _justPressed;
	}

	public boolean justReleased() {
		return _justReleased;
	}
}
