/*
 * Base DialogFragment offering subclasses shared helpers: a "fa" locale set on attach, asset sound
 * playback, keyboard hiding, RecyclerView layouts, and the grade key list with display labels.
 * context is stored in onAttach and read by playFromAsset, so sounds can be played only after the
 * dialog is attached.
 */
package co.quaneren.hamkelasi.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseDialog extends DialogFragment {

    Context context;

    /**
     * Logs at info level under a fixed tag.
     */
    public void setLog(String message) {
        Log.i("TAGAAAA", message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setLanguage runs before this.context is assigned but reads getContext(), which the host
        // already supplies once super.onAttach has run.
        setLanguage();
        this.context = context;
    }

    public void playFromAsset(String playFile) {

        try {

            // openFd works only for assets stored uncompressed in the package. A compressed asset
            // throws IOException, which is caught below.
            AssetFileDescriptor descriptor = context.getAssets().openFd(playFile);

            // The asset is a byte range inside the package file. start is its offset and end holds
            // its length, which is what setDataSource expects as its third argument.
            long start = descriptor.getStartOffset();
            long end = descriptor.getLength();

            MediaPlayer mediaPlayer = new MediaPlayer();
            // Released once the sound has played, so repeated plays don't use up the players.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
            // prepare blocks until the player is ready, and start follows it. The descriptor is
            // closed afterwards because the player no longer needs it once setDataSource returns.
            mediaPlayer.prepare();
            mediaPlayer.start();
            descriptor.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the focused view of the given activity; if nothing has focus there is no window token
     * to use, and nothing is hidden.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {

            InputMethodManager inputmanager = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setLinearLayoutForRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setGridLayoutForRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    public void setLanguage() {
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getContext().getResources().updateConfiguration(configuration, getContext().getResources().getDisplayMetrics());
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Ten grade keys in display order, each with a label in getGradeInfo.
     */
    public List<String> getGradeKeys() {
        List<String> gradeInfo = new ArrayList<>();
        gradeInfo.add("M");
        gradeInfo.add("P1");
        gradeInfo.add("P2");
        gradeInfo.add("E1");
        gradeInfo.add("E2");
        gradeInfo.add("E3");
        gradeInfo.add("E4");
        gradeInfo.add("E5");
        gradeInfo.add("E6");
        gradeInfo.add("SE");
        return gradeInfo;
    }

    public String getGradeInfo(String key) {
        if (key.equals("M"))
            return "مهد";
        else if (key.equals("P1"))
            return "پیش\u200cدبستانی اول";
        else if (key.equals("P2"))
            return "پیش\u200cدبستانی دوم";
        else if (key.equals("E1"))
            return "اول ابتدایی";
        else if (key.equals("E2"))
            return "دوم ابتدایی";
        else if (key.equals("E3"))
            return "سوم ابتدایی";
        else if (key.equals("E4"))
            return "چهارم ابتدایی";
        else if (key.equals("E5"))
            return "پنجم ابتدایی";
        else if (key.equals("E6"))
            return "ششم ابتدایی";
        else if (key.equals("SE"))
            return "سایر موارد";

        return null;
    }


}
