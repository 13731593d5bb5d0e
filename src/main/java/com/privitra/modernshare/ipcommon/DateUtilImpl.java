/*
 * Formats a Date as text, four ways through locale-dependent DateFormat styles and one way through
 * a fixed numeric pattern. Each method builds a fresh formatter on every call, so no formatter
 * state is shared between calls or threads.
 */
package com.privitra.modernshare.ipcommon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilImpl {
	public String getDateAsString(Date date) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		return df.format(date);
	}

	public String getDateAsFullString(Date date) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
		return df.format(date);
	}

	public String getDateTimeAsString(Date date) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
		return df.format(date);
	}

	public String getDateTimeAsFullString(Date date) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
		return df.format(date);
	}

	/**
	 * Fields are zero-padded, so a four-digit year gives exactly 15 characters: 8 digits, a dot,
	 * then 6 digits of 24-hour time.
	 */
	public String getDateTimeAsDecimal(Date date) {
		DateFormat df = new SimpleDateFormat("MMddyyyy.HHmmss");
		return df.format(date);
	}


}
