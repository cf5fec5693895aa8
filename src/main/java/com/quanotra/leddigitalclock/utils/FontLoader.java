package com.quanotra.leddigitalclock.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	/**
	 * Returns null when the asset cannot be loaded, so callers must allow a null Typeface.
	 */
	public static Typeface loadFont(Context cntx, String fileName) {
		Typeface defaultFont;

		try {
			defaultFont = Typeface.createFromAsset(cntx.getAssets(), fileName);
			return defaultFont;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Each call builds a new Typeface from the asset; nothing is cached.
	 */
	public static Typeface loadRegularFont(Context cntx) {
		Typeface defaultFont;

		try {
			defaultFont = Typeface.createFromAsset(cntx.getAssets(), "OldStandard-Regular.ttf");
			return defaultFont;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Typeface loadBoldFont(Context cntx) {
		Typeface defaultFont;

		try {
			defaultFont = Typeface.createFromAsset(cntx.getAssets(), "OldStandard-Bold.ttf");
			return defaultFont;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
