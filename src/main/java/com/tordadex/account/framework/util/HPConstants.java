/*
 * Holds mutable static settings, including the cookie name that carries the session id.
 */
package com.tordadex.account.framework.util;

public class HPConstants{
	
	
	public static String serverName = "";

	/** 配置在cookie中的session_key名称 */
	public static  String session_key_flag_of_cookie = "session_key";
	

}
