/*
 * Turns a past Time into a relative phrase from string and plural resources by choosing the first
 * band that fits: under a minute, under an hour, earlier today in hours, yesterday with the time,
 * the days before that within a week by weekday, an earlier year by day, month and year, and
 * otherwise day, month and time. Each band is tested in that order against midnight boundaries
 * computed from the current local time, so a later band is reached only when all earlier ones have
 * failed.
 */
package uz.muloqot.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;

import java.util.Calendar;

import uz.muloqot.app.R;

/**
 * Static helpers only; toTimeago reads the clock on each call, so the same input gives different
 * text as time passes.
 */
public class DateTimeUtils {

    /**
     * A strftime pattern for 24-hour hours and minutes, so 9:05 in the evening prints as 21:05.
     */
    private static final String TIME_FORMAT = "%H:%M";

    /**
     * Returns a human readable 'time ago' representation of the timeToConvert parameter.
     *
     * @param timeToConvert time to be converted into 'time ago' format.
     * @return readable representation of the time parameter
     */
    public static String toTimeago(Context ctx, Time timeToConvert) {
        final Resources res = ctx.getResources();
        final Time now = new Time();
        now.setToNow();
        // Both times are converted with toMillis(true), which ignores their isDst flags. Integer
        // division truncates, so 59,999 ms gives 59 seconds and still counts as just now; a time
        // in the future gives a negative count and also lands in this first band.
        final int seconds = (int) ((now.toMillis(true) - timeToConvert.toMillis(true)) / 1000);
        final String readable;
        // less then one minute
        if (seconds < 60) {
            readable = res.getString(R.string.just_now);
        } else {
            // Truncated minutes: 150 seconds gives 2, which is used both to pick the plural form
            // and as the number shown.
            final int min = seconds / 60;
            // less then one hour
            if (min < 60) {
                readable = res.getQuantityString(R.plurals.x_minutes_ago, min, min);
            } else {
                final Time today = new Time();
                // Time.set takes second, minute, hour, day, month and year, so this is midnight at
                // the start of today; normalize(true) recomputes the derived fields without
                // relying on isDst.
                today.set(0, 0, 0, now.monthDay, now.month, now.year);
                today.normalize(true);
                // today
                if (timeToConvert.after(today)) {
                    // Hours are whole minutes divided by 60, so 125 minutes reads as 2 hours; this
                    // band only sees times after today's midnight that are at least an hour old.
                    final int hours = min / 60;
                    readable = res.getQuantityString(R.plurals.x_hours_ago, hours, hours);
                } else {
                    final Time yesterday = new Time(today);
                    // Decrementing monthDay and normalizing rolls back across month and year ends,
                    // so on March 1 yesterday becomes midnight on the last day of February.
                    yesterday.monthDay--;
                    yesterday.normalize(true);
                    // yesterday
                    if (timeToConvert.after(yesterday)) {
                        readable = res.getString(R.string.yesterday_at_time, timeToConvert.format(TIME_FORMAT));
                    } else {
                        final Time weekAgo = new Time();
                        // Midnight six days before today, with a zero or negative day carried into
                        // the previous month by normalize. On Wednesday the 10th this is Thursday
                        // the 4th, so, with today and yesterday already handled, this band covers
                        // the five days before yesterday.
                        weekAgo.set(0, 0, 0, now.monthDay - 6, now.month, now.year);
                        weekAgo.normalize(true);
                        // within the last week
                        if (timeToConvert.after(weekAgo)) {
                            // Time.weekDay runs from 0 for Sunday to 6 for Saturday; each case
                            // returns at once with the weekday phrase and the time.
                            switch (timeToConvert.weekDay) {
                                case Time.SUNDAY:
                                    return res.getString(R.string.sunday_at_time, timeToConvert.format(TIME_FORMAT));
                                case Time.MONDAY:
                                    return res.getString(R.string.monday_at_time, timeToConvert.format(TIME_FORMAT));
                                case Time.TUESDAY:
                                    return res.getString(R.string.tuesday_at_time, timeToConvert.format(TIME_FORMAT));
                                case Time.WEDNESDAY:
                                    return res.getString(R.string.wednesday_at_time, timeToConvert.format(TIME_FORMAT));
                                case Time.THURSDAY:
                                    return res.getString(R.string.thursday_at_time, timeToConvert.format(TIME_FORMAT));
                                case Time.FRIDAY:
                                    return res.getString(R.string.friday_at_time, timeToConvert.format(TIME_FORMAT));
                                case Time.SATURDAY:
                                    return res.getString(R.string.saturday_at_time, timeToConvert.format(TIME_FORMAT));
                                default:
                                    break;
                            }
                        }
                        // in an earlier year
                        if (now.year > timeToConvert.year) {
                            // Time.month runs from 0 for January to 11 for December, the same
                            // values as the Calendar month constants, so those constants can serve
                            // as the case labels.
                            switch (timeToConvert.month) {
                                case Calendar.JANUARY:
                                    return res.getString(R.string.january_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.FEBRUARY:
                                    return res.getString(R.string.february_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.MARCH:
                                    return res.getString(R.string.march_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.APRIL:
                                    return res.getString(R.string.april_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.MAY:
                                    return res.getString(R.string.may_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.JUNE:
                                    return res.getString(R.string.june_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.JULY:
                                    return res.getString(R.string.july_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.AUGUST:
                                    return res.getString(R.string.august_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.SEPTEMBER:
                                    return res.getString(R.string.september_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.OCTOBER:
                                    return res.getString(R.string.october_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.NOVEMBER:
                                    return res.getString(R.string.november_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                case Calendar.DECEMBER:
                                    return res.getString(R.string.december_in_year,
                                            timeToConvert.monthDay, timeToConvert.year);
                                default:
                                    break;
                            }
                        }
                        // Times from earlier years have returned above whenever their month is 0
                        // to 11, and future times stopped in the first band, so this formats a
                        // same-year date with its day of month and the time.
                        switch (timeToConvert.month) {
                            case Calendar.JANUARY:
                                readable = res.getString(R.string.january_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.FEBRUARY:
                                readable = res.getString(R.string.february_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.MARCH:
                                readable = res.getString(R.string.march_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.APRIL:
                                readable = res.getString(R.string.april_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.MAY:
                                readable = res.getString(R.string.may_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.JUNE:
                                readable = res.getString(R.string.june_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.JULY:
                                readable = res.getString(R.string.july_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.AUGUST:
                                readable = res.getString(R.string.august_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.SEPTEMBER:
                                readable = res.getString(R.string.september_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.OCTOBER:
                                readable = res.getString(R.string.october_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.NOVEMBER:
                                readable = res.getString(R.string.november_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            case Calendar.DECEMBER:
                                readable = res.getString(R.string.december_at_time,
                                        timeToConvert.monthDay, timeToConvert.format(TIME_FORMAT));
                                break;
                            default:
                                // A month outside 0 to 11 falls back to an RFC 3339 string; false
                                // keeps the time part along with the date.
                                readable = timeToConvert.format3339(false);
                                break;
                        }
                    }
                }
            }
        }
        return readable;
    }
}
