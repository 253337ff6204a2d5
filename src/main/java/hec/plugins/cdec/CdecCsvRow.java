package hec.plugins.cdec;

import java.util.NoSuchElementException;

/**
 * One row of CDEC CSV output, split into the raw string views the
 * retrieval pipeline needs.
 */
class CdecCsvRow
{
	final String dateStr;
	final String timeStr;
	final String valStr;

	private CdecCsvRow(String dateStr, String timeStr, String valStr)
	{
		this.dateStr = dateStr;
		this.timeStr = timeStr;
		this.valStr = valStr;
	}

	/**
	 * Parses one CSV row. Expects at least 7 comma-separated fields with the
	 * combined date/time in field 4 and the raw value text in field 6.
	 *
	 * @throws NoSuchElementException if the row has fewer than 7 fields.
	 */
	static CdecCsvRow parse(String line)
	{
		// A limit of -1 keeps trailing empty fields, so a row that ends in empty columns still
		// counts toward the 7-field minimum.
		String[] fields = line.split(",", -1);
		if (fields.length < 7) {
			throw new NoSuchElementException(
					"Expected at least 7 CSV fields, got " + fields.length + ": " + line);
		}
		// date and time separated by a space; time defaults to "0000" if absent
		String dateTimeStr = fields[4].trim();

		String valStr = fields[6].trim();

		String dateStr;
		String timeStr;
		int spaceIdx = dateTimeStr.indexOf(' ');
		// A value above zero requires at least one character before the space; a leading space is
		// impossible after trim, so the check only separates date-only text.
		if (spaceIdx > 0) {
			dateStr = dateTimeStr.substring(0, spaceIdx);
			timeStr = dateTimeStr.substring(spaceIdx + 1);
		} else {
			dateStr = dateTimeStr;
			// Date-only entries, as daily or monthly rows have, are treated as midnight.
			timeStr = "0000";
		}
		return new CdecCsvRow(dateStr, timeStr, valStr);
	}
}
