/*
 * Holds the date patterns the screens share, several of them under more than one name for the same
 * text, and turns timestamps in seconds into text using the device's default locale and time zone.
 */
package app.config;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formats timestamps given in seconds (as text) with the patterns below, and gives
 * the current time in seconds.
 */
public final class DateUtils {

    /** Day of the month, e.g. "7". */
    public static final String dayFormat = "d";
    public static final String yearMonthFormat = "yyyy-MM";
    public static final String chineseYearMonthFormat = "yyyy年MM月";
    public static final String compactMonthDayFormat = "yyyy-MM-dd";
    public static final String dateFormat = "yyyy-MM-dd";
    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String timeMinuteFormat = "HH:mm";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String chineseDateTimeFormat = "yyyy年MM月dd日 HH:mm";
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String dateTimeMinuteFormat = "yyyy-MM-dd HH:mm";
    public static final String STUDY_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private DateUtils() {}

    /**
     * Formats a time given in seconds since the epoch, e.g. ("0", "yyyy") in UTC gives "1970".
     * Empty or non-numeric text gives "".
     */
    public static String formatTimestamp(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            // trim() lets padded text such as " 60 " parse; a decimal or too-large number throws
            // and gives "".
            long value = Long.parseLong(seconds.trim());
            // Seconds times 1000 gives the milliseconds Date expects, e.g. 86400 with "yyyy-MM-dd"
            // in UTC gives "1970-01-02".
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(value * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static long getCurrentSeconds() {
        // Integer division drops the milliseconds, e.g. 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static long getCurrentTimeSeconds() {
        return getCurrentSeconds();
    }
}
