/*
 * Robolectric tests of the content centre, driven from the user's side. openList signs a user up,
 * keeps the Home activity in the home field and opens the list from the top bar. page() reads that
 * field, so openList must run before page, list or open. page, list, rowTitled and open find
 * whatever fragment fills Home's frame, poll until its views are ready and click through to an
 * item. The tests cover the list and its unread marks, the detail page of each content type,
 * downloading an attached file, and sharing a story item to ticked classes.
 */
package co.quaneren.hamkelasi.view.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.content.ContentActivity;
import co.quaneren.hamkelasi.model.ListContentModel;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Story;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;
import co.quaneren.hamkelasi.view.activityProfile.SignedIn;

public class ContentTest extends SignedIn {

    /**
     * Set only by openList; page() dereferences it, so every test calls openList first.
     */
    private HomeeActivity home;

    /**
     * Looks the fragment up again on each call because navigation replaces what fills the frame;
     * null means no fragment yet or no view created yet.
     */
    private View page() {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity);
        return shown == null ? null : shown.getView();
    }

    /** Signs a user up, opens Home and the content centre from the top bar; the list's rows once loaded. */
    private RecyclerView openList() {
        signUp("Leila", "Mohammadi", "F", "secret1");
        home = home();
        home.findViewById(R.id.imageViewGoToContentMainActivity).performClick();
        return list();
    }

    private RecyclerView list() {
        // The list is searched for in two waits: first for a page that holds it, then for an
        // adapter with at least one laid-out row, so the returned list is never empty.
        waitFor(() -> page() != null && page().findViewById(R.id.recyclerViewContentContentFragment) != null);
        RecyclerView list = page().findViewById(R.id.recyclerViewContentContentFragment);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The list row showing this title, scrolled into view. */
    private View rowTitled(RecyclerView list, String title) {
        // RecyclerView binds holders only for positions near the screen, so each position is
        // scrolled to before its holder is asked for; unbound positions give a null holder and are
        // passed over.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // An already-true condition used as one wait step, so the scroll can lay out before
            // the holder lookup.
            waitFor(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return holder.itemView;
            }
        }
        // Reached only when no position, from first to last, showed the title.
        throw new AssertionError("no row " + title);
    }

    private void open(String title) {
        rowTitled(list(), title).performClick();
        // The detail page replaces the list in the frame; it counts as loaded once its progress
        // frame exists and is GONE.
        waitFor(() -> page() != null && page().findViewById(R.id.frm_progress_content) != null
                && page().findViewById(R.id.frm_progress_content).getVisibility() == View.GONE);
        // The detail page reuses the tv_title id, so this reads the opened item's title and not a
        // row's.
        assertEquals(title, ((TextView) page().findViewById(R.id.tv_title)).getText().toString());
    }

    /** The list shows each item's date, title, summary and cover; the "new" mark goes once the item was read. */
    @Test
    public void browseContent() {
        RecyclerView list = openList();
        // The whole adapter is counted, not the visible rows, so rows off screen count too.
        assertEquals(5, list.getAdapter().getItemCount());
        View newest = rowTitled(list, "راهنمای استفاده از برنامه برای والدین");
        assertEquals("دیروز", text(newest, R.id.tv_date));
        assertEquals("فایل راهنما برای دریافت.", text(newest, R.id.tv_description));
        // The lottie view is the unread mark; for an item not yet opened it is visible.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.lottieRowContent).getVisibility());
        View exams = rowTitled(list, "برنامه‌ی امتحانات پایان ترم");
        // The expected date ends with a space, and assertEquals requires it to match exactly.
        assertEquals("۳ روز پیش ", text(exams, R.id.tv_date));
        assertEquals(View.VISIBLE, exams.findViewById(R.id.lottieRowContent).getVisibility());
        // the server's covers are 16:9, the placeholder square
        ImageView cover = exams.findViewById(R.id.iv_cover);
        waitFor(() -> cover.getDrawable().getIntrinsicWidth() > cover.getDrawable().getIntrinsicHeight());

        // Opening the item counts as reading it; back then returns to the list.
        open("برنامه‌ی امتحانات پایان ترم");
        home.onBackPressed();
        // list() is called again instead of reusing the earlier reference, since the page shown
        // after back may have a new view.
        RecyclerView again = list();
        assertEquals(View.GONE, rowTitled(again, "برنامه‌ی امتحانات پایان ترم").findViewById(R.id.lottieRowContent).getVisibility());
        // The other item, still unopened, keeps its mark, so only the read item lost it.
        assertEquals(View.VISIBLE, rowTitled(again, "راهنمای استفاده از برنامه برای والدین").findViewById(R.id.lottieRowContent).getVisibility());
    }

    /** Each type is shown its way: slider with arrows (NS), web page (WV), file lists (SA; NA as opened from a notification); the button goes back or opens the link. */
    @Test
    public void readContent() {
        openList();
        open("عادت‌های خوب صبحگاهی");
        View page = page();
        assertEquals("خواب کافی، صبحانه‌ی سالم و آماده کردن کیف از شب قبل.", text(page, R.id.tv_description));
        // Slider arrows: on the first page the left one is hidden; on the last page the right one
        // is.
        View left = page.findViewById(R.id.FRM_Left), right = page.findViewById(R.id.FRM_Right);
        assertEquals(View.GONE, left.getVisibility());
        right.performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
        // Trace: page 1 (left GONE) → right → page 2 (left VISIBLE) → right → page 3 (right GONE)
        // → left → page 2 (right VISIBLE), so this slider has three pages.
        right.performClick();
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        assertEquals(View.VISIBLE, right.getVisibility());
        // For this type the button reads gotIt, and pressing it leaves the page instead of opening
        // a link.
        assertEquals(home.getString(R.string.gotIt), text(page, R.id.bt_link_share));
        page.findViewById(R.id.bt_link_share).performClick();

        open("چگونه با کودک درباره‌ی مدرسه گفتگو کنیم");
        WebView web = page().findViewById(R.id.web_show);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The web type loads its HTML with loadDataWithBaseURL, which the WebView shadow records,
        // so the body can be checked without rendering.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("گفتگوی روزانه"));
        // The card used by other types is hidden when a web page is shown.
        assertEquals(View.GONE, page().findViewById(R.id.cv_card).getVisibility());
        page().findViewById(R.id.bt_link_share).performClick();

        open("برنامه‌ی امتحانات پایان ترم");
        RecyclerView files = page().findViewById(R.id.REC_Announcement);
        waitFor(() -> files.getChildCount() == 1);
        // File rows prefix the file name with a label, and the test compares the whole string.
        assertEquals("نام فایل : exam-schedule.txt", text(files.getChildAt(0), R.id.tv_namefile));
        assertEquals(home.getString(R.string.shareInAnnouncement), text(page(), R.id.bt_link_share));
        home.onBackPressed();

        // as from a new-content notification: ContentActivity with the item's id
        ListContentModel[] all = new ListContentModel[1];
        // The item id is read from the API, since a notification carries only the id; if no title
        // matches, id stays 0.
        api.getListContent(m -> all[0] = m);
        waitFor(() -> all[0] != null);
        int id = 0;
        for (ListContentModel.Results r : all[0].getResults()) if (r.getTitle().equals("راهنمای استفاده از برنامه برای والدین")) id = r.getId();
        // Builds ContentActivity directly with the content_id extra, the way a notification would
        // start it, outside Home.
        ContentActivity item = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("content_id", id)).setup().get();
        RecyclerView guide = item.findViewById(R.id.REC_Announcement);
        // This item has two files; the second row holds the image.
        waitFor(() -> guide.getChildCount() == 2);
        assertEquals("راهنمای استفاده از برنامه برای والدین", text(item.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("نام فایل : poster.png", text(guide.getChildAt(1), R.id.tv_namefile));
        item.findViewById(R.id.bt_link_share).performClick();
        // Here the button opens the item's link: the next started activity is an ACTION_VIEW
        // intent carrying that address.
        Intent link = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://backend.school-app.example/faq/", link.getDataString());
    }

    /** A file row is downloaded (with the storage permission granted) and handed to a viewer through a chooser. */
    @Test
    public void downloadFile() throws Exception {
        // Both storage permissions are granted before the download, so the screen's permission
        // check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openList();
        open("برنامه‌ی امتحانات پایان ترم");
        RecyclerView files = page().findViewById(R.id.REC_Announcement);
        waitFor(() -> files.getChildCount() == 1);
        // Tapping a file row starts the download; opening it comes later, as an activity start.
        files.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda both poll for the started intent and keep it,
        // since a lambda can only capture effectively final locals.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the real viewing intent in EXTRA_INTENT.
        Intent view = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The data URI's path points to the saved file on disk, and its contents are read back to
        // confirm the whole download.
        File file = new File(view.getData().getPath());
        assertEquals("exam-schedule.txt", file.getName());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("شنبه: ریاضی"));
    }

    /** A teacher shares a story item to one of two classes; none ticked is refused; the ticked class gets the story. */
    @Test
    public void shareContent() {
        openList();
        // Both classes are created after the list is open and before the item is opened, so the
        // share dialog can list them.
        ClassModel chosen = createClass("Farabi"), other = createClass("Sadra");
        open("روز درختکاری");
        assertEquals(home.getString(R.string.shareInStory), text(page(), R.id.bt_link_share));
        page().findViewById(R.id.bt_link_share).performClick();
        waitFor(() -> true);
        // The share dialog is the first child fragment of the detail page that fills Home's frame.
        ShareDialog dialog = (ShareDialog) home.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutHomeActivity).getChildFragmentManager().getFragments().get(0);
        RecyclerView classes = dialog.getView().findViewById(R.id.rv_share);
        waitFor(() -> classes.getChildCount() == 2);
        // Pressing share with nothing ticked must show the refusal message, and the dialog stays
        // open.
        dialog.getView().findViewById(R.id.bt_share).performClick();
        shows(home.getWindow().getDecorView(), "لطفا یکی از موارد را جهت اشتراک گذاری انتخاب کنید.");
        // Advances the main looper five seconds so timed work from the refusal finishes before the
        // next tick and share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        for (int i = 0; i < 2; i++) {
            // Rows are matched by label instead of position because the order of the two classes
            // isn't assumed.
            if (text(classes.getChildAt(i), R.id.tv_lesson).equals("Farabi")) classes.getChildAt(i).performClick();
        }
        dialog.getView().findViewById(R.id.bt_share).performClick();
        // On success the dialog removes itself, so isAdded turning false means the share finished.
        waitFor(() -> !dialog.isAdded());
        shows(home.getWindow().getDecorView(), "عملیات با موفقیت انجام شد.");

        Story[] stories = new Story[2];
        // Each class's stories are fetched separately; one holds the shared story and the other
        // stays empty.
        api.teacherClassStory(chosen.getId(), "teacher/class", s -> stories[0] = s);
        api.teacherClassStory(other.getId(), "teacher/class", s -> stories[1] = s);
        waitFor(() -> stories[0] != null && stories[1] != null);
        assertEquals(1, stories[0].getStoryModels().size());
        assertTrue(stories[0].getStoryModels().get(0).getDescription().startsWith("روز درختکاری"));
        assertEquals(0, stories[1].getStoryModels().size());
    }

    /** In a list longer than the dialog, a tick stays with its class when rows are reused for others. */
    @Test
    public void shareTicksFollowTheirClassesOnScrolling() {
        openList();
        // Twelve classes make the dialog's list longer than it can show, so scrolling recycles row
        // views.
        for (int i = 0; i < 12; i++) createClass("School " + i);
        open("روز درختکاری");
        page().findViewById(R.id.bt_link_share).performClick();
        waitFor(() -> true);
        ShareDialog dialog = (ShareDialog) home.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutHomeActivity).getChildFragmentManager().getFragments().get(0);
        RecyclerView classes = dialog.getView().findViewById(R.id.rv_share);
        waitFor(() -> classes.getChildCount() > 0);
        // The first shown row's label is recorded so its tick can be followed after its view is
        // reused.
        String ticked = text(classes.getChildAt(0), R.id.tv_lesson);
        classes.getChildAt(0).performClick();
        // Scrolls 20 steps of 60 px down, then 20 back up. After each step every shown row must be
        // ticked exactly when its label is the recorded one; the row's label is the assertion
        // message.
        for (int step = 0; step < 40; step++) {
            classes.scrollBy(0, step < 20 ? 60 : -60);
            waitFor(() -> true);
            for (int i = 0; i < classes.getChildCount(); i++) {
                View row = classes.getChildAt(i);
                assertEquals(text(row, R.id.tv_lesson), text(row, R.id.tv_lesson).equals(ticked),
                        ((CheckBox) row.findViewById(R.id.ch_select)).isChecked());
            }
        }
    }
}
