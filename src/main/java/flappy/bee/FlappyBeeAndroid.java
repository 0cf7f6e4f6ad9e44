/*
 * Android entry point. It sets the ad unit id before the framework's onCreate runs, and it builds
 * a 288x512 game that starts in Preloader with the splash screen off.
 */
package flappy.bee;

import android.os.Bundle;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.app.SpiAndroid;

import flappy.bee.states.Preloader;

public class FlappyBeeAndroid extends SpiAndroid {

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	SpiG.UID = "YOUR_AD_UNIT_ID";
		onCreate(savedInstanceState, false, true);
	}

	@Override
	public SpiGame startGame() {
        SpiGame.useSplashScreen = false;
		return new SpiGame(288, 512, Preloader.class, 1.0f);
	}	
}
