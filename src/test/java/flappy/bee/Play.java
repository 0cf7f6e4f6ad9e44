package flappy.bee;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.android.GdxDevice;
import com.google.android.gms.games.GamesClient;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;

import java.util.function.BooleanSupplier;

import flappy.bee.states.MenuState;

/**
 * Plays FlappyBeeAndroid on the device stand-in, in the game's 288x512 coordinates.
 */
final class Play {
	static final float SCALE = GdxDevice.WIDTH / 288f;

	/**
	 * A launch in a new process: what the game keeps in statics starts anew.
	 */
	static GdxDevice<FlappyBeeAndroid> launch() throws ReflectiveOperationException {
		java.lang.reflect.Field tracker = GameTracker.class.getDeclaredField("_instance");
		tracker.setAccessible(true);
		tracker.set(null, null);
		GamesClient.signedInBefore = false;
		GamesClient.scores.clear();
		return GdxDevice.launch(FlappyBeeAndroid.class);
	}

	static GdxDevice<FlappyBeeAndroid> toMenu() throws ReflectiveOperationException {
		GdxDevice<FlappyBeeAndroid> device = launch();
		until(device, () -> SpiG.getState() instanceof MenuState);
		return device;
	}

	/** Frames until the condition holds; the assets load in the background meanwhile. */
	static void until(GdxDevice<?> device, BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 20000);
			device.frame(GdxDevice.FRAME);
		}
	}

	static void tap(GdxDevice<?> device, float x, float y) {
		device.tap(x * SCALE, y * SCALE);
	}

	static void tap(GdxDevice<?> device, SpiObject button) {
		tap(device, button.x + button.width / 2, button.y + button.height / 2);
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Class<T> type) {
		for (SpiObject member : SpiG.getState().members)
			if (type.isInstance(member))
				return (T) member;
		return null;
	}
}
