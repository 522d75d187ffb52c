package com.rallevio.english500.helper;

import android.app.Activity;

/**
 * Stand-in for the ad service: its banner SDK can't be had here, so this shows no ad and never
 * fails.
 */
public class ADHelper {

	public static void settingAd(Activity activity) {
	}
}
