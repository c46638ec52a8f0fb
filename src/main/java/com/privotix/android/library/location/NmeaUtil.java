/*
 * Builds GPRMC-style NMEA sentences, either from a Location or from the last position saved in
 * MobaGlobalPreferences, and stores them through the database and preferences classes chosen by
 * MOBA_APP_ID. Only ids 5588 and 7700 persist anything; any other id just logs the sentence. Both
 * builders share the UTC time and date helpers and getFormattedLocationInDegreeNmea for the
 * position fields. getFormattedLocationInDegree is a separate human-readable formatter.
 */
package com.privotix.android.library.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisFastDbManagement;
import com.privotix.android.library.db.MawisTrackDbManagement;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisTrackPreferences;
import com.privotix.android.library.sharedpreferences.MobaGlobalPreferences;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NmeaUtil extends MobaBaseClass {

    private static final String TAG = "NmeaUtil";

    /**
     * A non-null bestLocation produces a status "A" sentence; a null one delegates to
     * guardarTramaNmeaInvalida. bestNmea is not read here.
     */
    public static void guardarTramaNmea(Context context, String bestNmea, Location bestLocation) {

        String tramaNmeaEjemplo = "";

        if (bestLocation != null) {

            // Field order: UTC time, status A, latitude, N/S, longitude, E/W, speed 0, course 0,
            // UTC date, three empty fields, then a closing "*".
            Date now = new Date();
            tramaNmeaEjemplo = "$GPRMC,"
                    + timeNmea(now) + ",A,"
                    + getFormattedLocationInDegreeNmea(bestLocation.getLatitude(), bestLocation.getLongitude())
                    + "," + "0" + ","
                    + "0"+ ","
                    + dateNmea(now) + ",,,"
                    + "*";

            log(TAG, ">>> MawisFast Service: NMEA NUEVA TRAMA GENERADA MANUALMENTE = " + tramaNmeaEjemplo);

            if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
                MawisFastDbManagement.getInstance(context).saveTramaPosicionGpsNmeaToDb(tramaNmeaEjemplo);
                MawisFastPreferences.saveTimestampUltimaTramaNmea(context, System.currentTimeMillis());
                // Only the valid sentence is saved as the last sentence; the invalid path stores
                // just the timestamp.
                MawisFastPreferences.saveUltimaTramaNmea(context, tramaNmeaEjemplo);
            } else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_TRACK) {
                MawisTrackDbManagement.getInstance(context).saveTramaPosicionGpsNmeaToDb(tramaNmeaEjemplo);
                MawisTrackPreferences.saveTimestampUltimaTramaNmea(context, System.currentTimeMillis());
                MawisTrackPreferences.saveUltimaTramaNmea(context, tramaNmeaEjemplo);
            }

        } else {
            guardarTramaNmeaInvalida(context);
        }
    }

    /**
     * Builds a status "V" sentence, reusing the last saved position when one exists.
     */
    public static void guardarTramaNmeaInvalida(Context context) {

        String tramaNmeaEjemplo = "";
        Date now = new Date();

        double latitude = MobaGlobalPreferences.loadLastLocationLatitude(context);
        double longitude = MobaGlobalPreferences.loadLastLocationLongitude(context);

        // A coordinate of 0 is taken to mean "no saved position", so a saved point lying exactly
        // on the equator or on the prime meridian gets no position fields.
        if (latitude != 0 && longitude != 0) {
            tramaNmeaEjemplo = "$GPRMC,"
                    + timeNmea(now) + ",V,"
                    + getFormattedLocationInDegreeNmea(latitude, longitude)
                    + ",,,"
                    + dateNmea(now) + ",,,"
                    + "*";
        } else {
            // Every position field is left empty and, unlike the other sentences, no closing "*"
            // is added.
            tramaNmeaEjemplo = "$GPRMC,"
                    + timeNmea(now) + ",V,,,,,,,"
                    + dateNmea(now) + ",,,"
                    + "";
        }

        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            MawisFastDbManagement.getInstance(context).saveTramaPosicionGpsNmeaToDb(tramaNmeaEjemplo);
            MawisFastPreferences.saveTimestampUltimaTramaNmea(context, System.currentTimeMillis());
        } else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_TRACK) {
            MawisTrackDbManagement.getInstance(context).saveTramaPosicionGpsNmeaToDb(tramaNmeaEjemplo);
            MawisTrackPreferences.saveTimestampUltimaTramaNmea(context, System.currentTimeMillis());
        }

        log(TAG, ">>> MawisFast Service: NMEA NUEVA TRAMA INVÁLIDA = " + tramaNmeaEjemplo);
    }

    /**
     * Formats the given time as hhmmss in UTC, for example 093005. A new SimpleDateFormat is
     * built on each call.
     */
    private static String timeNmea(Date date) {

        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HHmmss");
        df.setTimeZone(tz);
        return df.format(date);
    }

    /**
     * UTC date of the given time as ddmmyy, so a sentence takes its time and date from one
     * reading of the clock.
     */
    private static String dateNmea(Date date) {

        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
        df.setTimeZone(tz);
        return df.format(date);
    }

    /**
     * Formats a position as degrees, minutes and whole seconds,
     * e.g. 37°7'24"N 1°2'3"W.
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedLocationInDegree(double lat, double lng) {
        try {
            // Rounds to whole seconds before splitting, so any carry moves into minutes and
            // degrees. For example, 37.1234 becomes 133644 s, which gives 37 degrees, then 444 s,
            // which gives 7' 24". Java's % keeps the sign, hence the abs calls. For -0.5 the
            // result is 0 degrees (truncated), 30', 0", and the hemisphere letter comes from the
            // sign.
            int latSeconds = (int) Math.round(lat * 3600);
            int latDegrees = latSeconds / 3600;
            latSeconds = Math.abs(latSeconds % 3600);
            int latMinutes = latSeconds / 60;
            latSeconds %= 60;
            int longSeconds = (int) Math.round(lng * 3600);
            int longDegrees = longSeconds / 3600;
            longSeconds = Math.abs(longSeconds % 3600);
            int longMinutes = longSeconds / 60;
            longSeconds %= 60;
            String latCoord = lat >= 0 ? "N" : "S";
            String longCoord = lng >= 0 ? "E" : "W";
            StringBuilder builder = new StringBuilder();
            builder.append(Math.abs(latDegrees)).append("°");
            builder.append(latMinutes).append("'");
            builder.append(latSeconds).append("\"");
            builder.append(latCoord).append(" ");
            builder.append(Math.abs(longDegrees)).append("°");
            builder.append(longMinutes).append("'");
            builder.append(longSeconds).append("\"");
            builder.append(longCoord);
            return builder.toString();

        } catch (Exception e) {

            // Fallback shows both values as decimal degrees with five decimals, separated by two
            // spaces.
            StringBuilder builderEx = new StringBuilder();

            builderEx.append(String.format("%8.5f", lat)).append("  ");
            builderEx.append(String.format("%8.5f", lng));

            return builderEx.toString();
        }
    }

    /**
     * Formats a position as the NMEA fields "ddmm.mmmmm,N,dddmm.mmmmm,E".
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedLocationInDegreeNmea(double latitude, double longitude) {

        try {

            double latitude_double = latitude;
            double longitude_double = longitude;

            double s = latitude_double * 3600;
            // The int cast binds to s before the division, so degrees are truncated toward zero
            // and the sign is then dropped; the hemisphere letter carries it instead.
            int d = (int) s / 3600;
            d = Math.abs(d);

            // Minutes keep the sign of the coordinate, because % on a negative double stays
            // negative; the string helpers below apply abs, or skip past the "-".
            double m = (s % 3600);
            m = m / 60;

            s = longitude_double * 3600;
            int d_len = (int) s / 3600;

            d_len = Math.abs(d_len);

            // Worked example: longitude -1.25 gives s = -4500, so d_len is 1 and m_len is -15.0.
            double m_len = (s % 3600);
            m_len = m_len / 60;

            String m_int_str = String.valueOf( (int) Math.abs(m) );
            String m_len_int_str = String.valueOf( (int) Math.abs(m_len) );

            String latitule = "N";
            String longCoord = "E";

            if (latitude_double < 0) {
                latitule = "S";
            }

            if (longitude_double < 0) {
                longCoord = "W";
            }

            // Left-pad degrees and whole minutes with zeros
            String degInt = "";
            String latString = String.valueOf(d);

            for (int i = 0; (degInt + latString).length() < 2; ) {
                degInt += "0";
            }

            String degLong = "";
            String longString = String.valueOf(d_len);

            for (int i = 0; (degLong + longString).length() < 3; ) {
                degLong += "0";
            }

            String minsInt = "";
            String mString = String.valueOf((int) Math.abs(m));

            for (int i = 0; (minsInt + mString).length() < 2; ) {
                minsInt += "0";
            }

            String minsDecLong = "";
            String mStringLong = String.valueOf((int) Math.abs(m_len));

            for (int i = 0; (minsDecLong + mStringLong).length() < 2; ) {
                minsDecLong += "0";
            }

            // Decimal part of the minutes, cut or right-padded to 5 digits
            String minsLatRealString = BigDecimal.valueOf(m).toPlainString().substring(BigDecimal.valueOf(m).toPlainString().indexOf(".") + 1);
            if (minsLatRealString.length() > 5) minsLatRealString = minsLatRealString.substring(0, 5);
            String minsLatRealZero = "";

            for (int i = 0; (minsLatRealZero + minsLatRealString).length() < 5; ) {
                minsLatRealZero += "0";
            }

            String minsLongRealString = BigDecimal.valueOf(m_len).toPlainString().substring(BigDecimal.valueOf(m_len).toPlainString().indexOf(".") + 1);
            if (minsLongRealString.length() > 5) minsLongRealString = minsLongRealString.substring(0, 5);
            String minsLongRealZero = "";

            for (int i = 0; (minsLongRealZero + minsLongRealString).length() < 5; ) {
                minsLongRealZero += "0";
            }


            // Worked example: latitude 37.5 and longitude -1.25 give "3730.00000,N,00115.00000,W".
            String formatted_nmea = degInt + Math.abs(d) + minsInt + m_int_str + "." + minsLatRealString + minsLatRealZero + ","
                    + latitule + ","
                    + degLong + Math.abs(d_len) + minsDecLong + m_len_int_str + "." + minsLongRealString + minsLongRealZero + ","
                    + longCoord;

            return formatted_nmea;

        } catch (Exception e) {
        }

        // Returned when any exception is thrown: four empty fields, so callers still get the same
        // number of commas.
        return ",,,";
    }

}
