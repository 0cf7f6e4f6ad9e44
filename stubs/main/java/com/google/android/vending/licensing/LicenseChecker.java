package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's checker. There is no licence server here, so every check is
 * refused: the callback always hears dontAllow(Policy.NOT_LICENSED).
 */
public class LicenseChecker {

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public void onDestroy() {
	}
}
