/*
 * Shows a short white-text snackbar whose background color depends on the Status passed in: green
 * for I, light blue for B and red for E. The constructor does all the work and keeps no state, so
 * creating an instance is the only way to use it.
 */
package co.quaneren.hamkelasi.util;

import android.app.Activity;
import android.graphics.Typeface;

import co.quaneren.hamkelasi.R;

import com.github.mrengineer13.snackbar.SnackBar;

public class MSG_Dialog {


    /**
     * Uses the typeface from Utils().Fonts for every message; a null type throws
     * NullPointerException at the switch.
     */
    public MSG_Dialog(Status type , Activity activity, String msg) {

        Typeface fonts = new Utils().Fonts(activity);

        switch (type) {
            // Info

            case I:
                new SnackBar.Builder(activity).withMessage(msg)
                        .withTypeFace(fonts).withTextColorId(R.color.white).withStyle(SnackBar.Style.ALERT)
                        .withBackgroundColorId(R.color.md_green_A400).withDuration(SnackBar.MED_SNACK)
                        .show();
                break;
            // Same snackbar as the info case, but with a light blue background.
            case B:
                new SnackBar.Builder(activity).withMessage(msg)
                        .withTypeFace(fonts).withTextColorId(R.color.white).withStyle(SnackBar.Style.ALERT)
                        .withBackgroundColorId(R.color.md_light_blue_400).withDuration(SnackBar.MED_SNACK)
                        .show();
                break;
            //Error
            case E:
                new SnackBar.Builder(activity).withMessage(msg)
                        .withTypeFace(fonts).withTextColorId(R.color.white).withStyle(SnackBar.Style.ALERT)
                        .withBackgroundColorId(R.color.red).withDuration(SnackBar.MED_SNACK)
                        .show();
                break;
            // Every Status constant has its own case, so this branch does nothing.
            default:
                break;
        }
    }

    /**
     * Each constant's toString returns its own name, the same as name().
     */
    public enum Status {
        I
                {
                    public String toString() {
                        return "I";
                    }
                },
        B
                {
                    public String toString() {
                        return "B";
                    }
                },
        E
                {
                    public String toString() {
                        return "E";
                    }
                },

    }
}
