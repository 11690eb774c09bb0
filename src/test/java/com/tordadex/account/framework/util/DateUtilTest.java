/*
 * Pins DateUtil's date arithmetic and SQL text builders with fixed dates around the leap February
 * of 2024. It also checks report periods, which are worked out relative to today, against values
 * computed with Calendar when the test runs.
 */
package com.tordadex.account.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class DateUtilTest {

	/**
	 * Shorthand for the assertions; expected and actual dates are both parsed this way.
	 */
	private static Date day(String s) {
		return DateUtil.parse(s, "yyyy-MM-dd");
	}

	@Test
	public void sqlConditionsAndMonths() {
		// A month string covers the whole month, from its first day up to the first of the next
		// month, with times and the upper end exclusive.
		assertEquals(" c >= '2024-02-01 00:00:00' and  c < '2024-03-01 00:00:00'", DateUtil.getSqlDateWithSymbol("c", "2024-02"));
		// A positive count gives a half-open range that starts at the date: 2024-02-28 plus 2 days
		// passes the leap day and ends at 2024-03-01.
		assertEquals(" c >= '2024-02-28' and  c < '2024-03-01'", DateUtil.getSqlDateWithSymbol("c", day("2024-02-28"), 2));
		// A negative count gives a range that ends at the date: 28 minus 2 starts it on the 26th.
		assertEquals(" c >= '2024-02-26' and  c < '2024-02-28'", DateUtil.getSqlDateWithSymbol("c", day("2024-02-28"), -2));
		// A count of zero gives only the upper bound.
		assertEquals(" c < '2024-02-28'", DateUtil.getSqlDateWithSymbol("c", day("2024-02-28"), 0));

		assertEquals(day("2024-02-01"), DateUtil.getMonthFirstDate("2024-02"));
		// getMonthFirstDate accepts yyyy-MM, yyyyMM or a full date, and compareMonth mixes these
		// forms, returning -1, 0 or 1.
		assertEquals(day("2024-02-01"), DateUtil.getMonthFirstDate("202402"));
		assertEquals(day("2024-02-01"), DateUtil.getMonthFirstDate("2024-02-20"));
		assertEquals(-1, DateUtil.compareMonth("2024-02", "202403"));
		assertEquals(0, DateUtil.compareMonth("2024-02-20", "202402"));
		assertEquals(1, DateUtil.compareMonth("2024-03", "2024-02"));
	}

	@Test
	public void differencesAndFields() {
		// getDays counts whole days in either order: Jan 31 to Feb 1 is 1 day and Feb 1 to Mar 1
		// is 29, which gives 30.
		assertEquals(30, DateUtil.getDays(day("2024-01-31"), day("2024-03-01")));
		assertEquals(30, DateUtil.getDays(day("2024-03-01"), day("2024-01-31")));
		// getMonths also ignores order; Jan 31 to Mar 1 gives 2, the gap between month numbers,
		// even though fewer than two full months have passed.
		assertEquals(2, DateUtil.getMonths(day("2024-03-01"), day("2024-01-31")));
		assertEquals(day("2024-03-01"), DateUtil.getDateByDays(day("2024-02-28"), 2));
		// Adding a month to Jan 31 clamps the result to Feb 29 in a leap year.
		assertEquals(day("2024-02-29"), DateUtil.getDateByMonths(day("2024-01-31"), 1));
		// Quarters split at April: March 31 is quarter 1 and April 1 is quarter 2.
		assertEquals(1, DateUtil.getQUARTER(day("2024-03-31")));
		assertEquals(2, DateUtil.getQUARTER(day("2024-04-01")));
		assertEquals(4, DateUtil.getQUARTER(day("2024-12-01")));
		// Text in the pattern from getDatePattern survives a parse and format round trip
		// unchanged.
		assertEquals("2024-02-28 13:05:00", DateUtil.format(DateUtil.parse("2024-02-28 13:05:00", DateUtil.getDatePattern())));
	}

	@Test
	public void reportPeriods() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -3);
		Map<String, Comparable> time = DateUtil.timeCump("preThreeDay", null, null);
		// getTimeAsString prints months and days without leading zeros, so the expected text is
		// built from raw Calendar fields.
		String threeDaysAgo = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		assertEquals("Begin date: " + threeDaysAgo + " End date: " + threeDaysAgo + ".", DateUtil.getTimeAsString(time));
		assertEquals(time.get("beginTime"), time.get("endTime"));

		c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		// preOneMonth spans the whole previous month, from day 1 to its last day, and endDay holds
		// that last day's number.
		time = DateUtil.timeCump("preOneMonth", null, null);
		assertEquals(1, DateUtil.getDAY((Date) time.get("beginTime")));
		assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH), DateUtil.getDAY((Date) time.get("endTime")));
		assertEquals(c.get(Calendar.MONTH) + 1, DateUtil.getMONTH((Date) time.get("endTime")));
		assertEquals(time.get("endDay"), DateUtil.getDAY((Date) time.get("endTime")));

		// thisWeek begins on the Monday of the current week, which is less than seven days back.
		time = DateUtil.timeCump("thisWeek", null, null);
		Date monday = (Date) time.get("beginTime");
		assertEquals(Calendar.MONDAY, DateUtil.trnsToCalendar(monday).get(Calendar.DAY_OF_WEEK));
		assertTrue(DateUtil.getDays(monday, new Date()) < 7);

		// Any other type name uses the begin and end dates passed in; with both null, the map is
		// empty.
		time = DateUtil.timeCump("none", day("2024-01-31"), day("2024-03-01"));
		assertEquals("Begin date: 2024-1-31 End date: 2024-3-1.", DateUtil.getTimeAsString(time));
		assertTrue(DateUtil.timeCump("none", null, null).isEmpty());
	}
}
