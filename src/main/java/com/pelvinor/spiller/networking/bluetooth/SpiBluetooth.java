/*
 * Wraps the Android Bluetooth adapter for the client and server subclasses. It records whether an
 * adapter exists, asks the user to enable Bluetooth or make the device discoverable, and lists
 * bonded devices. The enable request goes through the app's activity with request code 3. The
 * handler registered in the constructor sets the enabled flag when that result comes back OK.
 * Connection outcomes are reported through the ISpiBluetooth callback, which can be replaced
 * later.
 */
package com.pelvinor.spiller.networking.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.AndroidRuntimeException;

import com.badlogic.gdx.Gdx;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.app.SpiAndroid;
import com.pelvinor.spiller.event.ASpiActivityResult;
import com.pelvinor.spiller.event.ISpiBluetooth;

import java.util.Hashtable;
import java.util.Set;
import java.util.UUID;

public abstract class SpiBluetooth {

	public static String bluetoothName;
	public static UUID MY_UUID;
	/**
	 * Static and shared by every instance; each subclass constructor parses it into MY_UUID.
	 */
	public static String UUID_GEN = "3-4-5-1-1";

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	public static final int NO_ERROR = 0;
	public static final int UNABLE_CONNECT_ERROR = 1;
	public static final int TIME_OUT_ERROR = 2;

	/**
	 * The only status value checked here; isConnected compares status against it.
	 */
	protected static final int STATUS_CONNECTED = 1;

	protected ISpiBluetooth bluetoothCallback;
	public int status;
	protected BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Maps device name to address. getPairedDevices adds to it without clearing it, so entries
	 * from earlier calls remain.
	 */
	protected Hashtable<String, String> mArrayAdapter;
	protected boolean supported;
	protected boolean _enabled;

	// - - ACTIVITY COMUNICATION - - //

	protected final ASpiActivityResult activityResultHandler = new ASpiActivityResult() {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			// Must match the request code passed in enbleBluetooth; any other request code is
			// ignored.
			case 3: // enable Bluetooth request
				if (resultCode == Activity.RESULT_OK) {
					_enabled = true;
				}
				break;
			}

		}
	};

	public SpiBluetooth(ISpiBluetooth callback) {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) { // If the adapter is null, Bluetooth is not supported
			supported = false;
		} else {
			supported = true;
		}
		_enabled = false;
		bluetoothCallback = callback;

		((SpiAndroid) Gdx.app).setActivityResultHandler(activityResultHandler);

		mArrayAdapter = new Hashtable<String, String>();
	}

	/**
	 * When Bluetooth is off, the result is asynchronous: isEnabled stays false until the activity
	 * result arrives with RESULT_OK.
	 */
	public void enbleBluetooth() {
		if (!isSupported()) {
			SpiG.log("The Bluetooth device is not supported!");
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				((SpiAndroid) Gdx.app).startActivityForResult(enableIntent, 3);
			} else {
				_enabled = true;
			}
		}
	}

	public boolean isSupported() {
		return supported;
	}

	public boolean isConnected() {
		return status == STATUS_CONNECTED;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void ensureDiscoverable() {
		if (!isSupported()) {
			SpiG.log("The Bluetooth device is not supported!");
		} else {
			// Asks only when the device is not already discoverable, and requests 300 seconds of
			// discoverability.
			if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
				Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				((SpiAndroid) Gdx.app).startActivity(discoverableIntent);
			}
		}
	}

	public void setBluetoothHandler(ISpiBluetooth handler) {
		bluetoothCallback = handler;
	}

	/**
	 * Adds all bonded devices (name - address) to the table and returns it.
	 */
	public Hashtable<String, String> getPairedDevices() {
		// This happens when the device has no Bluetooth adapter, which is also when supported is
		// false.
		if (mBluetoothAdapter == null) {
			throw new AndroidRuntimeException("NO ADAPTER SELECTED!!!");
		}

		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		// If there are paired devices
		if (pairedDevices.size() > 0) {
			// Loop through paired devices
			for (BluetoothDevice device : pairedDevices) {
				// Add the name and address to the table; a device whose name is unknown goes under
				// its address
				mArrayAdapter.put(device.getName() != null ? device.getName() : device.getAddress(), device.getAddress());
			}
		}
		return mArrayAdapter;
	}

}
