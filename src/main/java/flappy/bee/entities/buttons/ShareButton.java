/*
 * Screen-fixed button that submits the current score to the leaderboard when signed in, and
 * otherwise only starts sign-in.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiButton;

import flappy.bee.Assets;

public class ShareButton extends SpiButton {

	public ShareButton () {
		this(0, 0);
	}
	
	public ShareButton (float X, float Y) {
		super (X, Y);
		scrollFactor.x = scrollFactor.y = 0;
		loadGraphic(Assets.share);

		onUp = new ISpiButton () {
			@Override
			public void callback () {
				if (SpiG.googleGames.getSignedInGPGS()) {
					// SpiG.score is read at click time, so the value sent is whatever the global
					// score holds then, not when the button was built.
					SpiG.googleGames.submitScoreGPGS("LEADERBOARD_ID_PLACEHOLDER", SpiG.score); 
				} else {
					SpiG.googleGames.loginGPGS();
				}
			}
		};
	}
	
}
