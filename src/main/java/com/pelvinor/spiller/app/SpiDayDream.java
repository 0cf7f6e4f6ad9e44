/*
 * Runs a SpiGame as a daydream screen saver. Once attached to a window, it turns interaction off,
 * installs the ad and rotation managers in SpiG, then starts the subclass's game with a default
 * configuration.
 */
package com.pelvinor.spiller.app;

import android.annotation.TargetApi;
import android.os.Build;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidDaydream;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.plugin.SpiRotationAndroid;
import com.pelvinor.spiller.plugin.ads.SpiAdmob;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public abstract class SpiDayDream extends AndroidDaydream {
	
	public abstract SpiGame startGame();

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
        // Non-interactive, so a touch ends the daydream instead of reaching the game.
        setInteractive(false);
        
		// Create the game configuration
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration(); 
        SpiG.adManager = new SpiAdmob();
        SpiG.rotationManager = new SpiRotationAndroid();
        
		this.initialize(startGame(), cfg);
	}

}
