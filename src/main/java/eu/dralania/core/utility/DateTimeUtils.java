package eu.dralania.core.utility;

import android.content.Context;

import eu.dralania.tca.R;

import org.jetbrains.annotations.NonNls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Dates as the API sends and takes them.
     */
    @NonNls
    public static final String API_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat API_DATE_FORMAT = new SimpleDateFormat(API_DATE_PATTERN, Locale.US);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d. M. yyyy", Locale.getDefault());
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("d. M. yyyy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat VERSION_DATE_FORMAT = new SimpleDateFormat("d. M. yyyy", Locale.getDefault());
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("EEEE d. M.", Locale.getDefault());

    /**
     * The last second of the given date's day.
     */
    public static Date setLastHourDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The end of the last day (Sunday) of the current week.
     */
    public static Date getCurrentWeekLastDay() {
        Calendar calendar = Calendar.getInstance();
        int daysToSunday = (Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        calendar.add(Calendar.DAY_OF_YEAR, daysToSunday);
        return setLastHourDate(calendar.getTime());
    }

    /**
     * The end of the last day of the current month.
     */
    public static Date getCurrentMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return setLastHourDate(calendar.getTime());
    }

    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "Today" or "Tomorrow" where the range starts or ends on those days, else the day names;
     * one name when the range lies in one day, "from - to" otherwise. A range that has begun and
     * not yet ended starts today.
     */
    public static String getFormattedNameOfDaysRangePreferToday(Context context, Date from, Date to) {
        Date now = new Date();
        if (from != null && from.before(now) && (to == null || !to.before(now))) {
            from = now;
        }
        String fromName = getDayName(context, from);
        if (to == null || isSameDay(from, to)) {
            return fromName;
        }
        return fromName + " - " + getDayName(context, to);
    }

    private static String getDayName(Context context, Date date) {
        if (date == null) {
            return "";
        }
        Date now = new Date();
        if (isSameDay(date, now)) {
            return context.getString(R.string.global_today);
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(date, tomorrow.getTime())) {
            return context.getString(R.string.global_tomorrow);
        }
        return DAY_FORMAT.format(date);
    }
}
