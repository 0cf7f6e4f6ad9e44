/*
 * Drives the frame loop over SpiG's static fields, which SpiG's methods set and this class reads.
 * create() resets them, builds a y-down camera, a batch and a white one-pixel texture, then makes
 * the initial state by reflection. render() advances the fade that SpiG.fade starts and carries
 * out the switch that SpiG.switchState asks for. dispose() destroys the current state and releases
 * the batch, the pixel and the loaded assets.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.pelvinor.spiller.event.ISpiCamera;
import com.pelvinor.spiller.system.SpiAssetManager;

/**
 * Runs the game: a width x height screen in game pixels, y pointing down, scaled to the surface,
 * starting in the initial state. Each frame reads the pointer, updates the state (while paused
 * only the pause group), draws the state, the pause group and the fade, then switches state when
 * asked.
 */
public class SpiGame implements ApplicationListener {
	public static boolean useSplashScreen;
	private final Class<? extends SpiState> _initialState;
	private final float _zoom;
	private OrthographicCamera _camera;
	private SpriteBatch _batch;
	private Texture _pixel;

	public SpiGame(int width, int height, Class<? extends SpiState> initialState, float zoom) {
		SpiG.width = width;
		SpiG.height = height;
		_initialState = initialState;
		_zoom = zoom;
	}

	@Override
	public void create() {
		SpiG.reset();
		_camera = new OrthographicCamera();
		_camera.setToOrtho(true, SpiG.width, SpiG.height);
		// A zoom of 2 gives 0.5 here, so the camera shows half the game's width and height and
		// everything looks twice as large.
		_camera.zoom = 1 / _zoom;
		_camera.update();
		_batch = new SpriteBatch();
		// Tinted and stretched over the screen, this white pixel draws the fade.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.fill();
		_pixel = new Texture(pixmap);
		pixmap.dispose();
		try {
			// The state class needs a public no-argument constructor.
			SpiG.state = ClassReflection.newInstance(_initialState);
		} catch (ReflectionException e) {
			throw new IllegalArgumentException("Cannot create " + _initialState.getName(), e);
		}
		SpiG.state.create();
	}

	@Override
	public void render() {
		SpiG.elapsed = Gdx.graphics.getDeltaTime();
		SpiG.mouse.update(_camera);
		if (!SpiG.getPause())
			SpiG.state.update();
		SpiG.getPauseGroup().update();
		if (SpiG.fadeDuration > 0 && SpiG.fadeProgress < 1) {
			// With a 0.5 s fade at 60 frames a second, progress gains about 0.033 a frame and
			// reaches 1 after 30 frames.
			SpiG.fadeProgress = Math.min(1, SpiG.fadeProgress + SpiG.elapsed / SpiG.fadeDuration);
			ISpiCamera callback = SpiG.fadeCallback;
			if (SpiG.fadeProgress == 1 && callback != null) {
				// Cleared before the call, so a callback that starts another fade keeps its new
				// callback.
				SpiG.fadeCallback = null;
				callback.callback();
			}
		}

		Gdx.gl.glClearColor(SpiG.bgColor.r, SpiG.bgColor.g, SpiG.bgColor.b, SpiG.bgColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_batch.setProjectionMatrix(_camera.combined);
		_batch.begin();
		SpiG.state.draw(_batch);
		SpiG.getPauseGroup().draw(_batch);
		if (SpiG.fadeProgress > 0) {
			// Alpha grows with progress: an opaque colour at progress 0.5 draws half transparent.
			_batch.setColor(SpiG.fadeColor.r, SpiG.fadeColor.g, SpiG.fadeColor.b, SpiG.fadeColor.a * SpiG.fadeProgress);
			_batch.draw(_pixel, 0, 0, SpiG.width, SpiG.height);
			_batch.setColor(1, 1, 1, 1);
		}
		_batch.end();

		if (SpiG.nextState != null) {
			SpiG.state.destroy();
			SpiG.getPauseGroup().members.clear();
			SpiG.fadeDuration = SpiG.fadeProgress = 0;
			SpiG.fadeCallback = null;
			SpiG.state = SpiG.nextState;
			SpiG.nextState = null;
			SpiG.state.create();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		SpiG.state.destroy();
		_batch.dispose();
		_pixel.dispose();
		SpiAssetManager.getInstance().clear();
	}
}
