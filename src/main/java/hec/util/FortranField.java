package hec.util;

/**
 * A fixed-format field: columns start to end, counted from 1 and inclusive, as in a Fortran
 * format statement.
 */
public class FortranField
{
	public int start;
	public int end;

	public FortranField(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	/** Cuts the line into the fields, each trimmed; a blank or absent field gives "". */
	public static String[] parseFixedFormat(String line, FortranField[] fields)
	{
		return parseFixedFormat(line, fields, "");
	}

	/** Cuts the line into the fields, each trimmed; a blank or absent field gives emptyField. */
	public static String[] parseFixedFormat(String line, FortranField[] fields, String emptyField)
	{
		String[] strings = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
		{
			// Column 1 is index 0; a start below 1 counts as column 1.
			int begin = Math.max(fields[i].start - 1, 0);
			// The inclusive end serves as substring's exclusive index; a short line cuts the
			// field: "  12" with field 1-6 gives "12".
			int end = Math.min(fields[i].end, line.length());
			String s = begin < end ? line.substring(begin, end).trim() : "";
			strings[i] = s.length() > 0 ? s : emptyField;
		}
		return strings;
	}
}
