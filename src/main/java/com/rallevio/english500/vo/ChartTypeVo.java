/*
 * Pairs a chart style code, CHART_TYPE_BAR or CHART_TYPE_PI, with a display name.
 */
package com.rallevio.english500.vo;

public class ChartTypeVo {
	public static int CHART_TYPE_BAR	= 0;
	public static int CHART_TYPE_PI		= 1;
	
	public int type;
	public String name;
	
	public ChartTypeVo(int type, String name) {
		this.type = type;
		this.name = name;
	}
}
