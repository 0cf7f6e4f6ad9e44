package com.google.android.vending.licensing;

/**
 * Stand-in for the licence library's obfuscator of cached answers (no licence server here).
 */
public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
