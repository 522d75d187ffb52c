/*
 * Pairs an icon file name with its loaded bitmap.
 */
package com.rallevio.english500.vo;

import android.graphics.Bitmap;

public class IconVo {
	public String iconFileName;
	public Bitmap bitmap;
}
