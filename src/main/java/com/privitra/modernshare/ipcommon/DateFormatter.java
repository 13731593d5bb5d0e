/*
 * Formats Dates as text using the default locale's LONG and FULL date and date-time styles, plus a
 * fixed-pattern timestamp for use in file names; each call builds its own formatter, so no
 * formatter state is shared between calls.
 */
package com.privitra.modernshare.ipcommon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	
	public DateFormatter() {
		
	}

	public String formatLongDate(Date date) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		return (df.format(date));
	}

	public String formatFullDate(Date date) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
		return (df.format(date));
	}

	public String formatLongDateTime(Date date) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.LONG);
		return (df.format(date));
	}

	public String formatFullDateTime(Date date) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
				DateFormat.FULL);
		return (df.format(date));
	}

	/**
	 * Produces a fixed-width 15-character string: month, day, four-digit year, a dot, then 24-hour
	 * hours, minutes and seconds.
	 */
	public String formatFileTimestamp(Date date) {
		SimpleDateFormat fmt = new SimpleDateFormat("MMddyyyy.HHmmss");
		return (fmt.format(date));
	}
}
