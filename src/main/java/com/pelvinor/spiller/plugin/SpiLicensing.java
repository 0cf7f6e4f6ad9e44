package com.pelvinor.spiller.plugin;

/**
 * The licence check's settings and its outcome. The game sets SALT and BASE64_PUBLIC_KEY before
 * SpiAndroid checks; access is then 1 (licensed), 2 (let through after an error or too many
 * retries) or 3 (denied), with the reason in accessError.
 */
public class SpiLicensing {
	public static byte[] SALT;
	public static String BASE64_PUBLIC_KEY;
	public static int maxLicenseRetries = 3;
	public static int licenseRetries;
	public static int access;
	public static int accessError;
	public static boolean licenseChecked;
}
