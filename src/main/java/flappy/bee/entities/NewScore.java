/*
 * A badge scaled to 0.8 that sticks to a parent sprite at a fixed offset. Its update replaces
 * SpiSprite's own update and only repositions it.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;

import flappy.bee.Assets;

public class NewScore extends SpiSprite {

	private SpiSprite _father;
	private SpiPoint _offset;

	public NewScore(SpiSprite father, SpiPoint offset) {
		super(0, 0, Assets.newScore);
		scale(0.8f, 0.8f);
		_father = father;
		_offset = offset;
	}
	
	@Override
	public void update() {
		x = _father.x + _offset.x;
		y = _father.y + _offset.y;
	}
}
