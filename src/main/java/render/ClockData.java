/*
 * Holds one moment of the clock pre-split into single characters for the digit views plus two
 * label strings, so the renderer only copies values and never formats. All fields are set once in
 * the constructor and never change.
 */
package render;

/**
 * One moment of the clock split into the strings the widgets show: two digits each for hour
 * (12-hour clock), minute, day of month and month, plus the short day of week and AM or PM.
 * No getter returns null.
 */
public class ClockData {
    private final String hourFirst;
    private final String hourLast;
    private final String minuteFirst;
    private final String minuteLast;
    private final String dayFirst;
    private final String dayLast;
    private final String monthFirst;
    private final String monthLast;
    private final String dayOfWeek;
    private final String amOrPm;

    /**
     * hour, minute, day and month must each have at least two characters, and only the first two
     * are used; e.g. minute "07" gives "0" and "7", while a one-character or null value throws.
     * dayOfWeek and amOrPm may be null and become empty strings.
     */
    public ClockData(String hour, String minute, String day, String month,
                     String dayOfWeek, String amOrPm) {
        this.hourFirst = hour.substring(0, 1);
        this.hourLast = hour.substring(1, 2);
        this.minuteFirst = minute.substring(0, 1);
        this.minuteLast = minute.substring(1, 2);
        this.dayFirst = day.substring(0, 1);
        this.dayLast = day.substring(1, 2);
        this.monthFirst = month.substring(0, 1);
        this.monthLast = month.substring(1, 2);
        this.dayOfWeek = dayOfWeek == null ? "" : dayOfWeek;
        this.amOrPm = amOrPm == null ? "" : amOrPm;
    }

    public String getHourFirst() {
        return hourFirst;
    }

    public String getHourLast() {
        return hourLast;
    }

    public String getMinuteFirst() {
        return minuteFirst;
    }

    public String getMinuteLast() {
        return minuteLast;
    }

    public String getDayFirst() {
        return dayFirst;
    }

    public String getDayLast() {
        return dayLast;
    }

    public String getMonthFirst() {
        return monthFirst;
    }

    public String getMonthLast() {
        return monthLast;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getAmOrPm() {
        return amOrPm;
    }
}
