// Stand-in for saman.zamani.persiandate.PersianDate (PersianDate): a moment in the Persian (Solar Hijri) calendar, with its month and day names.
package saman.zamani.persiandate;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * The calendar work is ICU4J's PersianCalendar (taken through the "calendar=persian" locale
 * keyword, as ICU marks the class itself internal), in the default time zone.
 */
public class PersianDate {
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first. */
    private static final String[] DAYS = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه",
            "جمعه", "شنبه"};

    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    private final Calendar calendar;

    /** Now. */
    public PersianDate() {
        this(System.currentTimeMillis());
    }

    /** The given moment, in milliseconds since the epoch. */
    public PersianDate(long timeInMillis) {
        calendar = Calendar.getInstance(TimeZone.getTimeZone(java.util.TimeZone.getDefault().getID()), PERSIAN);
        calendar.setTimeInMillis(timeInMillis);
    }

    /** The Persian month's name, فروردین … اسفند. */
    public String monthName() {
        return MONTHS[calendar.get(Calendar.MONTH)];
    }

    /** The weekday's name, شنبه … جمعه. */
    public String dayName() {
        return DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    int getShYear() {
        return calendar.get(Calendar.EXTENDED_YEAR);
    }

    int getShMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    int getShDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
