/*
 * Tests of the Bluetooth client and server against Robolectric's Bluetooth shadows. The callback
 * appends each reported error code or socket to heard, so the assertions read outcomes in arrival
 * order. Each test launches the activity first, because enabling Bluetooth and making the device
 * discoverable start activities from it. The peer is a shadow device with a fixed address and name
 * that the tests pair with and connect to.
 */
package com.pelvinor.spiller.networking.bluetooth;

import static org.junit.Assert.*;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.badlogic.gdx.backends.android.GdxDevice;
import com.pelvinor.spiller.app.SpiAndroidTest;
import com.pelvinor.spiller.event.ISpiBluetooth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class SpiBluetoothTest {
	private final List<Object> heard = new ArrayList<Object>();
	/**
	 * Errors and both kinds of new connection go into the same list, so index positions show which
	 * event came when.
	 */
	private final ISpiBluetooth callback = new ISpiBluetooth() {
		public void connectionError(int error) {
			heard.add(error);
		}

		public void newOutGoingConnection(BluetoothSocket socket) {
			heard.add(socket);
		}

		public void newIncommingConnection(BluetoothSocket socket) {
			heard.add(socket);
		}
	};
	private GdxDevice<SpiAndroidTest.Game> device;
	private ShadowBluetoothAdapter adapter;
	private BluetoothDevice peer;

	@Before
	public void launch() {
		device = GdxDevice.launch(SpiAndroidTest.Game.class);
		adapter = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter());
		peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		Shadows.shadowOf(peer).setName("peer");
	}

	@Test
	public void enablingAsksWhenOffAndTheResultEnables() {
		// When the adapter is off, enbleBluetooth asks for it through an ACTION_REQUEST_ENABLE
		// activity, and the client counts as enabled only after a RESULT_OK reply.
		adapter.setEnabled(false);
		SpiBluetoothClient bluetooth = new SpiBluetoothClient(callback);
		bluetooth.enbleBluetooth();
		Intent asked = Shadows.shadowOf(device.activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
		assertFalse(bluetooth.isEnabled());
		Shadows.shadowOf(device.activity).receiveResult(asked, Activity.RESULT_OK, null);
		assertTrue(bluetooth.isEnabled());

		adapter.setEnabled(true);
		bluetooth = new SpiBluetoothClient(callback);
		bluetooth.enbleBluetooth();
		// When the adapter is already on, the client is enabled at once.
		assertTrue(bluetooth.isEnabled());
	}

	@Test
	public void discoverableFor300SecondsAndPairedDevicesByName() {
		SpiBluetoothClient bluetooth = new SpiBluetoothClient(callback);
		bluetooth.ensureDiscoverable();
		// Discoverability is requested for 300 seconds.
		assertEquals(300, Shadows.shadowOf(device.activity).getNextStartedActivity().getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		adapter.setBondedDevices(Set.of(peer));
		// getPairedDevices maps each bonded device's name to its address.
		assertEquals("00:11:22:33:44:55", bluetooth.getPairedDevices().get("peer"));
	}

	@Test
	public void theServerAcceptsUpToItsMaximumOrTimesOut() throws Exception {
		SpiBluetoothServer server = new SpiBluetoothServer(callback, 2);
		// The listening socket is private, so reflection is used to queue connections on it before
		// the server starts.
		java.lang.reflect.Field listener = SpiBluetoothServer.class.getDeclaredField("mmServerSocket");
		listener.setAccessible(true);
		for (int i = 0; i < 2; i++)
			Shadows.shadowOf((android.bluetooth.BluetoothServerSocket) listener.get(server)).deviceConnected(peer);
		server.startServer();
		// With a maximum of 2, the server reports both queued connections as sockets.
		assertEquals(2, heard.size());
		assertTrue(heard.get(1) instanceof BluetoothSocket);

		server = new SpiBluetoothServer(callback);
		server.cancel();
		// A server cancelled before it starts reports TIME_OUT_ERROR, the third entry after the
		// two sockets.
		server.startServer();
		assertEquals(SpiBluetooth.TIME_OUT_ERROR, heard.get(2));
	}

	@Test
	public void theClientConnectsOrReportsItCouldNot() {
		SpiBluetoothClient client = new SpiBluetoothClient(callback);
		client.setDevide("00:11:22:33:44:55");
		client.connect();
		// Connecting by address delivers a socket that is already connected.
		assertTrue(((BluetoothSocket) heard.get(0)).isConnected());
		client.cancel();
		client.setDevide(peer);
		client.connect();
		// Connecting again to the device object after cancel reports UNABLE_CONNECT_ERROR.
		assertEquals(SpiBluetooth.UNABLE_CONNECT_ERROR, heard.get(1));
	}

	/** Bluetooth whose sockets and listeners cannot be made, as when it is turned off meanwhile. */
	@Implements(BluetoothAdapter.class)
	public static class ShadowFailingAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			throw new IOException("off");
		}
	}

	/**
	 * Makes creating the client's socket to a device fail in the same way.
	 */
	@Implements(BluetoothDevice.class)
	public static class ShadowFailingDevice extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			throw new IOException("off");
		}
	}

	@Test
	@Config(shadows = { ShadowFailingAdapter.class, ShadowFailingDevice.class })
	public void socketsThatCannotBeMadeAreReported() {
		new SpiBluetoothServer(callback).startServer();
		SpiBluetoothClient client = new SpiBluetoothClient(callback);
		client.setDevide(peer);
		client.connect();
		client.cancel();
		// The failing listener and the failing client socket each report UNABLE_CONNECT_ERROR, and
		// cancel reports nothing more.
		assertEquals(List.of(SpiBluetooth.UNABLE_CONNECT_ERROR, SpiBluetooth.UNABLE_CONNECT_ERROR), heard);
	}
}
