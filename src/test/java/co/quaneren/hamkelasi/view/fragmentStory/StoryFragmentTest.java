/*
 * Robolectric tests of a class's story screen: stories are posted through ApiService, then
 * StoryFragment's list, composer, row menus and clap button are driven, and the tests check both
 * what the rows show and what the server then holds. Each test first calls teacherWithClass, seeds
 * stories with post, opens the story tab and works on rows of its RecyclerView. Several tests run
 * one step inside slowNetwork to look at the screen while a request is still pending, then wait
 * for the later state. LegacyStorageRequest replaces the DownloadManager.Request shadow only for
 * the save test, so downloads may target a folder of the app's own under external storage.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.Story;
import co.quaneren.hamkelasi.model.StoryModel;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import droidninja.filepicker.FilePickerBuilder;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

public class StoryFragmentTest extends ClassroomTest {

    /**
     * Posts a story to the class in classId with this text and list of uploaded files (null for
     * none), and returns the StoryModel handed to the success callback; the error callback does
     * nothing.
     */
    private StoryModel post(String text, List<String> files) {
        return await((Consumer<StoryModel> k) -> new ApiService().teacherClassStory(classId, "", text, files, k::accept, e -> {
        }));
    }

    /**
     * Waits until the fragment's story list has an adapter and a laid-out first row, so callers
     * can read row 0 at once; a list with no stories would never meet this wait.
     */
    private static RecyclerView stories(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerViewStories);
        waitShown(() -> list.getAdapter() != null && row(list, 0) != null);
        return list;
    }

    @Test
    public void readStoriesPageByPageAndParentSeesUnseenOnesMarked() {
        teacherWithClass();
        // Eleven stories are posted, one more than the first page shows, so the screen needs a
        // second page.
        for (int i = 1; i <= 11; i++) post("story " + i, null);
        HomeeActivity home = (HomeeActivity) openTab(0).getActivity();
        // The tap runs under slowNetwork, and the wait inside it asks only for the list and its
        // adapter, not for any rows.
        slowNetwork(() -> {
            home.findViewById(R.id.menuItemStory).performClick();
            waitShown(() -> home.findViewById(R.id.recyclerViewStories) != null
                    && ((RecyclerView) home.findViewById(R.id.recyclerViewStories)).getAdapter() != null);
        });
        RecyclerView list = stories(home.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity));
        assertEquals(View.VISIBLE, row(list, 0).getVisibility());
        // Ten stories, newest first, plus one row that offers the next page give 11 items.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("story 11", text(list, 0, R.id.listItemTextViewStoryText));
        assertEquals("خانم Ahmadi", text(list, 0, R.id.listItemTextViewStorySenderText));
        // Index 10 is the row after the ten stories, the one that shows the next-page label.
        View more = row(list, 10);
        assertEquals(View.VISIBLE, more.findViewById(R.id.textViewNextPageRowStory).getVisibility());
        more.findViewById(R.id.cardViewRowStory).performClick();
        // Loading the next page adds the single remaining story, so 11 stories and the next-page
        // row make 12 items.
        waitShown(() -> list.getAdapter().getItemCount() == 12);
        // The oldest story, "story 1", takes index 10, where the next-page row was.
        assertEquals("story 1", text(list, 10, R.id.listItemTextViewStoryText));

        // The same stories are now opened as the joined parent, on tab 0.
        parentJoined();
        RecyclerView child = stories(openTab(0));
        int unseen = ContextCompat.getColor(child.getContext(), R.color.colorChipViewBackground);
        // A story the parent has not seen yet is drawn with the chip background colour.
        assertEquals(unseen, ((ColorDrawable) row(child, 0).findViewById(R.id.listItemCardViewStoryContainer).getBackground()).getColor());
        // The parent's view of the child's stories on the server must come to report the newest
        // story as seen, once it has been shown on screen.
        waitFor(() -> await((Consumer<Story> k) -> new ApiService().teacherClassStory(childId, "parent/child", k::accept))
                .getStoryModels().get(0).isHas_seen());
    }

    /** The slides of a story row's slider. */
    private static int slides(View row) {
        // The slider's adapter loops its pages, so getRealCount is read to get the number of
        // images behind it.
        return ((InfinitePagerAdapter) ((ViewPagerEx) row.findViewById(R.id.daimajia_slider_viewpager)).getAdapter()).getRealCount();
    }

    @Test
    public void aPageCountingEveryStoryAndAStoryWithNoWriter() throws Exception {
        teacherWithClass();
        post("first", null);
        // The two-picture story is posted last, so it is the newest story and sits in row 0.
        post("two pictures", upload(file("a.png", "A"), file("b.png", "B")));
        StoryFragment f = (StoryFragment) openTab(R.id.menuItemStory);
        RecyclerView list = stories(f);
        assertEquals(2, slides(row(list, 0)));
        // A page as a server may send it: count holds every story of the class, and a writer is gone.
        JsonObject page = new Gson().toJsonTree(await((Consumer<Story> k) -> new ApiService().teacherClassStory(classId, "teacher/class", k::accept))).getAsJsonObject();
        // The count is set to 12 although the class holds two stories, so the page claims there
        // are more stories than it carries.
        page.addProperty("count", 12);
        // Results index 1 is the older "first" story; its writer field is dropped.
        page.getAsJsonArray("results").get(1).getAsJsonObject().remove("writer");
        // The edited page is handed to the fragment directly, as if it had come from the server.
        f.onGetStoryListModel(new Gson().fromJson(page, Story.class));
        waitShown(() -> true);
        // The assertions expect the page to be added after the two rows already shown, so the
        // writerless "first" story lands at index 3 and still shows its text.
        assertEquals("first", text(list, 3, R.id.listItemTextViewStoryText));
        assertEquals(2, slides(row(list, 0)));
        // The re-sent picture story at index 2 has both slides, like the original in row 0.
        assertEquals(2, slides(row(list, 2)));
    }

    /**
     * Reads the class's stories from the server as the teacher sees them.
     */
    private List<StoryModel> teacherStories() {
        return await((Consumer<Story> k) -> new ApiService().teacherClassStory(classId, "teacher/class", k::accept)).getStoryModels();
    }

    @Test
    public void postStoryWithPhotosButNotEmpty() throws Exception {
        teacherWithClass();
        Fragment f = openTab(R.id.menuItemStory);
        Activity home = f.getActivity();
        // Sending with no text shows the prompt for the story text, and the server still holds no
        // story.
        f.getView().findViewById(R.id.imageViewSendStory).performClick();
        waitShown(() -> says(home, "متن داستان را وارد کنید."));
        assertEquals(0, teacherStories().size());

        f.getView().findViewById(R.id.imageViewGetImageForStory).performClick();
        waitShown(() -> true);
        // The two files are picked as the composer's photo picker result.
        pick(home, file("park.jpg", "photo one"), file("zoo.jpg", "photo two"));
        RecyclerView chosen = f.getView().findViewById(R.id.recyclerViewStoryToSendImages);
        // Both picked photos show as thumbnails waiting to be sent.
        waitShown(() -> chosen.getAdapter().getItemCount() == 2);
        ((TextView) f.getView().findViewById(R.id.editTextStoryToSendText)).setText("Our trip");
        f.getView().findViewById(R.id.imageViewSendStory).performClick();
        RecyclerView list = f.getView().findViewById(R.id.recyclerViewStories);
        // The new story tops the list once the server has it.
        waitShown(() -> shows(list, 0, R.id.listItemTextViewStoryText, "Our trip"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.itemViewSliderLayoutStorySlider).getVisibility());
        // The server keeps both photos as file links of the story.
        assertEquals(2, teacherStories().get(0).getFiles_link().size());
    }

    @Test
    public void pickAgainWithTheEarlierPhotoPreselected() throws Exception {
        teacherWithClass();
        Fragment f = openTab(R.id.menuItemStory);
        // The photo picker hands back the earlier pick, shown preselected, along with the new one;
        // the compressions run on the io scheduler that slowNetwork holds.
        ArrayList<String> picked = new ArrayList<>();
        // The first result carries a copy of the list, so adding the second path below leaves that
        // result unchanged.
        picked.add(file("park.jpg", "photo one").getPath());
        slowNetwork(() -> f.onActivityResult(FilePickerBuilder.REQUEST_CODE_PHOTO, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(FilePickerBuilder.EXTRA_PHOTOS, new ArrayList<>(picked))));
        picked.add(file("zoo.jpg", "photo two").getPath());
        // The second result holds the earlier path and the new one.
        slowNetwork(() -> f.onActivityResult(FilePickerBuilder.REQUEST_CODE_PHOTO, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(FilePickerBuilder.EXTRA_PHOTOS, picked)));
        waitShown(() -> true);
        // Two thumbnails, not three: the earlier photo, handed back again, is not added a second
        // time.
        assertEquals(2, ((RecyclerView) f.getView().findViewById(R.id.recyclerViewStoryToSendImages)).getAdapter().getItemCount());
    }

    /**
     * Native graphics mode makes bitmap decoding run through real graphics code on the file's
     * bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPicture() throws Exception {
        teacherWithClass();
        post("old text", null);
        Fragment f = openTab(R.id.menuItemStory);
        // A file with a picture name that holds plain text.
        File notes = file("notes.jpg", "no picture");
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava routes to its global handler are collected here; the finally block
        // resets the handler so later tests do not inherit it.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            f.getView().findViewById(R.id.imageViewGetImageForStory).performClick();
            waitShown(() -> true);
            // The file is picked first in the composer, and again below in the edit dialog of the
            // old story.
            slowNetwork(() -> pick(f.getActivity(), notes));
            waitShown(() -> true);
            menu(row(stories(f), 0), R.id.toolbarStoryRow, R.id.menuItemEditStory);
            DialogFragment edit = (DialogFragment) f.getFragmentManager().findFragmentByTag("StoryFragment");
            edit.getView().findViewById(R.id.bt_create_file).performClick();
            slowNetwork(() -> pick(f.getActivity(), notes));
            waitShown(() -> true);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // Neither pick may send any error to RxJava's handler.
        assertEquals(new ArrayList<>(), crashes);
        // The unreadable file is not added to the composer's list.
        assertEquals(0, ((RecyclerView) f.getView().findViewById(R.id.recyclerViewStoryToSendImages)).getAdapter().getItemCount());
    }

    @Test
    public void editStoryTextAndImages() throws Exception {
        teacherWithClass();
        post("old text", upload(file("a.png", "A"), file("b.png", "B")));
        Fragment f = openTab(R.id.menuItemStory);
        menu(row(stories(f), 0), R.id.toolbarStoryRow, R.id.menuItemEditStory);
        DialogFragment edit = (DialogFragment) f.getFragmentManager().findFragmentByTag("StoryFragment");
        View v = edit.getView();
        ((TextView) v.findViewById(R.id.Et_info)).setText("new text");
        // Row 0 of the dialog's file list is removed with its delete button.
        row(v.findViewById(R.id.rv_files), 0).findViewById(R.id.img_delete_file).performClick();
        v.findViewById(R.id.bt_create_file).performClick();
        pick(f.getActivity(), file("c.jpg", "C"));
        // A new picture is picked in the dialog, and the dialog reports that it has been loaded.
        waitShown(() -> says(f.getActivity(), "فایل جدید در حافظه بارگذاری شد."));
        // Saving the edit reports that the story was updated.
        v.findViewById(R.id.bt_edit).performClick();
        waitShown(() -> says(f.getActivity(), "داستان به\u200cروز شد!"));
        RecyclerView list = stories(f);
        waitShown(() -> shows(list, 0, R.id.listItemTextViewStoryText, "new text"));
        List<ImageFileModel> files = teacherStories().get(0).getFiles_link();
        // Worked case: a.png and b.png, minus the deleted row, plus one new picture, leave two
        // files, with the new one first.
        assertEquals(2, files.size());
        // Only the suffix of the new picture's name is checked.
        assertTrue(files.get(0).getOrig_name().endsWith(".jpg"));
        assertEquals("b.png", files.get(1).getOrig_name());
    }

    @Test
    public void deleteStory() {
        teacherWithClass();
        post("first", null);
        post("drop", null);
        post("last", null);
        Fragment f = openTab(R.id.menuItemStory);
        RecyclerView list = stories(f);
        // Newest first, the rows are last, drop, first, so row 1 is "drop".
        menu(row(list, 1), R.id.toolbarStoryRow, R.id.menuItemDeleteStory);
        // While the delete request is pending, the success message is already shown and the list
        // still has three items.
        slowNetwork(() -> {
            press(R.id.buttonOptionOneOptionDialog);
            assertTrue(says(f.getActivity(), "داستان با موفقیت حذف شد."));
            assertEquals(3, list.getAdapter().getItemCount());
        });
        waitFor(() -> teacherStories().size() == 2);
        waitShown(() -> true);
        // Once the server holds two stories the item count is still 3, while row 1 now shows
        // "first" instead of "drop".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("last", text(list, 0, R.id.listItemTextViewStoryText));
        assertEquals("first", text(list, 1, R.id.listItemTextViewStoryText));
        assertEquals("first", teacherStories().get(1).getDescription());
    }

    @Test
    public void parentClapsUpToFifty() {
        teacherWithClass();
        int id = post("sports day", null).getId();
        parentJoined();
        // The parent gives the story 48 claps through the API before opening the screen.
        await(k -> new ApiService().postLike(id, 48, () -> k.accept(true)));
        Fragment f = openTab(0);
        RecyclerView list = stories(f);
        // Counts are shown in the app's own digit form, here for 48.
        assertEquals("۴۸", text(list, 0, R.id.listItemTextViewLikeCount));
        for (int i = 0; i < 3; i++) row(list, 0).findViewById(R.id.listItemImageViewLike).performClick();
        // Worked case: 48 plus three taps would be 51, but the count stops at 50 and the third tap
        // shows the limit message.
        assertEquals("۵۰", text(list, 0, R.id.listItemTextViewLikeCount));
        assertTrue(says(f.getActivity(), "حداکثر تعداد دست زدن ۵۰ تا است!"));
        // The server must come to hold 50 as the parent's own clap count.
        waitFor(() -> await((Consumer<Story> k) -> new ApiService().teacherClassStory(childId, "parent/child", k::accept))
                .getStoryModels().get(0).getMy_like_count() == 50);
    }

    @Test
    public void teacherSeesWhoClapped() {
        teacherWithClass();
        int id = post("sports day", null).getId();
        parentJoined();
        // The parent claps three times, then the teacher signs back in.
        await(k -> new ApiService().postLike(id, 3, () -> k.accept(true)));
        signIn(teacher, true);
        Fragment f = openTab(R.id.menuItemStory);
        // For the teacher, tapping the clap icon opens a child fragment with an empty tag that
        // lists who clapped.
        row(stories(f), 0).findViewById(R.id.listItemImageViewLike).performClick();
        waitShown(() -> true);
        RecyclerView people = f.getChildFragmentManager().findFragmentByTag("").getView().findViewById(R.id.rv_hand);
        // Row 0 names the parent who clapped, with their count of 3.
        assertEquals("Reza Karimi", text(people, 0, R.id.tv_title));
        assertEquals("۳", text(people, 0, R.id.tv_favoriteCount));
    }

    @Test
    public void shareStoryWithItsImages() throws Exception {
        teacherWithClass();
        post("look", upload(file("a.png", "A"), file("b.png", "B")));
        Fragment f = openTab(R.id.menuItemStory);
        View row = row(stories(f), 0);
        // Inside slowNetwork the images are still downloading, and no activity has been started
        // yet.
        slowNetwork(() -> {
            menu(row, R.id.toolbarStoryRow, R.id.menuItemShareStory);
            // The screen is not held while the images download.
            assertNull(shadowOf(f.getActivity()).peekNextStartedActivity());
        });
        waitShown(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(f.getActivity()).getNextStartedActivity();
        // The started activity is a chooser that wraps the real ACTION_SEND intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream points to a local file that is not empty.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /**
     * On a device an app that targets SDK 28 keeps the legacy external storage, where DownloadManager
     * saves into any folder; Robolectric's request takes only the standard folders.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request under this shadow, returned below so that calls on the request can be
         * chained.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The public folder for this type under external storage; mkdirs creates it when it is
            // missing.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            // Sets the destination to subPath under that folder instead of rejecting a folder that
            // is not a standard one.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void saveStoryImages() throws Exception {
        teacherWithClass();
        post("two", upload(file("two1.png", "21"), file("two2.png", "22")));
        // "one" is posted last, so it is row 0 and "two" is row 1.
        post("one", upload(file("one.png", "the one")));
        Fragment f = openTab(R.id.menuItemStory);
        RecyclerView list = stories(f);
        menu(row(list, 0), R.id.toolbarStoryRow, R.id.menuItemSaveStory);
        // Saving the single image of "one" must produce this file with the uploaded bytes.
        File saved = new File(Environment.getExternalStorageDirectory(), "Hamclassy/one.png");
        waitShown(() -> saved.exists());
        assertEquals("the one", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        waitShown(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
        // The first started activity views the saved file; taking it here leaves later intents for
        // the check below.
        Intent view = shadowOf(f.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), view.getData());

        menu(row(list, 1), R.id.toolbarStoryRow, R.id.menuItemSaveStory);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) f.getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        // The wait expects two download requests in all, one for each image of "two".
        waitShown(() -> downloads.getRequestCount() == 2);
        List<String> asked = new ArrayList<>(), links = new ArrayList<>();
        // Ids 0 to 2 are scanned and empty ones skipped, so the check does not depend on which id
        // the first request gets.
        for (long id = 0; id < 3; id++) if (downloads.getRequest(id) != null) asked.add(shadowOf(downloads.getRequest(id)).getUri().toString());
        for (ImageFileModel image : teacherStories().get(1).getFiles_link()) links.add(image.getLink());
        // Images are requested in the order of the story's file links.
        assertEquals(links, asked);
        // each finished download opens its own image, once
        List<String> opened = new ArrayList<>();
        for (long id = 0; id < 3; id++) {
            if (downloads.getRequest(id) == null) continue;
            for (int twice = 0; twice < 2; twice++) {
                // Each completion broadcast is sent twice, to check that a repeated broadcast does
                // not open the image again.
                f.getContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                waitShown(() -> true);
            }
        }
        for (Intent next; (next = shadowOf(f.getActivity()).getNextStartedActivity()) != null; )
            opened.add(((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getLastPathSegment());
        // Sorting makes the check independent of the order the images were opened in.
        opened.sort(null);
        assertEquals(Arrays.asList("two1.png", "two2.png"), opened);
    }
}
