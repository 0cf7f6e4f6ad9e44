/*
 * Lazily created singleton holding the current score and the best score. The first call of any
 * static accessor creates it and reads "highScore" from the PREF_NAME store. After that, the saved
 * best is written only when a new score beats it.
 */
package flappy.bee;

import com.pelvinor.spiller.plugin.store.SpiPreferences;

public class GameTracker {

	private static GameTracker _instance = null;
	private int _score;
	private int _highScore;

	private GameTracker() {

	}

	private static GameTracker getInstance() {
		if (_instance == null) {
			_instance = new GameTracker();
			// Reset score when first created
			_instance._score = 0;
			SpiPreferences pref = SpiPreferences.initPreferences(Constants.PREF_NAME);
			_instance._highScore = pref.getInt("highScore", 0);
		}
		return _instance;
	}

	public static int getScore() {
		return getInstance()._score;
	}

	public static int getHighScore() {
		return getInstance()._highScore;
	}

	/**
	 * Update score and high score.
	 * @param value Score Value to set
	 */
	public static void setScore(int value) {
		
		getInstance()._score = value;
		// Writes only on a strict improvement: with a best of 12, setScore(13) saves 13, while
		// setScore(12) saves nothing.
		if (getInstance()._score > getInstance()._highScore) {
			getInstance()._highScore = getInstance()._score;
			// Save data
			SpiPreferences.initPreferences(Constants.PREF_NAME).setInt("highScore", getInstance()._score);
		}
	}
}
