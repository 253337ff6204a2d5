// Stand-in for rma.swing.DateTimeGroup (outside widget library): joins a date field and a time field into one time, shown in a display time zone.
package rma.swing;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import java.util.TimeZone;

public class DateTimeGroup
{
	private final RmaJCalendarField _dateField;
	private final RmaJ24HourTimeField _timeField;
	/** the zone of the times handed in and out, and the zone the fields show them in */
	private TimeZone _dataZone, _displayZone;

	public DateTimeGroup(RmaJCalendarField dateField, RmaJ24HourTimeField timeField)
	{
		_dateField = dateField;
		_timeField = timeField;
	}

	/** @return one time: the fields' date and time, in the zone of the times handed in */
	public HecTimeArray getDateTime()
	{
		HecTimeArray times = new HecTimeArray(1);
		HecTime t = new HecTime(_dateField.getText(), _timeField.getText());
		if (t.isDefined() && _dataZone != null && _displayZone != null) t = HecTime.convertToTimeZone(t, _displayZone, _dataZone);
		times.setElementAt(t, 0);
		return times;
	}

	public void setDateTime(HecTime time, TimeZone timeZone)
	{
		_dataZone = timeZone;
		show(time);
	}

	/** @param gmtOffset hours east of GMT */
	public void setDateTime(HecTime time, int gmtOffset)
	{
		setDateTime(time, TimeZone.getTimeZone(String.format("GMT%+d", gmtOffset)));
	}

	public void setDisplayTimeZone(TimeZone timeZone)
	{
		HecTime t = getDateTime().element(0);
		_displayZone = timeZone;
		show(t);
	}

	private void show(HecTime time)
	{
		if (time == null || !time.isDefined()) return;
		HecTime t = _dataZone != null && _displayZone != null ? HecTime.convertToTimeZone(time, _dataZone, _displayZone) : time;
		_dateField.setText(t.date(104));
		_timeField.setText(t.hourMinutes());
	}
}
