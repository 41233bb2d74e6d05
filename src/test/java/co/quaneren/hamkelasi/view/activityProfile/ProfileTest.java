/*
 * Tests the profile screen reached from Home's drawer avatar, each test signing up a fresh user
 * through SignedIn and then driving the real views against the server. openProfile is the shared
 * entry point: it taps the avatar and waits until the first-name field holds the name the server
 * returned. A saved edit is detected by Home starting itself again, which is read from the
 * shadow's started-activity queue. The avatar and password tests check the result through the api
 * field's init model or a fresh login, not only through the views.
 */
package co.quaneren.hamkelasi.view.activityProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.dialog.ListDialog;

public class ProfileTest extends SignedIn {

    /**
     * Waiting on the first name matching first, not just on the field existing, makes sure the
     * server's profile has been bound before any assertion or edit.
     */
    private HomeeActivity openProfile(HomeeActivity home, String first) {
        home.findViewById(R.id.drawerImageViewAvatar).performClick();
        waitFor(() -> home.findViewById(R.id.ti_firstName) != null
                && ((EditText) home.findViewById(R.id.ti_firstName)).getText().toString().equals(first));
        return home;
    }

    /** The profile shows the server's names, gender and roles; no role is refused; an edit is saved and Home restarts. */
    @Test
    public void viewAndEditProfile() {
        // signUp turns on both roles, which is why both role boxes are expected ticked.
        signUp("Ali", "Rezaei", "M", "secret1");
        HomeeActivity home = openProfile(home(), "Ali");
        assertEquals("Rezaei", ((EditText) home.findViewById(R.id.ti_lastName)).getText().toString());
        assertTrue(((RadioButton) home.findViewById(R.id.rb_man)).isChecked());
        CheckBox parent = home.findViewById(R.id.cb_parent), teacher = home.findViewById(R.id.cb_teacher);
        assertTrue(parent.isChecked() && teacher.isChecked());

        // Unticking both roles makes the next save invalid, so it must be refused on the device
        // without restarting Home.
        parent.setChecked(false);
        teacher.setChecked(false);
        home.findViewById(R.id.bt_editProfile).performClick();
        // As fill's comment describes, an always-true wait only gives queued looper work a turn,
        // here the click's handling.
        waitFor(() -> true);
        shows(home.getWindow().getDecorView(), "نقش خود را انتخاب کنید.");
        // No activity was started, so the profile was not saved.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        ((EditText) home.findViewById(R.id.ti_firstName)).setText("Sara");
        ((EditText) home.findViewById(R.id.ti_lastName)).setText("Karimi");
        ((RadioButton) home.findViewById(R.id.rb_woman)).setChecked(true);
        parent.setChecked(true);
        home.findViewById(R.id.bt_editProfile).performClick();
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
        // it from the shadow's queue and a second call would return null.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(HomeeActivity.class.getName(), started[0].getComponent().getClassName());

        // Builds Home from the very intent it started and reopens the profile, which must now load
        // Sara from the server.
        HomeeActivity again = openProfile(Robolectric.buildActivity(HomeeActivity.class, started[0]).setup().get(), "Sara");
        assertEquals("Karimi", ((EditText) again.findViewById(R.id.ti_lastName)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_parent)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_teacher)).isChecked());
    }

    /** An edit saved before the profile's answer arrives is sent with the avatar the user has. */
    @Test
    public void editBeforeTheProfileHasLoaded() {
        signUp("Ali", "Rezaei", "M", "secret1");
        HomeeActivity home = home();
        // The server's image link before any edit; the save below must keep it.
        String avatar = api.getInit().getUserModel().getImageLink();
        // Inside slowNetwork the form is filled and saved as soon as the first-name field exists,
        // without waiting for the loaded names.
        slowNetwork(() -> {
            home.findViewById(R.id.drawerImageViewAvatar).performClick();
            waitFor(() -> home.findViewById(R.id.ti_firstName) != null);
            ((EditText) home.findViewById(R.id.ti_firstName)).setText("Sara");
            ((EditText) home.findViewById(R.id.ti_lastName)).setText("Karimi");
            ((RadioButton) home.findViewById(R.id.rb_man)).setChecked(true);
            ((CheckBox) home.findViewById(R.id.cb_teacher)).setChecked(true);
            home.findViewById(R.id.bt_editProfile).performClick();
        });
        // Home restarting shows the save went through.
        waitFor(() -> shadowOf(home).getNextStartedActivity() != null);
        // The name must be the edited one, and the image link must still be the one read before
        // the edit.
        assertEquals("Sara", api.getInit().getUserModel().getFirstName());
        assertEquals(avatar, api.getInit().getUserModel().getImageLink());
    }

    /** Cancel closes the icon list; a tapped icon of the list becomes the avatar, and the profile reloads with it. */
    @Test
    public void changeAvatar() {
        signUp("Reza", "Ahmadi", "M", "secret1");
        HomeeActivity home = openProfile(home(), "Reza");
        String before = api.getInit().getUserModel().getImageLink();
        home.findViewById(R.id.iv_avatar).performClick();
        waitFor(() -> true);
        // The avatar chooser is looked up by the tag it is shown with.
        ListDialog dialog = (ListDialog) home.getSupportFragmentManager().findFragmentByTag("ChooseAvatarProfileFragment");
        RecyclerView icons = dialog.getView().findViewById(R.id.recyclerViewListDialog);
        // More than one row is needed because the second icon, index 1, is tapped later.
        waitFor(() -> icons.getAdapter() != null && icons.getChildCount() > 1);
        dialog.getView().findViewById(R.id.buttonCancelListDialog).performClick();
        // After Cancel the dialog is gone, so the second tap must open a new one, looked up again
        // below.
        waitFor(() -> !dialog.isAdded());
        home.findViewById(R.id.iv_avatar).performClick();
        waitFor(() -> true);
        ListDialog again = (ListDialog) home.getSupportFragmentManager().findFragmentByTag("ChooseAvatarProfileFragment");
        RecyclerView choices = again.getView().findViewById(R.id.recyclerViewListDialog);
        waitFor(() -> choices.getAdapter() != null && choices.getChildCount() > 1);
        // Tapping a row only selects it; OK then saves it.
        choices.getChildAt(1).performClick();
        again.getView().findViewById(R.id.buttonOkListDialog).performClick();
        // The server's link changing is what shows the choice was saved.
        waitFor(() -> !before.equals(api.getInit().getUserModel().getImageLink()));
        assertFalse(again.isAdded());
        // Fetches the male teacher-or-parent icon list and takes its second entry's uuid, matching
        // the row index tapped above.
        String icon = await(done -> api.fileIcon("teacher_or_parents_male", files -> done.accept(files.get(1).getUuid())));
        // The 36 characters from index 46 up to 82 of the link must equal that uuid.
        assertEquals(icon, api.getInit().getUserModel().getImageLink().substring(46, 82));
    }

    /** Short and mismatched entries are marked and not sent, a wrong current password is refused by the server; the new one then logs in. */
    @Test
    public void changePassword() {
        // Each fill below submits once and waits a looper turn, so every check sees that submit's
        // outcome.
        signUp("Mina", "Tehrani", "F", "secret1");
        HomeeActivity home = openProfile(home(), "Mina");
        home.findViewById(R.id.bt_changePassword).performClick();
        waitFor(() -> true);
        // The dialog is found by the tag it is shown with; its three layouts carry the field
        // errors.
        ChangePasswordDialog dialog = (ChangePasswordDialog) home.getSupportFragmentManager().findFragmentByTag("changePassword");
        TextInputLayout old = dialog.getView().findViewById(R.id.et_oldPassword),
                pass = dialog.getView().findViewById(R.id.et_password),
                again = dialog.getView().findViewById(R.id.et_rePassword);

        // A three-letter new password gets an error on the new-password layout.
        fill(dialog, old, pass, again, "secret1", "abc", "abc");
        assertEquals("کلمه عبور جدید را وارد نمایید", String.valueOf(pass.getError()));
        // A valid new password clears that error, but a different repeat puts an error on the
        // repeat layout.
        fill(dialog, old, pass, again, "secret1", "newpass1", "newpass2");
        assertEquals(null, pass.getError());
        assertEquals("تکرار کلمه عبور یکسان نیست", String.valueOf(again.getError()));
        // Entries that pass the local checks but carry a wrong current password reach the server,
        // whose refusal is shown while the dialog stays open.
        fill(dialog, old, pass, again, "secret9", "newpass1", "newpass1");
        waitFor(() -> text(home.getWindow().getDecorView(), "رمز عبور فعلی درست نیست.") != null);
        assertTrue(dialog.isAdded());
        // Moves the main looper's clock on five seconds so delayed work posted around the refusal
        // runs before the next try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // With the right current password the dialog closes and the success message shows.
        fill(dialog, old, pass, again, "secret1", "newpass1", "newpass1");
        waitFor(() -> !dialog.isAdded());
        shows(home.getWindow().getDecorView(), "تغییر رمز عبور با موفقیت انجام شد.");

        // Logging in with the new password must reach the success callback, whose access token
        // completes the await.
        await(done -> api.authLogin(mobile, "newpass1", login -> done.accept(login.getAccessToken()), null));
    }

    /**
     * Fills the current, new and repeated password fields with o, p and a, then taps submit.
     */
    private static void fill(ChangePasswordDialog dialog, TextInputLayout old, TextInputLayout pass, TextInputLayout again,
                             String o, String p, String a) {
        old.getEditText().setText(o);
        pass.getEditText().setText(p);
        again.getEditText().setText(a);
        dialog.getView().findViewById(R.id.bt_submit).performClick();
        waitFor(() -> true); // the button takes the next tap only once the looper has run (ButterKnife's debouncing)
    }
}
