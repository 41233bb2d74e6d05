/*
 * Converts a java.util.Date to a Persian (solar) date string of the form year/MM/DD. The public
 * static method builds a SolarCalendar for the date and formats its year, month and day fields.
 * The constructor of SolarCalendar does all the work in calcSolarCalendar: it turns the Gregorian
 * month and day into a day of the year, shifts that by the day the Persian year starts, and splits
 * the result into 31-day and then 30-day months. The same pass also fills in Persian month and
 * weekday names, which the formatter does not read.
 */
package co.quaneren.hamkelasi.util;

import java.util.Date;
import java.util.Locale;

public class DateConverter {


    /**
     * Pads month and day to two digits but not the year, so March 21, 2019 gives "1398/01/01". An
     * explicit locale is passed to String.format so the device's default locale does not pick the
     * digits.
     */
    public static String getCurrentShamsiDate(Date date) {
        Locale locale = new Locale("en_US");
        // SolarCalendar is a non-static inner class, so a throwaway DateConverter instance is
        // needed to create it.
        SolarCalendar sc = new DateConverter().new SolarCalendar(date);
        return "" + sc.year + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    /**
     * Holds one converted date; every field is set once, by the constructor's call to
     * calcSolarCalendar.
     */
    private class SolarCalendar {

        /****************************************
         * the current Persian date.*
         ****************************************/
        int date;

        /****************************************
         * the number of the Persian month (1 -> 12)starting with Farvardin (1) for the first month of the year; Esfand (12) for the last
         * month of the year.*
         ****************************************/

        int month;

        /***************************************
         * Persian year.*
         ***************************************/
        int year;

        /***************************************
         * name of day.*
         ***************************************/
        String strWeekDay = "";

        /***************************************
         * name of month.*
         ***************************************/
        String strMonth = "";


        /***************************************
         * construct a Persian date (year, month, date)from the Gregorian date.*
         ***************************************/
        SolarCalendar(Date date) { // date: a java.util.Date object
            this.calcSolarCalendar(date);
        }


        /**
         * calculates the Persian date from Gregorian date.
         */
        private void calcSolarCalendar(Date date) {
            // Days before each Gregorian month, with February at 29 days in the first table and 28
            // in the second; indexed by month minus one.
            int CumDaysLeapMonth[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            int CumDaysMonth[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            // The deprecated Date getters use the default time zone; getMonth is zero-based and
            // getDay returns 0 for Sunday through 6 for Saturday.
            int GregorianYear = date.getYear() + 1900;
            int GregorianMonth = date.getMonth() + 1;
            int GregorianDate = date.getDate();
            int dayOfWeek = date.getDay();
            int index;

            // A year counts as leap when divisible by 4, with no century rule.
            if (GregorianYear % 4 != 0) {
                this.date = CumDaysMonth[GregorianMonth - 1] + GregorianDate;
                // Day 79 of a non-leap year is March 20 (59 + 20), so any later day is in the new
                // Persian year; March 21 is day 80 and becomes Persian day 1.
                if (this.date > 79) {
                    this.date = this.date - 79;
                    // The first six Persian months have 31 days each, 6 × 31 = 186.
                    if (this.date <= 186) {
                        // A remainder of zero means the last day of a month: day 31 gives index 1,
                        // so month 1, day 31, not month 2, day 0.
                        if ((this.date % 31) != 0) {
                            index = (this.date / 31);
                            this.month = (index + 1);
                            this.date = (this.date % 31);
                        } else {
                            index = (this.date / 31);
                            this.month = index;
                            this.date = 31;
                        }
                        this.year = GregorianYear - 621;
                    } else {
                        // Months 7 and later are counted as 30 days each: September 23, 2019 is
                        // day 266, minus 79 is 187, minus 186 is 1, so month 7, day 1.
                        this.date = this.date - 186;
                        if ((this.date % 30) != 0) {
                            index = (this.date / 30);
                            this.month = (index + 7);
                            this.date = (this.date % 30);
                        } else {
                            index = (this.date / 30);
                            this.month = (index + 6);
                            this.date = 30;
                        }
                        this.year = GregorianYear - 621;
                    }
                } else {
                    // Before the Persian new year, the added offset maps January 1 into month 10.
                    // For example, January 1, 2019 gives 1 + 10 = 11, so month 10, day 11, year
                    // 1397.
                    int AdMarch;
                    // The offset becomes 11 only for years after 1996 whose remainder by 4 is 1;
                    // all other non-leap years use 10.
                    if ((GregorianYear > 1996) && (GregorianYear % 4 == 1)) {
                        AdMarch = 11;
                    } else {
                        AdMarch = 10;
                    }
                    this.date = this.date + AdMarch;
                    if ((this.date % 30) != 0) {
                        index = (this.date / 30);
                        this.month = (index + 10);
                        this.date = (this.date % 30);
                    } else {
                        index = (this.date / 30);
                        this.month = (index + 9);
                        this.date = 30;
                    }
                    // The Persian year is one lower here because the Gregorian date is still
                    // before the new year.
                    this.year = GregorianYear - 622;
                }
            } else {
                this.date = CumDaysLeapMonth[GregorianMonth - 1] + GregorianDate;

                // In leap years the threshold is 80 before 1996 and 79 from 1996 on: March 20,
                // 2020 is day 60 + 20 = 80, which is past 79, so it becomes month 1, day 1, year
                // 1399.
                int AdMarch = GregorianYear < 1996 ? 80 : 79;
                if (this.date > AdMarch) {
                    this.date = this.date - AdMarch;
                    if (this.date <= 186) {
                        index = (this.date / 31);
                        if ((this.date % 31) != 0) {
                            this.month = (index + 1);
                            this.date = (this.date % 31);
                        } else {
                            this.month = index;
                            this.date = 31;
                        }
                        this.year = GregorianYear - 621;
                    } else {
                        this.date = this.date - 186;
                        if ((this.date % 30) != 0) {
                            index = (this.date / 30);
                            this.month = (index + 7);
                            this.date = (this.date % 30);
                        } else {
                            index = (this.date / 30);
                            this.month = (index + 6);
                            this.date = 30;
                        }
                        this.year = GregorianYear - 621;
                    }
                } else {
                    // Unlike the non-leap branch, leap years always add 10 before the new year.
                    this.date = this.date + 10;
                    if ((this.date % 30) != 0) {
                        index = (this.date / 30);
                        this.month = (index + 10);
                        this.date = (this.date % 30);
                    } else {
                        index = (this.date / 30);
                        this.month = (index + 9);
                        this.date = 30;
                    }
                    this.year = GregorianYear - 622;
                }
            }
            // Fills in the Persian month name; a month outside 1 to 12 leaves strMonth as the
            // empty string.
            switch (this.month) {
                case 1:
                    this.strMonth = new String("فروردين");
                    break;
                case 2:
                    this.strMonth = new String("ارديبهشت");
                    break;
                case 3:
                    this.strMonth = new String("خرداد");
                    break;
                case 4:
                    this.strMonth = new String("تير");
                    break;
                case 5:
                    this.strMonth = new String("مرداد");
                    break;
                case 6:
                    this.strMonth = new String("شهريور");
                    break;
                case 7:
                    this.strMonth = new String("مهر");
                    break;
                case 8:
                    this.strMonth = new String("آبان");
                    break;
                case 9:
                    this.strMonth = new String("آذر");
                    break;
                case 10:
                    this.strMonth = new String("دي");
                    break;
                case 11:
                    this.strMonth = new String("بهمن");
                    break;
                case 12:
                    this.strMonth = new String("اسفند");
                    break;
            }

            // Follows getDay numbering, so case 0 is Sunday and case 6 is Saturday.
            switch (dayOfWeek) {
                case 0:
                    this.strWeekDay = new String("يکشنبه");
                    break;
                case 1:
                    this.strWeekDay = new String("دوشنبه");
                    break;
                case 2:
                    this.strWeekDay = new String("سه شنبه");
                    break;
                case 3:
                    this.strWeekDay = new String("چهارشنبه");
                    break;
                case 4:
                    this.strWeekDay = new String("پنج شنبه");
                    break;
                case 5:
                    this.strWeekDay = new String("جمعه");
                    break;
                case 6:
                    this.strWeekDay = new String("شنبه");
                    break;
            }
        }

    }
}
