package com.pelvinor.spiller;

import com.pelvinor.spiller.event.ISpiButton;

/**
 * A sprite that runs onUp once when a press that began on it is released over it while it is
 * visible. With changeFrame, a graphic of several frames shows frame 1 while pressed and frame 0
 * otherwise.
 */
public class SpiButton extends SpiSprite {
	public ISpiButton onUp;
	public boolean changeFrame = true;
	private boolean _pressed;

	public SpiButton() {
	}

	public SpiButton(float X, float Y) {
		super(X, Y);
	}

	@Override
	public void update() {
		boolean over = visible && overlapsPoint(SpiG.mouse.getWorldPosition());
		if (over && SpiG.mouse.justPressed())
			_pressed = true;
		if (_pressed && SpiG.mouse.justReleased()) {
			_pressed = false;
			if (over && onUp != null)
				onUp.callback();
		}
		if (changeFrame && getFrameCount() > 1)
			setFrame(_pressed ? 1 : 0);
	}
}
