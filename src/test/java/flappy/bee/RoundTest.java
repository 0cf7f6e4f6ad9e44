/*
 * Plays rounds from the menu with MathUtils' random seeded, so each run draws the same numbers.
 * The tutorial holds the bee until a tap, pipes then come in pairs, and the gap narrows as the
 * score rises. A crash ends the round once and slides in a board from which pause, restart, tweet
 * and share are driven. Several checks reach members by index, so they depend on the order in
 * which states add them.
 */
package flappy.bee;

import static org.junit.Assert.*;

import com.badlogic.gdx.backends.android.GdxDevice;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.games.GamesClient;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiSprite;

import flappy.bee.entities.Floppy;
import flappy.bee.entities.NewScore;
import flappy.bee.entities.Pipe;
import flappy.bee.entities.PipeManager;
import flappy.bee.entities.TrophyFloppy;
import flappy.bee.entities.buttons.BackButton;
import flappy.bee.entities.buttons.PauseButton;
import flappy.bee.entities.buttons.ShareButton;
import flappy.bee.entities.buttons.StartButton;
import flappy.bee.entities.buttons.TwitterButton;
import flappy.bee.states.MenuState;
import flappy.bee.states.PlayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	private static GdxDevice<FlappyBeeAndroid> startRound() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.toMenu();
		// The seed is set just before Start so the round's random draws repeat from run to run.
		MathUtils.random.setSeed(7);
		Play.tap(device, Play.find(StartButton.class));
		Play.until(device, () -> SpiG.getState() instanceof PlayState);
		return device;
	}

	/**
	 * A round whose score is set after the release that ends the tutorial; the bee falls to the
	 * floor and the board slides in.
	 */
	private static GdxDevice<FlappyBeeAndroid> boardWithScore(int score) throws Exception {
		GdxDevice<FlappyBeeAndroid> device = startRound();
		Play.tap(device, 144, 200);
		// The score is set after the tap that ends the tutorial, so the board shows this value;
		// with no more taps the bee falls to the floor.
		SpiG.score = score;
		Play.until(device, () -> Play.find(ShareButton.class) != null);
		// 1.5 s, 90 frames, lets the board finish sliding in after the share button appears.
		device.frames(1.5f);
		return device;
	}

	private static SpiSprite board() {
		// Index 7 of the round's members is taken as the score board.
		return (SpiSprite) SpiG.getState().members.get(7);
	}

	@Test
	public void tutorialWaitsThenPipesComeAndTheBeeScoresThroughThem() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = startRound();
		Floppy bee = Play.find(Floppy.class);
		PipeManager pipes = Play.find(PipeManager.class);
		device.frames(1);
		// After a second (60 frames) of tutorial the bee must still be at y 240.
		assertEquals(240, bee.y, 0);
		Play.tap(device, 144, 200);
		// The clock starts two frames in, covering the two frames of the tap.
		float time = 2 * GdxDevice.FRAME, firstPipes = 0, secondPipes = 0;
		while (SpiG.score < 3 && Play.find(ShareButton.class) == null) {
			// Flaps when the bee's middle sinks below the middle of the next gap.
			float gap = 240;
			for (SpiObject pipe : pipes.members)
				if (pipe.alive && ((Pipe) pipe).getFrame() == 0 && pipe.x + pipe.width > bee.x) {
					gap = pipe.y - Registry.separate / 2;
					break;
				}
			// y grows downward, so the touch is held while the bee's middle is over 20 below the
			// gap's middle and it is not already rising faster than 100; otherwise the touch is
			// released.
			if (bee.y + bee.height / 2 > gap + 20 && bee.velocity.y > -100)
				device.touchDown(144 * Play.SCALE, 200 * Play.SCALE);
			else
				device.touchUp(144 * Play.SCALE, 200 * Play.SCALE);
			device.frame(GdxDevice.FRAME);
			time += GdxDevice.FRAME;
			// These record the first frame with one pair and with two pairs; the pairs are
			// expected near 2 s and 3.35 s, 1.35 s apart.
			firstPipes = firstPipes == 0 && pipes.size() == 2 ? time : firstPipes;
			secondPipes = secondPipes == 0 && pipes.size() == 4 ? time : secondPipes;
		}
		assertEquals(3, SpiG.score);
		assertEquals(2, firstPipes, 0.05f);
		assertEquals(3.35f, secondPipes, 0.05f);
	}

	@Test
	public void theGapShrinksBy20DownTo100() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = startRound();
		PipeManager pipes = Play.find(PipeManager.class);
		pipes.start();
		for (int i = 1; i <= 6; i++) {
			SpiG.score = i;
			// Each update runs with the score one higher and elapsed past NEW_PIPE_TIME; after
			// six, Registry.separate must have reached Constants.MINIMUM_SEPARATE.
			SpiG.elapsed = Constants.NEW_PIPE_TIME + 1;
			pipes.update();
		}
		assertEquals(Constants.MINIMUM_SEPARATE, Registry.separate, 0);
	}

	@Test
	public void hittingTheFloorEndsTheRoundAndTheBoardSlidesIn() throws Exception {
		boardWithScore(0);
		// The board is centred at SpiG.width / 2 minus half its width, and the start button lines
		// up with its left edge.
		assertEquals(SpiG.width / 2 - board().width / 2, board().x, 0);
		assertEquals(board().x, Play.find(StartButton.class).x, 0);
		assertTrue(Play.find(StartButton.class).visible);
		assertNotNull(Play.find(TwitterButton.class));
		assertFalse(Play.find(TrophyFloppy.class).visible);
		assertTrue(Play.find(NewScore.class).visible);
		assertEquals(1, ((SpiSprite) SpiG.getState().members.get(8)).getAlpha(), 0);
	}

	@Test
	public void hittingAPipeAndTheFloorAtOnceEndsTheRoundOnce() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = startRound();
		Play.tap(device, 144, 200);
		Floppy bee = Play.find(Floppy.class);
		// Zero speed and gravity hold the bee still, so only the moves below decide the collision.
		bee.acceleration.y = bee.velocity.y = 0;
		PipeManager pipes = Play.find(PipeManager.class);
		Play.until(device, () -> pipes.size() == 2);
		SpiObject bottomPipe = pipes.members.get(1);
		bottomPipe.x = bee.x = 100;
		bottomPipe.y = 300;
		// Bee and bottom pipe share x 100, and the bee's bottom sits at 404, so in one frame it
		// overlaps the pipe from y 300 down and reaches the floor.
		bee.y = 404 - bee.height;
		device.frame(GdxDevice.FRAME);
		// Exactly one share button shows that the end of the round ran once.
		assertEquals(1, SpiG.getState().members.stream().filter(member -> member instanceof ShareButton).count());
	}

	@Test
	public void aMedalShowsByTheScoresRangeAndTheBestIsKeptAcrossLaunches() throws Exception {
		boardWithScore(27);
		assertTrue(Play.find(TrophyFloppy.class).visible);
		assertEquals(3, Play.find(TrophyFloppy.class).getFrame());
		assertTrue(Play.find(NewScore.class).visible);

		// A fresh launch clears the tracker's static, so 27 must come back from saved data; a
		// later board at 0 then hides the new-best marker.
		Play.launch();
		assertEquals(27, GameTracker.getHighScore());
		boardWithScore(0);
		assertFalse(Play.find(NewScore.class).visible);
	}

	@Test
	public void pauseFreezesTheRoundAndBackLeavesToTheMenu() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = startRound();
		Play.tap(device, 144, 200);
		Floppy bee = Play.find(Floppy.class);
		Play.tap(device, Play.find(PauseButton.class));
		assertTrue(SpiG.getPause());
		assertTrue(Play.find(BackButton.class).visible);
		float y = bee.y;
		device.frames(0.5f);
		assertEquals(y, bee.y, 0);
		Play.tap(device, Play.find(PauseButton.class));
		assertFalse(SpiG.getPause());
		device.frames(0.1f);
		assertNotEquals(y, bee.y);

		Play.tap(device, Play.find(PauseButton.class));
		// Index 2 of the pause group is the mute toggle, as the mute flag then shows.
		Play.tap(device, SpiG.getPauseGroup().members.get(2));
		assertTrue(GamePreferences.mute);
		Play.tap(device, Play.find(BackButton.class));
		assertFalse(SpiG.getPause());
		Play.until(device, () -> SpiG.getState() instanceof MenuState);
	}

	@Test
	public void startOnTheBoardPlaysANewRound() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = boardWithScore(0);
		PlayState round = (PlayState) SpiG.getState();
		// The score is set to 4 so the new round must reset it to 0.
		SpiG.score = 4;
		Play.tap(device, Play.find(StartButton.class));
		Play.until(device, () -> SpiG.getState() != round);
		assertTrue(SpiG.getState() instanceof PlayState);
		assertEquals(0, SpiG.score);
	}

	@Test
	public void tweetOpensTheTweetWithTheScore() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = boardWithScore(12);
		Play.tap(device, Play.find(TwitterButton.class));
		assertTrue(Shadows.shadowOf(device.activity).getNextStartedActivity().getDataString().contains("score%20of%2012%20in"));
	}

	@Test
	public void shareSignsInFirstThenSubmitsTheScore() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = boardWithScore(6);
		// The first tap only signs in, so nothing is submitted until the second.
		Play.tap(device, Play.find(ShareButton.class));
		assertTrue(SpiG.googleGames.getSignedInGPGS());
		assertTrue(GamesClient.scores.isEmpty());
		Play.tap(device, Play.find(ShareButton.class));
		assertEquals(Long.valueOf(6), GamesClient.scores.get("LEADERBOARD_ID_PLACEHOLDER"));
	}
}
