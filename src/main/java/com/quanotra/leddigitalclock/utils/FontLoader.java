/*
 * Builds Typeface objects from files in the app's assets and creates a new one on every call. Each
 * method prints the error and returns null when the asset cannot be loaded, so callers must accept
 * null.
 */
package com.quanotra.leddigitalclock.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	public static Typeface loadFont(Context context, String fileName) {
		try {
			return Typeface.createFromAsset(context.getAssets(), fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Typeface loadRegularFont(Context context) {
		try {
			return Typeface.createFromAsset(context.getAssets(), "OldStandard-Regular.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Typeface loadBoldFont(Context context) {
		try {
			return Typeface.createFromAsset(context.getAssets(), "OldStandard-Bold.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
