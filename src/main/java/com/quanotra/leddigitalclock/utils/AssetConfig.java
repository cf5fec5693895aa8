package com.quanotra.leddigitalclock.utils;

public class AssetConfig {
	/**
	 * Counts ad-eligible actions across the screens; each screen shows its interstitial when the
	 * count reaches its own multiple.
	 */
	public static int adActionCount = 1;
	/**
	 * Offline, the pickers page forward only up to one page past this index. It is not tied to the
	 * array lengths; an index past an array's end throws when read.
	 */
	public static int offlinePageLimit = 5;
	public static String clockIdKey = "clock_Id";
	public static String backgroundIdKey = "bg_Id";

	/**
	 * Entries are asset file names; an index into these arrays picks a font or background.
	 */
	public static String fontFiles[]={"f0.ttf", "f1.otf", "f3.ttf", "f7.otf", "f8.ttf", "f9.ttf", "f11.ttf", "f14.ttf", "f15.ttf", "f16.ttf", "f18.ttf", "f21.ttf", "f23.ttf", "f24.otf", "f26.otf", "f27.otf"};
	public static String backgroundFiles[]={"bg2.jpg", "bg1.jpg", "bg3.jpg", "bg4.jpg", "bg5.jpg", "bg6.jpg", "bg7.jpg", "bg8.jpg", "bg9.jpg", "bg10.jpg", "bg11.jpg", "bg12.jpg", "back5.jpg", "bg_1.jpg", "bg_2.jpg", "bg_3.jpg", "bg_4.jpg", "bg_5.jpg", "bg_6.jpg", "bg_7.jpg", "back7.jpg", "back8.jpg", "back1.jpg", "back3.jpg", "back4.jpg" };
	public static String leftButtonImages[]={"left_b1.png", "left_b2.png", "left_b3.png", "left_b4.png", "left_b5.png", "left_b6.png", "left_b7.png", "left_b8.png", "left_b9.png"};
	public static String rightButtonImages[]={"right_b1.png", "right_b2.png", "right_b3.png", "right_b4.png", "right_b5.png", "right_b6.png", "right_b7.png", "right_b8.png", "right_b9.png"};
	/**
	 * The three vertical images repeat, so indexes 0, 3 and 6 give the same file, lining up with
	 * the nine left and right images.
	 */
	public static String verticalButtonImages[]={"vert_b1.png", "vert_b2.png", "vert_b3.png", "vert_b1.png", "vert_b2.png", "vert_b3.png", "vert_b1.png", "vert_b2.png", "vert_b3.png"};
}
