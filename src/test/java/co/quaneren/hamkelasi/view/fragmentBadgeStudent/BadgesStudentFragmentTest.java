/*
 * Checks a parent's view of a child's badges. Two badges are given to one of two children in a
 * class, each confirmed before the next. That child's class tab lists them newest first and hides
 * the empty label. The other child's tab shows the empty label.
 */
package co.quaneren.hamkelasi.view.fragmentBadgeStudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.fragmentStudent.ClassTab;

/** A parent sees the badges of his child. */
public class BadgesStudentFragmentTest extends ClassTab {

    @Test
    public void theBadgesTabListsTheChildsBadgesOrSaysNone() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina");
        Student sara = student(k, "Sara"), mina = student(k, "Mina");
        int star = newBadge(k, "Star").getId(), sun = newBadge(k, "Sun").getId();
        new ApiService().assginBadgesStudent(k.getId(), sara.getId(), star);
        // Waits for the first award to count before giving the second, so their order is settled
        // for the newest-first check.
        until(() -> student(k, "Sara").getBadge_count() == 1);
        new ApiService().assginBadgesStudent(k.getId(), sara.getId(), sun);
        until(() -> student(k, "Sara").getBadge_count() == 2);

        HomeeActivity home = openChild(sara);
        click(home.getWindow().getDecorView(), R.id.menuItemClass);
        until(() -> home.findViewById(R.id.rec_badges) != null);
        RecyclerView badges = home.findViewById(R.id.rec_badges);
        // Waits for exactly two rows: one for each badge awarded to this child.
        until(() -> badges.getChildCount() == 2);
        // the latest first
        assertEquals("Sun", text(badges.getChildAt(0), R.id.tv_title));
        assertEquals("Star", text(badges.getChildAt(1), R.id.tv_title));
        // The newest badge was given moments ago, so its date reads as a just-now label.
        assertTrue(text(badges.getChildAt(0), R.id.tv_date).contains("همین الان"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_nothing_badges).getVisibility());

        HomeeActivity other = openChild(mina);
        click(other.getWindow().getDecorView(), R.id.menuItemClass);
        // Mina has no badges, so her tab must show the empty label instead of a list.
        until(() -> other.findViewById(R.id.tv_nothing_badges) != null && other.findViewById(R.id.tv_nothing_badges).isShown());
    }
}
