package hec.heclib.util;

/**
 * The record-store library's static calls, in plain Java: settings (zset), date
 * conversions and interval names. The message level and log unit are kept but the
 * store writes no log.
 */
public class Heclib
{
	/** the value that marks a missing data value */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;
	/** the interval names of regular time series and their length in minutes */
	static final String[] E_PARTS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "12MIN", "15MIN", "20MIN",
		"30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR", "1DAY", "1WEEK", "TRI-MONTH",
		"SEMI-MONTH", "1MON", "1YEAR"};
	/**
	 * Same order as E_PARTS; the months count as fixed lengths: TRI-MONTH is 10 days, SEMI-MONTH
	 * 15, 1MON 30 and 1YEAR 365 days (525600 minutes).
	 */
	static final int[] E_MINUTES = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440, 10080,
		14400, 21600, 43200, 525600};
	private static final java.util.Map<String, String> _settings = new java.util.HashMap<>();

	/** Keeps a setting such as "MLEVEL" (message level) or "MUNIT" (log unit); "clear" drops them. */
	public static synchronized void zset(String item, String cvalue, int ivalue)
	{
		if ("clear".equalsIgnoreCase(item)) {
			_settings.clear();
			return;
		}
		// Keys are upper-cased, so "mlevel" and "MLEVEL" are one setting; a null or empty cvalue
		// stores ivalue as text, e.g. ("mlevel", "", 4) keeps "4".
		_settings.put(item.toUpperCase(), cvalue != null && cvalue.length() > 0 ? cvalue : Integer.toString(ivalue));
	}
	/** Opens a log unit: creates the (empty) log file unless it exists, since the store writes no log. @return 0, or -1 when it cannot */
	public static int fortranOpen(String name, int unit)
	{
		try {
			// createNewFile is false for an existing file, so isFile then accepts it; a directory
			// or an uncreatable path gives -1.
			return name == null || name.length() == 0 || !(new java.io.File(name).createNewFile() || new java.io.File(name).isFile()) ? -1 : 0;
		}
		catch (java.io.IOException e) {
			return -1;
		}
	}
	/** Nothing is buffered for a unit opened by fortranOpen, so there is nothing to flush. */
	public static void fortranFlush(int unit) {}
	/** @param julian receives in [0] the day number of the date (01Jan1900 = 1) @return 0, or -1 for a bad date */
	public static int Hec_datjul(String date, int[] julian)
	{
		HecTime t = new HecTime();
		if (t.setDate(date) != 0) return -1;
		// A time a full day past midnight is counted as the start of the next day, so one is
		// added.
		julian[0] = t.julian() + (t.minutesSinceMidnight() == HecTime.MINUTES_IN_DAY ? 1 : 0);
		return 0;
	}
	/** @param ymd receives year, month and day of the day number */
	public static int Hec_jliymd(int julian, int[] ymd)
	{
		int[] d = HecTime.jliymd(julian);
		System.arraycopy(d, 0, ymd, 0, 3);
		return 0;
	}
	/** @return the date of a day number in the given HecTime date style */
	public static String Hec_juldat(int julian, int style)
	{
		HecTime t = new HecTime();
		t.setJulian(julian, 1);
		return t.date(style);
	}
	/** @return the minutes since midnight of "HHmm" (or "HH:mm"), -1 if unreadable */
	public static int Hec_ihm2m(String time)
	{
		HecTime t = new HecTime();
		// With day number 0, value() holds only the minutes since midnight of the time set.
		t.setJulian(0);
		return time != null && t.setTime(time) == 0 ? t.value() : -1;
	}
	/** Puts "HHmm" of minutes since midnight into time. */
	public static int Hec_m2ihm(int minutes, stringContainer time)
	{
		// 605 minutes gives "1005" and returns 1005.
		time.string = String.format("%02d%02d", minutes / 60, minutes % 60);
		return minutes / 60 * 100 + minutes % 60;
	}
	/** @return the E part of a regular interval in minutes; status[0] is 0 if the interval is a standard one */
	public static String getEPartFromInterval(int intervalMinutes, int[] status)
	{
		// Only exact lengths are named: 7 minutes gives "" with status -1.
		for (int i = 0; i < E_MINUTES.length; i++) {
			if (E_MINUTES[i] == intervalMinutes) {
				status[0] = 0;
				return E_PARTS[i];
			}
		}
		status[0] = -1;
		return "";
	}
	/** @return the interval in minutes of a regular E part, or 0 for an irregular or unknown one */
	public static int getIntervalFromEPart(String ePart)
	{
		String e = ePart == null ? "" : ePart.trim().toUpperCase();
		for (int i = 0; i < E_PARTS.length; i++) {
			// Input is trimmed and upper-cased, and long forms are accepted: "1MINUTE" for "1MIN",
			// "1MONTH" for "1MON".
			if (E_PARTS[i].equals(e) || (E_PARTS[i] + "UTE").equals(e) || (E_PARTS[i] + "TH").equals(e)) return E_MINUTES[i];
		}
		return 0;
	}
}
