/*
 * Static date helpers over java.util.Date and Calendar: parsing and formatting with
 * SimpleDateFormat, shifting dates by days, months or any Calendar field, counting whole days or
 * months between dates, building SQL range conditions as text, and turning named relative periods
 * into begin/end maps. Most methods go through parse/format and the getDateByDays/getDateByMonths
 * shifters, and the field readers such as getYEAR and getDAY go through trnsToCalendar, which
 * makes Monday the first day of the week. timeCump fills a map whose keys the getTimeAsString
 * methods read back into text. No method keeps state between calls apart from reading the shared
 * default pattern.
 */
package com.tordadex.account.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DateUtil extends GregorianCalendar {
	private static final long serialVersionUID = 1L;
	/**
	 * Read through getDatePattern by format(Date), parse(String) and getToday, so the month SQL
	 * conditions get seconds-precision literals from it.
	 */
	private static String defaultDatePattern = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 生成 column 在指定月份内的 SQL 条件（>= 月初 且 < 下月初）
	 * 
	 * @param column
	 * @param month
	 * @return
	 */
	public static String getSqlDateWithSymbol(String column, String month) {

		// Half-open range from the month's first instant to the next month's first instant, both
		// in the default pattern; a month string Y-02 gives " col >= 'Y-02-01 00:00:00' and  col <
		// 'Y-03-01 00:00:00'".
		Date beginDate = getMonthFirstDate(month);
		Date endDate = DateUtil.getDateByMonths(beginDate, 1);
		return new StringBuilder(" ").append(column).append(" >= '").append(DateUtil.format(beginDate)).append("' and  ").append(column).append(" < '")
				.append(DateUtil.format(endDate)).append("'").toString();
	}

	/**
	 * 
	 * @param column
	 * @param beginDate 为空时取当前时间
	 * @param days 大于0为 beginDate 至 beginDate+days，小于0为 beginDate+days 至 beginDate，0为小于 beginDate
	 * @return
	 */
	public static String getSqlDateWithSymbol(String column, Date beginDate, int days) {

		// A null beginDate means the current moment.
		if (beginDate == null) {
			beginDate = new Date();
		}
		// A negative days moves endDate back in time; both ends are later written as yyyy-MM-dd,
		// so the time of day never reaches the SQL text.
		Date endDate = DateUtil.getDateByDays(beginDate, days);

		// From day 10 with days 7 this gives ">= 'Y-M-10' and < 'Y-M-17'", seven calendar days.
		if (days > 0) {
			return new StringBuilder(" ").append(column).append(" >= '").append(DateUtil.format(beginDate, "yyyy-MM-dd")).append("' and  ").append(column)
					.append(" < '").append(DateUtil.format(endDate, "yyyy-MM-dd")).append("'").toString();
		} else if (days < 0) {
			// From day 10 with days -3 the shifted date becomes the lower bound, ">= 'Y-M-07' and
			// < 'Y-M-10'", so the condition stays ordered.
			return new StringBuilder(" ").append(column).append(" >= '").append(DateUtil.format(endDate, "yyyy-MM-dd")).append("' and  ").append(column)
					.append(" < '").append(DateUtil.format(beginDate, "yyyy-MM-dd")).append("'").toString();
		} else if (days == 0) {
			// With zero days there is no lower bound, only dates strictly before beginDate's day.
			return new StringBuilder(" ").append(column).append(" < '").append(DateUtil.format(beginDate, "yyyy-MM-dd")).append("'").toString();
		}
		return "";
	}

	public static int compareMonth(String month1, String month2) {
		// Both strings go through getMonthFirstDate, so a yyyyMM string and a yyyy-MM string
		// compare by calendar month; the result is Date.compareTo's sign.
		Date month1Date = getMonthFirstDate(month1);
		Date month2Date = getMonthFirstDate(month2);
		return month1Date.compareTo(month2Date);
	}
	public static int compareYear(String year1, String year2) {
		// Only the year counts, so Y-01 and Y-12 of the same year give 0.
		int yearInt1 = getYEAR(getMonthFirstDate(year1));
		int yearInt2 = getYEAR(getMonthFirstDate(year2));
		return yearInt1 < yearInt2 ? -1 : (yearInt1 == yearInt2 ? 0 : 1);
	}

	// 获取日期是那个月份的第一天
	public static Date getMonthFirstDate(String month) {
		// yyyyMM或 yyyy-MM
		Date firstDate = DateUtil.parse(month, "yyyy-MM");
		// parse returns null on failure after printing a stack trace, so these null checks try
		// yyyy-MM, then yyyyMM, then the day-level forms in order.
		if(firstDate == null){
			firstDate = DateUtil.parse(month, "yyyyMM");
		}
		if(firstDate == null){
			// A day-level string is cut back to yyyy-MM and reparsed, so the result is the first
			// of the month at midnight; if the inner parse fails, format(null) gives "" and
			// parsing a blank string gives null, so the chain goes on and the method returns null
			// when nothing matches.
			String dateStr = DateUtil.format(DateUtil.parse(month, "yyyy-MM-dd"), "yyyy-MM");
			firstDate = DateUtil.parse(dateStr, "yyyy-MM");
		} 
		if(firstDate == null){
			String dateStr = DateUtil.format(DateUtil.parse(month, "yyyyMMdd"), "yyyy-MM");
			firstDate = DateUtil.parse(dateStr, "yyyy-MM");
		} 
		return firstDate;

	}
	public static String formatMonth(String month,int count,String outPattern) {
		 // The month Y-11 with count 3 becomes (Y+1)-02; a null outPattern falls back to yyyy-MM.
		 Date date = DateUtil.getDateByMonths(DateUtil.getMonthFirstDate(month), count);
		 if(outPattern == null){
			 return DateUtil.format(date,"yyyy-MM");
		 }else{
			 return DateUtil.format(date,outPattern);
		 }
	}
	

	public static String getSqlDateWithBetween(String column, String month) {

		// BETWEEN includes both bounds, so the upper literal is the next month's first instant
		// itself, unlike the < form in getSqlDateWithSymbol.
		Date beginDate = getMonthFirstDate(month);
		Date endDate = DateUtil.getDateByMonths(beginDate, 1);
		return new StringBuilder(" ").append(column).append(" between '").append(DateUtil.format(beginDate)).append("' and '").append(DateUtil.format(endDate))
				.append("'").toString();
	}
	
	public static void main(String[] args) {
		// Prints the days == 0 form for today, " dddd < '<today as yyyy-MM-dd>'".
		System.out.println(getSqlDateWithSymbol("dddd", null, 0));

	}

	// * 取两个日期间隔多少天
	public static int getDays(GregorianCalendar g1, GregorianCalendar g2) {

		GregorianCalendar gc2, gc1;
		if (g2.after(g1)) {
			// Working on clones leaves the callers' calendars unchanged; gc1 always holds the
			// earlier moment.
			gc2 = (GregorianCalendar) g2.clone();
			gc1 = (GregorianCalendar) g1.clone();
		} else {
			gc2 = (GregorianCalendar) g1.clone();
			gc1 = (GregorianCalendar) g2.clone();
		}

		// The time-of-day fields are cleared on both copies before counting, so the loop compares
		// them on their date fields.
		gc1.clear(GregorianCalendar.MILLISECOND);
		gc1.clear(GregorianCalendar.SECOND);
		gc1.clear(GregorianCalendar.MINUTE);
		gc1.clear(GregorianCalendar.HOUR_OF_DAY);
		gc1.clear(GregorianCalendar.HOUR);

		gc2.clear(GregorianCalendar.MILLISECOND);
		gc2.clear(GregorianCalendar.SECOND);
		gc2.clear(GregorianCalendar.MINUTE);
		gc2.clear(GregorianCalendar.HOUR_OF_DAY);
		gc2.clear(GregorianCalendar.HOUR);

		int elapsed = 0;

		// Steps one day at a time until gc1 reaches or passes gc2, so the result is never negative
		// and does not depend on argument order; day 1 and day 4 of one month give 3. The loop
		// runs once per day of the gap.
		while (gc1.before(gc2)) {
			gc1.add(GregorianCalendar.DAY_OF_MONTH, 1);
			elapsed++;
		}
		return elapsed;
	}

	/**
	 * 动态计算某个给定的日期前后一定的数量的日期
	 * 
	 * @param date
	 * @param days
	 * @return
	 */
	public static Date getDateByDays(Date date, int days) {
		GregorianCalendar g1 = new GregorianCalendar(); // 建立日历对象
		g1.setTime(date); // 设置日历
		// The add carries into month and year: day 30 of a 31-day month plus 3 lands on day 2 of
		// the next month.
		g1.add(Calendar.DAY_OF_MONTH, days); // 动态计算日期
		return g1.getTime();
	}

	// 动态计算几个月后的日期
	public static Date getDateByMonths(Date date, int months) {
		GregorianCalendar g1 = new GregorianCalendar(); // 建立日历对象
		g1.setTime(date); // 设置日历
		// Adding months clamps the day: March 31 minus one month is the last day of February, and
		// a 31st plus one month is the 30th in a 30-day month.
		g1.add(Calendar.MONTH, months); // 动态计算日期
		return g1.getTime();
	}

	// * 取两个日期间隔多少天
	public static int getDays(Date d1, Date d2) {
		// Both dates become calendars in the default time zone before the day count.
		GregorianCalendar g1 = new GregorianCalendar(); // 建立两个日历对象
		GregorianCalendar g2 = new GregorianCalendar();
		g1.setTime(d1); // 设置日历
		g2.setTime(d2);
		return getDays(g1, g2);
	}

	// 求出g1，g2之间的月份
	public static int getMonths(Date d1, Date d2) {
		GregorianCalendar g1 = new GregorianCalendar(); // 建立两个日历对象
		GregorianCalendar g2 = new GregorianCalendar();
		g1.setTime(d1); // 设置日历
		g2.setTime(d2);
		return getMonths(g1, g2);
	}

	// 求出g1,g2之间的月份
	public static int getMonths(GregorianCalendar g1, GregorianCalendar g2) {
		GregorianCalendar gc1, gc2;// 一个临时记录用

		// 取g1指向较早的日期
		if (g2.after(g1)) {
			gc2 = (GregorianCalendar) g2.clone();
			// As in getDays, gc1 is the earlier clone.
			gc1 = (GregorianCalendar) g1.clone();
		} else {
			gc2 = (GregorianCalendar) g1.clone();
			gc1 = (GregorianCalendar) g2.clone();
		}

		// 消除时间的不同
		gc1.clear(GregorianCalendar.MILLISECOND);
		// DATE is cleared too, so both copies count from day 1 of their month and only year and
		// month matter: January 31 and March 1 give 2.
		gc1.clear(GregorianCalendar.SECOND);
		gc1.clear(GregorianCalendar.MINUTE);
		gc1.clear(GregorianCalendar.HOUR_OF_DAY);
		gc1.clear(GregorianCalendar.DATE);

		gc2.clear(GregorianCalendar.MILLISECOND);
		gc2.clear(GregorianCalendar.SECOND);
		gc2.clear(GregorianCalendar.MINUTE);
		gc2.clear(GregorianCalendar.HOUR_OF_DAY);
		gc2.clear(GregorianCalendar.DATE);

		int elapsed = 0; // 实际返回的月份数

		// Never negative, one iteration per month of the gap.
		while (gc1.before(gc2)) {
			gc1.add(GregorianCalendar.MONTH, 1);
			elapsed++;
		}
		return elapsed;
	}

	// 把一个日期串变成一个时间序列
	public static Calendar stringToCalendar(String dateString) {
		Calendar c = Calendar.getInstance();
		try {
			// SimpleDateFormat with no pattern uses the locale's default short date-time pattern;
			// any parse failure makes the method return null instead of throwing.
			SimpleDateFormat sdf = new SimpleDateFormat();
			c.setTime(sdf.parse(dateString));
		} catch (Exception e) {
			return null;
		}
		return c;
	}

	// 把一个日期串变成一个时间序列
	public static Date stringToDate(String dateString) {
		return stringToCalendar(dateString).getTime();
	}

	public static Calendar add(Calendar c, int i) {
		// The clone keeps the argument unchanged; a negative i moves back.
		Calendar tempC = (Calendar) c.clone();
		tempC.add(Calendar.DAY_OF_MONTH, i);
		return tempC;
	}

	/**
	 * 按指定字段增减日期
	 * 
	 * @param date
	 * @param i
	 * @param field Calendar 字段
	 * @return
	 */
	public static Date getDateByDays(Date date, int i, int field) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// field is any Calendar constant; timeCump passes DAY_OF_YEAR, DAY_OF_WEEK, DAY_OF_MONTH
		// and MONTH, and add treats the three day fields as whole-day shifts.
		ca.add(field, i);
		return ca.getTime();
	}

	// 获得年份
	public static int getYEAR(Date date) {
		return trnsToCalendar(date).get(Calendar.YEAR);
	}

	// 获得季度
	public static int getQUARTER(Date date) {
		int month = getMONTH(date);

		// Month 5 gives 5 % 3 = 2, so 5 / 3 + 1 = 2; month 6 gives 6 / 3 = 2; months 1 to 12 map
		// to quarters 1 to 4.
		return month % 3 == 0 ? month / 3 : (month / 3) + 1;
	}

	// 获得月份
	public static int getMONTH(Date date) {
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		return trnsToCalendar(date).get(Calendar.MONTH) + 1;
	}

	// 获得周序
	public static int getWEEK(Date date) {
		// Week numbers follow the Monday start set in trnsToCalendar; the minimal days of the
		// first week stay as the locale gives them.
		return trnsToCalendar(date).get(Calendar.WEEK_OF_YEAR);
	}

	// 获得哪一天
	public static int getDAY(Date date) {
		return trnsToCalendar(date).get(Calendar.DAY_OF_MONTH);
	}

	/* 求指定字段的最大值 */
	public static int getActualMaximum(Date date, int field) {
		// For a date in February of a leap year with DAY_OF_MONTH this returns 29.
		return trnsToCalendar(date).getActualMaximum(field);
	}

	/* 求指定字段的最小值 */
	public static int getActualMinimum(Date date, int field) {
		return trnsToCalendar(date).getActualMinimum(field);
	}

	// 将date转换为Calendar
	public static Calendar trnsToCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Among the readers here, the Monday start changes only the WEEK_OF_YEAR result.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}

	/**
	 * Return default datePattern (yyyy-MM-dd HH:mm:ss)
	 * 
	 * @return a string representing the date pattern on the UI
	 */
	public static String getDatePattern() {
		return defaultDatePattern;
	}

	/**
	 * 当前日期
	 * 
	 * @return
	 */
	public static String getToday() {
		return format(new Date());
	}

	/**
	 * This method attempts to convert an Date to a formatted String in the
	 * default date pattern.
	 * 
	 * @param aDate date from database as a Date object
	 * @return formatted string for the UI
	 */
	public static String format(Date aDate) {
		return aDate == null ? "" : format(aDate, getDatePattern());
	}

	/**
	 * This method generates a string representation of a date in the format you specify on input
	 * 
	 * @param aDate A date to convert
	 * @param aMask the date pattern the string is in
	 * @return a string representation of the date
	 */
	public static String format(final Date aDate, final String aMask) {
		// A fresh formatter per call means no SimpleDateFormat instance is shared between threads;
		// it uses the default zone and locale.
		return aDate == null ? "" : new SimpleDateFormat(aMask).format(aDate);
	}

	/**
	 * This method generates a Date object using the default date pattern
	 * 
	 * @param strDate A string of the date to convert
	 * @return a converted Date object
	 */
	public static Date parse(final String strDate) throws ParseException {
		// A blank string returns null without any parse attempt.
		return StringUtils.isBlank(strDate) ? null : parse(strDate, getDatePattern());
	}

	/**
	 * This method parses a string into a Date in the format you specify on input
	 * 
	 * @param strDate A string of the date to convert
	 * @param aMask the date pattern the string is in
	 * @return a converted Date object
	 */
	public static Date parse(final String strDate, final String aMask) {
		try {
			// Any failure, from bad text or a bad mask, prints a trace and returns null, which
			// getMonthFirstDate relies on to try its next format. Text after the matched pattern
			// is ignored, so yyyy-MM reads a yyyy-MM-dd string as the first of that month.
			return StringUtils.isBlank(strDate) ? null : new SimpleDateFormat(aMask).parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static java.sql.Date trans(Date d) {
		// Keeps the same millisecond value as the given date.
		return new java.sql.Date(d.getTime());
	}

	public static boolean beforeDate(Date date1, Date date2) {
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		// Only when both dates are non-null are they loaded; otherwise both calendars keep the
		// time taken at their construction.
		if (date1 != null && date2 != null) {
			calendar1.setTime(date1);
			calendar2.setTime(date2);
		}
		return calendar1.before(calendar2);
	}

	/**
	 * 根据 timeControl 计算时间段，未匹配时使用 begin/end
	 */
	public static Map<String, Comparable> timeCump(String timeControl, Date begin, Date end) {
		// Period keywords fill beginTime/endTime as Dates and
		// beginYear/beginMonth/beginDay/endYear/endMonth/endDay as ints (month 1 to 12), all
		// relative to now; an unknown keyword leaves the map empty unless begin or end is given.
		Date beginTime = null;
		Date endTime = null;
		Map<String, Comparable> time = new HashMap<String, Comparable>();
		Date d = new Date();
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so (dow + 5) % 7 is 0 on Monday, 2 on Wednesday
		// and 6 on Sunday; negated, it is the day shift back to this week's Monday.
		Calendar c = DateUtil.trnsToCalendar(d);
		// 距本周一的天数偏移（负数）
		int baseWeek_offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 * -1;
		/* 单天 */
		if (timeControl.equals("thisDay")) {
			/* 本天 */
			time.put("beginTime", d);
			// beginTime stays null here, so the zeroing at the end skips this branch and the map
			// keeps the current time of day.
			time.put("endTime", d);
			time.put("beginYear", DateUtil.getYEAR(d));
			time.put("beginMonth", DateUtil.getMONTH(d));
			time.put("beginDay", DateUtil.getDAY(d));
			time.put("endYear", DateUtil.getYEAR(d));
			time.put("endMonth", DateUtil.getMONTH(d));
			time.put("endDay", DateUtil.getDAY(d));
		} else if (timeControl.equals("preOneDay")) {
			/* 前1天 */
			beginTime = DateUtil.getDateByDays(d, -1, Calendar.DAY_OF_YEAR);
			// One computed date serves as both ends of the range.
			time.put("beginTime", beginTime);
			time.put("endTime", beginTime);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(beginTime));
			time.put("endMonth", DateUtil.getMONTH(beginTime));
			time.put("endDay", DateUtil.getDAY(beginTime));

		} else if (timeControl.equals("preTwoDay")) {
			/* 前2天 */
			beginTime = DateUtil.getDateByDays(d, -2, Calendar.DAY_OF_YEAR);
			time.put("beginTime", beginTime);
			time.put("endTime", beginTime);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(beginTime));
			time.put("endMonth", DateUtil.getMONTH(beginTime));
			time.put("endDay", DateUtil.getDAY(beginTime));
		} else if (timeControl.equals("preThreeDay")) {
			/* 前3天 */
			beginTime = DateUtil.getDateByDays(d, -3, Calendar.DAY_OF_YEAR);
			time.put("beginTime", beginTime);
			time.put("endTime", beginTime);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(beginTime));
			time.put("endMonth", DateUtil.getMONTH(beginTime));
			time.put("endDay", DateUtil.getDAY(beginTime));
		} else if (timeControl.equals("thisWeek")) {
			/* 本周 */
			endTime = DateUtil.getDateByDays(d, -1, Calendar.DAY_OF_YEAR);
			// Monday of this week to yesterday; on a Monday the offset is 0, so begin is today and
			// end is the day before it.
			beginTime = DateUtil.getDateByDays(d, baseWeek_offset, Calendar.DAY_OF_WEEK);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(endTime));
			time.put("endMonth", DateUtil.getMONTH(endTime));
			time.put("endDay", DateUtil.getDAY(endTime));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("preOneWeek")) {
			/* 上周 */
			endTime = DateUtil.getDateByDays(d, baseWeek_offset - 1, Calendar.DAY_OF_WEEK);
			// offset - 7 is last week's Monday and offset - 1 last week's Sunday; on a Wednesday
			// (offset -2) begin is 9 days back and end 3 days back.
			beginTime = DateUtil.getDateByDays(d, baseWeek_offset - 7, Calendar.DAY_OF_WEEK);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(endTime));
			time.put("endMonth", DateUtil.getMONTH(endTime));
			time.put("endDay", DateUtil.getDAY(endTime));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("preTwoWeek")) {
			// 前2周
			endTime = DateUtil.getDateByDays(d, baseWeek_offset - 8, Calendar.DAY_OF_WEEK);
			// The same Monday-to-Sunday span one more week back, and in the next branch two more
			// weeks back.
			beginTime = DateUtil.getDateByDays(d, baseWeek_offset - 14, Calendar.DAY_OF_WEEK);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(endTime));
			time.put("endMonth", DateUtil.getMONTH(endTime));
			time.put("endDay", DateUtil.getDAY(endTime));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("preThreeWeek")) {
			// 前3周
			endTime = DateUtil.getDateByDays(d, baseWeek_offset - 15, Calendar.DAY_OF_WEEK);
			beginTime = DateUtil.getDateByDays(d, baseWeek_offset - 21, Calendar.DAY_OF_WEEK);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(endTime));
			time.put("endMonth", DateUtil.getMONTH(endTime));
			time.put("endDay", DateUtil.getDAY(endTime));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("thisMonth")) {
			/* 本月 */
			// 获得本月第一天
			endTime = DateUtil.getDateByDays(d, -1, Calendar.DAY_OF_MONTH);
			// Steps back day-of-month minus 1 days to the 1st, e.g. 14 days on day 15; end is
			// yesterday, so on the 1st it falls on the previous month's last day.
			beginTime = DateUtil.getDateByDays(d, (c.get(Calendar.DAY_OF_MONTH) - 1) * -1, Calendar.DAY_OF_MONTH);
			time.put("beginYear", DateUtil.getYEAR(beginTime));
			time.put("beginMonth", DateUtil.getMONTH(beginTime));
			time.put("beginDay", DateUtil.getDAY(beginTime));
			time.put("endYear", DateUtil.getYEAR(endTime));
			time.put("endMonth", DateUtil.getMONTH(endTime));
			time.put("endDay", DateUtil.getDAY(endTime));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("preOneMonth")) {
			/* 上月 */
			Date preOneMonth = DateUtil.getDateByDays(d, -1, Calendar.MONTH);
			// After the clamped month shift, begin goes back to the 1st and end forward to the
			// month's actual last day: from March 31 in a leap year the shift gives February 29,
			// begin February 1, end February 29.
			beginTime = DateUtil.getDateByDays(preOneMonth, -(DateUtil.getDAY(preOneMonth) - 1), Calendar.DAY_OF_MONTH);
			endTime = DateUtil.getDateByDays(preOneMonth, DateUtil.getActualMaximum(preOneMonth, Calendar.DAY_OF_MONTH) - DateUtil.getDAY(preOneMonth), Calendar.DAY_OF_MONTH);
			time.put("beginYear", DateUtil.getYEAR(preOneMonth));
			time.put("beginMonth", DateUtil.getMONTH(preOneMonth));
			time.put("beginDay", 1);
			time.put("endYear", DateUtil.getYEAR(preOneMonth));
			time.put("endMonth", DateUtil.getMONTH(preOneMonth));
			time.put("endDay", DateUtil.getActualMaximum(preOneMonth, Calendar.DAY_OF_MONTH));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("preTwoMonth")) {
			// 前2月
			Date preTwoMonth = DateUtil.getDateByDays(d, -2, Calendar.MONTH);
			// Same steps as the previous-month branch, two months back.
			beginTime = DateUtil.getDateByDays(preTwoMonth, -(DateUtil.getDAY(preTwoMonth) - 1), Calendar.DAY_OF_MONTH);
			endTime = DateUtil.getDateByDays(preTwoMonth, DateUtil.getActualMaximum(preTwoMonth, Calendar.DAY_OF_MONTH) - DateUtil.getDAY(preTwoMonth), Calendar.DAY_OF_MONTH);
			time.put("beginYear", DateUtil.getYEAR(preTwoMonth));
			time.put("beginMonth", DateUtil.getMONTH(preTwoMonth));
			time.put("beginDay", 1);
			time.put("endYear", DateUtil.getYEAR(preTwoMonth));
			time.put("endMonth", DateUtil.getMONTH(preTwoMonth));
			time.put("endDay", DateUtil.getActualMaximum(preTwoMonth, Calendar.DAY_OF_MONTH));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		} else if (timeControl.equals("preThreeMonth")) {
			// 前3月
			Date preThreeMonth = DateUtil.getDateByDays(d, -3, Calendar.MONTH);
			beginTime = DateUtil.getDateByDays(preThreeMonth, -(DateUtil.getDAY(preThreeMonth) - 1), Calendar.DAY_OF_MONTH);
			endTime = DateUtil.getDateByDays(preThreeMonth, DateUtil.getActualMaximum(preThreeMonth, Calendar.DAY_OF_MONTH) - DateUtil.getDAY(preThreeMonth), Calendar.DAY_OF_MONTH);
			time.put("beginYear", DateUtil.getYEAR(preThreeMonth));
			time.put("beginMonth", DateUtil.getMONTH(preThreeMonth));
			time.put("beginDay", 1);
			time.put("endYear", DateUtil.getYEAR(preThreeMonth));
			time.put("endMonth", DateUtil.getMONTH(preThreeMonth));
			time.put("endDay", DateUtil.getActualMaximum(preThreeMonth, Calendar.DAY_OF_MONTH));
			time.put("beginTime", beginTime);
			time.put("endTime", endTime);
		}

		// Used only when no keyword matched and at least one of begin or end was given; with end
		// null the end fields come from begin's month, endDay being that month's last day.
		if (time.isEmpty() && (begin != null || end != null)) {
			time.put("beginYear", DateUtil.getYEAR(begin));
			time.put("beginMonth", DateUtil.getMONTH(begin));
			time.put("beginDay", DateUtil.getDAY(begin));
			time.put("beginTime", begin);
			if (end == null) {
				time.put("endYear", DateUtil.getYEAR(begin));
				time.put("endMonth", DateUtil.getMONTH(begin));
				time.put("endDay", DateUtil.getActualMaximum(begin, Calendar.DAY_OF_MONTH));
				time.put("endTime", begin);
			} else {
				time.put("endYear", DateUtil.getYEAR(end));
				time.put("endMonth", DateUtil.getMONTH(end));
				time.put("endDay", DateUtil.getDAY(end));
				time.put("endTime", end);
			}

			// These puts run after both branches, so the map's beginTime and endTime are the
			// arguments exactly as passed.
			time.put("beginTime", begin);
			time.put("endTime", end);

		}
		
		/* 当天时分秒为0 */
		if (endTime != null) {
			// The map holds these same Date objects, so zeroing them after the puts changes the
			// map's values; milliseconds are left as they were, and d and the fallback arguments
			// are not touched.
			endTime.setHours(0);
			endTime.setMinutes(0);
			endTime.setSeconds(0);
		}
		if (beginTime != null) {
			beginTime.setHours(0);
			beginTime.setMinutes(0);
			beginTime.setSeconds(0);
		}
		return time;
	}

	public static String getTimeAsString(Map<String, ?> timeMap) {
		String timeBlock = "";
		if (timeMap != null) {
			// Missing keys are appended as "null"; a null map gives an empty string.
			timeBlock = new StringBuilder("Begin date: ").append(timeMap.get("beginYear")).append("-").append(timeMap.get("beginMonth")).append("-")
					.append(timeMap.get("beginDay")).append(" End date: ").append(timeMap.get("endYear")).append("-").append(timeMap.get("endMonth")).append("-")
					.append(timeMap.get("endDay")).append(".").toString();
		}
		return timeBlock;
	}

	public static String getTimeAsStringForMonth(Map<String, ?> timeMap) {
		String timeBlock = "";
		if (timeMap != null) {
			// The begin half shows year and month only, the end half the full date.
			timeBlock = new StringBuilder("Begin date:").append(timeMap.get("beginYear")).append("-").append(timeMap.get("beginMonth")).append(" End date:")
					.append(timeMap.get("endYear")).append("-").append(timeMap.get("endMonth")).append("-").append(timeMap.get("endDay")).append(".").toString();
		}

		return timeBlock;
	}

	public static String getTimeAsStringForDay(Map<String, ?> timeMap) {
		String timeBlock = "";
		if (timeMap != null) {
			// Both halves come from the begin fields, which matches the single-day ranges where
			// timeCump sets begin and end to the same day.
			timeBlock = new StringBuilder("Begin date:").append(timeMap.get("beginYear")).append("-").append(timeMap.get("beginMonth")).append("-")
					.append(timeMap.get("beginDay")).append("End date:").append(timeMap.get("beginYear")).append("-").append(timeMap.get("beginMonth")).append("-")
					.append(timeMap.get("beginDay")).append(".").toString();
		}
		return timeBlock;
	}

}
