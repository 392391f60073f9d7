/*
 * Calls are empty; Flurry itself would log and upload them.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics library, which is not rebuilt here: the four calls the
 * activities make, doing nothing, so that no analytics leave the device.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onEndSession(Context context) {
	}
}
