package com.badlogic.gdx.backends.android;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

/**
 * Device stand-in (GL thread and touchscreen) for a libGDX activity under Robolectric: it plays
 * the surface (created, then changed to the device's size), draws a frame at a time on
 * Robolectric's clock, and touches the game's view. It lives in libGDX's package to reach
 * AndroidGraphics' protected and package members.
 */
public final class GdxDevice<T extends AndroidApplication> {
	/** A phone's screen in pixels. */
	public static final int WIDTH = 720, HEIGHT = 1280;
	public static final float FRAME = 1 / 60f;

	/** Just enough of GL10 for AndroidGraphics.setupGL(): glGetString. */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString")
					? ((Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 robolectric" : "robolectric") : null);

	public final ActivityController<T> controller;
	public final T activity;
	private final AndroidGraphics _graphics;
	private long _downTime, _carryNanos;

	private GdxDevice(ActivityController<T> controller) {
		this.controller = controller;
		this.activity = controller.get();
		_graphics = (AndroidGraphics) activity.getGraphics();
	}

	/**
	 * Starts the activity (created, started, resumed) and its surface, which creates the game.
	 */
	public static <T extends AndroidApplication> GdxDevice<T> launch(Class<T> activityClass) {
		// The media player knows every sound file: a day long, no tracks. Longer than any run, so a
		// looping track never reaches its end here, where each restart of a loop would post its next
		// playback event twice and the main looper's messages would double every loop.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
		GdxDevice<T> device = new GdxDevice<T>(Robolectric.buildActivity(activityClass).setup());
		surface(device._graphics);
		return device;
	}

	/**
	 * The surface of an application (an activity, a daydream, a wallpaper): onSurfaceCreated less
	 * its EGL calls, then onSurfaceChanged, which creates the game and resizes it.
	 */
	public static void surface(AndroidGraphics graphics) {
		// The surface comes once the view is laid out.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		graphics.setupGL(GL);
		graphics.updatePpi();
		graphics.lastFrameTime = ShadowSystem.nanoTime();
		graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
	}

	/**
	 * One frame: the clock advances, due UI-thread tasks run, then the GL thread draws (runnables,
	 * input events, render), then what that posted to the UI thread runs.
	 */
	public void frame(float seconds) {
		_carryNanos += Math.round(seconds * 1e9);
		long ms = _carryNanos / 1_000_000;
		_carryNanos -= ms * 1_000_000;
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		_graphics.onDrawFrame(GL);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(float seconds) {
		for (int i = Math.round(seconds / FRAME); i > 0; i--)
			frame(FRAME);
	}

	public void touchDown(float x, float y) {
		_downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchUp(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down, a frame, up, a frame. */
	public void tap(float x, float y) {
		touchDown(x, y);
		frame(FRAME);
		touchUp(x, y);
		frame(FRAME);
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(_downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		_graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}
}
