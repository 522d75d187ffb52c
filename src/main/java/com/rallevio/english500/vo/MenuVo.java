/*
 * Menu entry with a type, name and count; its icon resource starts as R.drawable.icon.
 */
package com.rallevio.english500.vo;

import com.rallevio.english500.R;

public class MenuVo {
	public String type;
	public String name;
	public int icon  = R.drawable.icon;
	public int count;
}
