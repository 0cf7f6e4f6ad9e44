package com.pelvinor.spiller.event;

import android.bluetooth.BluetoothSocket;

/**
 * Receives the sockets and errors of the Bluetooth client and server.
 */
public interface ISpiBluetooth {
	void connectionError(int error);

	void newOutGoingConnection(BluetoothSocket socket);

	void newIncommingConnection(BluetoothSocket socket);
}
