/*
 * Robolectric tests of a student's badges, started from the profile dialog of the class roster:
 * awarding a badge by tapping it, making a class badge from the new-badge tile, and the full
 * profile page with badge counts and groups. Each test signs a teacher in, makes a class and its
 * students through ClassTab helpers, and opens the roster with openClass. It then checks both the
 * screen and what ApiService reads back from the server.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.dialog.ListDialog;

/** A student's badges, from StudentProfileDialog. */
public class BadgesTest extends ClassTab {

    @Test
    public void tappingABadgeAwardsItAndTheRosterCountsIt() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara");
        newBadge(k, "Star");
        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        View profile = openProfile(home, roster, "Sara Ahmadi");
        RecyclerView badges = profile.findViewById(R.id.recyclerViewSetBadgeToStudent);
        // The badge list is filled after the dialog opens, so the test waits for the "Star" row.
        until(() -> row(badges, "Star") != null);
        click(row(badges, "Star"), R.id.im_badges);
        // Tapping a badge closes the profile dialog.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("StudentProfileDialog") == null);
        // The award has no answer to wait for, so the dialog's roster reload may come first:
        // once the server has it, a resume of the class tab shows it
        until(() -> student(k, "Sara").getBadge_count() == 1);
        home.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity).onResume();
        until(() -> row(roster, "Sara Ahmadi").findViewById(R.id.tv_badge).isShown());
        // The roster's badge count is shown in the app's own digit form, here for one.
        assertEquals("۱", text(row(roster, "Sara Ahmadi"), R.id.tv_badge));
    }

    @Test
    public void theNewBadgeTileMakesAClassBadge() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara");
        HomeeActivity home = openClass(k);
        View profile = openProfile(home, home.findViewById(R.id.rv_classes), "Sara Ahmadi");
        RecyclerView badges = profile.findViewById(R.id.recyclerViewSetBadgeToStudent);
        // The tile titled for a new badge opens the ListDialog tagged "makeBadge".
        until(() -> row(badges, "نشان جدید") != null);
        click(row(badges, "نشان جدید"), R.id.im_badges);

        FragmentManager fm = home.getSupportFragmentManager();
        View form = dialog(fm, "makeBadge", ListDialog.class).getView();
        RecyclerView icons = form.findViewById(R.id.recyclerViewListDialog);
        // The icon choices load after the form opens.
        until(() -> icons.getChildCount() > 0);
        type(form, R.id.editTextListDialog, "Helper");
        click(form, R.id.buttonOkListDialog);
        // no icon picked yet: nothing is sent
        assertNotNull(fm.findFragmentByTag("makeBadge"));
        // Picking the first icon lets the same OK press go through.
        icons.getChildAt(0).performClick();
        click(form, R.id.buttonOkListDialog);
        until(() -> fm.findFragmentByTag("makeBadge") == null);
        // The new badge also appears in the profile's badge list.
        until(() -> row(badges, "Helper") != null);
        BadgesModel classBadges = await(done -> new ApiService().getBadgesInfo(k.getId(), done::accept));
        // The class had no badges before, so "Helper" is result 0.
        assertEquals("Helper", classBadges.getResults().get(0).getTitle());
    }

    @Test
    public void fullProfileShowsNameBadgeCountsAndGroups() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara");
        Student sara = student(k, "Sara");
        BadgesModel.Results star = newBadge(k, "Star");
        ApiService api = new ApiService();
        // Two awards of the same badge, sent without any callback to wait on.
        api.assginBadgesStudent(k.getId(), sara.getId(), star.getId());
        api.assginBadgesStudent(k.getId(), sara.getId(), star.getId());
        // Because the awards give no answer, the test polls the server until the student's count
        // reaches 2.
        until(() -> student(k, "Sara").getBadge_count() == 2);
        await(done -> api.createNewGroup(k.getId(), "Readers", new int[]{sara.getId()}, () -> done.accept(true)));

        HomeeActivity home = openClass(k);
        View profile = openProfile(home, home.findViewById(R.id.rv_classes), "Sara Ahmadi");
        // The button text includes the student's name once the dialog has loaded the student.
        until(() -> text(profile, R.id.buttonGoToStudentProfile).contains("Sara Ahmadi"));
        click(profile, R.id.buttonGoToStudentProfile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The profile page is built from the intent that the button started.
        StudentProfileActivity page = Robolectric.buildActivity(StudentProfileActivity.class, intent).setup().get();
        RecyclerView badges = page.findViewById(R.id.recyclerViewBadgesStudentProfile);
        RecyclerView groups = page.findViewById(R.id.recyclerViewGroupsStudentProfile);
        until(() -> row(badges, "Star") != null && row(groups, "Readers") != null);
        assertEquals("Sara Ahmadi", text(page.getWindow().getDecorView(), R.id.textViewStudentNameStudentProfile));
        // This page shows the badge count 2 in plain digits, unlike the roster.
        assertEquals("2", text(row(badges, "Star"), R.id.tv_badge));
    }

    /** Taps the student on the roster; gives the StudentProfileDialog's view. */
    private static View openProfile(HomeeActivity home, RecyclerView roster, String name) {
        // Waits for the student's row, taps it, and returns the profile dialog's view once that
        // view exists.
        until(() -> row(roster, name) != null);
        row(roster, name).performClick();
        return dialog(home.getSupportFragmentManager(), "StudentProfileDialog", StudentProfileDialog.class).getView();
    }
}
