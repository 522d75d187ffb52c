/*
 * Holds one English entry, keyed by a numeric id, with its Korean text, description, URL, type and
 * bookmark.
 */
package com.rallevio.english500.vo;

public class EnglishVo {

	public long id;
	public String type;
	public String bookMark;
	public String english;
	public String korean;
	public String description;
	public String url;
	
	/**
	 * Parameters run in field order, all seven required.
	 */
	public EnglishVo(long id, String type, String bookMark, String english, String korean, String description, String url) {
		
		this.id = id;
		this.type = type;
		this.bookMark = bookMark;
		this.english = english;
		this.korean = korean;
		this.description = description;
		this.url = url;
	}
}
