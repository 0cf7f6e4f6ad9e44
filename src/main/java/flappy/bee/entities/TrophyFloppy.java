/*
 * Medal sprite cut into 56x54 frames from the medals region. update only keeps it at a fixed
 * offset from its parent sprite.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;

import flappy.bee.Assets;

public class TrophyFloppy extends SpiSprite {
	
	private SpiSprite _father;
	private SpiPoint _offset;
	
	public TrophyFloppy(SpiSprite father, SpiPoint offset) {
		super(0, 0);
		loadGraphic(Assets.trophys, true, false, 56, 54);
		_father = father;
		_offset = offset;
	}
	
	@Override
	public void update() {
		x = _father.x + _offset.x;
		y = _father.y + _offset.y;
	}

}
