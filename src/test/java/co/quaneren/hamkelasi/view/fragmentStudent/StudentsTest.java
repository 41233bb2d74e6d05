/*
 * Covers the teacher's roster of a class: row contents, adding students through AddStudentDialog
 * with its validation, renaming, deleting and copying an invite code. Each test signs in, makes a
 * class, opens it in HomeeActivity and acts on rows of rv_classes found by full name. It checks
 * both the views and the server state read back with student, students and json.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

/** The teacher's class roster in StudentFragment and AddStudentDialog. */
public class StudentsTest extends ClassTab {

    @Test
    public void rosterShowsNamesInviteCodesAndBadgeCounts() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina");
        Student sara = student(k, "Sara");
        BadgesModel.Results star = newBadge(k, "Star");
        // The assignment is not awaited, so the next line polls until Sara's count reaches 1.
        new ApiService().assginBadgesStudent(k.getId(), sara.getId(), star.getId());
        until(() -> student(k, "Sara").getBadge_count() == 1);

        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> roster.getChildCount() == 2);
        View row = row(roster, "Sara Ahmadi");
        assertEquals(sara.getInvite_code(), text(row, R.id.textViewInviteCodeRowStudent));
        // A count of 1 is shown with a Persian digit, and Mina's zero count is hidden rather than
        // shown as 0.
        assertEquals("۱", text(row, R.id.tv_badge));
        assertEquals(View.GONE, row(roster, "Mina Ahmadi").findViewById(R.id.tv_badge).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_nothing).getVisibility());
    }

    @Test
    public void addStudentsRefusesBadEntriesAndTheRosterShowsTheNewOnes() {
        signIn(true);
        // A class with no students, so the empty-state text shows first.
        ClassModel k = newClass("Mixed", "B");
        HomeeActivity home = openClass(k);
        until(() -> home.findViewById(R.id.tv_nothing).isShown());

        click(home.getWindow().getDecorView(), R.id.fabAddChildToClass);
        View form = dialog(home.getSupportFragmentManager(), "StudentFragment", AddStudentDialog.class).getView();
        // An empty form is refused with this message.
        click(form, R.id.buttonAddStudentDialog);
        says(home, "نام و نام خانوادگی دانش آموز را اضافه کنید");

        type(form, R.id.editTextFirstNameAddStudentDialog, "Sara");
        type(form, R.id.editTextLastNameAddStudentDialog, "Ahmadi");
        find(form, "دختر").performClick();
        // A four-digit father number is refused.
        type(form, R.id.editTextFatherAddStudentDialog, "0912");
        click(form, R.id.buttonAddStudentDialog);
        says(home, "شماره موبایل پدر صحیح وارد نشده");
        // A mother number starting 08, alongside a now valid father number, is refused with a
        // different message.
        type(form, R.id.editTextMotherAddStudentDialog, "08123456789");
        type(form, R.id.editTextFatherAddStudentDialog, "09121234567");
        click(form, R.id.buttonAddStudentDialog);
        says(home, "شماره موبایل پدر و مادر صحیح وارد نشده");
        // Clearing the mother field leaves only the valid father number, so this submit succeeds
        // and the form is cleared.
        type(form, R.id.editTextMotherAddStudentDialog, "");
        click(form, R.id.buttonAddStudentDialog);
        until(() -> text(form, R.id.editTextFirstNameAddStudentDialog).isEmpty());
        // Waits out the button's re-enable delay before the next entry.
        pause(2000);
        type(form, R.id.editTextFirstNameAddStudentDialog, "Ali");
        type(form, R.id.editTextLastNameAddStudentDialog, "Rahimi");
        find(form, "پسر").performClick();
        type(form, R.id.editTextMotherAddStudentDialog, "09351112233");
        form.findViewById(R.id.buttonAddStudentDialog).performClick();
        // the answer comes after the button's 2 s re-enable: the button stays usable for the next
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        until(() -> text(form, R.id.editTextFirstNameAddStudentDialog).isEmpty());
        assertTrue(form.findViewById(R.id.buttonAddStudentDialog).isEnabled());
        // Both submits reached the server: Sara and Ali are the class's two students.
        assertEquals(2, students(k).size());
        // The request bodies sent to the class's student endpoint are checked.
        String sent = json("classes/teacher/" + k.getId() + "/");
        // An empty phone field is sent as null rather than an empty string, and each gender choice
        // is sent as F or M.
        assertTrue(sent, sent.matches(".*\"first_name\":\"Sara\",[^}]*\"gender\":\"F\"[^}]*\"mother_mobile\":null,\"father_mobile\":\"09121234567\".*"));
        assertTrue(sent, sent.matches(".*\"first_name\":\"Ali\",[^}]*\"gender\":\"M\"[^}]*\"mother_mobile\":\"09351112233\",\"father_mobile\":null.*"));

        // closing the dialog (back) brings the new students onto the roster
        dialog(home.getSupportFragmentManager(), "StudentFragment", AddStudentDialog.class).getDialog().cancel();
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> row(roster, "Sara Ahmadi") != null && row(roster, "Ali Rahimi") != null);
        assertEquals(View.GONE, home.findViewById(R.id.tv_nothing).getVisibility());
    }

    @Test
    public void editRenamesAStudent() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara");
        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> row(roster, "Sara Ahmadi") != null);
        // The row's option menu holds the edit and delete items.
        click(row(roster, "Sara Ahmadi"), R.id.textViewStudentOptionMenu);
        menuItem(home, "ویرایش");
        // Editing reuses AddStudentDialog under the tag "editStudent", prefilled with the student.
        View form = dialog(home.getSupportFragmentManager(), "editStudent", AddStudentDialog.class).getView();
        assertEquals("Sara", text(form, R.id.editTextFirstNameAddStudentDialog));
        type(form, R.id.editTextFirstNameAddStudentDialog, "Sareh");
        type(form, R.id.editTextLastNameAddStudentDialog, "Karimi");
        click(form, R.id.buttonAddStudentDialog);
        // The roster row updates to the new full name, and the server keeps the new last name.
        until(() -> row(roster, "Sareh Karimi") != null);
        assertEquals("Karimi", student(k, "Sareh").getLast_name());
    }

    @Test
    public void deleteRemovesAStudent() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina");
        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> roster.getChildCount() == 2);
        click(row(roster, "Mina Ahmadi"), R.id.textViewStudentOptionMenu);
        menuItem(home, "حذف");
        // The roster drops to one row, and the server confirms one student left.
        until(() -> roster.getChildCount() == 1);
        assertNotNull(row(roster, "Sara Ahmadi"));
        assertEquals(1, students(k).size());
    }

    @Test
    public void tappingTheInviteCodeCopiesIt() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara");
        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> row(roster, "Sara Ahmadi") != null);
        // Tapping the code puts it on the clipboard and shows a confirmation message.
        click(row(roster, "Sara Ahmadi"), R.id.textViewInviteCodeRowStudent);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(student(k, "Sara").getInvite_code(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        says(home, "کد در حافظه کپی شد");
    }
}
