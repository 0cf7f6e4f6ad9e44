/*
 * Tests that a daydream and a live wallpaper each start their game's state once a GL surface
 * exists, and that a game started after disposal loads fresh textures. Each test builds the
 * service through Robolectric, supplies by hand the window or engine surface the host would give
 * it, and then lets GdxDevice.surface run the graphics setup.
 */
package com.pelvinor.spiller.app;

import static org.junit.Assert.*;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.GdxDevice;
import com.badlogic.gdx.graphics.Texture;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.SpiState;
import com.pelvinor.spiller.system.SpiAssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SpiScreenSaverTest {
	public static class Game extends SpiState {
	}

	public static class Dream extends SpiDayDream {
		@Override
		public SpiGame startGame() {
			return new SpiGame(288, 512, Game.class, 1);
		}
	}

	public static class Wallpaper extends SpiLiveWallpaper {
		@Override
		public SpiGame startGame() {
			return new SpiGame(288, 512, Game.class, 1);
		}
	}

	@Test
	public void aDaydreamRunsItsGameOnceAttachedToItsWindow() throws Exception {
		Dream dream = Robolectric.buildService(Dream.class).create().get();
		// The host attaches the dream to a window of its own.
		Window window = ReflectionHelpers.callConstructor(Class.forName("com.android.internal.policy.PhoneWindow").asSubclass(Window.class),
				ClassParameter.from(Context.class, dream));
		window.setWindowManager((WindowManager) dream.getSystemService(Context.WINDOW_SERVICE), null, "dream");
		// Sets the dream's private window field, which the host would fill in, so the dream's own
		// window calls find this window.
		ReflectionHelpers.setField(dream, "mWindow", window);
		window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
		// The game starts only after the dream is attached to its window, so this call has to
		// follow the window setup above.
		dream.onAttachedToWindow();
		GdxDevice.surface((AndroidGraphics) dream.getGraphics());
		assertTrue(SpiG.getState() instanceof Game);
		// The dream runs as a non-interactive screen saver.
		assertFalse(dream.isInteractive());
	}

	@Test
	public void aLiveWallpaperRunsItsGameAndTheNextGameLoadsItsAssetsAnew() {
		Wallpaper wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		// The engine starts its game once its surface is created.
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		GdxDevice.surface((AndroidGraphics) Gdx.app.getGraphics());
		assertTrue(SpiG.getState() instanceof Game);
		Texture first = SpiAssetManager.getInstance().getRegion("atlas/atlas1.txt:bg1").getTexture();
		// Disposing the first game releases what it loaded.
		Gdx.app.getApplicationListener().dispose();
		wallpaper.startGame().create();
		// The second game loads the atlas again, so the region has a new texture rather than the
		// disposed one.
		assertNotSame(first, SpiAssetManager.getInstance().getRegion("atlas/atlas1.txt:bg1").getTexture());
	}
}
