/*
 * Groups stateless helpers for screens: loading the app font, copying text to the clipboard with a
 * confirmation dialog, turning a timestamp string into a short relative label, opening a file
 * through a chooser picked by its MIME type, and playing slide animations on screen changes.
 * ParserDate relies on daysBetween to choose between a same-day label and a day-count label; the
 * other methods stand alone.
 */
package co.quaneren.hamkelasi.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import co.quaneren.hamkelasi.R;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    //اعمال فونت برای برای لایه ها
    public Typeface Fonts(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile.ttf");
    }


    //-----[کپی کردم به حافظه]-------------------------------------------------------------------------------------
    public void submit_copy_clipboard(Context context, String Copy) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Code", Copy);
        // When no clipboard service is returned the copy is skipped, yet the confirmation dialog
        // is still shown on the topmost activity.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "کد در حافظه کپی شد");
    }

    // Returns a relative label for the given date-time (now, minutes ago, time, yesterday or days ago)
    public String ParserDate(String dateTime) {
        // Days are counted between calendar dates, so the stamp and now are read as their dates.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Expects at least 19 characters, a yyyy-MM-dd date with HH:mm:ss at positions 11 to 19; a
        // shorter string throws StringIndexOutOfBoundsException, which the ParseException handler
        // does not catch.
        String dateTimeTrim = dateTime.substring(0, 19);
        String relation = "";
        try {
            Date dates = dateFormat.parse(dateTimeTrim);
            Date currentDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
            String times = dateTime.substring(11, 19);
            Date stampTime = timeFormat.parse(times);
            Date now = Calendar.getInstance().getTime();
            // Zero means today, one is shown as yesterday and anything larger as a day count; the
            // absolute value makes a future date count the same as a past one.
            long DaysBetween = daysBetween(currentDate, dates);
            if (DaysBetween == 0) {

                // stampTime carries only a time of day, so the whole days in this difference are
                // dropped by the modulo below. For example, a stamp of 10:15:00 read at 10:42
                // gives 0 hours 27 minutes and a minutes-ago label, while at 12:05 it gives 1 hour
                // and the label becomes 10:15.
                long different = now.getTime() - stampTime.getTime();

                long elapsedDays = different / (24 * 60 * 60 * 1000);
                different = different % (24 * 60 * 60 * 1000);
                long elapsedHours = different / (60 * 60 * 1000);
                different = different % (60 * 60 * 1000);
                long elapsedMinutes = different / (60 * 1000);
                if (elapsedMinutes == 0 && elapsedHours == 0) {
                    relation = " همین الان";
                } else if (elapsedHours == 0) {
                    relation = elapsedMinutes + " دقیقه پیش ";
                } else {
                    relation = times.substring(0, 5);
                }


            } else {
                if (DaysBetween == 1) {
                    relation = "دیروز";
                } else {
                    relation = DaysBetween + " روز پیش ";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return relation;
    }

    //method to find days between date1  and date2 (midnights, so a day of 23 or 25 hours is one day)
    private static long daysBetween(Date dt1, Date dt2) {

        // The argument order does not matter because the rounded day count is made non-negative;
        // two midnights 172800000 ms apart give 2.0 and so 2.
        return Math.abs(Math.round((dt1.getTime() - dt2.getTime()) / (24 * 60 * 60 * 1000.0)));
    }

    public void onInstall(Activity activity, File nameFile, Context context) {
        Uri path = Uri.fromFile(nameFile);
        String fileExtension = "";
        if (path.getScheme().equals("content")) {
            fileExtension = context.getContentResolver().getType(path);
        } else {
            fileExtension = MimeTypeMap.getFileExtensionFromUrl(path.toString());
            fileExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        try {
            // The chooser lets the user pick the viewer app, and NO_HISTORY keeps that app's
            // screen out of the back stack once it is left. Any failure to start it, such as no
            // matching app, is caught and only printed.
            activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(path, fileExtension != null ? fileExtension : "application/*")
                    .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), "Open File"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only when called right after startActivity or finish. This enter pair slides
     * the new screen in from the right and the old one out to the left, and the exit pair below
     * reverses the direction.
     */
    public void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
