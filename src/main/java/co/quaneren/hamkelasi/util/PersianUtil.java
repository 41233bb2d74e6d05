/*
 * Converts the ASCII digits in a text or number to Persian digits and leaves every other character
 * as it is.
 */
package co.quaneren.hamkelasi.util;

public class PersianUtil {

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    // Writes the latin digits of a text in Persian digits
    public static String getNumberPersian(String text) {
        // Null yields an empty string instead of an exception.
        if (text == null) return "";
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Indexes by the offset from '0': for example, '7' - '0' = 7 picks the eighth entry.
            // For -42, the minus sign is kept.
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }

    public static String getNumberPersian(int number) {
        return getNumberPersian(String.valueOf(number));
    }
}
