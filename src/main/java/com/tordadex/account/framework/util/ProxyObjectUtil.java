/*
 * Wraps one object, or each element of a list, in a HibernateBeanSerializer and returns its proxy.
 * The list version returns a new list in the same order.
 */
package com.tordadex.account.framework.util;

import java.util.ArrayList;
import java.util.List;

public class ProxyObjectUtil<T> {

	public static <T> T getProxyObject(T obj){
		return new HibernateBeanSerializer<T>(obj).getProxy();
	}
	
	public static <T> List<T> getPorxyList(List<T> list) {
		List<T> proxyList = new ArrayList<T>();
		for(T obj : list) {
			proxyList.add(new HibernateBeanSerializer<T>(obj).getProxy());
		}
		return proxyList;
	}
}
