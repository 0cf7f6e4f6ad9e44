/*
 * Runs a SpiGame as a live wallpaper, installing the ad and rotation managers in SpiG before
 * starting the subclass's game.
 */
package com.pelvinor.spiller.app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.plugin.SpiRotationAndroid;
import com.pelvinor.spiller.plugin.ads.SpiAdmob;

public abstract class SpiLiveWallpaper extends AndroidLiveWallpaperService {
	
	public abstract SpiGame startGame();

    @Override
    public void onCreateApplication() {
        initialize(null, null);
    }

    /**
     * The given listener and configuration are ignored: it always uses startGame() with a fresh
     * default configuration, which is why onCreateApplication can pass nulls.
     */
    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
    	SpiG.adManager = new SpiAdmob();
    	SpiG.rotationManager = new SpiRotationAndroid();
        super.initialize(startGame(), new AndroidApplicationConfiguration());
    }

}
