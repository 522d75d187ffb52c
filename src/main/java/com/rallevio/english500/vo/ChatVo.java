/*
 * Holds one chat line's text with a sender code: TYPE_NOTICE, TYPE_ROBOT or TYPE_YOU.
 */
package com.rallevio.english500.vo;

public class ChatVo {

	public static int TYPE_NOTICE = 0;
	public static int TYPE_ROBOT = 1;
	public static int TYPE_YOU = 2;
	
	public int type;
	public String chat;
	
	
	public ChatVo(int type, String chat) {
		this.type = type;
		this.chat = chat;
	}
}
