/*
 * Wraps the libGDX Preferences store of the given name. Getters return the supplied default when a
 * key is absent, and the private constructor makes the two static factories the only way to get
 * one.
 */
package com.pelvinor.spiller.plugin.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * A named store of settings over libGDX's Preferences. Each set saves at once.
 */
public class SpiPreferences {
	private static final String DEFAULT_NAME = "SpiPreferences";
	private final Preferences _preferences;

	private SpiPreferences(Preferences preferences) {
		_preferences = preferences;
	}

	/**
	 * Opens the store named by DEFAULT_NAME, so callers that give no name share one store.
	 */
	public static SpiPreferences initPreferences() {
		return initPreferences(DEFAULT_NAME);
	}

	public static SpiPreferences initPreferences(String name) {
		return new SpiPreferences(Gdx.app.getPreferences(name));
	}

	public float getFloat(String key, float defValue) {
		return _preferences.getFloat(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return _preferences.getBoolean(key, defValue);
	}

	/**
	 * Ints are stored as libGDX integer entries, so getInt reads what setInt wrote.
	 */
	public int getInt(String key, int defValue) {
		return _preferences.getInteger(key, defValue);
	}

	public void setFloat(String key, float value) {
		_preferences.putFloat(key, value).flush();
	}

	public void setBoolean(String key, boolean value) {
		_preferences.putBoolean(key, value).flush();
	}

	public void setInt(String key, int value) {
		_preferences.putInteger(key, value).flush();
	}
}
