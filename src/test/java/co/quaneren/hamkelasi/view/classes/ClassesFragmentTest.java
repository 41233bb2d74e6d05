/*
 * Checks that a parent who opens a child's Home and picks the classes tab sees a single card for
 * that child's class. The card shows the class name and gender line, and its fourth text view is
 * hidden. Setup, navigation and polling come from helpers inherited from ClassTab.
 */
package co.quaneren.hamkelasi.view.classes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.fragmentStudent.ClassTab;

/** A parent sees the classes of his child. */
public class ClassesFragmentTest extends ClassTab {

    @Test
    public void theClassesTabListsTheChildsClasses() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara");
        Student sara = student(k, "Sara");
        HomeeActivity home = openChild(sara);
        click(home.getWindow().getDecorView(), R.id.menuItemClasses);
        // The tab's fragment is added after the click, so the list is looked up only once it
        // exists, and then polled for rows.
        until(() -> home.findViewById(R.id.recyclerViewClassesFragment) != null);
        RecyclerView classes = home.findViewById(R.id.recyclerViewClassesFragment);
        until(() -> classes.getChildCount() == 1);
        View card = classes.getChildAt(0);
        assertEquals("7A", text(card, R.id.textView1RowDashboard));
        // The expected gender line matches the "F" passed to newClass above.
        assertEquals("جنسیت: دخترانه", text(card, R.id.textView2RowDashboard));
        assertEquals(View.GONE, card.findViewById(R.id.textView4RowDashboard).getVisibility());
    }
}
