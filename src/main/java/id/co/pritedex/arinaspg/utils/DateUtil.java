package id.co.pritedex.arinaspg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers: Indonesian display text for dates and times, parsing of the server's
 * "yyyy-MM-dd HH:mm:ss" date-times, calendar-day comparison and keys, the year choices for the
 * spinners, and the greeting shown on the home screen.
 */
public class DateUtil {

    private static final Locale INDONESIAN = new Locale("id", "ID");

    /**
     * For example "12 Mei 2026"; an empty string for null.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd MMMM yyyy", INDONESIAN).format(date);
    }

    /**
     * 24-hour time such as "21:05"; "-" for null, as when a visit has no end time.
     */
    public static String formatTime(Date date) {
        if (date == null) {
            return "-";
        }
        return new SimpleDateFormat("HH:mm", INDONESIAN).format(date);
    }

    public static Date parseDateTime(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return getDate(date1) == getDate(date2);
    }

    /**
     * The calendar day as yyyyMMdd, for example 20260512; every time within one day gives the
     * same key.
     */
    public static int getDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The current year first, then the four years before it, as strings.
     */
    public static List<String> getYearList() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            years.add(Integer.toString(year - i));
        }
        return years;
    }

    /**
     * Greeting for the time of day: pagi before 11:00, siang before 15:00, sore before 18:00 and
     * malam otherwise (also before 04:00).
     */
    public static String getWelcomeText() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 4 && hour < 11) {
            return "Selamat pagi";
        } else if (hour >= 11 && hour < 15) {
            return "Selamat siang";
        } else if (hour >= 15 && hour < 18) {
            return "Selamat sore";
        }
        return "Selamat malam";
    }
}
