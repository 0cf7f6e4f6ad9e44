/*
 * Connects as a Bluetooth client. After a target device is set, by object or by address, connect
 * opens an RFCOMM socket to the service identified by MY_UUID and hands it to the callback, or
 * reports UNABLE_CONNECT_ERROR instead. cancel closes that socket.
 */
package com.pelvinor.spiller.networking.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiBluetooth;

import java.io.IOException;
import java.util.UUID;

public class SpiBluetoothClient extends SpiBluetooth {

	private BluetoothDevice mmDevice;
	private BluetoothSocket mmSocket;

	public SpiBluetoothClient(ISpiBluetooth callback) {
		super(callback);

		// MY_UUID is static, so this overwrites the value for every instance.
		MY_UUID = UUID.fromString(UUID_GEN);
	}

	public void setDevide(BluetoothDevice device) {
		mmDevice = device;
	}

	public void setDevide(String deviceAddr) {
		mmDevice = mBluetoothAdapter.getRemoteDevice(deviceAddr);
	}

	/**
	 * Blocks until the connection succeeds or fails; setDevide must be called first.
	 */
	public void connect() {

		try {
			if (SpiG.debug)
				SpiG.log("Connecting with the Server...");
			mmSocket = mmDevice.createRfcommSocketToServiceRecord(MY_UUID);
			mmSocket.connect();
		} catch (IOException e) {
			try {
				if (SpiG.debug)
					SpiG.log("Unable to connect, close the socked and get out!!");
				// The error is reported before the socket is closed; a failure while closing is
				// ignored.
				bluetoothCallback.connectionError(UNABLE_CONNECT_ERROR); // Callback for the error
				if (mmSocket != null)
					mmSocket.close();
			} catch (IOException ex) {
			}
			return;
		}
		bluetoothCallback.newOutGoingConnection(mmSocket); // Returns the connected socket to the Game flow
	}

	/** Will cancel an in-progress connection, and close the socket */
	public void cancel() {
		try {
			if (mmSocket != null)
				mmSocket.close();
		} catch (IOException e) {
		}
	}
}
