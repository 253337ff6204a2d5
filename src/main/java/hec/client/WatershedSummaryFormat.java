package hec.client;

import java.text.MessageFormat;

/** The summary of a new watershed shown before it is made: name, description, unit system, time zone, directory. */
public class WatershedSummaryFormat
{
	/**
	 * The arguments go in this order: 0 name, 1 description, 2 unit system, 3 time zone, 4
	 * directory. A single quote in this pattern would begin quoted text.
	 */
	private static final MessageFormat FORMAT = new MessageFormat("<html><b>New Watershed</b><br><br>"
			+ "<table><tr><td>Name:</td><td>{0}</td></tr><tr><td>Description:</td><td>{1}</td></tr>"
			+ "<tr><td>Unit System:</td><td>{2}</td></tr><tr><td>Time Zone:</td><td>{3}</td></tr>"
			+ "<tr><td>Directory:</td><td>{4}</td></tr></table></html>");

	public Object format(String[] args)
	{
		// MessageFormat leaves a placeholder such as {4} as written when the array has no element
		// for it.
		return FORMAT.format(args);
	}
}
