/*
 * Screen-fixed button that fades the screen on release and ends the application only from the
 * fade's completion callback.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.event.ISpiCamera;

import flappy.bee.Assets;

public class ExitButton extends SpiButton {
	
	public ExitButton () {
		this.scrollFactor.x = this.scrollFactor.y = 0;
		this.loadGraphic(Assets.exit);
		changeFrame = false;
		this.onUp = new ISpiButton () {
			@Override
			public void callback () {
				// Exiting inside the callback lets the fade run to completion instead of cutting
				// it off.
				SpiG.fade( 0xFF000000, 1F, new ISpiCamera () {
					@Override
					public void callback () {
						SpiG.exit();
					}
				});
			}
		};
	}
}
