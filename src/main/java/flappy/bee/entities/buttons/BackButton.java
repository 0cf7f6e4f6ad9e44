/*
 * Screen-fixed button that, on release, clears any pause, fades out and switches to a new menu
 * state once the fade completes.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.event.ISpiCamera;

import flappy.bee.Assets;
import flappy.bee.states.MenuState;

public class BackButton extends SpiButton {
	
	public BackButton () {
		scrollFactor.x = scrollFactor.y = 0;
		loadGraphic(Assets.back);
		
		onUp = new ISpiButton () {
			@Override
			public void callback () {
				// Pause is global in SpiG, so it is cleared here rather than carried into the
				// menu.
				if (SpiG.getPause()) {
					SpiG.setPause(false);
				}
				SpiG.fade(0xFF000000, 1F, new ISpiCamera () {
					@Override
					public void callback () {
						SpiG.switchState(new MenuState());
					}
				});
			}
		};
	}
	
}
