package com.pelvinor.spiller;

import android.hardware.SensorEventListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.pelvinor.spiller.event.ISpiCamera;
import com.pelvinor.spiller.event.ISpiCollision;
import com.pelvinor.spiller.plugin.SpiRotation;
import com.pelvinor.spiller.plugin.ads.SpiAdManager;
import com.pelvinor.spiller.plugin.api.SpiGoogleGames;
import com.pelvinor.spiller.plugin.flash.event.Event;
import com.pelvinor.spiller.plugin.flash.event.EventDispatcher;
import com.pelvinor.spiller.system.SpiAssetManager;

import java.util.ArrayList;

/**
 * The engine's globals and services. SpiGame runs the frames that they act on.
 */
public class SpiG {
	public static int score;
	/**
	 * The game's size in game pixels.
	 */
	public static int width, height;
	/**
	 * Seconds of the current frame.
	 */
	public static float elapsed;
	public static SpiMouse mouse = new SpiMouse();
	public static boolean debug;
	public static String UID;
	public static String DEVICE_ID;
	public static boolean withAdmob;
	public static boolean checkLicense;
	public static String systemName;
	public static String model;
	public static boolean isInternetActive;
	public static SpiAdManager adManager;
	public static SpiRotation rotationManager;
	public static SpiGoogleGames googleGames;
	/**
	 * Receives the light sensor's readings.
	 */
	public static SensorEventListener externals;

	static SpiState state, nextState;
	static final Color bgColor = new Color(0, 0, 0, 1);
	static final Color fadeColor = new Color();
	static float fadeDuration, fadeProgress;
	static ISpiCamera fadeCallback;
	private static final SpiGroup _pauseGroup = new SpiGroup();
	private static EventDispatcher _stage = new EventDispatcher();
	private static boolean _pause, _disablePause, _mute;
	private static float _musicVolume = 1, _soundVolume = 1;
	private static Music _music;

	/**
	 * A new game starts unpaused, with no fade, an empty pause group and a new stage, whatever
	 * another game of this process (an activity, a daydream, a wallpaper) left.
	 */
	static void reset() {
		mouse = new SpiMouse();
		nextState = null;
		fadeDuration = fadeProgress = 0;
		fadeCallback = null;
		_pause = _disablePause = false;
		_pauseGroup.members.clear();
		_stage = new EventDispatcher();
		_music = null;
	}

	public static void log(String message) {
		log("SpiG", message);
	}

	public static void log(String tag, String message) {
		Gdx.app.log(tag, message);
	}

	/**
	 * A number in [0, 1).
	 */
	public static float random() {
		return MathUtils.random();
	}

	/**
	 * Only the pause group is updated while paused. Dispatches "pauseIn" or "pauseOut" on the
	 * stage; ignored while pausing is disabled.
	 */
	public static void setPause(boolean pause) {
		if (_disablePause)
			return;
		_pause = pause;
		_stage.dispatchEvent(new Event(pause ? "pauseIn" : "pauseOut"));
	}

	public static boolean getPause() {
		return _pause;
	}

	public static void setDisablePause(boolean disable) {
		_disablePause = disable;
	}

	/**
	 * Updated and drawn above the state, and the only thing updated while paused. Emptied when
	 * the state switches.
	 */
	public static SpiGroup getPauseGroup() {
		return _pauseGroup;
	}

	public static EventDispatcher getStage() {
		return _stage;
	}

	public static SpiState getState() {
		return state;
	}

	public static void play(String sound) {
		if (!_mute)
			SpiAssetManager.getInstance().get(sound, Sound.class).play(_soundVolume);
	}

	/**
	 * Loops the music, unless it plays already; another music stops.
	 */
	public static void playMusic(String music) {
		Music next = SpiAssetManager.getInstance().get(music, Music.class);
		if (_music != null && _music != next)
			_music.stop();
		_music = next;
		if (!_mute && !next.isPlaying()) {
			next.setLooping(true);
			next.setVolume(_musicVolume);
			next.play();
		}
	}

	public static void setMusicVolume(float volume) {
		_musicVolume = volume;
		if (_music != null)
			_music.setVolume(volume);
	}

	public static void setSoundVolume(float volume) {
		_soundVolume = volume;
	}

	/**
	 * Muting stops the music and silences what follows.
	 */
	public static void setMute(boolean mute) {
		_mute = mute;
		if (mute && _music != null)
			_music.stop();
	}

	/**
	 * The screen goes to the colour (ARGB) over the seconds, then the callback runs once. The
	 * colour stays until the state switches.
	 */
	public static void fade(int color, float duration, ISpiCamera callback) {
		Color.argb8888ToColor(fadeColor, color);
		fadeDuration = duration;
		fadeProgress = 0;
		fadeCallback = callback;
	}

	/**
	 * Done at the end of the frame: the old state is destroyed, the pause group emptied, the
	 * fade cleared and the new state created.
	 */
	public static void switchState(SpiState next) {
		nextState = next;
	}

	public static void exit() {
		Gdx.app.exit();
	}

	public static void setBgColor(int color) {
		Color.argb8888ToColor(bgColor, color);
	}

	/**
	 * Every overlapping pair of the two objects or groups (nested groups too) is separated, where
	 * one side is immovable, and handed to the callback.
	 */
	public static boolean collide(SpiObject a, SpiObject b, ISpiCollision callback) {
		ArrayList<SpiObject> first = new ArrayList<SpiObject>(), second = new ArrayList<SpiObject>();
		collect(a, first);
		collect(b, second);
		boolean collided = false;
		for (SpiObject o1 : first)
			for (SpiObject o2 : second)
				if (o1 != o2 && o1.overlaps(o2)) {
					separate(o1, o2);
					collided = true;
					if (callback != null)
						callback.callback(o1, o2);
				}
		return collided;
	}

	private static void collect(SpiObject object, ArrayList<SpiObject> objects) {
		if (object == null || !object.alive)
			return;
		if (object instanceof SpiGroup)
			for (SpiObject member : ((SpiGroup) object).members)
				collect(member, objects);
		else
			objects.add(object);
	}

	/**
	 * Moves the movable one out along the axis of least overlap and stops it on that axis.
	 */
	private static void separate(SpiObject o1, SpiObject o2) {
		if (o1.immovable == o2.immovable)
			return;
		SpiObject moved = o1.immovable ? o2 : o1, fixed = o1.immovable ? o1 : o2;
		float dx = Math.min(moved.x + moved.width, fixed.x + fixed.width) - Math.max(moved.x, fixed.x);
		float dy = Math.min(moved.y + moved.height, fixed.y + fixed.height) - Math.max(moved.y, fixed.y);
		if (dx < dy) {
			moved.x += moved.x + moved.width / 2 < fixed.x + fixed.width / 2 ? -dx : dx;
			moved.velocity.x = 0;
		} else {
			moved.y += moved.y + moved.height / 2 < fixed.y + fixed.height / 2 ? -dy : dy;
			moved.velocity.y = 0;
		}
	}
}
