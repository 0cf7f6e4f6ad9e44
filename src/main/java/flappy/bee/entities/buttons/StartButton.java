/*
 * Screen-fixed button that fades the screen on release and, once the fade completes, replaces the
 * current state with a new play state.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiButton;
import com.pelvinor.spiller.event.ISpiCamera;

import flappy.bee.Assets;
import flappy.bee.states.PlayState;

public class StartButton extends SpiButton {
	
	public StartButton () {
		scrollFactor.x = scrollFactor.y = 0;
		loadGraphic(Assets.start);
		changeFrame = false;

		onUp = new ISpiButton () {
			@Override
			public void callback () {
				SpiG.fade(0xFF000000, 1F, new ISpiCamera () {
					@Override
					public void callback () {
						// A new PlayState is built on each start, so no play state is reused
						// between starts.
						SpiG.switchState(new PlayState());
					}
				});
			}
		};
	}
	
}
