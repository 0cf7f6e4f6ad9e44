/*
 * Screen-fixed button with a two-frame sheet of 29 by 30 cells, where "off" shows frame 0 and "on"
 * shows frame 1; no release action is set here.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;

import flappy.bee.Assets;

public class PauseButton extends SpiButton {
	
	public PauseButton () {
		this.scrollFactor.x = this.scrollFactor.y = 0;
		this.loadGraphic(Assets.pause, true, false, 29, 30);
		this.addAnimation("off", new int[] { 0 });
		this.addAnimation("on", new int[] { 1 });
	}
	
}
