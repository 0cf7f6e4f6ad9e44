package com.pelvinor.spiller.plugin.gpgs;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to Google Play Games services and keeps the client. A sign-in the user
 * starts connects at once; onStart connects silently, which the service grants when the user
 * signed in before.
 */
public class GameHelper {
	/**
	 * What the games screens answer when the player signed out from them.
	 */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private GameHelperListener _listener;
	private GamesClient _client;

	/**
	 * Built with the activity before it has a context; setup() makes the client.
	 */
	public GameHelper(Activity activity) {
	}

	public void setup(GameHelperListener listener) {
		_listener = listener;
		_client = new GamesClient();
	}

	public void onStart(Activity activity) {
		connect(false);
	}

	public void onStop() {
		_client.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		connect(true);
	}

	public boolean isSignedIn() {
		return _client != null && _client.isConnected();
	}

	public GamesClient getGamesClient() {
		return _client;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_RECONNECT_REQUIRED)
			_client.signOut();
	}

	private void connect(boolean userInitiated) {
		if (_client.connect(userInitiated))
			_listener.onSignInSucceeded();
		else
			_listener.onSignInFailed();
	}
}
