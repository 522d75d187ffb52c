/*
 * Keeps the player's play type, speed and two display switches in the private "conf" preferences,
 * and each is read with a default for when nothing was saved yet. Saves use apply(), which updates
 * the in-memory value at once and writes to disk later, so a get right after a save already sees
 * the new value.
 */
package com.rallevio.english500.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved settings.
 */
public class ConfHelper {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("conf", Context.MODE_PRIVATE);
	}

	// 2 = PLAY_TYPE_ALL
	public static int getPlayType(Context context) {
		// In the player test the play types cycle 2, 0, 3, 1, and any int given is stored as it
		// is.
		return getPreferences(context).getInt("PLAY_TYPE", 2);
	}

	public static void savePlayType(Context context, int playType) {
		getPreferences(context).edit().putInt("PLAY_TYPE", playType).apply();
	}

	// 102 = PLAY_SPEED_NORMAL
	public static int getPlaySpeed(Context context) {
		return getPreferences(context).getInt("PLAY_SPEED", 102);
	}

	public static void savePlaySpeed(Context context, int playSpeed) {
		getPreferences(context).edit().putInt("PLAY_SPEED", playSpeed).apply();
	}

	public static boolean getDisplayEnglish(Context context) {
		return getPreferences(context).getBoolean("DISPLAY_ENGLISH", true);
	}

	public static void saveDisplayEnglish(Context context, boolean display) {
		getPreferences(context).edit().putBoolean("DISPLAY_ENGLISH", display).apply();
	}

	public static boolean getDisplayKorean(Context context) {
		return getPreferences(context).getBoolean("DISPLAY_KOREAN", true);
	}

	public static void saveDisplayKorean(Context context, boolean display) {
		getPreferences(context).edit().putBoolean("DISPLAY_KOREAN", display).apply();
	}
}
