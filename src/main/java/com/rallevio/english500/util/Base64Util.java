/*
 * Converts text to and from Base64 strings, always encoding the text as UTF-8 bytes.
 */
package com.rallevio.english500.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    public static String encode(String str) throws UnsupportedEncodingException {
    	// DEFAULT flags wrap long output into lines and end it with a newline.
    	return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
    }

    public static String decode(String str) throws UnsupportedEncodingException {
    	return new String( Base64.decode(str, Base64.DEFAULT), "UTF-8");
    }
    
}
