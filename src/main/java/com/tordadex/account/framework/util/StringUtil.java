package com.tordadex.account.framework.util;

public class StringUtil {

	/**
	 * 去掉首尾空白
	 * 
	 * @param str
	 * @return 去掉首尾空白后的字符串，null 返回 ""
	 */
	public static String trim(String str) {
		return str == null ? "" : str.trim();
	}
}
