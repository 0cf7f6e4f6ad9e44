/*
 * One half of a pipe pair. Frame 1 is the top pipe and flip() switches to frame 0 for the bottom
 * pipe. update kills the pipe once it is off screen and awards a point as it passes the bird.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.plugin.SpiMath;

import flappy.bee.Assets;
import flappy.bee.Registry;

public class Pipe extends SpiSprite {

	private boolean _scoreGiven;

	public Pipe() {
		this(0, 0);
	}

	public Pipe(float X, float Y) {
		super(X, Y);
		ID = 2;
		immovable = true;

		// A roll of 50 or more picks pipe1, and a lower roll picks pipe2.
		if (SpiMath.rand(1f, 100f) >= 50) {
			loadGraphic(Assets.pipe1, true, false, 51, 319);
		} else {
			loadGraphic(Assets.pipe2, true, false, 51, 319);
		}
		setFrame(1);
	}

	@Override
	public void update() {
		if (x + width < 0) {
			kill();
		}

		// Only frame 0 pipes, the bottom halves, score, and _scoreGiven limits it to one point, so
		// each pair counts once.
		if (x < Registry.floppy.x && getFrame() == 0 && !_scoreGiven) {
			SpiG.play(Assets.sfxPoint);
			_scoreGiven = true;
			SpiG.score++;
		}

	}

	public void flip() {
		setFrame(0);
	}
}
