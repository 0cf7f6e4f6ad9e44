package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Play Games sign-in service and its client (no such service here). A
 * sign-in the user starts succeeds and is remembered, so later silent sign-ins succeed too; the
 * service keeps the best score submitted to each leaderboard and the unlocked achievements.
 */
public class GamesClient {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	/** Whether the user has signed in on this device (the service's memory). */
	public static boolean signedInBefore;
	public static final Map<String, Long> scores = new HashMap<String, Long>();
	public static final Set<String> achievements = new HashSet<String>();
	private boolean _connected;

	/**
	 * True when connected; a silent connection only when the user signed in before.
	 */
	public boolean connect(boolean userInitiated) {
		signedInBefore |= userInitiated;
		_connected = signedInBefore;
		return _connected;
	}

	public void disconnect() {
		_connected = false;
	}

	public void signOut() {
		signedInBefore = false;
		_connected = false;
	}

	public boolean isConnected() {
		return _connected;
	}

	public void submitScore(String leaderboardId, long score) {
		Long best = scores.get(leaderboardId);
		if (best == null || score > best)
			scores.put(leaderboardId, score);
	}

	public void unlockAchievement(String achievementId) {
		achievements.add(achievementId);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
