/*
 * Keeps volume and mute settings in static fields. loadPreferences reads them from the default
 * preference store, with defaults 0.5, 0.5 and false, and pushes them into SpiG. Callers change
 * the fields and then call savePreferences, which writes them back and reapplies them.
 */
package flappy.bee;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.plugin.store.SpiPreferences;

public class GamePreferences {
	public static float musicVolume;
	public static float soundVolume;
	public static boolean mute;
	
	public static void loadPreferences() {
		musicVolume = SpiPreferences.initPreferences().getFloat("musicVolume", 0.5f);
		soundVolume = SpiPreferences.initPreferences().getFloat("soundVolume", 0.5f);
		mute = SpiPreferences.initPreferences().getBoolean("mute", false);
		SpiG.setMusicVolume(musicVolume);
		SpiG.setSoundVolume(soundVolume);
		SpiG.setMute(mute);
		
	}

	public static void savePreferences() {
		SpiPreferences.initPreferences().setFloat("musicVolume", musicVolume);
		SpiPreferences.initPreferences().setFloat("soundVolume", soundVolume);
		SpiPreferences.initPreferences().setBoolean("mute", mute);
		SpiG.setMusicVolume(musicVolume);
		SpiG.setSoundVolume(soundVolume);
		SpiG.setMute(mute);
	}
}
