package com.rallevio.english500.helper;

import com.rallevio.english500.R;

public class IconHelper {

	private static final int[] LETTER_ICONS = {
			R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
			R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l,
			R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r,
			R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x,
			R.drawable.y, R.drawable.z };

	/**
	 * The icon of a type letter "A" to "Z"; any other type gets the app icon.
	 */
	public static int getDrawableId(String type) {
		if (type != null && type.length() == 1 && type.charAt(0) >= 'A' && type.charAt(0) <= 'Z') {
			return LETTER_ICONS[type.charAt(0) - 'A'];
		}
		return R.drawable.icon;
	}
}
