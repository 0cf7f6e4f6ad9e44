/*
 * Screen-fixed button that opens a prefilled share message, worded from a score that is fixed when
 * the button is constructed.
 */
package flappy.bee.entities.buttons;

import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiU;
import com.pelvinor.spiller.event.ISpiButton;

import flappy.bee.Assets;

public class TwitterButton extends SpiButton {
	
	private final float _score;
	
	public TwitterButton() {
		this(0);
	}
	
	public TwitterButton(float score) {
		this(0, 0, score);
	}

	public TwitterButton (float X, float Y, float score) {
		super (X, Y);
		_score = score;
		scrollFactor.x = scrollFactor.y = 0;
		loadGraphic(Assets.twitter);
		
		onUp = new ISpiButton () {
			@Override
			public void callback () {
				// A score of 0 gives the generic wording; any other score is cast to int, so 12.7
				// reads as 12, and spaces are already encoded as %20.
				SpiU.openURL("https://twitter.com/intent/tweet?source=webclient&text=" + (_score == 0 ? "I'm%20playing" : "I%20got%20a%20score%20of%20" +  (int) _score + "%20in") + "%20Flappy%20Bee%20!&url=http%3A%2F%2Fgame.example%2F");
			}
		};
	}
	
}
