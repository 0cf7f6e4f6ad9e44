package com.pelvinor.spiller.event;

import android.content.Intent;

/**
 * Platform hook; receives the activity results that SpiAndroid hands on.
 */
public abstract class ASpiActivityResult {

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
