/*
 * Formats numbers as text: toString maps null to an empty string, and precision renders a double
 * with digit grouping and three decimals.
 */
package com.tordadex.account.framework.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NumberUtils {
	private static final Log logger = LogFactory.getLog(NumberUtils.class);

	
	 public static NumberFormat nf = new DecimalFormat("#,##0.000");

	public static String toString(Number number) {
		return number == null ? "" : number.toString();
	}

	public static String precision(double d) {
		try {
			// The shared format is cloned because DecimalFormat is not thread-safe; in an English
			// locale, 1234.5 gives "1,234.500".
			return ((NumberFormat) nf.clone()).format(d);
		} catch (Exception e) {
			logger.error(new StringBuilder().append("precision(double) - Error in parsing - d=").append(d).toString(), e);
		}

		return "";
	}

}
