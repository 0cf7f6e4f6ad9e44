package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' ad request (no ad backend here): it keeps the test devices it
 * is built with.
 */
public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public final List<String> testDevices;

	private AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static class Builder {
		private final List<String> _testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			_testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(_testDevices);
		}
	}
}
