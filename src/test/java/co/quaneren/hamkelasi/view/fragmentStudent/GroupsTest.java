/*
 * Exercises a class's student groups: creating one by picking students, showing group tiles with
 * badge counts and avatars, giving a group a badge, and editing and deleting a group. Most tests
 * build a class through inherited helpers, open it in HomeeActivity, switch to the tiles with
 * showGroups, open one group's profile dialog with openGroup and act through its overflow menu
 * with groupMenu. Results are checked both on screen and by fresh ApiService reads through groups
 * and group. firstNames and names compare members as sorted lists of first names, so the server's
 * member order never matters.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.GroupModel;
import co.quaneren.hamkelasi.model.ListGroupModel;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

/** Groups of a class, from StudentFragment's group mode and GroupProfileDialog. */
public class GroupsTest extends ClassTab {

    /** More students than the lists show at once. */
    private static final String[] TWELVE = {"Sara", "Mina", "Lily", "Roya", "Tara", "Mona", "Neda", "Saba",
            "Hana", "Yasi", "Nazi", "Zari"};

    @Test
    public void longPressPicksStudentsForANewGroup() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina", "Lily");
        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        // Waits until all three students have rows, so the row lookups below find laid-out views
        // rather than nothing.
        until(() -> roster.getChildCount() == 3);
        // A long press enters selection mode, which brings up the fab used as the create-group
        // button.
        longPress(roster, row(roster, "Lily Ahmadi"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        // Back leaves selection mode: the create fab hides, the add-student fab returns and the
        // row's checkbox is hidden again.
        home.onBackPressed();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.fab).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fabAddChildToClass).getVisibility());
        assertEquals(View.GONE, row(roster, "Lily Ahmadi").findViewById(R.id.ch_selected).getVisibility());
        // The long press only enters selection mode and does not tick Lily, because the create
        // form below lists just the two tapped students.
        longPress(roster, row(roster, "Lily Ahmadi"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        click(home.getWindow().getDecorView(), R.id.fab);
        // With no student ticked, create is refused with this message and no form opens.
        says(home, "باید حداقل دو دانش اموز ثبت شود.");

        tap(roster, row(roster, "Sara Ahmadi"));
        tap(roster, row(roster, "Mina Ahmadi"));
        click(home.getWindow().getDecorView(), R.id.fab);
        // The create form is shown on the child fragment manager of the fragment in
        // frameLayoutHomeActivity, so looking it up on the activity's manager would miss it.
        FragmentManager fm = home.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity).getChildFragmentManager();
        View form = dialog(fm, "studentgroup", GroupStudentAdd.class).getView();
        // Full names are joined as "name , " with a trailing space, in tap order; Lily, who was
        // only long-pressed, is absent.
        assertEquals("Sara Ahmadi , Mina Ahmadi ", text(form, R.id.ti_students));
        ((TextInputLayout) form.findViewById(R.id.ti_namegroup)).getEditText().setText("Readers");
        click(form, R.id.bt_create);
        // The form closes once the create call returns, so the server read below sees the new
        // group.
        until(() -> fm.findFragmentByTag("studentgroup") == null);
        GroupModel made = group(k, "Readers");
        // Both sides are sorted, so Sara and Mina match whatever order the server returns them in.
        assertEquals(names("Sara", "Mina"), firstNames(made));
        assertTrue(row(showGroups(home), "Readers") != null);
    }

    @Test
    public void picksStayTickedWhenTheRosterScrolls() {
        signIn(true);
        ClassModel k = newClass("7A", "F", TWELVE);
        HomeeActivity home = openClass(k);
        RecyclerView roster = home.findViewById(R.id.rv_classes);
        // Twelve students overflow the list, so scrolling 10000 px down and back recycles Sara's
        // holder. The checkbox must then be rebound from the kept selection, not from whatever the
        // recycled view held.
        longPress(roster, row(roster, "Sara Ahmadi"));
        tap(roster, row(roster, "Sara Ahmadi"));
        roster.scrollBy(0, 10000);
        settle();
        roster.scrollBy(0, -10000);
        settle();
        assertTrue(((CheckBox) row(roster, "Sara Ahmadi").findViewById(R.id.ch_selected)).isChecked());
    }

    @Test
    public void theSwitchShowsGroupTiles() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina", "Lily");
        ApiService api = new ApiService();
        // Ids come from the server, because groups are made here through ApiService rather than
        // the UI.
        int[] ids = {student(k, "Sara").getId(), student(k, "Mina").getId(), student(k, "Lily").getId()};
        // Readers gets Sara and Mina and Singers all three, which drives the avatar checks below.
        await(done -> api.createNewGroup(k.getId(), "Readers", new int[]{ids[0], ids[1]}, () -> done.accept(true)));
        await(done -> api.createNewGroup(k.getId(), "Singers", ids, () -> done.accept(true)));
        int readers = group(k, "Readers").getId();
        int star = newBadge(k, "Star").getId();
        // The badge assignment is not awaited, so the next line polls until the group list reports
        // one group badge.
        api.assginBadgesGroup(readers, star);
        until(() -> groups(k).getResults().stream().anyMatch(g -> g.getBadget_group() == 1));

        HomeeActivity home = openClass(k);
        RecyclerView tiles = showGroups(home);
        View tile = row(tiles, "Readers");
        // The count 1 is rendered with a Persian digit, so a Latin "1" would fail.
        assertEquals("۱", text(tile, R.id.tv_badge));
        // Two members fill two avatar slots and leave the third hidden; Singers, with three
        // members, shows the third and hides its zero badge count.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_group_student2).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.iv_group_student3).getVisibility());
        assertEquals(View.GONE, row(tiles, "Singers").findViewById(R.id.tv_badge).getVisibility());
        assertEquals(View.VISIBLE, row(tiles, "Singers").findViewById(R.id.iv_group_student3).getVisibility());
        // The empty-state text stays hidden while any tile exists.
        assertEquals(View.GONE, home.findViewById(R.id.tv_nothing).getVisibility());
    }

    @Test
    public void doneOffersBadgesForTheGroup() {
        HomeeActivity home = classWithAGroup();
        ClassModel k = home.classModel;
        // The badge is created before the profile opens, so the badge grid can list it.
        newBadge(k, "Star");
        View profile = openGroup(home, "Readers");
        RecyclerView members = profile.findViewById(R.id.recyclerViewGroupMember);
        // Member rows of the profile are matched by first name only.
        until(() -> row(members, "Sara") != null && row(members, "Mina") != null);
        click(profile, R.id.buttonDoneViewGroupMember);
        FragmentManager fm = home.getSupportFragmentManager();
        // The badge dialog is added to the activity's manager under the tag "GroupProfileDialog",
        // the same tag the edit dialog uses.
        View badges = dialog(fm, "GroupProfileDialog", BadgeToGroupDialog.class).getView();
        assertEquals("Readers", text(badges, R.id.textViewGroupoNameBadgeToGroup));
        RecyclerView grid = badges.findViewById(R.id.recyclerViewBadgesToGroup);
        until(() -> row(grid, "Star") != null);
        // Tapping the badge image assigns it and closes the dialog.
        click(row(grid, "Star"), R.id.im_badges);
        until(() -> fm.findFragmentByTag("GroupProfileDialog") == null);
        // A group badge adds one to each member's own count. Lily, outside the group, stays at 0,
        // and the group's own counter also reads 1.
        until(() -> student(k, "Sara").getBadge_count() == 1 && student(k, "Mina").getBadge_count() == 1);
        assertEquals(0, student(k, "Lily").getBadge_count());
        assertEquals(1, groups(k).getResults().get(0).getBadget_group());
    }

    @Test
    public void editChangesNameAndMembers() {
        HomeeActivity home = classWithAGroup();
        ClassModel k = home.classModel;
        View profile = openGroup(home, "Readers");
        groupMenu(home, profile, "ویرایش گروه");
        View form = dialog(home.getSupportFragmentManager(), "GroupProfileDialog", EditGroupMemberDialog.class).getView();
        RecyclerView rows = form.findViewById(R.id.recyclerViewGroupMemberEdit);
        // The edit list holds every student of the class, three here, each with a membership
        // checkbox.
        until(() -> rows.getChildCount() == 3);
        assertEquals("Readers", text(form, R.id.editTextEditGroupName));
        CheckBox mina = row(rows, "Mina Ahmadi").findViewById(R.id.checkBoxIsInTheGroupEdit);
        CheckBox lily = row(rows, "Lily Ahmadi").findViewById(R.id.checkBoxIsInTheGroupEdit);
        // Boxes start from the current membership: Mina in, Lily out.
        assertTrue(mina.isChecked());
        assertFalse(lily.isChecked());
        // Swaps the members: Mina is unticked and Lily ticked, so the group should become Sara and
        // Lily.
        mina.performClick();
        lily.performClick();
        type(form, R.id.editTextEditGroupName, "Poets");
        click(form, R.id.buttonEditGroupMember);
        says(home, "بروز رسانی با موفقیت انجام شد.");
        RecyclerView members = profile.findViewById(R.id.recyclerViewGroupMember);
        // After saving, the still-open profile dialog refreshes both its title and its member
        // list.
        until(() -> text(profile, R.id.textViewGroupName).equals("Poets") && row(members, "Lily") != null);
        assertEquals(names("Sara", "Lily"), firstNames(group(k, "Poets")));
    }

    @Test
    public void editKeepsMembersNotShownAndFollowsTheBoxesAfterScrolling() {
        signIn(true);
        ClassModel k = newClass("7A", "F", TWELVE);
        // Zari is the last of twelve names, so her edit row is off screen when the dialog opens.
        int[] ids = {student(k, "Sara").getId(), student(k, "Zari").getId()};
        await(done -> new ApiService().createNewGroup(k.getId(), "Readers", ids, () -> done.accept(true)));
        HomeeActivity home = openClass(k);
        showGroups(home);
        View profile = openGroup(home, "Readers");
        FragmentManager fm = home.getSupportFragmentManager();

        groupMenu(home, profile, "ویرایش گروه");
        View form = dialog(fm, "GroupProfileDialog", EditGroupMemberDialog.class).getView();
        RecyclerView rows = form.findViewById(R.id.recyclerViewGroupMemberEdit);
        until(() -> row(rows, "Sara Ahmadi") != null);
        // saved without scrolling: Zari, whose row was never shown, stays
        assertNull(row(rows, "Zari Ahmadi"));
        click(form, R.id.buttonEditGroupMember);
        until(() -> fm.findFragmentByTag("GroupProfileDialog") == null);
        // Saving untouched keeps both members, including the one whose checkbox was never bound.
        assertEquals(names("Sara", "Zari"), firstNames(group(k, "Readers")));

        // scrolled down and back, rows are bound again on other rows' holders; unticking Sara drops her
        groupMenu(home, profile, "ویرایش گروه");
        View again = dialog(fm, "GroupProfileDialog", EditGroupMemberDialog.class).getView();
        RecyclerView list = again.findViewById(R.id.recyclerViewGroupMemberEdit);
        until(() -> row(list, "Sara Ahmadi") != null);
        list.scrollBy(0, 10000);
        settle();
        list.scrollBy(0, -10000);
        settle();
        ((CheckBox) row(list, "Sara Ahmadi").findViewById(R.id.checkBoxIsInTheGroupEdit)).performClick();
        click(again, R.id.buttonEditGroupMember);
        until(() -> fm.findFragmentByTag("GroupProfileDialog") == null);
        // Only Zari remains, so the unticked box counted and the unbound member was still kept.
        assertEquals(names("Zari"), firstNames(group(k, "Readers")));
    }

    @Test
    public void editSaveDoesNothingWhenTheGroupDidNotLoad() {
        HomeeActivity home = classWithAGroup();
        View profile = openGroup(home, "Readers");
        // deleted meanwhile (on another device): the edit dialog's load of it fails
        int readers = groups(home.classModel).getResults().get(0).getId();
        // The group is deleted behind the open profile, so the edit dialog's own load of it fails.
        await(done -> new ApiService().deleteGroup(readers, () -> done.accept(true)));
        groupMenu(home, profile, "ویرایش گروه");
        FragmentManager fm = home.getSupportFragmentManager();
        View form = dialog(fm, "GroupProfileDialog", EditGroupMemberDialog.class).getView();
        click(form, R.id.buttonEditGroupMember);
        // The dialog is still showing under its tag, so save neither sent an update nor closed it.
        assertTrue(fm.findFragmentByTag("GroupProfileDialog") instanceof EditGroupMemberDialog);
    }

    @Test
    public void deleteRemovesTheGroup() {
        HomeeActivity home = classWithAGroup();
        ClassModel k = home.classModel;
        View profile = openGroup(home, "Readers");
        groupMenu(home, profile, "حذف گروه");
        // Holds for a fixed delay before polling for the results of the delete.
        pause(2100);
        // The profile dialog is shown under the tag "StudentFragment", so its removal means the
        // delete finished.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("StudentFragment") == null);
        // With no groups left, the empty-state text is shown and the tile list is empty, matching
        // a server count of 0.
        until(() -> home.findViewById(R.id.tv_nothing).isShown());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_groups)).getChildCount());
        assertEquals(0, groups(k).getCount());
    }

    /** A class of Sara, Mina and Lily with the group Readers (Sara, Mina), shown on the group tab. */
    private static HomeeActivity classWithAGroup() {
        signIn(true);
        ClassModel k = newClass("7A", "F", "Sara", "Mina", "Lily");
        int[] ids = {student(k, "Sara").getId(), student(k, "Mina").getId()};
        // The group is made through ApiService, so tests built on this do not depend on the create
        // UI.
        await(done -> new ApiService().createNewGroup(k.getId(), "Readers", ids, () -> done.accept(true)));
        HomeeActivity home = openClass(k);
        showGroups(home);
        return home;
    }

    /** Taps the switch to the group tiles and waits for them. */
    private static RecyclerView showGroups(HomeeActivity home) {
        click(home.getWindow().getDecorView(), R.id.iv_switchUser);
        RecyclerView tiles = home.findViewById(R.id.rv_groups);
        // The wait needs at least one tile, so callers must have made a group first.
        until(() -> tiles.isShown() && tiles.getChildCount() > 0);
        return tiles;
    }

    /** Taps the group's tile; gives the GroupProfileDialog's view. */
    private static View openGroup(HomeeActivity home, String title) {
        RecyclerView tiles = home.findViewById(R.id.rv_groups);
        row(tiles, title).performClick();
        // The profile dialog is added to the activity's manager under the tag "StudentFragment".
        View profile = dialog(home.getSupportFragmentManager(), "StudentFragment", GroupProfileDialog.class).getView();
        // Waits for the title, so the dialog has loaded the group before callers act on it.
        until(() -> text(profile, R.id.textViewGroupName).equals(title));
        return profile;
    }

    /** Opens the group dialog's overflow menu and taps an item. */
    private static void groupMenu(HomeeActivity home, View profile, String item) {
        ((Toolbar) profile.findViewById(R.id.toolbarGroupProfileDialog)).showOverflowMenu();
        // The item is chosen by its menu title, so callers pass the visible label.
        menuItem(home, item);
    }

    private static ListGroupModel groups(ClassModel k) {
        // Each call is a new blocking server read with no caching, so repeated calls see the
        // latest state.
        return await(done -> new ApiService().getListGroup(k.getId(), done::accept));
    }

    private static GroupModel group(ClassModel k, String title) {
        // Scans the titles in list order and fetches the first exact match by id; titles with no
        // match fail the test with an AssertionError.
        for (ListGroupModel.Results g : groups(k).getResults())
            if (g.getTitle().equals(title))
                return await(done -> new ApiService().getGroup(g.getId(), done::accept));
        throw new AssertionError("no group " + title);
    }

    private static List<String> firstNames(GroupModel g) {
        List<String> names = new ArrayList<>();
        for (GroupModel.Member m : g.getMembers()) names.add(m.getFirst_name());
        // A null comparator sorts by natural String order.
        names.sort(null);
        return names;
    }

    private static List<String> names(String... names) {
        // Copies first, because sorting the list from Arrays.asList directly would reorder the
        // caller's varargs array.
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.sort(null);
        return list;
    }
}
