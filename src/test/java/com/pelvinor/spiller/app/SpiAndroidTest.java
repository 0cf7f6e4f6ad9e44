/*
 * Tests of the SpiAndroid activity through its Game subclass: Play Games sign-in and achievements,
 * stop and restart, the Play Services check when ads are on, routing of activity results, the ad
 * banner, the licence check, rotation and light readings. Game reads the static flags checkLicense
 * and withAdmob in onCreate, so a test sets them before it launches the activity. The @Before
 * method resets those flags, the ad unit id, the externals listener and the static GamesClient
 * records, because static state outlives each test instance.
 */
package com.pelvinor.spiller.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.GdxDevice;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesClient;
import com.google.android.vending.licensing.Policy;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.event.ASpiActivityResult;
import com.pelvinor.spiller.plugin.SpiLicensing;
import com.pelvinor.spiller.plugin.ads.SpiAdmob;
import com.pelvinor.spiller.plugin.gpgs.GameHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpiAndroidTest {
	/**
	 * Static because Robolectric builds Game by reflection, and Game reads these when it is
	 * created.
	 */
	static boolean checkLicense, withAdmob;
	/**
	 * Static so that the nested Game, made apart from the test instance, can report its callbacks
	 * here.
	 */
	static final List<String> heard = new ArrayList<String>();

	/** A game's activity: an empty game, with the licence check and ads as the test sets. */
	public static class Game extends SpiAndroid {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Passes the flags the test chose to the three-argument onCreate, which decides
			// whether to check the licence and show ads.
			onCreate(savedInstanceState, checkLicense, withAdmob);
		}

		@Override
		protected SpiGame startGame() {
			// A 288 × 512 game with an empty SpiState.
			return new SpiGame(288, 512, SpiState.class, 1);
		}

		@Override
		public void onSignInSucceeded() {
			heard.add("signed in");
		}
	}

	@Before
	public void reset() {
		checkLicense = withAdmob = false;
		heard.clear();
		// The ads test checks that the banner takes this value as its unit id.
		SpiG.UID = "ca-app-pub-0000000000000000/0000000000";
		SpiG.externals = null;
		GamesClient.signedInBefore = false;
		GamesClient.scores.clear();
		GamesClient.achievements.clear();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper. Ad, rotation and licence calls post work
		// there, so tests idle before asserting on their effects.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void installPlayServices() {
		// A package under this name makes the package manager report Play Services as installed.
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
	}

	@Test
	public void playGamesSignsInUnlocksAchievementsOpensTheirScreenAndSignsInSilentlyAfterARestart() throws Exception {
		GdxDevice<Game> device = GdxDevice.launch(Game.class);
		// The activity itself serves as SpiG.googleGames.
		assertSame(device.activity, SpiG.googleGames);
		assertFalse(SpiG.googleGames.getSignedInGPGS());
		SpiG.googleGames.loginGPGS();
		assertTrue(SpiG.googleGames.getSignedInGPGS());
		// The sign-in success reaches Game.onSignInSucceeded.
		assertEquals("signed in", heard.get(0));

		SpiG.googleGames.unlockAchievementGPGS("first");
		assertTrue(GamesClient.achievements.contains("first"));
		SpiG.googleGames.getAchievementsGPGS();
		// Opening the achievements screen starts an activity for result with request code 101.
		assertEquals(101, Shadows.shadowOf(device.activity).getNextStartedActivityForResult().requestCode);

		// Stopping the activity signs out of Play Games.
		device.controller.pause().stop();
		assertFalse(SpiG.googleGames.getSignedInGPGS());
		device.controller.restart();
		// After the restart the player is signed in again without another call to loginGPGS.
		assertTrue(SpiG.googleGames.getSignedInGPGS());
	}

	@Test
	public void stopPausesTheGameAndRestartGoesOnWithTheScreenKeptOn() throws Exception {
		GdxDevice<Game> device = GdxDevice.launch(Game.class);
		device.controller.pause().stop();
		assertTrue(SpiG.getPause());
		device.controller.restart().start().resume();
		assertFalse(SpiG.getPause());
		// The restarted activity keeps the keep-screen-on window flag.
		assertTrue((device.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void eachResumeWithAdsChecksPlayServicesAndActivityResultsReachTheirHandlers() throws Exception {
		GdxDevice<Game> device = GdxDevice.launch(Game.class);
		// Counts dialogs before the resume, so only dialogs opened by the resume are compared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		device.controller.pause().resume();
		// Without ads, resuming shows no dialog.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		withAdmob = true;
		device = GdxDevice.launch(Game.class);
		dialogs = ShadowDialog.getShownDialogs().size();
		device.controller.pause().resume();
		// With ads but no Play Services, each resume shows one dialog; after the install, resuming
		// adds none.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		installPlayServices();
		device.controller.pause().resume();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		device.activity.onActivityResult(SpiAndroid.REQUEST_CODE_RECOVER_PLAY_SERVICES, Activity.RESULT_CANCELED, null);
		// Cancelling the Play Services recovery shows a toast rather than reaching any handler.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you cancel"));
		device.activity.setActivityResultHandler(new ASpiActivityResult() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				heard.add("result " + requestCode);
			}
		});
		// Once a handler is set, other request codes are passed on to it.
		device.activity.onActivityResult(3, Activity.RESULT_OK, null);
		assertEquals("result 3", heard.get(0));
		SpiG.googleGames.loginGPGS();
		// A reconnect-required result while signed in leaves the player signed out.
		device.activity.onActivityResult(100, GameHelper.RESULT_RECONNECT_REQUIRED, null);
		assertFalse(SpiG.googleGames.getSignedInGPGS());
	}

	@Test
	public void adsShowABannerPlacedByLocationThatFollowsTheActivity() throws Exception {
		withAdmob = true;
		installPlayServices();
		GdxDevice<Game> device = GdxDevice.launch(Game.class);
		// Requests the banner, which for this argument is aligned to the parent's top; it stays
		// hidden until showAd.
		SpiG.adManager.requestAd(65536);
		idle();
		AdView banner = findBanner(device.activity.getWindow().getDecorView());
		assertEquals(SpiG.UID, banner.adUnitId);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		SpiG.adManager.showAd();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		SpiG.adManager.hideAd();
		idle();
		assertEquals(View.GONE, banner.getVisibility());

		device.controller.pause();
		idle();
		// The banner's paused flag follows the activity's pause and resume.
		assertTrue(banner.paused);
		device.controller.resume();
		idle();
		assertFalse(banner.paused);
		assertTrue(((SpiAdmob) SpiG.adManager).isAdmobBlocked());

		// onDestroy ends the process (System.exit), which would end the tests: refused here.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			device.controller.pause().stop().destroy();
			// Reached only if destroy never calls System.exit.
			fail("no exit");
		} catch (SecurityException e) {
		} finally {
			// Removes the manager even on failure, so later tests can exit normally.
			System.setSecurityManager(null);
		}
		idle();
		// The banner is destroyed too, by work posted to the looper before the exit.
		assertTrue(banner.destroyed);
	}

	/**
	 * Searches the view tree depth-first and returns the first AdView, or null when there is none.
	 */
	private static AdView findBanner(View view) {
		if (view instanceof AdView)
			return (AdView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				AdView found = findBanner(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void adsNeedAUnitId() {
		withAdmob = true;
		SpiG.UID = null;
		// With ads on and no unit id, creating the activity fails.
		assertThrows(AndroidRuntimeException.class, () -> Robolectric.buildActivity(Game.class).setup());
	}

	@Test
	public void theLicenceCheckNeedsItsKeysAndTheRefusalDeniesAccess() {
		checkLicense = true;
		SpiLicensing.SALT = null;
		// A null salt makes the licence check fail the activity's creation.
		assertThrows(AndroidRuntimeException.class, () -> Robolectric.buildActivity(Game.class).setup());
		SpiLicensing.SALT = new byte[] { 1, 2, 3 };
		SpiLicensing.BASE64_PUBLIC_KEY = "test key";
		Robolectric.buildActivity(Game.class).setup();
		idle();
		// After idling, the checker has answered: the test expects access to read 3, the error to
		// be NOT_LICENSED and the check to be marked done.
		assertEquals(3, SpiLicensing.access);
		assertEquals(Policy.NOT_LICENSED, SpiLicensing.accessError);
		assertTrue(SpiLicensing.licenseChecked);
	}

	@Test
	public void rotationTurnsTheActivityAndReportsIt() throws Exception {
		GdxDevice<Game> device = GdxDevice.launch(Game.class);
		SpiG.rotationManager.landscape();
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.activity.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, SpiG.rotationManager.getCurrentRotation());
		SpiG.rotationManager.portrait();
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.activity.getRequestedOrientation());
	}

	@Test
	public void lightReadingsReachTheExternals() throws Exception {
		List<SensorEvent> readings = new ArrayList<SensorEvent>();
		// The listener is installed before launch, so the activity can pass readings to it as soon
		// as it starts.
		SpiG.externals = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				readings.add(event);
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		// The light sensor is added before the activity is created, so the activity can find it
		// and register for it.
		Shadows.shadowOf(sensors).addSensor(light);
		GdxDevice<Game> device = GdxDevice.launch(Game.class);
		Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] { 40 }).build(), light);
		// A proximity event given to the activity directly is not forwarded, so only the light
		// reading of 40 arrives.
		device.activity.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY), new float[] { 1 }).build());
		assertEquals(1, readings.size());
		assertEquals(40, readings.get(0).values[0], 0);
	}
}
