package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for Google Play services' availability check: the services are there exactly when the
 * device has their package installed.
 */
public class GooglePlayServicesUtil {
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static boolean isUserRecoverableError(int status) {
		return status == ConnectionResult.SERVICE_MISSING;
	}

	/**
	 * Offers to install the services from the store, started for the request code's result.
	 */
	public static Dialog getErrorDialog(int status, final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("This app needs Google Play services, which your device lacks.")
				.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE)), requestCode);
					}
				}).create();
	}
}
