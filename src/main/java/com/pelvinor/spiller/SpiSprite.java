package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelvinor.spiller.system.SpiAssetManager;

import java.util.HashMap;

/**
 * An object drawn from an atlas region, whole or cut into frames of a given size (read left to
 * right, top to bottom). It is drawn at x - offset.x, y - offset.y, scaled by scale and turned by
 * angle around the frame's centre.
 */
public class SpiSprite extends SpiObject {
	public final SpiPoint offset = new SpiPoint();
	public final SpiPoint scale = new SpiPoint(1, 1);
	private TextureRegion _pixels;
	private TextureRegion[] _frames;
	private int _frame;
	private float _alpha = 1;
	private final HashMap<String, Animation> _animations = new HashMap<String, Animation>();
	private Animation _animation;
	private int _animationIndex;
	private float _animationTimer;

	private static class Animation {
		final int[] frames;
		final float frameRate;
		final boolean looped;

		Animation(int[] frames, float frameRate, boolean looped) {
			this.frames = frames;
			this.frameRate = frameRate;
			this.looped = looped;
		}
	}

	public SpiSprite() {
	}

	public SpiSprite(float X, float Y) {
		super(X, Y);
	}

	public SpiSprite(float X, float Y, String graphic) {
		super(X, Y);
		loadGraphic(graphic);
	}

	public SpiSprite loadGraphic(String graphic) {
		return loadGraphic(graphic, false, false, 0, 0);
	}

	/**
	 * Cuts the region into frames of frameWidth x frameHeight; a size of 0 takes the region's
	 * height, and its width too unless animated, where frames are square. Width and height
	 * become a frame's.
	 */
	public SpiSprite loadGraphic(String graphic, boolean animated, boolean reverse, int frameWidth, int frameHeight) {
		_pixels = SpiAssetManager.getInstance().getRegion(graphic);
		int h = frameHeight > 0 ? frameHeight : _pixels.getRegionHeight();
		int w = frameWidth > 0 ? frameWidth : (animated ? h : _pixels.getRegionWidth());
		int columns = _pixels.getRegionWidth() / w;
		_frames = new TextureRegion[columns * (_pixels.getRegionHeight() / h)];
		for (int i = 0; i < _frames.length; i++) {
			_frames[i] = new TextureRegion(_pixels, (i % columns) * w, (i / columns) * h, w, h);
			// The camera's y points down.
			_frames[i].flip(false, true);
		}
		width = w;
		height = h;
		setFrame(0);
		return this;
	}

	public void addAnimation(String name, int[] frames) {
		addAnimation(name, frames, 0, true);
	}

	public void addAnimation(String name, int[] frames, float frameRate, boolean looped) {
		_animations.put(name, new Animation(frames, frameRate, looped));
	}

	/**
	 * Starts the animation, unless it is the one playing already.
	 */
	public void play(String name) {
		Animation animation = _animations.get(name);
		if (animation == _animation)
			return;
		_animation = animation;
		_animationIndex = 0;
		_animationTimer = 0;
		_frame = animation.frames[0];
	}

	/**
	 * Shows a frame and stops the animation.
	 */
	public void setFrame(int frame) {
		_animation = null;
		_frame = frame;
	}

	public int getFrame() {
		return _frame;
	}

	public int getFrameCount() {
		return _frames.length;
	}

	public void scale(float x, float y) {
		scale.set(x, y);
	}

	public void setAlpha(float alpha) {
		_alpha = Math.max(0, Math.min(1, alpha));
	}

	public float getAlpha() {
		return _alpha;
	}

	/**
	 * The whole region the graphic was loaded from.
	 */
	public TextureRegion getPixels() {
		return _pixels;
	}

	@Override
	public void postUpdate() {
		super.postUpdate();
		if (_animation == null || _animation.frameRate <= 0)
			return;
		_animationTimer += SpiG.elapsed;
		while (_animation != null && _animationTimer >= 1 / _animation.frameRate) {
			_animationTimer -= 1 / _animation.frameRate;
			if (++_animationIndex == _animation.frames.length) {
				if (!_animation.looped) {
					_animation = null;
					break;
				}
				_animationIndex = 0;
			}
			_frame = _animation.frames[_animationIndex];
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (_frames == null)
			return;
		TextureRegion frame = _frames[_frame];
		float w = frame.getRegionWidth(), h = frame.getRegionHeight();
		batch.setColor(1, 1, 1, _alpha);
		batch.draw(frame, x - offset.x, y - offset.y, w / 2, h / 2, w, h, scale.x, scale.y, angle);
		batch.setColor(1, 1, 1, 1);
	}
}
