/*
 * Records when something was loaded and reports whether a given number of minutes has passed since
 * then. setLoadDate() with no argument stamps the current time.
 */
package com.tordadex.account.framework.util;

import java.util.Calendar;

public class RefreshAdaptor {

	private java.util.Calendar loadDate = null;

	public RefreshAdaptor() {
		super();
	}

	public java.util.Calendar getLoadDate() {
		return loadDate;
	}

	public void setLoadDate(java.util.Calendar calendar) {
		loadDate = calendar;
	}


	/**
	 * set loadDate = now
	 */
	public void setLoadDate() {
		loadDate = Calendar.getInstance();
	}

	/**
	 * check now >= loadDate + inter minutes, if true , means is expired
	 * 
	 * @param inter
	 * @return
	 */
	public boolean isExpired(int inter) {
		// Never loaded counts as expired, while an interval of 0 never expires once loaded.
		if (loadDate == null) {
			return true;
		}
		if (inter == 0) {
			return false;
		}
		Calendar cur = Calendar.getInstance();
		// The clone keeps add() from changing loadDate. For example, a load at 10:00 with inter 30
		// is expired from 10:30 on.
		Calendar expireDate = (Calendar) loadDate.clone();
		expireDate.add(Calendar.MINUTE, inter);

		if (cur.compareTo(expireDate) >= 0) {
			return true;

		} else {
			return false;
		}
	}
}
