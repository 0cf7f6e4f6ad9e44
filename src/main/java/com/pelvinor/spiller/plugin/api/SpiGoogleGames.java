package com.pelvinor.spiller.plugin.api;

/**
 * Google Play Games services as the game sees them; SpiAndroid implements it.
 */
public interface SpiGoogleGames {
	boolean getSignedInGPGS();

	void loginGPGS();

	void submitScoreGPGS(String leaderboardId, int score);

	void unlockAchievementGPGS(String achievementId);

	void getLeaderboardGPGS(String leaderboardId);

	void getAchievementsGPGS();
}
