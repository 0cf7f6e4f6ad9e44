/*
 * Spawns pipe pairs. start() arms the timer with START_TIME, and after that a pair appears every
 * NEW_PIPE_TIME seconds. Registry.separate starts at INITIAL_SEPARATE and narrows on spawns after
 * the score has changed.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.plugin.SpiMath;

import flappy.bee.Constants;
import flappy.bee.Registry;

public class PipeManager extends SpiGroup {
	private float _counter;
	private int _lastTrackedScore;

	public PipeManager() {
		Registry.separate = Constants.INITIAL_SEPARATE;
	}

	@Override
	public void update() {
		super.update();
		// The counter stays at 0 until start(), so no pipes spawn before that.
		if (_counter > 0) {
			_counter -= SpiG.elapsed;
			if (_counter <= 0) {
				createPipe();
				_counter = Constants.NEW_PIPE_TIME;

				// Reduce gap between pipe
				if (_lastTrackedScore != SpiG.score) {
					// The gap goes 180, 160, 140, 120, 100 and then stops, since 100 is not above
					// the minimum. The score is recorded only when the gap actually narrows.
					if (Registry.separate > Constants.MINIMUM_SEPARATE) {
						_lastTrackedScore = SpiG.score;
						Registry.separate -= Constants.SEPARATE_REDUCTION;
					}
				}
			}
		}
	}

	private void createPipe() {
        float maxMov = 294;
        // Raises the top pipe by 38 to 294 units, which chooses where the opening falls.
        float pipeY = SpiMath.rand(38f, maxMov);
		Pipe topPipe = new Pipe();
		topPipe.x = SpiG.width;
		topPipe.y -= pipeY;
		
		topPipe.velocity.x = -Constants.PIPE_SPEED;

		Pipe bottomPipe = new Pipe();
		bottomPipe.x = SpiG.width;
		// The bottom pipe starts one gap below the top pipe's lower edge. For example, pipeY 100
		// and a height of 319 give a top y of -100 and a bottom y of 399.
		bottomPipe.y = topPipe.y + topPipe.height + Registry.separate;
		bottomPipe.flip();
		bottomPipe.velocity.x = -Constants.PIPE_SPEED;

		add(topPipe);
		add(bottomPipe);
	}

	public void start() {
		_counter = Constants.START_TIME;
	}
}
