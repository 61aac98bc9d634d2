/*
 * Turns the device clock into a ClockData: getClockData reads a new Calendar, formats each number
 * to two digits and passes the strings on.
 */
package render;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reads the current time in the device's time zone and splits it into a ClockData.
 */
public class ClockDataProvider {
    private static final ClockDataProvider instance = new ClockDataProvider();

    public static ClockDataProvider getInstance() {
        return instance;
    }

    /**
     * A new ClockData on every call, read from a fresh Calendar, so a changed time or time zone
     * shows on the next update. The hour is on the 12-hour clock: 0 is shown as 12.
     */
    public ClockData getClockData() {
        Calendar calendar = Calendar.getInstance();
        // HOUR runs 0 to 11, so 13:05 gives 1, shown as "01"; 0 covers both midnight and noon and
        // becomes 12.
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        // Can be null, which ClockData turns into an empty string; otherwise it is upper-cased in
        // the device's locale, e.g. "Mon" becomes "MON" in English.
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        if (dayOfWeek != null) {
            dayOfWeek = dayOfWeek.toUpperCase(Locale.getDefault());
        }
        String amOrPm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        // MONTH counts from 0, hence the +1: January gives "01".
        return new ClockData(
                twoDigits(hour),
                twoDigits(calendar.get(Calendar.MINUTE)),
                twoDigits(calendar.get(Calendar.DAY_OF_MONTH)),
                twoDigits(calendar.get(Calendar.MONTH) + 1),
                dayOfWeek,
                amOrPm);
    }

    private String twoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the device's locale.
        return String.format(Locale.US, "%02d", value);
    }
}
