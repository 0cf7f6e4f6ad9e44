/*
 * Taps menu buttons at their centres and checks what each starts. Mute stops the music and stores
 * "mute" in the SpiPreferences file, which a later launch reads back. Rate and tweet start view
 * intents. High scores signs in before opening the leaderboard. Exit finishes the activity after a
 * fade.
 */
package flappy.bee;

import static org.junit.Assert.*;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.GdxDevice;
import com.google.android.gms.games.GamesClient;
import com.pelvinor.spiller.SpiButton;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.system.SpiAssetManager;

import flappy.bee.entities.buttons.ExitButton;
import flappy.bee.entities.buttons.HighScoreButton;
import flappy.bee.entities.buttons.RateAppButton;
import flappy.bee.entities.buttons.TwitterButton;
import flappy.bee.states.MenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static Music music() {
		return SpiAssetManager.getInstance().get(Assets.bgm, Music.class);
	}

	private static SpiButton muteButton() {
		// Index 7 of the menu state is the mute button; its frame shows the setting, 1 while music
		// plays and 0 when muted.
		return (SpiButton) SpiG.getState().members.get(7);
	}

	@Test
	public void muteStopsTheMusicIsSavedAndRestoredAtTheNextLaunch() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.toMenu();
		Play.tap(device, muteButton());
		assertEquals(0, muteButton().getFrame());
		assertFalse(music().isPlaying());
		assertTrue(device.activity.getSharedPreferences("SpiPreferences", 0).getBoolean("mute", false));

		// A second launch resets the game's statics but not the activity's preferences, so the
		// menu must come up muted from the stored flag.
		device = Play.toMenu();
		assertEquals(0, muteButton().getFrame());
		assertFalse(music().isPlaying());
		Play.tap(device, muteButton());
		assertEquals(1, muteButton().getFrame());
		assertTrue(music().isPlaying());
	}

	@Test
	public void rateAndTweetOpenTheirPages() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.toMenu();
		Play.tap(device, Play.find(RateAppButton.class));
		assertEquals("market://details?id=flappy.bee", Shadows.shadowOf(device.activity).getNextStartedActivity().getDataString());
		Play.tap(device, Play.find(TwitterButton.class));
		assertTrue(Shadows.shadowOf(device.activity).getNextStartedActivity().getDataString().contains("intent/tweet"));
	}

	@Test
	public void highScoresSignsInFirstThenOpensTheLeaderboard() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.toMenu();
		// GamesClient.connect remembers a user-started sign-in, so this first tap only connects
		// and starts no activity.
		Play.tap(device, Play.find(HighScoreButton.class));
		assertTrue(SpiG.googleGames.getSignedInGPGS());
		assertNull(Shadows.shadowOf(device.activity).getNextStartedActivity());

		// Once signed in, the tap starts the leaderboard for a result, with request code 100 and
		// the leaderboard id as an extra.
		Play.tap(device, Play.find(HighScoreButton.class));
		ShadowActivity.IntentForResult leaderboard = Shadows.shadowOf(device.activity).getNextStartedActivityForResult();
		assertEquals(100, leaderboard.requestCode);
		assertEquals("LEADERBOARD_ID_PLACEHOLDER", leaderboard.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void exitFadesToBlackThenFinishes() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.toMenu();
		Play.tap(device, Play.find(ExitButton.class));
		// 0.9 s is 54 frames and the fade is still running; the next six frames end it, and the
		// state stays the menu while the activity finishes.
		device.frames(0.9f);
		assertFalse(device.activity.isFinishing());
		device.frames(0.1f);
		assertTrue(device.activity.isFinishing());
		assertTrue(SpiG.getState() instanceof MenuState);
	}
}
