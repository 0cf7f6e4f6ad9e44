package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pelvinor.spiller.plugin.tweens.misc.VarTween;

import java.util.ArrayList;

/**
 * Anything with a position, a size (its hitbox) and motion. Velocities are in pixels per second,
 * accelerations in pixels per second squared.
 */
public class SpiObject {
	public float x, y, width, height, angle;
	public final SpiPoint velocity = new SpiPoint();
	public final SpiPoint acceleration = new SpiPoint();
	public final SpiPoint maxVelocity = new SpiPoint(10000, 10000);
	public final SpiPoint scrollFactor = new SpiPoint(1, 1);
	public boolean immovable, alive = true, visible = true, active = true, ignoreDrawDebug;
	public int ID;
	private final ArrayList<VarTween> _tweens = new ArrayList<VarTween>();

	public SpiObject() {
	}

	public SpiObject(float X, float Y) {
		x = X;
		y = Y;
	}

	public void update() {
	}

	/**
	 * Motion and tweens. The group runs this after update(), so a subclass may override update()
	 * without calling super.
	 */
	public void postUpdate() {
		velocity.x = computeVelocity(velocity.x, acceleration.x, maxVelocity.x);
		velocity.y = computeVelocity(velocity.y, acceleration.y, maxVelocity.y);
		x += velocity.x * SpiG.elapsed;
		y += velocity.y * SpiG.elapsed;
		for (int i = _tweens.size() - 1; i >= 0; i--)
			if (!_tweens.get(i).update(SpiG.elapsed))
				_tweens.remove(i);
	}

	private static float computeVelocity(float velocity, float acceleration, float max) {
		velocity += acceleration * SpiG.elapsed;
		return Math.max(-max, Math.min(max, velocity));
	}

	public void draw(SpriteBatch batch) {
	}

	public void destroy() {
	}

	public void kill() {
		alive = false;
	}

	public void addTween(VarTween tween, boolean start) {
		if (start)
			tween.start();
		_tweens.add(tween);
	}

	public boolean overlaps(SpiObject o) {
		return x < o.x + o.width && o.x < x + width && y < o.y + o.height && o.y < y + height;
	}

	public boolean overlapsPoint(SpiPoint point) {
		return point.x >= x && point.x < x + width && point.y >= y && point.y < y + height;
	}
}
