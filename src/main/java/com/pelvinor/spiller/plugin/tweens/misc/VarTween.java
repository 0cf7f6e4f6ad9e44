package com.pelvinor.spiller.plugin.tweens.misc;

import com.badlogic.gdx.math.Interpolation;

import java.lang.reflect.Field;

/**
 * Moves a public float field of any object to a value over a number of seconds. SpiObject.addTween
 * runs it after the object's update.
 */
public class VarTween {
	private Object _object;
	private Field _field;
	private float _from, _to, _duration, _time;
	private Interpolation _ease;
	private boolean _active;

	public void tween(Object object, String property, float to, float duration, Interpolation ease) {
		try {
			_field = object.getClass().getField(property);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("No public field " + property + " in " + object.getClass().getName());
		}
		_object = object;
		_to = to;
		_duration = duration;
		_ease = ease;
	}

	/**
	 * Starts from the field's value now.
	 */
	public void start() {
		_from = get();
		_time = 0;
		_active = true;
	}

	/**
	 * Advances the tween; false once it has reached its end value.
	 */
	public boolean update(float elapsed) {
		if (!_active)
			return false;
		_time += elapsed;
		float t = _duration <= 0 ? 1 : Math.min(1, _time / _duration);
		set(t == 1 ? _to : _from + (_to - _from) * _ease.apply(t));
		_active = t < 1;
		return _active;
	}

	private float get() {
		try {
			return _field.getFloat(_object);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private void set(float value) {
		try {
			_field.setFloat(_object, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
