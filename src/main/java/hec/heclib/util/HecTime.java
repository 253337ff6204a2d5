package hec.heclib.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date and time as the DSS record store keeps it: whole minutes since 31Dec1899 0000
 * (so 01Jan1900 0000 is 1440), with the day number ("julian", 01Jan1900 = 1) and the
 * minutes since midnight. Midnight prints as "2400" of the day before unless
 * showTimeAsBeginningOfDay(true) is set. UNDEFINED_TIME marks a time that is not set.
 * <p>
 * Date styles for date(int): 4 "01JAN00", 104 "01JAN2000", 7 "01 JAN 00", 107 "01 JAN 2000",
 * 14 "01Jan00", 114 "01Jan2000", -13 "2000-01-01", -111 "01/01/2000".
 */
public class HecTime implements Serializable, Comparable<HecTime>, Cloneable
{
	/**
	 * If either the day or the minutes holds this value, the whole time is undefined.
	 */
	public static final int UNDEFINED_TIME = Integer.MIN_VALUE;
	public static final int MINUTE_GRANULARITY = 1;
	public static final int MINUTES_IN_DAY = 1440;
	/** day number of 01Jan1970, the start of Java's millisecond time */
	static final int JULIAN_1970 = 25568;
	static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	/**
	 * Only the first three letters of the month name are compared, so "JAN", "Jan" and "January"
	 * all match.
	 */
	private static final Pattern DMY = Pattern.compile("(\\d{1,2})\\s*([A-Za-z]{3,9})\\s*,?\\s*(\\d{2,4})");
	private static final Pattern MDY_NAME = Pattern.compile("([A-Za-z]{3,9})\\s+(\\d{1,2}),?\\s+(\\d{4})");
	private static final Pattern ISO = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
	private static final Pattern SLASH = Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{2,4})");
	/**
	 * Accepts "1200", "12:00" and "12:00:30". Seconds are matched but never used.
	 */
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):?(\\d{2})(:\\d{2})?");

	/**
	 * Day and minutes are undefined separately. A date alone has _julian set and _minutes
	 * undefined.
	 */
	private int _julian = UNDEFINED_TIME;
	private int _minutes = UNDEFINED_TIME;
	private boolean _beginningOfDay = false;
	/** minutes in one unit of set(int): 1, or an hour or a day after setTimeIncrement */
	private int _unitMinutes = 1;

	public HecTime() {}
	/** @param granularity the time unit of integer values; only MINUTE_GRANULARITY is used */
	public HecTime(int granularity) {}
	public HecTime(int value, int granularity)
	{
		set(value);
	}
	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}
	public HecTime(String date, String time)
	{
		set(date, time);
	}
	public HecTime(String date, String time, int granularity)
	{
		set(date, time);
	}
	public HecTime(HecTime other)
	{
		set(other);
	}
	/** @param offsetMinutes minutes added to the UTC time of date */
	public HecTime(Date date, int offsetMinutes)
	{
		// The Date's UTC clock time comes first; the offset is then added, so -300 gives a clock
		// five hours earlier.
		setTimeInMillis(date.getTime());
		if (isDefined()) add(offsetMinutes);
	}

	// ---- setting
	public void setUndefined()
	{
		_julian = UNDEFINED_TIME;
		_minutes = UNDEFINED_TIME;
	}
	public void set(int value)
	{
		// After setTimeIncrement(2), set(3) is 180 minutes, i.e. 0300 of day 0.
		setValue(value == UNDEFINED_TIME ? value : value * _unitMinutes);
	}
	private void setValue(int value)
	{
		if (value == UNDEFINED_TIME) {
			setUndefined();
			return;
		}
		// floorDiv and floorMod keep the minutes in 0 to 1439 for negative values: -1 gives day -1
		// at 1439 minutes.
		_julian = Math.floorDiv(value, MINUTES_IN_DAY);
		_minutes = Math.floorMod(value, MINUTES_IN_DAY);
	}
	/** The unit that set(int) counts in: 2 hours, 3 days, else minutes. */
	public void setTimeIncrement(int incrementType)
	{
		_unitMinutes = incrementType == 3 ? MINUTES_IN_DAY : incrementType == 2 ? 60 : 1;
	}
	/** Sets the time from a value counted in units of granularity seconds from the julian base date. */
	public void set(int value, int granularitySeconds, int julianBaseDate)
	{
		// Multiplies as long before dividing, so large seconds counts do not overflow. Leftover
		// seconds are truncated toward zero: 7200 at 1 second is 120 minutes.
		setValue((int) ((long) value * granularitySeconds / 60) + julianBaseDate * MINUTES_IN_DAY);
	}
	public void set(HecTime other)
	{
		_julian = other._julian;
		_minutes = other._minutes;
	}
	/** Parses a date and time such as "01JAN2000 2400", "01JAN2000, 1200", "01JAN2000:1200" (a grid D part) or "2000-01-01 12:00". */
	public int set(String dateAndTime)
	{
		// Cleared first, so a failed parse never leaves an earlier value behind.
		setUndefined();
		if (dateAndTime == null) return -1;
		String s = dateAndTime.trim();
		int end = parseDate(s);
		if (end < 0) return -1;
		// Strips the separator between date and time, so "01JAN2000, 1200" and "01JAN2000:1200"
		// both read as 1200.
		String rest = s.substring(end).replaceFirst("^[\\s,;:]+", "").trim();
		if (rest.length() == 0) {
			// a date alone leaves the time of day undefined, for the caller to choose
			return 0;
		}
		return setTime(rest);
	}
	public int set(String date, String time)
	{
		setUndefined();
		if (date == null || parseDate(date.trim()) < 0) return -1;
		if (time == null || time.trim().length() == 0) {
			// With no time given, the time becomes minute 0 of the day. That prints as 2400 of the
			// day before unless showTimeAsBeginningOfDay(true) is set.
			_minutes = 0;
			return 0;
		}
		return setTime(time);
	}
	/** Sets the date and keeps the time of day (none if none is set: the date alone is defined). */
	public int setDate(String date)
	{
		// Takes the shown minutes, 1440 for midnight. normalize turns that into 0000 of the next
		// day, which again shows as 2400 of the new date.
		int minutes = isDefined() ? minutesSinceMidnight() : _minutes;
		if (date == null || parseDate(date.trim()) < 0) {
			setUndefined();
			return -1;
		}
		_minutes = minutes;
		normalize();
		return 0;
	}
	/** Sets the time of day, "HHmm" or "HH:mm"; "2400" is the end of the day. */
	public int setTime(String time)
	{
		Matcher m = TIME.matcher(time.trim());
		if (!m.matches()) {
			_minutes = UNDEFINED_TIME;
			return -1;
		}
		int minutes = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
		// "2400" (1440) is allowed, "2401" is not, and minutes above 59 are rejected.
		if (minutes > MINUTES_IN_DAY || Integer.parseInt(m.group(2)) > 59) {
			_minutes = UNDEFINED_TIME;
			return -1;
		}
		// A time set with no date falls on day 0, 31Dec1899.
		if (_julian == UNDEFINED_TIME) _julian = 0;
		_minutes = minutes;
		// Moves 2400 to 0000 of the next day, so "01JAN2000 2400" and "02JAN2000 0000" have the
		// same value().
		normalize();
		return 0;
	}
	/** Sets the day and keeps the time of day (none if none is set). */
	public void setJulian(int julian)
	{
		// No normalize: the minutes are kept as they are.
		_julian = julian;
	}
	public void setJulian(int julian, int minutesSinceMidnight)
	{
		_julian = julian;
		_minutes = minutesSinceMidnight;
		normalize();
	}
	public void setYearMonthDay(int year, int month, int day, int minutesSinceMidnight)
	{
		setJulian(iymdjl(year, month, day), minutesSinceMidnight);
	}
	/** Sets the date and keeps the time of day (midnight if none is set). */
	public void setYearMonthDay(int year, int month, int day)
	{
		setYearMonthDay(year, month, day, isDefined() ? minutesSinceMidnight() : 0);
	}
	public void setCurrent()
	{
		Calendar cal = Calendar.getInstance();
		// Adds the default zone's offsets, so the local wall clock is stored as if it were UTC.
		setTimeInMillis(cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
	}
	/** @param millis milliseconds since 01Jan1970 0000, taken as the clock time of this object */
	public void setTimeInMillis(long millis)
	{
		// floorDiv rounds times before 1970 down to the whole minute as well; seconds are dropped.
		setValue((int) (Math.floorDiv(millis, 60000L) + (long) JULIAN_1970 * MINUTES_IN_DAY));
	}
	public void setTimeInMillis(long millis, int offsetMinutes)
	{
		setTimeInMillis(millis);
		add(offsetMinutes);
	}
	public void showTimeAsBeginningOfDay(boolean beginning)
	{
		_beginningOfDay = beginning;
	}

	// ---- reading
	public boolean isDefined()
	{
		return _julian != UNDEFINED_TIME && _minutes != UNDEFINED_TIME;
	}
	public boolean isDateDefined()
	{
		return _julian != UNDEFINED_TIME;
	}
	public boolean isTimeDefined()
	{
		return _minutes != UNDEFINED_TIME;
	}
	/** @return minutes since 31Dec1899 0000, or UNDEFINED_TIME */
	public int value()
	{
		// A date alone has no value().
		if (!isDefined()) return UNDEFINED_TIME;
		return _julian * MINUTES_IN_DAY + _minutes;
	}
	public int getMinutes()
	{
		return value();
	}
	/** @param offsetMinutes the offset from UTC of the zone this time is in @return the moment as a Java date */
	public Date getJavaDate(int offsetMinutes)
	{
		// The offset is subtracted: a clock at -300 (five hours behind UTC) gives a moment five
		// hours later in UTC.
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}
	/** @return the date as the number yyyymmdd */
	public int isoDate()
	{
		return year() * 10000 + month() * 100 + day();
	}
	/** @return the time of day as the number hhmmss */
	public int isoTime()
	{
		// Seconds are always 00.
		return hour() * 10000 + minute() * 100;
	}
	public long getTimeInMillis()
	{
		// For an undefined time the result is a far-past millisecond count, not an error.
		return ((long) value() - (long) JULIAN_1970 * MINUTES_IN_DAY) * 60000L;
	}
	/** @return the day number of the date shown (midnight counts to the day before unless shown as beginning of day) */
	public int julian()
	{
		// Day and month fields follow the shown day, so 01Jan2001 0000 shows as 31Dec2000 2400 and
		// has year() 2000. A date alone returns its day as stored.
		if (!isDefined()) return _julian;
		return shownDay()[0];
	}
	public int minutesSinceMidnight()
	{
		// Ranges from 1 to 1440, or from 0 to 1439 when shown as beginning of day.
		return shownDay()[1];
	}
	public int secondsSinceMidnight()
	{
		return minutesSinceMidnight() * 60;
	}
	public int year()
	{
		return jliymd(julian())[0];
	}
	public int month()
	{
		return jliymd(julian())[1];
	}
	public int day()
	{
		return jliymd(julian())[2];
	}
	public int hour()
	{
		return minutesSinceMidnight() / 60;
	}
	public int minute()
	{
		return minutesSinceMidnight() % 60;
	}
	public int dayOfYear()
	{
		return julian() - iymdjl(year(), 1, 1) + 1;
	}

	// ---- arithmetic
	public void add(int minutes)
	{
		setValue(value() + minutes);
	}
	public void addMinutes(int minutes)
	{
		add(minutes);
	}
	public void subtractMinutes(int minutes)
	{
		add(-minutes);
	}
	public void subtract(int minutes)
	{
		add(-minutes);
	}
	public void addHours(int hours)
	{
		add(hours * 60);
	}
	public void addDays(int days)
	{
		// Moves the day only; the minutes stay, and so does a 2400 display.
		_julian += days;
	}
	public void subtractDays(int days)
	{
		_julian -= days;
	}
	/**
	 * Moves the time by count intervals. An interval of a month or more (28 days and up)
	 * steps by calendar months, keeping the day (an end-of-month day stays at the month's end).
	 */
	public void increment(int count, int intervalMinutes)
	{
		if (!isDefined()) return;
		// Intervals under 28 days are plain minute steps.
		if (intervalMinutes < 28 * MINUTES_IN_DAY) {
			add(count * intervalMinutes);
			return;
		}
		// One year or more steps by 12 months. Otherwise the interval is rounded to months: 30
		// days (43200 minutes) gives 1.
		int months = intervalMinutes >= 365 * MINUTES_IN_DAY ? 12 : (int) Math.round(intervalMinutes / (30.4 * MINUTES_IN_DAY));
		// Works on the shown day, so a 2400 at a month's end stays at the end of the new month.
		int[] d = shownDay();
		int[] ymd = jliymd(d[0]);
		boolean endOfMonth = ymd[2] == daysInMonth(ymd[0], ymd[1]);
		int m = ymd[0] * 12 + ymd[1] - 1 + count * months;
		int y = Math.floorDiv(m, 12), mon = Math.floorMod(m, 12) + 1;
		// 30JAN plus one month gives the last day of February. The last day of February plus one
		// month gives 31MAR, because an end-of-month day stays at the month's end.
		int day = endOfMonth ? daysInMonth(y, mon) : Math.min(ymd[2], daysInMonth(y, mon));
		// A shown 1440 is normalized to 0000 of the next day, which prints as the intended 2400.
		setJulian(iymdjl(y, mon, day), d[1]);
	}

	/** @return the number of whole intervals from this time to end (calendar months for monthly and longer intervals) */
	public int computeNumberIntervals(HecTime end, int intervalMinutes)
	{
		// Partial intervals are dropped and the result is negative when end comes first: hourly
		// from 0100 to 0330 gives 2.
		if (intervalMinutes < 28 * MINUTES_IN_DAY) return Math.floorDiv(end.value() - value(), intervalMinutes);
		HecTime t = new HecTime(this);
		int n = 0;
		// A step landing exactly on end is counted. An end before the first step gives 0.
		for (t.increment(1, intervalMinutes); t.value() <= end.value(); t.increment(1, intervalMinutes)) n++;
		return n;
	}
	/** @return the minutes this time lies past the start of its interval */
	public int getIntervalOffset(int intervalMinutes)
	{
		// floorMod keeps the result in 0 to interval - 1: value 1445 with hourly steps gives 5.
		return Math.floorMod(value(), intervalMinutes);
	}

	// ---- comparing
	/** @return -1, 0 or 1 as this time is before, at or after t */
	public int compareTimes(HecTime t)
	{
		return Integer.signum(compareTo(t));
	}
	public boolean greaterThan(HecTime t) { return value() > t.value(); }
	public boolean greaterThanEqualTo(HecTime t) { return value() >= t.value(); }
	public boolean lessThan(HecTime t) { return value() < t.value(); }
	public boolean lessThanEqualTo(HecTime t) { return value() <= t.value(); }
	public boolean equalTo(HecTime t) { return value() == t.value(); }
	@Override
	public int compareTo(HecTime t)
	{
		// Times that are not fully defined all share UNDEFINED_TIME, so they sort first.
		return Integer.compare(value(), t.value());
	}
	@Override
	public boolean equals(Object o)
	{
		// Any two times that are not fully defined are equal, whatever their dates.
		return o instanceof HecTime && ((HecTime) o).value() == value();
	}
	@Override
	public int hashCode()
	{
		// Matches equals, which also goes by value().
		return value();
	}

	// ---- text
	public String date()
	{
		return date(104);
	}
	public String date(int style)
	{
		if (!isDateDefined()) return "";
		// A date alone prints its stored day, with no 2400 shift.
		int[] ymd = jliymd(isDefined() ? julian() : _julian);
		String dd = two(ymd[2]);
		// Styles of 100 and up, and negative styles, print four-digit years; the rest print the
		// year mod 100.
		String yy = style >= 100 || style < 0 ? String.format("%04d", ymd[0]) : two(Math.floorMod(ymd[0], 100));
		String mon = MONTHS[ymd[1] - 1];
		String monLower = mon.charAt(0) + mon.substring(1).toLowerCase();
		switch (style) {
		case -13: return yy + "-" + two(ymd[1]) + "-" + dd;
		case -111: return two(ymd[1]) + "/" + dd + "/" + yy;
		case 7: case 107: return dd + " " + mon + " " + yy;
		case 14: case 114: return dd + monLower + yy;
		// Unlisted styles, 4 and 104 among them, give "01JAN00" or "01JAN2000".
		default: return dd + mon + yy;
		}
	}
	/** @return "HH:mm" */
	public String time()
	{
		return getTime(true);
	}
	/** @return "HHmm" */
	public String hourMinutes()
	{
		return getTime(false);
	}
	public String getTime(boolean withColon)
	{
		if (!isTimeDefined()) return "";
		// A time alone prints its raw minutes.
		int m = isDefined() ? minutesSinceMidnight() : _minutes;
		return two(m / 60) + (withColon ? ":" : "") + two(m % 60);
	}
	@Override
	public Object clone()
	{
		return new HecTime(this);
	}
	public String dateAndTime()
	{
		return dateAndTime(104);
	}
	/** @return the date in the given style, a comma and "HHmm", e.g. "01JAN2000, 2400" */
	public String dateAndTime(int style)
	{
		if (!isDefined()) return "";
		return date(style) + ", " + hourMinutes();
	}
	@Override
	public String toString()
	{
		return dateAndTime(104);
	}
	public String toString(int style)
	{
		return dateAndTime(style);
	}

	// ---- static helpers
	public static boolean isLeap(int year)
	{
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
	/** @return the day number of a date, 01Jan1900 = 1; month 0 counts as December of the year before */
	public static int iymdjl(int year, int month, int day)
	{
		// The month rolls over and the day is added as an offset, so month 13 is January of the
		// next year and iymdjl(2000, 1, 32) is 01FEB2000. 01Jan1900 has epoch day -25567, and
		// -25567 + 25568 = 1.
		int m = year * 12 + month - 1;
		int y = Math.floorDiv(m, 12), mon = Math.floorMod(m, 12) + 1;
		long days = java.time.LocalDate.of(y, mon, 1).toEpochDay() + day - 1;
		return (int) (days + JULIAN_1970);
	}
	/** @return {year, month, day} of a day number */
	public static int[] jliymd(int julian)
	{
		java.time.LocalDate d = java.time.LocalDate.ofEpochDay(julian - (long) JULIAN_1970);
		return new int[] {d.getYear(), d.getMonthValue(), d.getDayOfMonth()};
	}
	/**
	 * Splits a time window "01JAN2000 0100, 31JAN2000 2400" (the comma may be left out) into
	 * its start and end.
	 * @return 0 if both parse, -1 otherwise
	 */
	public static int getTimeWindow(String timeWindow, HecTime start, HecTime end)
	{
		if (timeWindow == null) return -1;
		// "01JAN2000 0100, 31JAN2000 2400" splits into four tokens; the second is a time, so the
		// start takes two tokens.
		String[] tok = timeWindow.trim().split("[\\s,]+");
		int n = tok.length > 1 && TIME.matcher(tok[1]).matches() ? 2 : 1;
		// At least one token must be left for the end.
		if (tok.length <= n) return -1;
		String first = String.join(" ", java.util.Arrays.copyOfRange(tok, 0, n));
		String second = String.join(" ", java.util.Arrays.copyOfRange(tok, n, tok.length));
		if (start.set(first) != 0 || end.set(second) != 0) return -1;
		// dates alone cover whole days
		if (!start.isTimeDefined()) start.setTime("0000");
		if (!end.isTimeDefined()) end.setTime("2400");
		return 0;
	}
	/** @return the clock time in toZone of a time value read in fromZone */
	public static HecTime convertToTimeZone(int time, TimeZone fromZone, TimeZone toZone)
	{
		HecTime t = new HecTime(time, MINUTE_GRANULARITY);
		convertTimeZone(t, fromZone, toZone);
		return t;
	}
	public static HecTime convertToTimeZone(HecTime time, TimeZone fromZone, TimeZone toZone)
	{
		HecTime t = new HecTime(time);
		convertTimeZone(t, fromZone, toZone);
		return t;
	}
	private static void convertTimeZone(HecTime t, TimeZone fromZone, TimeZone toZone)
	{
		if (!t.isDefined()) return;
		long local = t.getTimeInMillis();
		// getOffset needs a UTC instant, so the local time minus the raw offset stands in for it.
		long utc = local - fromZone.getOffset(local - fromZone.getRawOffset());
		t.setTimeInMillis(utc + toZone.getOffset(utc));
	}

	// ---- internals
	/** @return {day, minutes} as shown: midnight is 2400 of the day before unless beginning of day */
	private int[] shownDay()
	{
		if (!isDefined()) return new int[] {_julian, _minutes};
		// Midnight is shown as 2400 of the day before.
		if (_minutes == 0 && !_beginningOfDay) return new int[] {_julian - 1, MINUTES_IN_DAY};
		return new int[] {_julian, _minutes};
	}
	private void normalize()
	{
		if (_julian == UNDEFINED_TIME || _minutes == UNDEFINED_TIME) return;
		// Whole days move from the minutes into the day: 1440 gives the next day at 0, and -60
		// gives the day before at 2300.
		_julian += Math.floorDiv(_minutes, MINUTES_IN_DAY);
		_minutes = Math.floorMod(_minutes, MINUTES_IN_DAY);
	}
	/** Reads a date at the start of s into _julian. @return the index after the date, or -1 */
	private int parseDate(String s)
	{
		Matcher m;
		int y, mon, d;
		if ((m = ISO.matcher(s)).lookingAt()) {
			y = Integer.parseInt(m.group(1));
			mon = Integer.parseInt(m.group(2));
			d = Integer.parseInt(m.group(3));
		} else if ((m = SLASH.matcher(s)).lookingAt()) {
			mon = Integer.parseInt(m.group(1));
			d = Integer.parseInt(m.group(2));
			y = year(m.group(3));
		} else if ((m = DMY.matcher(s)).lookingAt()) {
			d = Integer.parseInt(m.group(1));
			mon = month(m.group(2));
			y = year(m.group(3));
		} else if ((m = MDY_NAME.matcher(s)).lookingAt()) {
			mon = month(m.group(1));
			d = Integer.parseInt(m.group(2));
			y = Integer.parseInt(m.group(3));
		} else {
			_julian = UNDEFINED_TIME;
			return -1;
		}
		// The month range is tested first; daysInMonth would throw for month 0 or 13, and || stops
		// before it. Dates that do not exist, such as 31FEB, are rejected.
		if (mon < 1 || mon > 12 || d < 1 || d > daysInMonth(y, mon)) {
			_julian = UNDEFINED_TIME;
			return -1;
		}
		_julian = iymdjl(y, mon, d);
		// Points just past the date, where the caller reads the time.
		return m.end();
	}
	private static int month(String name)
	{
		String n = name.length() >= 3 ? name.substring(0, 3).toUpperCase() : name;
		for (int i = 0; i < 12; i++) {
			if (MONTHS[i].equals(n)) return i + 1;
		}
		return -1;
	}
	/** A two-digit year below 50 is taken as 20yy, otherwise 19yy. */
	private static int year(String text)
	{
		int y = Integer.parseInt(text);
		// "49" gives 2049 and "50" gives 1950. Years of three or more digits are taken as written.
		if (text.length() <= 2) y += y < 50 ? 2000 : 1900;
		return y;
	}
	static int daysInMonth(int year, int month)
	{
		return java.time.YearMonth.of(year, month).lengthOfMonth();
	}
	private static String two(int n)
	{
		return n < 10 ? "0" + n : Integer.toString(n);
	}
}
