/*
 * Turns a past date into a German "ago" phrase in the largest fitting unit: minutes, then hours,
 * then days up to 30.
 */
package de.pelsanix.base.util;

import java.util.Calendar;
import java.util.Date;

public class Utility {

	public static String getDateDifference(Date thenDate) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		now.setTime(new Date());
		then.setTime(thenDate);
		long nowMs = now.getTimeInMillis();
		long thenMs = then.getTimeInMillis();
		long diff = (nowMs - thenMs);
		final long ONE_MINUTE = 60 * 1000;
		// Integer division truncates; e.g. a gap of 90 minutes gives minutes 90 and hours 1, so
		// the hours branch returns " vor 1 Stunde". Unit phrases start with a space, the fallback
		// does not.
		final long minutes = (diff / ONE_MINUTE);
		final long hours = (diff / (ONE_MINUTE * 60));
		final long days = (diff / (ONE_MINUTE * 60 * 24));
		if (minutes < 60) {
			return minutes == 1 ? " vor " + minutes + " Minute" : " vor " + minutes + " Minuten";
		} else if (hours < 24) {
			return hours == 1 ? " vor " + hours + " Stunde" : " vor " + hours + " Stunden";
		} else if (days < 30) {
			return days == 1 ? " vor " + days + " Tag" : " vor " + days + " Tagen";
		}
		return "vor langer Zeit";
	}
}
