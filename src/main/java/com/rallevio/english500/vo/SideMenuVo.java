/*
 * Describes one side-menu row, whose type constant picks its kind; subject rows add an id, name,
 * bitmap and counts.
 */
package com.rallevio.english500.vo;

import android.graphics.Bitmap;

import com.rallevio.english500.R;

public class SideMenuVo {
	public static int TYPE_CONF			= 1;
	public static int TYPE_TOP10		= 2;
	public static int TYPE_SEPARATE		= 3;
	public static int TYPE_CHART		= 4;
	public static int TYPE_SCHEDULE		= 5;
	public static int TYPE_NO_SUBJECT	= 6;
	/**
	 * TYPE_SUBJECT is 0, the default of an unset int, so a new instance reads as a subject row
	 * until type is set.
	 */
	public static int TYPE_SUBJECT		= 0;
	
	public long subjectId;
	
	public Bitmap bitmap;
	public String name;
	
	/**
	 * Numbered slots each have a count, type string and icon id.
	 */
	public int count;
	public int count1;
	public int count2;
	public int count3;
	
	public String type1;
	public String type2;
	public String type3;

	public int icon1 = R.drawable.icon;
	public int icon2 = R.drawable.icon;
	public int icon3 = R.drawable.icon;
	
	public int type;
}
