/*
 * Screen-fixed button that opens the leaderboard when the player is signed in to the games
 * service, and otherwise only starts sign-in.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiButton;

import flappy.bee.Assets;

public class HighScoreButton extends SpiButton {
	
	public HighScoreButton () {
		scrollFactor.x = scrollFactor.y = 0;
		loadGraphic(Assets.highscores);
		changeFrame = false;

		onUp = new ISpiButton () {
			@Override
			public void callback () {
				if (SpiG.googleGames.getSignedInGPGS()) {
					SpiG.googleGames.getLeaderboardGPGS("LEADERBOARD_ID_PLACEHOLDER"); 
				} else {
					SpiG.googleGames.loginGPGS();
				}
			}
		};
	}

}
