// Stand-in for saman.zamani.persiandate.PersianDateFormat (PersianDate): reads Gregorian dates and writes Persian ones.
package saman.zamani.persiandate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * parseGrg reads a Gregorian date with a java.text.SimpleDateFormat pattern (e.g. "yyyy-MM-dd", in
 * the default time zone). format writes a PersianDate with this object's pattern, where Y is the
 * year, m the month and d the day (two digits each for m and d), F the month's name, l the day's
 * name; other characters are copied.
 */
public class PersianDateFormat {
    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public PersianDate parseGrg(String date, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return new PersianDate(format.parse(date).getTime());
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'Y':
                    out.append(date.getShYear());
                    break;
                case 'm':
                    out.append(String.format(Locale.US, "%02d", date.getShMonth()));
                    break;
                case 'd':
                    out.append(String.format(Locale.US, "%02d", date.getShDay()));
                    break;
                case 'F':
                    out.append(date.monthName());
                    break;
                case 'l':
                    out.append(date.dayName());
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
