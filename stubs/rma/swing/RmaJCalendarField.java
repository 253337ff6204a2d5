// Stand-in for rma.swing.RmaJCalendarField (outside widget library): a date text field ("01JAN2024") that hands its date back.
package rma.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;

public class RmaJCalendarField extends JTextField
{
	public RmaJCalendarField()
	{
		this(null, "");
	}
	public RmaJCalendarField(String format, String text)
	{
		super(text, 10);
	}
	/** @return the date typed (day month year), null if none */
	public Date getDate()
	{
		try
		{
			return new SimpleDateFormat("ddMMMyyyy", Locale.US).parse(getText().trim().replace(" ", ""));
		}
		catch (ParseException e)
		{
			return null;
		}
	}
}
