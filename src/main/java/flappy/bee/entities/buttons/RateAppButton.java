/*
 * Screen-fixed button that, on release, opens this app's store review page, choosing the store
 * address by the running platform.
 */
package flappy.bee.entities.buttons;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiU;
import com.pelvinor.spiller.event.ISpiButton;

import flappy.bee.Assets;
import flappy.bee.Constants;

public class RateAppButton extends SpiButton {
	
	/**
	 * Places the button at the origin, so callers set x and y afterwards, as MenuState does.
	 */
	public RateAppButton () {
		this(0, 0);
	}
	
	public RateAppButton (float X, float Y) {
		super (X, Y);
		scrollFactor.x = scrollFactor.y = 0;
		loadGraphic(Assets.rate);
		onUp = new ISpiButton () {
			@Override
			public void callback () {
				// Only Android and iOS are handled; on any other application type a click does
				// nothing.
				if (Gdx.app.getType() == Application.ApplicationType.Android) { 
					SpiU.openURL("market://details?id=" + Constants.MARKET_PACKAGE, true);
				} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
					SpiU.openURL("itms-apps://ax.itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=APP_STORE_ID_PLACEHOLDER", true);
				}
			}
		};
	}
	
}
