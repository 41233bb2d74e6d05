package co.quaneren.hamkelasi.view.fragmentStudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

/** J29-J33: the teacher's class roster in StudentFragment and AddStudentDialog. */
public class StudentsTest extends ClassTab {

    @Test
    public void rosterShowsNamesInviteCodesAndBadgeCounts() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina");
        Student sara = student(k, "Sara");
        BadgesModel.Results star = newBadge(k, "Star");
        new ApiService().assginBadgesStudent(k.getId(), sara.getId(), star.getId());
        until(() -> student(k, "Sara").getBadge_count() == 1);

        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        until(() -> roster.getChildCount() == 2);
        View row = row(roster, "Sara Ahmadi");
        assertEquals(sara.getInvite_code(), text(row, R.id.textViewInviteCodeRowStudent));
        assertEquals("۱", text(row, R.id.tv_badge));
        assertEquals(View.GONE, row(roster, "Mina Ahmadi").findViewById(R.id.tv_badge).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_nothing).getVisibility());
    }
}
