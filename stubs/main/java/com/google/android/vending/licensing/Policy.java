package com.google.android.vending.licensing;

/**
 * Stand-in for the licence library's policy and its answers (no licence server here).
 */
public interface Policy {
	int LICENSED = 1;
	int NOT_LICENSED = 2;
	int RETRY = 3;
}
