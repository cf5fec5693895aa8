/*
 * Static helpers for screens: a connectivity check, decoding a bitmap from the assets folder, a
 * short toast, and rating or sharing the app. Rating delegates to MarketUtils, and sharing sends
 * text that ends in MarketUtils' web details address plus the package name.
 */
package com.quanotra.leddigitalclock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.InputStream;

public class AppUtils {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Decodes a file from assets/; returns null when it cannot be read.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String fileName) {
		// try-with-resources closes the asset stream whether decoding returns or throws.
		try (InputStream in = context.getAssets().open(fileName)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure, such as a missing asset name, is printed and falls through to the null
			// return.
			e.printStackTrace();
		}
		return null;
	}

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public static void rateApp(Activity activity, String packageName) {
		MarketUtils.openAppPage(activity, packageName);
	}

	public static void shareApp(Activity activity, String packageName) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// Shares the web form of the details address, which MarketUtils otherwise uses only as its
		// fallback.
		send.putExtra(Intent.EXTRA_TEXT, "Try this digital clock live wallpaper: " + MarketUtils.WEB_DETAILS + packageName);
		// Wrapping in a chooser makes the system ask which app receives the text.
		activity.startActivity(Intent.createChooser(send, "Share via"));
	}
}
