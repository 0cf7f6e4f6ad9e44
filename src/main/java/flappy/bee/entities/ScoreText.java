/*
 * Digit-only bitmap text from the medium font atlas, with 12x15 glyphs in the order "1234567890".
 * update only pins it to its parent sprite at a fixed offset.
 */
package flappy.bee.entities;

import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.plugin.SpiBitmapFont;

import flappy.bee.Assets;

public class ScoreText extends SpiBitmapFont {

	private SpiSprite _father;
	private SpiPoint _offset;

	public ScoreText(SpiSprite father, SpiPoint offset) {
		super(Assets.mediumFont, 12, 15, "1234567890", 5);
		_father = father;
		_offset = offset;
	}
	
	@Override
	public void update() {
		x = _father.x + _offset.x;
		y = _father.y + _offset.y;
	}
}
