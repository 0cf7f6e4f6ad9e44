package com.pelvinor.spiller.networking.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ISpiBluetooth;

import java.io.IOException;
import java.util.UUID;

public class SpiBluetoothServer extends SpiBluetooth {

	private BluetoothServerSocket mmServerSocket;

	private int _maxConnections, _totalConnections;

	private final int TIME_OUT = 15000; // 15 seconds

	public SpiBluetoothServer(ISpiBluetooth callback, int maxConnections) {
		super(callback);

		_maxConnections = maxConnections;

		if (SpiG.debug)
			SpiG.log("Creating Server...");

		// Names the service record after the local adapter.
		bluetoothName = mBluetoothAdapter.getName();

		MY_UUID = UUID.fromString(UUID_GEN);

		try {
			// Failure is ignored here; startServer retries while the listener is null.
			mmServerSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(bluetoothName, MY_UUID);

		} catch (IOException e) {
		}
	}

	public SpiBluetoothServer(ISpiBluetooth callback) {
		this(callback, 1);
	}

	/**
	 * Blocks the calling thread. It hands each accepted socket to the callback until
	 * maxConnections is reached, then closes the listener. Any accept failure is reported as
	 * TIME_OUT_ERROR and ends the loop; a listener that cannot be made, as UNABLE_CONNECT_ERROR.
	 */
	public void startServer() {
		BluetoothSocket socket = null;
		// Keep listening until an exception occurs or the maximum number of
		// connections is reached

		while (true) {
			if (this.mmServerSocket == null)
				try {
					mmServerSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(bluetoothName, MY_UUID);
				} catch (IOException e) {
					bluetoothCallback.connectionError(UNABLE_CONNECT_ERROR);
					return;
				}

			if (SpiG.debug)
				SpiG.log("Waiting connections...");

			// We'll wait a little time...
			try {
				// The timeout applies to each accept, so every connection starts a new 15-second
				// wait.
				socket = mmServerSocket.accept(TIME_OUT);
			} catch (IOException e) {
				if (SpiG.debug)
					SpiG.log("Accept time out!");
				bluetoothCallback.connectionError(TIME_OUT_ERROR);
				return;
			}

			if (socket != null) {
				if (SpiG.debug)
					SpiG.log("Incomming connection...");
				bluetoothCallback.newIncommingConnection(socket);
				// Counted across calls to startServer, since nothing resets it.
				_totalConnections ++;
				if(_totalConnections >= _maxConnections){
					try {
						mmServerSocket.close();
					} catch (IOException e) {
					}
					return;
				}
			}
		}
	}

	/** Will cancel the listening socket, and cause the thread to finish */
	public void cancel() {
		try {
			// Closing from another thread makes a blocked accept throw, which startServer reports
			// as TIME_OUT_ERROR.
			if (mmServerSocket != null)
				mmServerSocket.close();
		} catch (IOException e) {
		}
	}

}
