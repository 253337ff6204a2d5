package hec.util;

import hec.heclib.util.HecTime;

import javax.swing.JTextField;

/**
 * A text field for a date, which can be given a default date to show while it is empty.
 */
public class CalendarField extends JTextField
{
	public CalendarField()
	{
		super(10);
	}

	/** @param show put the date into the field when it is empty */
	public void setDefaultDate(HecTime date, boolean show)
	{
		// Text that is not blank is never overwritten, even when show is true.
		if (show && getText().trim().length() == 0) setText(date.date(7));
	}
}
