package co.quaneren.hamkelasi.view.activityProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

public class ProfileTest extends SignedIn {

    private HomeeActivity openProfile(HomeeActivity home, String first) {
        home.findViewById(R.id.drawerImageViewAvatar).performClick();
        waitFor(() -> home.findViewById(R.id.ti_firstName) != null
                && ((EditText) home.findViewById(R.id.ti_firstName)).getText().toString().equals(first));
        return home;
    }

    /** J21: the profile shows the server's names, gender and roles; no role is refused; an edit is saved and Home restarts. */
    @Test
    public void viewAndEditProfile() {
        signUp("Ali", "Rezaei", "M", "secret1");
        HomeeActivity home = openProfile(home(), "Ali");
        assertEquals("Rezaei", ((EditText) home.findViewById(R.id.ti_lastName)).getText().toString());
        assertTrue(((RadioButton) home.findViewById(R.id.rb_man)).isChecked());
        CheckBox parent = home.findViewById(R.id.cb_parent), teacher = home.findViewById(R.id.cb_teacher);
        assertTrue(parent.isChecked() && teacher.isChecked());

        parent.setChecked(false);
        teacher.setChecked(false);
        home.findViewById(R.id.bt_editProfile).performClick();
        waitFor(() -> true);
        shows(home.getWindow().getDecorView(), "نقش خود را انتخاب کنید.");
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        ((EditText) home.findViewById(R.id.ti_firstName)).setText("Sara");
        ((EditText) home.findViewById(R.id.ti_lastName)).setText("Karimi");
        ((RadioButton) home.findViewById(R.id.rb_woman)).setChecked(true);
        parent.setChecked(true);
        home.findViewById(R.id.bt_editProfile).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(HomeeActivity.class.getName(), started[0].getComponent().getClassName());

        HomeeActivity again = openProfile(Robolectric.buildActivity(HomeeActivity.class, started[0]).setup().get(), "Sara");
        assertEquals("Karimi", ((EditText) again.findViewById(R.id.ti_lastName)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_parent)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_teacher)).isChecked());
    }
}
