/*
 * Holds one chart period: a type code from the constants below, a display name, and start and end
 * date strings.
 */
package com.rallevio.english500.vo;

public class ChartDateVo {
	public static int DATE_TODAY			= 0;
	public static int DATE_YESTERDAY		= 1;
	/**
	 * Codes skip 2, so THIS_WEEK follows YESTERDAY at 3.
	 */
	public static int WEEK_THIS				= 3; 	// 이번주
	public static int WEEK_LAST				= 4;	// 지난주
	public static int MONTH_THIS			= 5; 	// 이번 달 
	public static int MONTH_LAST			= 6;	// 지난 달 
	
	public int type;
	public String name;
	public String sDate;
	public String eDate;
	
	/**
	 * Takes the name last, after both dates, unlike the field order.
	 */
	public ChartDateVo(int type, String sDate, String eDate, String name) {
		this.type = type;
		this.sDate = sDate;
		this.eDate = eDate;
		this.name = name;
	}

}
