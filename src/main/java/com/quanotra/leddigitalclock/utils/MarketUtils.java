/*
 * Each public method builds a store-app URI and a web URI for the same page and passes both to
 * open, which tries the store form first.
 */
package com.quanotra.leddigitalclock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens pages of the store app, or the same pages on the web when no store app is there.
 */
public class MarketUtils {
	/**
	 * Package-visible so AppUtils can append a package name to it for its share text.
	 */
	static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";
	private static final String PUBLISHER = "Quanotra";

	public static void openAppPage(Activity activity, String packageName) {
		open(activity, "market://details?id=" + packageName, WEB_DETAILS + packageName);
	}

	public static void openMoreApps(Activity activity) {
		open(activity, "market://search?q=pub:" + PUBLISHER,
				"https://play.google.com/store/search?q=pub:" + PUBLISHER);
	}

	private static void open(Activity activity, String storeUri, String webUri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}
}
