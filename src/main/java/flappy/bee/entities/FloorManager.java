/*
 * Scrolling ground strip. Floor tiles 168 wide are laid across the screen plus one extra and moved
 * left every frame at pipe speed. A tile that leaves the left edge jumps back to the right. The
 * day flag picks floor1 and otherwise floor2.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiSprite;

import flappy.bee.Assets;
import flappy.bee.Constants;

public class FloorManager extends SpiGroup {

	private SpiSprite _bg;
	private SpiGroup _floor;
	private float _cameraVelocity;
	private float _lastX;

	public FloorManager() {
		this(false);
	}

	public FloorManager(boolean day) {
		_cameraVelocity = Constants.PIPE_SPEED;
		_floor = new SpiGroup();
		String graphic;

		if (day) {
			graphic = Assets.floor1;
		} else {
			graphic = Assets.floor2;
		}

		// With a width of 288 the loop runs for x = 0, 168 and 336, giving three tiles at -1, 167
		// and 335.
		for (int x = 0; x < SpiG.width + 168; x += 168) {
			// Only the final tile passes this test, x >= width, so _lastX becomes the rightmost
			// tile position, 335 in the example.
			if (x + 168 >= SpiG.width + 168) {
				_lastX = x - 1;
			}
			SpiSprite floor = new SpiSprite(0, 0, graphic);
			floor.ID = 1;// Flappy - 0, Floor - 1, Pipes - 2
			floor.x = x - 1;
			// Bottom-aligns each tile with the screen.
			floor.y = SpiG.height - floor.height;
			floor.ignoreDrawDebug = true;
			floor.immovable = true;
			_floor.add(floor);
		}
		add(_bg);
		add(_floor);
	}

	@Override
	public void update() {
		for (int i = 0; i < _floor.size(); i++) {
			SpiObject floor = _floor.members.get(i);
			// Moves at the same speed as the pipes, so the ground and the pipes scroll together.
			floor.x -= SpiG.elapsed * _cameraVelocity;
			if (floor.x + floor.width < 0) {
				// A tile that is fully off screen is recycled to the right end of the strip.
				floor.x = _lastX - 1;
			}
		}
		super.update();
	}
}
