/*
 * Tests the announcement tab for a teacher and for a parent, built on ClassroomTest's setup.
 * teacherWithClass must run first because it sets classId, which announce, teacherList and upload
 * all use. parentJoined then makes a parent the signed-in user. Posts can be made straight through
 * ApiService with announce, while screens are opened with openTab. Results are checked both on the
 * rows and, through teacherList, in what the API returns.
 */
package co.quaneren.hamkelasi.view.fragmentAnnouncement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ListAnnouncementModel;
import co.quaneren.hamkelasi.view.fragmentStory.ClassroomTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class AnnouncementFragmentTest extends ClassroomTest {

    /**
     * Posts an announcement to classId and blocks until it comes back; passing null for files
     * posts it with no attachment. The error callback does nothing.
     */
    private void announce(String text, List<String> files) {
        await((Consumer<ListAnnouncementModel.Results> k) -> new ApiService().teacherAnnou(classId, "", text, files, k::accept, e -> {
        }));
    }

    /**
     * The class's announcements as the teacher side gets them from the API.
     */
    private List<ListAnnouncementModel.Results> teacherList() {
        return await((Consumer<ListAnnouncementModel> k) -> new ApiService().getListAnnou(classId, "teacher/class", k::accept, e -> {
        })).getResults();
    }

    /**
     * Waits until the adapter is set and row 0 can be bound; row() lays the list out at 1080 px
     * width on every call.
     */
    private static RecyclerView rows(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.rv_announ);
        waitShown(() -> list.getAdapter() != null && row(list, 0) != null);
        return list;
    }

    @Test
    public void readAnnouncementsAsTeacherAndParent() throws Exception {
        teacherWithClass();
        announce("Exam on Sunday", upload(file("plan.txt", "plan")));
        RecyclerView list = rows(openTab(R.id.menuItemAnnouncement));
        assertEquals("Exam on Sunday", text(list, 0, R.id.tv_dec));
        assertEquals("خانم Ahmadi", text(list, 0, R.id.tv_name));
        // The size line counts bytes: "plan" is four UTF-8 bytes, hence 4 bytes.
        assertEquals("اندازه فایل :4 bytes", text(list, 0, R.id.tv_size));
        // The seen count is shown in Persian digits and is zero because nobody has opened it yet.
        assertEquals("۰", text(list, 0, R.id.textViewSeenCountRowPushe));

        parentJoined();
        RecyclerView child = rows(openTab(R.id.menuItemAnnouncement));
        assertEquals("Exam on Sunday", text(child, 0, R.id.tv_dec));
        assertEquals("خانم Ahmadi", text(child, 0, R.id.tv_name));
        // The parent's row has the attachment, so its download button is shown.
        assertEquals(View.VISIBLE, row(child, 0).findViewById(R.id.imageViewDownloadFileAnnouncement).getVisibility());
    }

    @Test
    public void postAnnouncementWithDocument() throws Exception {
        teacherWithClass();
        Fragment f = openTab(R.id.menuItemAnnouncement);
        ((TextView) f.getView().findViewById(R.id.et_text)).setText("Bring books");
        // The attach button opens a choice dialog tagged "Annou"; its camera option then starts
        // the file picker that pick answers.
        f.getView().findViewById(R.id.iv_file).performClick();
        waitShown(() -> f.getFragmentManager().findFragmentByTag("Annou") != null);
        DialogFragment choice = (DialogFragment) f.getFragmentManager().findFragmentByTag("Annou");
        choice.getView().findViewById(R.id.img_camera).performClick();
        pick(f.getActivity(), file("list.pdf", "books list"));
        // The picked file's name appears before sending.
        assertEquals("list.pdf", ((TextView) f.getView().findViewById(R.id.tv_name_file)).getText().toString());
        f.getView().findViewById(R.id.iv_send).performClick();
        waitShown(() -> says(f.getActivity(), "مطلب با موفقیت افزوده شد."));
        RecyclerView list = rows(f);
        assertEquals("Bring books", text(list, 0, R.id.tv_dec));
        // The API copy of the post is read back, so the description and the file's original name
        // are checked on the saved post, not only on screen.
        ListAnnouncementModel.Results posted = teacherList().get(0);
        assertEquals("Bring books", posted.getDescription());
        assertEquals("list.pdf", posted.getFiles_link().get(0).getOrig_name());
    }

    /** Also: the row left, with a file, shows its size and download button in the row the deleted one had. */
    @Test
    public void deleteAnnouncement() throws Exception {
        teacherWithClass();
        announce("keep", upload(file("keep.txt", "kept")));
        // Posted second, so it is row 0 in the list, the row that is deleted below.
        announce("drop", null);
        Fragment f = openTab(R.id.menuItemAnnouncement);
        RecyclerView list = rows(f);
        menu(row(list, 0), R.id.toolbarAnnouncement, R.id.menuItemDeletePost);
        // The delete asks for confirmation, and its first option confirms.
        press(R.id.buttonOptionOneOptionDialog);
        // The adapter drops the row straight away, while the deletion on the API side is polled
        // for at the end.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("keep", text(list, 0, R.id.tv_dec));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_size).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageViewDownloadFileAnnouncement).getVisibility());
        waitFor(() -> teacherList().size() == 1);
    }

    /** When the list or a post can't be had (the session has expired), the spinners go and the inputs take input again. */
    @Test
    public void aFailedListOrPostFreesTheScreen() throws Exception {
        teacherWithClass();
        // Tab 0 stays on the class card's first screen, so the token can be replaced before the
        // announcement tab sends any request.
        Fragment classTab = openTab(0);
        // With the stored token replaced, both the list request and the post fail.
        new ApiService().getLocalProfile().setAccessToken("expired");
        classTab.getActivity().findViewById(R.id.menuItemAnnouncement).performClick();
        waitShown(() -> classTab.getFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity) instanceof AnnouncementFragment);
        Fragment f = classTab.getFragmentManager().findFragmentById(R.id.frameLayoutHomeActivity);
        // Even with a failed list, the body's progress frame must reach GONE.
        waitShown(() -> f.getView().findViewById(R.id.frm_progress_body).getVisibility() == View.GONE);

        ((TextView) f.getView().findViewById(R.id.et_text)).setText("Bring books");
        f.getView().findViewById(R.id.iv_file).performClick();
        waitShown(() -> f.getFragmentManager().findFragmentByTag("Annou") != null);
        ((DialogFragment) f.getFragmentManager().findFragmentByTag("Annou")).getView().findViewById(R.id.img_camera).performClick();
        pick(f.getActivity(), file("list.pdf", "books list"));
        f.getView().findViewById(R.id.iv_send).performClick();
        // After the failed post the send button must be enabled again and its progress frame gone.
        waitShown(() -> f.getView().findViewById(R.id.iv_send).isEnabled()
                && f.getView().findViewById(R.id.frm_progress_announ).getVisibility() == View.GONE);
    }

    @Test
    public void teacherSeesWhoViewed() {
        teacherWithClass();
        announce("Trip money", null);
        parentJoined();
        // Opening the tab as the parent records a view, which the teacher's count then shows.
        rows(openTab(R.id.menuItemAnnouncement));
        // Signs back in as the teacher, who opens on the teacher side.
        signIn(teacher, true);
        Fragment f = openTab(R.id.menuItemAnnouncement);
        RecyclerView list = rows(f);
        assertEquals("۱", text(list, 0, R.id.textViewSeenCountRowPushe));
        row(list, 0).findViewById(R.id.imageViewEyeRowPushe).performClick();
        // The eye icon opens a dialog tagged "pushe" in the fragment's child manager; it lists the
        // viewers.
        waitShown(() -> f.getChildFragmentManager().findFragmentByTag("pushe") != null);
        RecyclerView viewers = ((DialogFragment) f.getChildFragmentManager().findFragmentByTag("pushe")).getView().findViewById(R.id.rv_hand);
        assertEquals("Reza Karimi", text(viewers, 0, R.id.tv_title));
        assertEquals(View.GONE, row(viewers, 0).findViewById(R.id.tv_favoriteCount).getVisibility());
    }

    @Test
    public void downloadAttachmentAndOpenIt() throws Exception {
        teacherWithClass();
        announce("Notes", upload(file("notes.txt", "chapter one")));
        parentJoined();
        Fragment f = openTab(R.id.menuItemAnnouncement);
        row(rows(f), 0).findViewById(R.id.imageViewDownloadFileAnnouncement).performClick();
        // The expected place of the saved file, under a folder in external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Hamclassy/notes.txt");
        // Peeks without removing, so the intent can still be taken below.
        waitShown(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
        assertEquals("chapter one", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        Intent view = shadowOf(f.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer is given a file URI to the saved copy, and its type starts with text/plain.
        assertEquals(Uri.fromFile(saved), view.getData());
        assertTrue(view.getType().startsWith("text/plain"));
    }
}
