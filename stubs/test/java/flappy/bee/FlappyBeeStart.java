package flappy.bee;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.backends.android.GdxDevice;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs FlappyBeeAndroid on the device stand-in for -Dseconds of frames, tapping at the
 * -Dtaps given as "seconds:x,y" in screen pixels (720x1280), separated by spaces. Prints each state
 * the game switches to, each activity or URL the app starts, each dialog and toast it shows, its
 * log lines, and at the end the score and the saved best. Frames keep step with the clock. Run it
 * by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class FlappyBeeStart {

	@Test
	public void run() throws InterruptedException {
		float seconds = Float.parseFloat(System.getProperty("seconds", "5"));
		String[] taps = System.getProperty("taps", "").trim().split("\\s+");
		GdxDevice<FlappyBeeAndroid> device = GdxDevice.launch(FlappyBeeAndroid.class);
		int tap = 0, logs = 0, dialogs = 0, toasts = 0;
		SpiState state = null;
		long start = System.currentTimeMillis();
		for (float time = 0; time < seconds; time += GdxDevice.FRAME) {
			// In step with the clock, as a screen is: the assets load in the background meanwhile.
			Thread.sleep(Math.max(0, (long) (time * 1000) - (System.currentTimeMillis() - start)));
			if (tap < taps.length && !taps[tap].isEmpty() && Float.parseFloat(taps[tap].split(":")[0]) <= time) {
				String[] xy = taps[tap++].split(":")[1].split(",");
				System.out.printf("%6.2f s  tap at %s,%s%n", time, xy[0], xy[1]);
				device.touchDown(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				device.frame(GdxDevice.FRAME);
				device.touchUp(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				time += GdxDevice.FRAME;
			}
			device.frame(GdxDevice.FRAME);
			if (SpiG.getState() != state) {
				state = SpiG.getState();
				System.out.printf("%6.2f s  state: %s%n", time, state.getClass().getSimpleName());
			}
			for (Intent started; (started = Shadows.shadowOf(device.activity).getNextStartedActivity()) != null;)
				System.out.printf("%6.2f s  started: %s%n", time, started.getDataString() != null ? started.getDataString() : started.toString());
			List<ShadowLog.LogItem> items = ShadowLog.getLogs();
			for (; logs < items.size(); logs++)
				if (items.get(logs).type >= Log.INFO)
					System.out.printf("%6.2f s  log %s: %s%n", time, items.get(logs).tag, items.get(logs).msg);
			for (Dialog dialog; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++)
				System.out.printf("%6.2f s  dialog: %s%n", time, (dialog = ShadowDialog.getShownDialogs().get(dialogs)) instanceof AlertDialog
						? Shadows.shadowOf((AlertDialog) dialog).getMessage() : dialog);
			for (; toasts < ShadowToast.shownToastCount(); toasts++)
				System.out.printf("%6.2f s  toast: %s%n", time, ShadowToast.getTextOfLatestToast());
			if (device.activity.isFinishing()) {
				System.out.printf("%6.2f s  the activity finished%n", time);
				break;
			}
		}
		System.out.println("score: " + SpiG.score + ", best: "
				+ device.activity.getSharedPreferences(Constants.PREF_NAME, 0).getInt("highScore", 0));
	}
}
