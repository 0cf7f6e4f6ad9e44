package flappy.bee;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.GdxDevice;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.system.SpiAssetManager;

import flappy.bee.entities.FloorManager;
import flappy.bee.entities.buttons.ExitButton;
import flappy.bee.entities.buttons.HighScoreButton;
import flappy.bee.entities.buttons.RateAppButton;
import flappy.bee.entities.buttons.StartButton;
import flappy.bee.states.MenuState;
import flappy.bee.states.Preloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void preloaderShowsTheBrandThenTheMenu() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.launch();
		assertTrue(SpiG.getState() instanceof Preloader);
		assertEquals(1, SpiG.getState().size());
		Play.until(device, () -> SpiG.getState() instanceof MenuState);
	}

	@Test
	public void menuShowsItsButtonsAFlyingBirdAScrollingFloorAndPlaysMusic() throws Exception {
		GdxDevice<FlappyBeeAndroid> device = Play.toMenu();
		for (Class<?> button : new Class<?>[] { StartButton.class, HighScoreButton.class, RateAppButton.class, ExitButton.class })
			assertNotNull(button.getSimpleName(), Play.find(button));
		// This relies on member order: index 5 of the menu state is taken as the bird sprite.
		SpiSprite bird = (SpiSprite) SpiG.getState().members.get(5);
		// The floor's second member is a group of tiles, and its first tile is watched for the
		// whole floor.
		SpiSprite tile = (SpiSprite) ((SpiGroup) Play.find(FloorManager.class).members.get(1)).members.get(0);
		int frame = bird.getFrame();
		float tileX = tile.x;
		// 0.1 s is six frames of 1/60 s, which must be enough for the bird's frame and the tile's
		// x to change.
		device.frames(0.1f);
		assertNotEquals(frame, bird.getFrame());
		assertTrue(tile.x < tileX);
		assertTrue(SpiAssetManager.getInstance().get(Assets.bgm, Music.class).isPlaying());
		assertTrue(ShadowLog.getLogsForTag("SpiAdmob").get(0).msg.startsWith("Wrong call"));
	}
}
