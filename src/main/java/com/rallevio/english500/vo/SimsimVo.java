/*
 * Holds the id, response, result and msg strings of one reply, all set by the constructor.
 */
package com.rallevio.english500.vo;

public class SimsimVo {

	public String id;
	public String response;
	public String result;
	public String msg;
	
	public SimsimVo(String id, String response, String result, String msg) {
		this.id = id;
		this.response = response;
		this.result = result;
		this.msg = msg;
	}
}
