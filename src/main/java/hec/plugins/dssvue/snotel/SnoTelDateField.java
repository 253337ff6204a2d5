/*
 * Converts between Date values and text such as 05Mar2021, which has a day, a three-letter month
 * and a four-digit year, using a new SimpleDateFormat from getDateFormat on each call.
 */
package hec.plugins.dssvue.snotel;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import rma.swing.RmaJCalendarField;

/**
 * SnoTelDateField class to give access to SnoTel date formatting
 */
public class SnoTelDateField extends RmaJCalendarField{

	public SnoTelDateField(){
		super("DDMMMYYYY","");
		this.setColumns(12);
	}

	public SnoTelDateField(String text){
		super("DDMMMYYYY","");
		this.setColumns(12);
		this.setText(text);
	}
	
	protected DateFormat getDateFormat(){
		return
		new SimpleDateFormat("ddMMMyyyy");
	}
	
	public Date getDate(){
		DateFormat format = getDateFormat();
		if (format == null){return null;}
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match.
		return  format.parse(getText(), new ParsePosition(0));
	}
	
	public void setDate(Date date){
		DateFormat format = getDateFormat();
		if (format == null){return;}
		setText(format.format(date));
	}

}
