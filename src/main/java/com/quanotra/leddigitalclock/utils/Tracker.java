package com.quanotra.leddigitalclock.utils;

/**
 * Calls can stay in place: track ignores its arguments and has no effect.
 */
public class Tracker {
	// Tracking is disabled; this does nothing.
	public static void track(String category, String action) {
	}

}
