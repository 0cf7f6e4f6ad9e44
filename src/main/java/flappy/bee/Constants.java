/*
 * Tuning values shared by the entities, used as implicitly static final fields. Speeds and gravity
 * are units per second, because they are scaled by SpiG.elapsed, and the timers are seconds.
 */
package flappy.bee;

public interface Constants {
	// Leaderboard to access
	String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	String MARKET_PACKAGE = "flappy.bee";

	int FLAP = 280;
	int FLOOR_HEIGHT = 112;
	int GRAVITY = 800;
	float INITIAL_SEPARATE = 180f;
	float MINIMUM_SEPARATE = 100f;
	int MIN_PIPE_SHOWN = 26;
	float NEW_PIPE_TIME = 1.35f;
	String PREF_NAME = "FLB-pref";
	int PIPE_HEIGHT = 320;
	float SEPARATE_REDUCTION = 20f;
	float START_TIME = 2f;
	float PIPE_SPEED = 120;

	/**
	 * Score thresholds, rising from 5 to 50.
	 */
	int TROPHY_1 = 5;
	int TROPHY_2 = 10;
	int TROPHY_3 = 15;
	int TROPHY_4 = 20;
	int TROPHY_5 = 30;
	int TROPHY_6 = 40;
	int TROPHY_7 = 50;
}
