/*
 * The player sprite. It picks one of three skins, plays a looping flap animation and registers
 * itself in Registry for the pipe scoring check. Until start() it has no gravity. start() gives an
 * upward kick and turns gravity on. update tilts it by vertical speed and clamps it between the
 * screen top and the floor.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.plugin.SpiMath;

import flappy.bee.Assets;
import flappy.bee.Constants;
import flappy.bee.Registry;

public class Floppy extends SpiSprite {

	private boolean _start;

	public Floppy(float X, float Y) {
		super(X, Y);
		String graphic;
		// A roll of 2 or 3 picks floppy2 or floppy3, and any other value falls back to floppy1.
		switch (SpiMath.rand(1f, 3f)) {
		case 2:
			graphic = Assets.floppy2;
			break;
		case 3:
			graphic = Assets.floppy3;
			break;
		default:
			graphic = Assets.floppy1;
			break;
		}
		loadGraphic(graphic, true, false, 36, 39);
		addAnimation("FLY", new int[] { 0, 1, 2, 1 }, 30, true);
		play("FLY");

		Registry.floppy = this;
		// Shrinks the hitbox by 10x15 and offsets it inside the 36x39 frame.
		width -= 10;
		height -= 15;
		offset.set(4, 15);
		maxVelocity.y = Constants.FLAP;
	}

	@Override
	public void update() {
		if (_start) {
			// Tilt is proportional to speed: -280 gives -75, which is clamped to -30, and +280
			// gives 75.
			angle = 75 * velocity.y / Constants.FLAP;
			if (angle < -30) {
				angle = -30;
			}

			if (!alive || angle > 90 || angle < -90) {
				angle = 90;
				setFrame(2);
			} else {
				play("FLY");
			}
		}

		if (y + height > SpiG.height - Constants.FLOOR_HEIGHT) {
			y = SpiG.height - height - Constants.FLOOR_HEIGHT;
			// Acceleration is nonzero only from start() until the first floor contact, so the die
			// sound plays once and the fall stops.
			if (acceleration.y != 0) {
				SpiG.play(Assets.sfxDie);
				acceleration.y = 0;
			}
		}

		if (y < 0) {
			y = 0;
		}

	}

	public void start() {
		_start = true;
		velocity.y = -Constants.FLAP;
		acceleration.y = Constants.GRAVITY;

	}

	public void applyImpulse() {
		velocity.y = -Constants.FLAP;
	}
}
