/*
 * Turns timestamps and date strings into display text and day counts, using SimpleDateFormat with
 * the default locale and Joda-Time for day differences; each method catches every exception and
 * returns null or 0 instead of throwing.
 */
package com.privotix.android.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class MobaDateUtilAPE{
	
	/**
	 * A partir del timestamp le indicamos, devuelve la fecha completa en un String
	 * */
	public static String getDateFromTimestamp(long timestamp){
		String date=null;
		// The timestamp is taken as seconds, so 86400 becomes 86400000 ms, one day after the
		// epoch.
		long millisseconds=timestamp*1000;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			date=sdf.format(new Date(millisseconds));
		}catch(Exception e){
			date=null;
		}
		return date;
	}
	
	public String parse(String timestamp) {
        Date date = null;
        try {
            final String dateStr = timestamp;
            String formatString = new String("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateParser = new SimpleDateFormat(formatString, Locale.getDefault());

            date = dateParser.parse(dateStr);
            // Four or more M letters print the full month name, so "2012-07-18 11:24:04" becomes
            // "18 July 2012" in an English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMMMMMMM yyyy", Locale.getDefault());
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static int getDaysFromDate(String date){
		try{
			// DATE FORMAT yyyy-MM-dd
			DateTime firstDateTime = new DateTime(date.subSequence(0, date.indexOf(" ")));
			DateTime secondDateTime = new DateTime(System.currentTimeMillis());
			return  Days.daysBetween(firstDateTime, secondDateTime).getDays();
		}catch(Exception e){
			return 0;
		}
	}
}
