package com.privotix.android.library.utils;

import com.privotix.android.library.db.MawisPocketDbManagement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date formatting helpers that use the device's default time zone and locale. On a parse failure
 * they return an empty string or false instead of throwing.
 */
public class MobaDateUtil {

	/**
	 * Método para parsear la fecha a partir de un timestamp
	 * 
	 * @param timestamp
	 *            a partir del timestamp que le indicamos, convertido a segundos (por defecto el timestamp viene en mseconds = segundos*1000)
	 * @return fecha parseada en un String
	 * */
	public static String getDateSeconds(long timestamp) {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// The input is in seconds and multiplied to milliseconds, e.g. 1342610644 becomes
			// 1342610644000.
			date = sdf.format(new Date(timestamp * 1000));
		} catch (Exception e) {
			date = "";
		}

		return date;
	}

	/**
	 * Método para parsear la fecha a partir de un timestamp
	 * 
	 * @param timestamp
	 *            a partir del timestamp que le indicamos (por defecto el timestamp viene en mseconds = segundos*1000)
	 * @return fecha parseada en un String
	 * */
	public static String getDateMseconds(long timestamp) {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			date = sdf.format(new Date(timestamp));
		} catch (Exception e) {
			date = "";
		}

		return date;
	}

	/**
	 * Devuelve la hora actual en milisegundos; el offset de la zona horaria se calcula pero no se aplica
	 * */
	public static long getGmtTimestamp() {
		long gmtTimestamp = 0;

		try {
			long Timestamp = 0;
			Calendar c = Calendar.getInstance();
			TimeZone timeZone = c.getTimeZone();
			int lOffset2 = timeZone.getRawOffset();
			if (timeZone.inDaylightTime(new Date())) {
				int lDstSavings = timeZone.getDSTSavings();
				lOffset2 += lDstSavings;
			}
			Timestamp = System.currentTimeMillis();
			gmtTimestamp = Timestamp;
			System.out.println("--- Timestamp GMT in seconds: " + gmtTimestamp);
		} catch (Exception e) {
			gmtTimestamp = 0;
			e.printStackTrace();
		}

		return gmtTimestamp;
	}

	/**
	 * Formatea un String a formato dd/MM/yyyy HH:mm:ss
	 * */
	public static String getDateFormated(String stringDate) {
		// StringResponse de ejemplo="2012-07-18T11:24:04.000Z";
		String resultDate = "";

		try {
			if (stringDate != null && stringDate.length() > 0) {
				// The 'Z' is a quoted literal, so the time is parsed in the device time zone
				// rather than as UTC, e.g. "2012-07-18T11:24:04.000Z" is read as 11:24 local time.
				SimpleDateFormat formatDateFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				SimpleDateFormat formatDateTo = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				Date date = formatDateFrom.parse(stringDate);
				resultDate = formatDateTo.format(date);
			}
		} catch (Exception e) {
			MawisPocketDbManagement.addError("", "getDateFormated", "", stringDate, "", e.toString());
		}

		return resultDate;
	}

	/**
	 * Devuelve true si la primera fecha es posterior a la segunda
	 * */
	public static boolean compareDates(String newDateString, String olderThanDateString) {
		// StringResponse de ejemplo="2012-07-18T11:24:04.000Z";

		boolean newerThan = false;

		try {
			if (newDateString != null && olderThanDateString != null && newDateString.length() > 0 && olderThanDateString.length() > 0) {
				SimpleDateFormat formatDateFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				Date newDate = formatDateFrom.parse(newDateString);
				Date olderThanDate = formatDateFrom.parse(olderThanDateString);
				// Equal dates give false, and any parse error also leaves the result false.
				newerThan = (newDate.after(olderThanDate)) ? true : false;
			}
		} catch (Exception e) {
			MawisPocketDbManagement.addError("", "compareDates", "", newDateString, olderThanDateString, e.toString());
		}

		return newerThan;
	}

	/**
	 * Parsea la fecha a partir de un timestamp en mseconds (por defecto) con el formato (date-format) indicado en el parametro
	 * @param timestamp
	 *            a partir del timestamp que le indicamos en mseconds (por defecto el timestamp viene en mseconds = segundos*1000)
	 * @return fecha parseada
	 * */
	public static String getDateFromTimestampMseconds(long timestamp, String format) {
		String date = "";
		try {
			// A null or empty format falls back to "dd/MM/yyyy HH:mm:ss". An invalid pattern is
			// caught and yields "".
			if (format == null || format.length() == 0) {
				format="dd/MM/yyyy HH:mm:ss";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.format(new Date(timestamp));
		} catch (Exception e) {
			date = "";
		}
		return date;
	}
}
