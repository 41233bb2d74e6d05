/*
 * Shows a class story feed in one of two modes, chosen by whether a class model was passed: a
 * teacher's feed with a compose card, or, with no class, a child's feed for a parent. onAttach
 * reads the arguments and creates the shared lists. onCreateView binds the views and calls
 * initial(), which builds a StoryAdapter over storyList and asks ApiService for the first page.
 * That reply arrives in onGetStoryListModel, which appends it, keeps the next-page reference and
 * sets the empty state. Teachers pick photos through setPhoto; onActivityResult compresses them
 * into files, which StoryImageAdapter shows, and sendStory uploads them and posts the story before
 * initial() reloads the feed.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.quaneren.hamkelasi.MyApplication;
import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.base.mvp.BaseView;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.Story;
import co.quaneren.hamkelasi.model.StoryModel;
import co.quaneren.hamkelasi.util.Downloader;
import co.quaneren.hamkelasi.util.DownloaderNoShow;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.GlideSliderView;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import droidninja.filepicker.FilePickerBuilder;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.aprilapps.easyphotopicker.EasyImage;

public class StoryFragment extends BaseFragment implements BaseView.Story.OnGetStoryListModel, StatusImageDialog.OnGetStatusImage, BaseView.Error {

    /**
     * Bundle keys that newInstance writes and onAttach reads back; both sides must use the same
     * constants.
     */
    private static final String ARG_CHILD = "ARG_CHILD";
    private static final String ARG_CLASS = "ARG_CLASS";
    private RecyclerView recyclerViewStories, recyclerViewStoryToSendImages;
    /**
     * Read only in parent mode, that is when classModel is null; initial() then needs its id to
     * request the child's stories.
     */
    private InitialModel.UserModel childModel;
    private LottieAnimationView lottieProgressBarStory, lottieProgressBarNextStory;
    private AppCompatImageView imageViewGetImageForStory, imageViewSendStory;
    private FrameLayout frameLayoutStoryFragment;
    private CardView cardViewTeacherPostStory;
    private RoundedImageView imageViewUserAvatar;
    private TextView textViewUserNameStoryFragment, textViewIfNoStoryAvailable;
    /**
     * Non-null selects teacher mode everywhere in this fragment, including the adapter's menu,
     * like handling and empty-state text.
     */
    private ClassModel classModel;
    private EmojiconEditText editTextStoryToSendText;
    private StoryAdapter storyAdapter;
    private StoryImageAdapter storyImageAdapter;
    /**
     * The same list instance is handed to StoryAdapter as its posts, so stories added here or by
     * the next-page callback appear after a notify.
     */
    private List<StoryModel> storyList;
    /**
     * Paths from the latest picker result, passed back to the picker as preselected and compared
     * against the next result in onActivityResult.
     */
    private ArrayList<String> photoPaths;
    private ApiService service;
    private StatusImageDialog imageDialog;
    /**
     * Compressed images waiting to be sent. StoryImageAdapter holds this same list, so removing a
     * row there also removes the file from the next upload.
     */
    private List<File> files;
    /**
     * 1 for teacher mode, 2 for parent mode; StoryAdapter reads it to pick the row menu, the like
     * behaviour and the unseen highlight.
     */
    private int status_story;
    /**
     * Next-page reference from the latest response; the footer row offers more stories only while
     * it is non-null.
     */
    private String nextStory;

    /**
     * The class may be null to open parent mode, in which case the child must be non-null because
     * initial() uses its id.
     */
    public static StoryFragment newInstance(InitialModel.UserModel child, ClassModel classModel) {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHILD, child);
        args.putParcelable(ARG_CLASS, classModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        childModel = getArguments().getParcelable(ARG_CHILD);
        classModel = getArguments().getParcelable(ARG_CLASS);
        files = new ArrayList<>();
        service = new ApiService();
        storyList = new ArrayList<>();
        photoPaths = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        initialView(view);
        initial();
        return view;
    }

    /**
     * Called on create, after every successful send and from onUp. Each call clears the feed,
     * builds a new StoryAdapter and requests the first page again. The reply goes to
     * onGetStoryListModel, which notifies whichever adapter the field holds at that moment.
     */
    private void initial() {
        lottieProgressBarNextStory.setVisibility(View.VISIBLE);
        recyclerViewStories.setVisibility(View.GONE);
        // Cleared before the request so the reloaded first page is not appended behind stories
        // already shown.
        storyList.clear();
        lottieProgressBarStory.setVisibility(View.GONE);
        cardViewTeacherPostStory.setVisibility(View.VISIBLE);
        if (classModel != null) {
            // Teacher mode: likes are sent through postLike with an empty callback, and the
            // compose card shows the signed-in user's avatar and last name.
            storyAdapter = new StoryAdapter(storyList, (postId, likeValue) -> service.postLike(postId, likeValue, () -> {
            }), "teacher");
            GlideApp.with(this).load(service.getInit().getUserModel().getImageLink()).placeholder(R.drawable.placeholder_profile).into(imageViewUserAvatar);
            textViewUserNameStoryFragment.setText(service.getInit().getUserModel().getLastName());
            // Passing this makes the reply arrive in onGetStoryListModel and any failure arrive in
            // onError.
            service.teacherClassStory(classModel.getId(), "teacher/class", this);
            // Type_Story writes the fragment's status_story, which the next line sets to the same
            // value.
            storyAdapter.Type_Story(1);
            status_story = 1;
            cardViewTeacherPostStory.setVisibility(View.VISIBLE);
            recyclerViewStoryToSendImages.setVisibility(View.GONE);
        } else {
            // Parent mode loads stories for the child's id and hides the compose card, so
            // sendStory cannot be reached here.
            storyAdapter = new StoryAdapter(storyList, (postId, likeValue) -> service.postLike(postId, likeValue, () -> {
            }), "parent");
            service.teacherClassStory(childModel.getId(), "parent/child", this);
            storyAdapter.Type_Story(2);
            status_story = 2;
            cardViewTeacherPostStory.setVisibility(View.GONE);
        }
        // The feed stays hidden behind the loading animation for 1000 ms. It is then shown with
        // the adapter built above, whether or not the first page has arrived yet.
        new Handler().postDelayed(() -> {
            recyclerViewStories.setVisibility(View.VISIBLE);
            recyclerViewStories.setAdapter(storyAdapter);
            lottieProgressBarNextStory.setVisibility(View.GONE);
        }, 1000);
        // The adapter gets the files list itself, not a copy.
        storyImageAdapter = new StoryImageAdapter(files);
        recyclerViewStoryToSendImages.setAdapter(storyImageAdapter);
        imageViewGetImageForStory.setOnClickListener(view -> getImageFromGallery());
        imageViewSendStory.setOnClickListener(view -> sendStory());
    }

    /**
     * Asks for the storage permission group at runtime. If granted, it opens the picker through
     * setPhoto; if denied, it shows an error message and opens nothing.
     */
    private void getImageFromGallery() {
        AndPermission.with(getActivity())
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> setPhoto())
                .onDenied(permissions -> new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "مجوز های لازم صادر نشده است.")).start();
    }

    /**
     * Four cases: text only posts the text; text with images uploads first and then posts the text
     * with the returned result; images only does the same with an empty description; neither shows
     * an error. Every branch uses classModel, so this runs only in teacher mode. Each success
     * callback calls initial(), which clears storyList and reloads the first page from the server.
     */
    private void sendStory() {
        // Disabled at once so a second tap cannot send twice. enableView in a success callback, in
        // the empty-input branch or in onError turns it back on.
        imageViewSendStory.setEnabled(false);
        hideKeyboard(editTextStoryToSendText);
        if (!editTextStoryToSendText.getText().toString().isEmpty()) {
            if (files.isEmpty()) {
                // The emptiness test uses the untrimmed text while the sent text is trimmed, so an
                // input of three spaces passes the test and is sent as an empty description.
                // Passing this as the last argument routes failures to onError.
                service.teacherClassStory(classModel.getId(), "", editTextStoryToSendText.getText().toString().trim(), null, storyModel -> {
                    editTextStoryToSendText.setText("");
                    storyList.add(0, storyModel);
                    storyAdapter.notifyDataSetChanged();
                    enableView();
                    clear_story_image();
                    initial();
                    imageViewSendStory.setEnabled(true);
                }, this);
            } else {
                if (!editTextStoryToSendText.getText().toString().isEmpty()) {
                    // Compose controls stay off during the upload until enableView runs in the
                    // story callback or in onError.
                    disableView();
                    // The uploader receives the shared files list. Its result is passed on as the
                    // story's attachments; if the result is empty, the text is still posted, only
                    // without attachments.
                    service.filesUpload(classModel.getId(), files, result -> {
                        if (result.size() != 0) {
                            service.teacherClassStory(classModel.getId(), "", editTextStoryToSendText.getText().toString().trim(), result, storyModel -> {
                                editTextStoryToSendText.setText("");
                                storyList.add(0, storyModel);
                                storyAdapter.notifyDataSetChanged();
                                enableView();
                                clear_story_image();
                                initial();
                                imageViewSendStory.setEnabled(true);
                            }, this);
                        } else {
                            service.teacherClassStory(classModel.getId(), "", editTextStoryToSendText.getText().toString().trim(), null, storyModel -> {
                                editTextStoryToSendText.setText("");
                                storyList.add(0, storyModel);
                                storyAdapter.notifyDataSetChanged();
                                enableView();
                                clear_story_image();
                                initial();
                            }, this);
                        }
                        // Runs inside the upload callback after the story request has been issued,
                        // so the picked images are dropped whether or not the story post succeeds.
                        files.clear();
                    }, this);
                    // Shown as soon as the upload starts; onGetStoryListModel (after the reload)
                    // or onError hides it again.
                    lottieProgressBarStory.setVisibility(View.VISIBLE);
                }
            }
        } else if (!files.isEmpty()) {
            if (!files.isEmpty()) {
                disableView();
                service.filesUpload(classModel.getId(), files, result -> {
                    if (result.size() != 0) {
                        service.teacherClassStory(classModel.getId(), "", "", result, storyModel -> {
                            editTextStoryToSendText.setText("");
                            storyList.add(0, storyModel);
                            storyAdapter.notifyDataSetChanged();
                            enableView();
                            clear_story_image();
                            initial();
                            imageViewSendStory.setEnabled(true);
                        }, this);
                    } else {
                        service.teacherClassStory(classModel.getId(), "", "", null, storyModel -> {
                            editTextStoryToSendText.setText("");
                            storyList.add(0, storyModel);
                            storyAdapter.notifyDataSetChanged();
                            enableView();
                            clear_story_image();
                            initial();
                        }, this);
                    }
                    files.clear();
                }, this);
                lottieProgressBarStory.setVisibility(View.VISIBLE);
            }
        } else {
            // Nothing was entered: no request is made, the controls disabled above are re-enabled
            // and an error message is shown.
            lottieProgressBarStory.setVisibility(View.GONE);
            enableView();
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "متن داستان را وارد کنید.");
        }
    }

    /**
     * Looks up the views, gives the feed a vertical layout without nested scrolling and the
     * picked-image strip a horizontal one, and ties the emoji icon to the text field's emoji
     * keyboard.
     */
    private void initialView(View view) {
        cardViewTeacherPostStory = view.findViewById(R.id.cardViewTeacherPostStory);
        imageViewUserAvatar = view.findViewById(R.id.imageViewUserAvatar);
        textViewUserNameStoryFragment = view.findViewById(R.id.textViewUserNameStoryFragment);
        editTextStoryToSendText = view.findViewById(R.id.editTextStoryToSendText);
        recyclerViewStoryToSendImages = view.findViewById(R.id.recyclerViewStoryToSendImages);
        imageViewGetImageForStory = view.findViewById(R.id.imageViewGetImageForStory);
        imageViewSendStory = view.findViewById(R.id.imageViewSendStory);
        lottieProgressBarStory = view.findViewById(R.id.lottieProgressBarStory);
        frameLayoutStoryFragment = view.findViewById(R.id.frameLayoutStoryFragment);
        recyclerViewStories = view.findViewById(R.id.recyclerViewStories);
        AppCompatImageView imageViewEmojiStory = view.findViewById(R.id.imageViewEmojiStory);
        lottieProgressBarNextStory = view.findViewById(R.id.lottieProgressBarNextStory);
        textViewIfNoStoryAvailable = view.findViewById(R.id.textViewIfNoStoryAvailable);
        recyclerViewStories.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewStories.setNestedScrollingEnabled(false);
        setHorizontalLinearLayoutForRecycler(recyclerViewStoryToSendImages);
        EmojIconActions emojIconActions = new EmojIconActions(getContext(), view, editTextStoryToSendText, imageViewEmojiStory);
        emojIconActions.ShowEmojIcon();
    }

    /**
     * Removes the front element count times, which empties the list. Both adapters are notified
     * only when something was removed, so an empty list triggers no redraw.
     */
    public void clear_story_image() {
        int count = files.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                files.remove(0);
            }
            storyImageAdapter.notifyDataSetChanged();
            storyAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves photoPaths and files untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // photoPaths is replaced on every pick and handed back to the picker by setPhoto()
                // so earlier choices show as preselected. Those come back in the result and are
                // already in this.files, so only the paths not picked before are compressed.
                List<String> pickedBefore = photoPaths;
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                // This local list shadows the field; the subscriber below writes to the field
                // through this.files. Example: earlier paths [a, b] and result [a, b, c] compress
                // only c, and photoPaths becomes [a, b, c].
                List<File> files = new ArrayList<>();
                for (int i = 0; i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    if (!pickedBefore.contains(path)) {
                        files.add(new File(path));
                    }
                }
                // Each image is scaled to fit within 1280 x 1480 and saved as JPEG at quality 75
                // on the io scheduler. Each compression is a separate subscription, so results can
                // arrive out of selection order; a file that cannot be compressed is left out.
                for (File actualImage : files)
                    new Compressor(Objects.requireNonNull(getContext()))
                            .setMaxWidth(1280)
                            .setMaxHeight(1480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFileAsFlowable(actualImage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(compressedImage -> {
                                // The subscriber runs on the main thread, so the shared list and
                                // the strip's adapter are updated there.
                                this.files.add(compressedImage);
                                recyclerViewStoryToSendImages.setVisibility(View.VISIBLE);
                                Objects.requireNonNull(recyclerViewStoryToSendImages.getAdapter()).notifyDataSetChanged();
                            }, Throwable::printStackTrace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetStoryListModel(Story model) {
        storyList.addAll(model.getStoryModels());
        nextStory = model.getNext();
        storyAdapter.notifyDataSetChanged();
        if (lottieProgressBarNextStory.getVisibility() == View.VISIBLE) {
            lottieProgressBarNextStory.setVisibility(View.GONE);
            lottieProgressBarNextStory.cancelAnimation();
        }
        // Collects the ids of this page's stories not yet seen: a page with ids 4, 7 and 9 where
        // only 7 was seen gives [4, 9].
        List<Integer> ideStory = new ArrayList<>();
        // The loop is bounded by this page's stories; getCount() may count the stories of every
        // page.
        for (int i = 0; i < model.getStoryModels().size(); i++) {
            if (!model.getStoryModels().get(i).isHas_seen()) {
                ideStory.add(model.getStoryModels().get(i).getId());
            }
        }
        if (ideStory.size() != 0) {
            int[] story_id = new int[ideStory.size()];
            for (int i = 0; i < ideStory.size(); i++) {
                story_id[i] = ideStory.get(i);
            }
            // Only the parent view reports stories as seen; opening the teacher's own feed marks
            // nothing.
            if (classModel == null) {
                service.seePost(story_id);
            }
        }
        // A count of 0 hides the story frame and shows one of two messages, the teacher's inviting
        // a first story and the parent's saying there is nothing to show.
        if (model.getCount() == 0 && classModel != null) {
            textViewIfNoStoryAvailable.setText("اولین داستان کلاس\u200cتان را با والدین در میان بگذارید.");
            textViewIfNoStoryAvailable.setVisibility(View.VISIBLE);
            frameLayoutStoryFragment.setVisibility(View.GONE);
        } else if (model.getCount() == 0 && classModel == null) {
            textViewIfNoStoryAvailable.setText("هیچ داستانی جهت نمایش وجود ندارد!");
            textViewIfNoStoryAvailable.setVisibility(View.VISIBLE);
            frameLayoutStoryFragment.setVisibility(View.GONE);
        } else {
            textViewIfNoStoryAvailable.setVisibility(View.GONE);
            frameLayoutStoryFragment.setVisibility(View.VISIBLE);
        }
        // The compose card is visible only in teacher mode, so only there are the controls
        // re-enabled and the image strip hidden after a load.
        if (cardViewTeacherPostStory.getVisibility() != View.GONE) {
            enableView();
            recyclerViewStoryToSendImages.setVisibility(View.GONE);
        }
        lottieProgressBarStory.setVisibility(View.GONE);
    }

    @Override
    public void onStatusImage(int status) {
        if (files.size() < 5) {
            if (status == 1) {
                imageDialog.dismiss();
                imageDialog = null;
                EasyImage.openGallery(this, 1);
                recyclerViewStoryToSendImages.setVisibility(View.VISIBLE);
            } else {
                imageDialog.dismiss();
                imageDialog = null;
                EasyImage.openCamera(this, 1);
                recyclerViewStoryToSendImages.setVisibility(View.VISIBLE);
            }
        } else {
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "حداکثر تعداد قابل ارسال ۵ عدد است.");
        }
    }

    /**
     * Opens the photo picker capped at 5 selections, with the previous pick preselected; the
     * chosen paths come back to onActivityResult under SELECTED_PHOTOS.
     */
    private void setPhoto() {
        FilePickerBuilder.getInstance()
                .setMaxCount(5)
                .setSelectedFiles(photoPaths)
                .setActivityTitle("انتخاب عکس یا دوربین")
                .setActivityTheme(R.style.LibAppTheme)
                .pickPhoto(this);
    }

    /**
     * The counterpart of disableView; both touch the same five views, so a control added to one
     * should be added to the other.
     */
    private void enableView() {
        recyclerViewStoryToSendImages.setEnabled(true);
        imageViewGetImageForStory.setEnabled(true);
        imageViewSendStory.setEnabled(true);
        editTextStoryToSendText.setEnabled(true);
        cardViewTeacherPostStory.setEnabled(true);
    }

    private void disableView() {
        recyclerViewStoryToSendImages.setEnabled(false);
        imageViewGetImageForStory.setEnabled(false);
        imageViewSendStory.setEnabled(false);
        editTextStoryToSendText.setEnabled(false);
        cardViewTeacherPostStory.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDestroy();
        EasyImage.clearConfiguration(Objects.requireNonNull(getContext()));
    }

    @Override
    public void onError(String error) {
        lottieProgressBarStory.setVisibility(View.GONE);
        enableView();
    }

    /**
     * The adapter's rows call this with 1 as the second value; initial() forwards it to postLike
     * as the like value.
     */
    public interface LikePost {
        void onLikePost(int postId, int likeCount);
    }

    /**
     * Reloads the feed from the first page through initial() and then shows an info message.
     */
    public void onUp() {
        initial();
        new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "داستان به\u200cروز شد!");
    }

    /**
     * Shows the pending images in the horizontal strip. childList is the fragment's files list, so
     * changes here change what sendStory uploads.
     */
    public class StoryImageAdapter extends RecyclerView.Adapter<StoryImageAdapter.Holder> {
        private List<File> childList;

        StoryImageAdapter(List<File> childList) {
            this.childList = childList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_story_image_send, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Reads the holder's current adapter position rather than the bound position argument.
            File file = childList.get(holder.getAdapterPosition());
            GlideApp.with(Objects.requireNonNull(getContext())).load(file).placeholder(R.drawable.placeholder_profile).into(holder.image);
            // Tapping close removes that file from the shared list, so it is no longer uploaded,
            // and redraws the whole strip.
            holder.close.setOnClickListener(view -> {
                childList.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return childList.size();
        }

        /**
         * Both fields are filled by ButterKnife.bind through the matching binding class, which
         * throws if either view is missing from the row layout.
         */
        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.iv_clear)
            ImageView close;

            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Shows storyList with one extra footer row after the last story. The footer loads the next
     * page while nextStory is non-null.
     */
    private class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.Holder> {
        private List<StoryModel> posts;
        private LikePost likePost;
        private List<Integer> list_slider_image;
        private String status;
        private Boolean IsSeen = false;

        private StoryAdapter(List<StoryModel> posts, LikePost likePost, String status) {
            this.posts = posts;
            this.likePost = likePost;
            // Set_Item_SliderList only fills this list; with a new empty list it ends up as three
            // zeros.
            list_slider_image = new ArrayList<>();
            Set_Item_SliderList();
            // permits network access on the main thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
            // The policy applies to the thread that builds the adapter, and is set again each time
            // initial() creates a new adapter.
            StrictMode.setThreadPolicy(policy);
            // Either "teacher" or "parent", as passed by initial(); it chooses which like count
            // and which sender are shown.
            this.status = status;
        }

        @NonNull
        @Override
        public StoryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row, footer included, uses the same story layout; the footer hides the story
            // parts.
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_sroty, parent, false));
        }

        @SuppressLint("PrivateResource")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (getItemCount() == 1) {
                holder.itemView.setVisibility(View.GONE);
            }
            if (position == posts.size()) {
                // The footer shows a next-page prompt, and tapping it fetches the page by the
                // stored reference, appends it to storyList and updates nextStory. Both modes make
                // the same call.
                if (nextStory != null) {
                    holder.textViewNextPageRowStory.setVisibility(View.VISIBLE);
                    holder.cardViewRowStory.setOnClickListener(view -> {
                        if (classModel != null) {
                            service.teacherClassStoryNext(nextStory, storyModel -> {
                                nextStory = storyModel.getNext();
                                storyList.addAll(storyModel.getStoryModels());
                                notifyDataSetChanged();
                            });
                        } else {
                            service.teacherClassStoryNext(nextStory, storyModel -> {
                                nextStory = storyModel.getNext();
                                storyList.addAll(storyModel.getStoryModels());
                                notifyDataSetChanged();
                            });
                        }
                    });
                    // Hides the story parts of the reused row layout so only the prompt and a
                    // transparent card remain.
                    holder.listItemImageViewStoryAvatar.setVisibility(View.GONE);
                    holder.listItemTextViewStoryDate.setVisibility(View.GONE);
                    holder.listItemImageViewStoryImage.setVisibility(View.GONE);
                    holder.listItemImageViewLike.setVisibility(View.GONE);
                    holder.listItemTextViewLikeCount.setVisibility(View.GONE);
                    holder.listItemCardViewStoryContainer.setVisibility(View.GONE);
                    holder.itemViewSliderLayoutStorySlider.setVisibility(View.GONE);
                    holder.toolbarStoryRow.setVisibility(View.GONE);
                    holder.listItemTextViewStorySenderText.setVisibility(View.GONE);
                    holder.viewStory.setVisibility(View.GONE);
                    holder.cardViewRowStory.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    // No further pages, so the footer row is hidden.
                    holder.itemView.setVisibility(View.GONE);
                }
            } else {
                StoryModel model = posts.get(position);
                // Holders are reused between footer and story rows, so a story row makes each part
                // visible again and restores the card background.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.listItemImageViewStoryAvatar.setVisibility(View.VISIBLE);
                holder.listItemTextViewStoryDate.setVisibility(View.VISIBLE);
                holder.listItemImageViewLike.setVisibility(View.VISIBLE);
                holder.listItemTextViewLikeCount.setVisibility(View.VISIBLE);
                holder.listItemCardViewStoryContainer.setVisibility(View.VISIBLE);
                holder.toolbarStoryRow.setVisibility(View.VISIBLE);
                holder.listItemTextViewStorySenderText.setVisibility(View.VISIBLE);
                holder.listItemTextViewStoryText.setVisibility(View.VISIBLE);
                holder.textViewNextPageRowStory.setVisibility(View.GONE);
                holder.cardViewRowStory.setBackground(getResources().getDrawable(R.drawable.card));
                if (status_story == 1) {
                    // Menus are cleared before inflating, since a reused holder would otherwise
                    // keep adding items to its toolbar.
                    holder.toolbarStoryRow.getMenu().clear();
                    holder.toolbarStoryRow.inflateMenu(R.menu.menu_story);
                    holder.listItemImageViewLike.setBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
                } else {
                    holder.toolbarStoryRow.getMenu().clear();
                    holder.toolbarStoryRow.inflateMenu(R.menu.menu_story_parent);
                }
                // An empty description hides the text view, which was made visible just above.
                if (model.getDescription().length() < 1) {
                    holder.listItemTextViewStoryText.setVisibility(View.GONE);
                } else {
                    holder.listItemTextViewStoryText.setVisibility(View.VISIBLE);
                }
                holder.listItemTextViewStoryText.setText(model.getDescription());
                holder.listItemTextViewStoryDate.setText(PersianUtil.getNumberPersian(new Utils().ParserDate(model.getCreate_date())));
                // The teacher sees the story's total like count, the parent only their own like
                // count.
                if (status.equals("teacher")) {
                    holder.listItemTextViewLikeCount.setText(PersianUtil.getNumberPersian(model.getLike_count()));
                } else {
                    holder.listItemTextViewLikeCount.setText(PersianUtil.getNumberPersian(model.getMy_like_count()));
                }
                // The teacher sees the writer's avatar and a title chosen by gender with the last
                // name; the parent sees the class image and name.
                if (status.equals("teacher")) {
                    GlideApp.with(Objects.requireNonNull(getContext())).load(model.getWriter() != null ? model.getWriter().getImageLink() : null).placeholder(R.drawable.placeholder_profile).into(holder.listItemImageViewStoryAvatar);
                    if (model.getWriter() != null) {
                        if (model.getWriter().getFirstName() != null && model.getWriter().getLastName() != null) {
                            if (model.getWriter().getGender().equals("M")) {
                                holder.listItemTextViewStorySenderText.setText(String.format("%s %s", "آقای", model.getWriter().getLastName()));
                            } else {
                                holder.listItemTextViewStorySenderText.setText(String.format("%s %s", "خانم", model.getWriter().getLastName()));
                            }
                        }
                    }
                } else {
                    GlideApp.with(Objects.requireNonNull(getContext())).load(model.getKlass_info().getImageLink()).placeholder(R.drawable.placeholder_profile).into(holder.listItemImageViewStoryAvatar);
                    holder.listItemTextViewStorySenderText.setText(getClassName(model.getKlass_info()));
                }
                // One file is shown as a single image. Several are shown in a slider, cleared
                // first so a reused holder drops its old slides, with a 5000 ms duration. No files
                // hides the single image.
                if (!model.getFiles_link().isEmpty()) {
                    if (model.getFiles_link().size() == 1) {
                        holder.listItemImageViewStoryImage.setVisibility(View.VISIBLE);
                        holder.itemViewSliderLayoutStorySlider.setVisibility(View.GONE);
                        GlideApp.with(getContext()).load(model.getFiles_link().get(0).getLink()).placeholder(R.drawable.placeholder_profile).into(holder.listItemImageViewStoryImage);
                    } else {
                        holder.listItemImageViewStoryImage.setVisibility(View.GONE);
                        holder.itemViewSliderLayoutStorySlider.setVisibility(View.VISIBLE);
                        holder.itemViewSliderLayoutStorySlider.removeAllSliders();
                        for (ImageFileModel fileModel : model.getFiles_link()) {
                            GlideSliderView textSliderView = new GlideSliderView(getContext());
                            holder.itemViewSliderLayoutStorySlider.setDuration(5000);
                            holder.itemViewSliderLayoutStorySlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                            textSliderView.image(fileModel.getLink());
                            holder.itemViewSliderLayoutStorySlider.addSlider(textSliderView);
                        }
                    }
                } else {
                    holder.listItemImageViewStoryImage.setVisibility(View.GONE);
                }
                // Parent rows for stories not yet seen get the chip background colour; all other
                // rows get the light card colour.
                if (!model.isHas_seen() && status_story != 1 && !IsSeen) {
                    holder.listItemCardViewStoryContainer.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorChipViewBackground));
                } else {
                    holder.listItemCardViewStoryContainer.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.cardview_light_background));
                }
                // Parent mode reads the current count from the displayed text; below 50 it sends a
                // like of 1 and shows the count plus one, so 49 becomes 50 and the next tap shows
                // the limit message. Teacher mode instead opens the list of likes, or shows a
                // message when there are none.
                holder.listItemImageViewLike.setOnClickListener(v -> {
                    if (status_story != 1) {
                        int count_like = Integer.parseInt(holder.listItemTextViewLikeCount.getText().toString());
                        if (count_like < 50) {
                            likePost.onLikePost(model.getId(), 1);
                            holder.listItemTextViewLikeCount.setText(PersianUtil.getNumberPersian(String.valueOf(count_like + 1)));
                            YoYo.with(Techniques.RubberBand).duration(500).repeat(0).playOn(holder.listItemImageViewLike);
                        } else {
                            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "حداکثر تعداد دست زدن ۵۰ تا است!");
                        }
                    } else {
                        if (model.getLikes().size() > 0) {
                            ListHandDialog.newInstance(model.getLikes()).show(getChildFragmentManager(), "");
                        } else {
                            new MSG_Dialog(MSG_Dialog.Status.B, ActivityUtils.getTopActivity(), "این داستان هنوز توسط کسی مشاهده نشده ");
                        }
                    }
                });
                // Tapping the single image likes the story just like the like icon in parent mode;
                // in teacher mode it does nothing.
                holder.listItemImageViewStoryImage.setOnClickListener(v -> {
                    if (status_story != 1) {
                        int count_like = Integer.parseInt(holder.listItemTextViewLikeCount.getText().toString());
                        if (count_like < 50) {
                            likePost.onLikePost(model.getId(), 1);
                            holder.listItemTextViewLikeCount.setText(PersianUtil.getNumberPersian(String.valueOf(count_like + 1)));
                            YoYo.with(Techniques.RubberBand).duration(500).repeat(0).playOn(holder.listItemImageViewLike);
                        } else {
                            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "حداکثر تعداد دست زدن ۵۰ تا است!");
                        }
                    }
                });
                // Handles share, save, edit and delete from the row menu; only the items in the
                // inflated menu can arrive here.
                holder.toolbarStoryRow.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == (R.id.menuItemShareStory)) {
                        Intent share;
                        try {
                            if (!model.getFiles_link().isEmpty()) {
                                if (model.getFiles_link().size() == 1) {
                                    // Shares the image as the view currently draws it, written as
                                    // a PNG to a fixed name in the external cache, together with
                                    // the description.
                                    holder.listItemImageViewStoryImage.buildDrawingCache();
                                    Bitmap bitmap = holder.listItemImageViewStoryImage.getDrawingCache();
                                    File file = new File(Objects.requireNonNull(getContext()).getExternalCacheDir(), "logicchip.png");
                                    // try-with-resources closes the stream even if compression
                                    // fails; the outer catch then logs the error.
                                    try (FileOutputStream fOut = new FileOutputStream(file)) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                        fOut.flush();
                                    }
                                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                                            .putExtra(Intent.EXTRA_TEXT, model.getDescription())
                                            .setType("image/png"), "ارسال تصویر "));
                                } else {
                                    // Images are downloaded on the io scheduler, and the share
                                    // starts on the main thread. Every image is written to the
                                    // same cache path, so only the last one written is attached to
                                    // the share.
                                    Observable.fromCallable(() -> {
                                        File file = null;
                                        for (ImageFileModel fileModel : model.getFiles_link()) {
                                            URL url = new URL(fileModel.getLink());
                                            Bitmap bitmap;
                                            try (InputStream in = url.openConnection().getInputStream()) {
                                                bitmap = BitmapFactory.decodeStream(in);
                                            }
                                            file = new File(Objects.requireNonNull(getContext()).getExternalCacheDir(), "logicchip.png");
                                            try (FileOutputStream fOut = new FileOutputStream(file)) {
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                fOut.flush();
                                            }
                                        }
                                        return file;
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(file -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                                                    .putExtra(Intent.EXTRA_TEXT, model.getDescription())
                                                    .setType("image/png"), "ارسال تصویر ")), Throwable::printStackTrace);
                                }
                            } else {
                                // A story without files is shared as plain text with its
                                // description only.
                                share = new Intent(Intent.ACTION_SEND);
                                startActivity(Intent.createChooser(share
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra(Intent.EXTRA_TEXT, model.getDescription())
                                        .setType("text/plain"), "ارسال داستان "));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getItemId() == (R.id.menuItemSaveStory)) {
                        // One file uses Downloader and several use DownloaderNoShow, one per file.
                        // Each hands the saved file to Utils.onInstall. With no files the loop
                        // runs zero times and nothing is saved.
                        if (model.getFiles_link().size() == 1) {
                            try {
                                new Downloader(getContext(), getActivity(), model.getFiles_link().get(0).getLink(), model.getFiles_link().get(0).getOrig_name()) {
                                    public void onAddresFile(File file) {
                                        new Utils().onInstall(getActivity(), file, getContext());
                                    }
                                };
                            } catch (Exception e) {
                                e.printStackTrace();
                                new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "فایل مورد نظر پیدا نشد");
                            }
                        } else {
                            for (int i = 0; i < model.getFiles_link().size(); i++) {
                                // MyApplication.status is 1 only while each downloader is being
                                // constructed; finally resets it to 0 even when construction
                                // throws.
                                MyApplication.status = 1;
                                try {
                                    new DownloaderNoShow(getContext(), getActivity(), model.getFiles_link().get(i).getLink(), model.getFiles_link().get(i).getOrig_name()) {
                                        public void onAddresFile(File file) {
                                            new Utils().onInstall(getActivity(), file, getContext());
                                        }
                                    };
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    MyApplication.status = 0;
                                }
                            }
                        }
                    } else if (item.getItemId() == (R.id.menuItemEditStory)) {
                        // Opens the edit dialog with the story and its row position, targeting
                        // this fragment with request code 1 so the dialog can report back.
                        EditStoryDialog storyDialog = EditStoryDialog.newInstance(model, position);
                        storyDialog.setTargetFragment(StoryFragment.this, 1);
                        storyDialog.show(Objects.requireNonNull(getFragmentManager()), "StoryFragment");
                    } else if (item.getItemId() == (R.id.menuItemDeleteStory)) {
                        // Builds a confirmation dialog that cannot be cancelled by tapping
                        // outside. The first button deletes and the second only closes.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tow_option, null);
                        TextView textViewHeaderOptionDialog = view.findViewById(R.id.textViewHeaderOptionDialog);
                        TextView textViewDescriptionOptionDialog = view.findViewById(R.id.textViewDescriptionOptionDialog);
                        Button buttonOptionOneOptionDialog = view.findViewById(R.id.buttonOptionOneOptionDialog);
                        Button buttonOptionTwoOptionDialog = view.findViewById(R.id.buttonOptionTwoOptionDialog);
                        textViewHeaderOptionDialog.setText("تایید حذف داستان");
                        textViewDescriptionOptionDialog.setText("آیا از حذف داستان اطمینان دارید؟\n " +
                                "این عمل قابل برگشت نیست.");
                        buttonOptionOneOptionDialog.setText("بله");
                        buttonOptionTwoOptionDialog.setText("خیر");
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        buttonOptionOneOptionDialog.setOnClickListener(v -> {
                            // The delete request is sent without waiting for a result. The row is
                            // removed locally and the list is only redrawn, not reloaded.
                            new ApiService().deletePost(model.getId());
                            // Removes by the position captured when the row was bound and redraws
                            // without asking the server for the list again.
                            storyList.remove(position);
                            notifyDataSetChanged();
                            new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "داستان با موفقیت حذف شد.");
                            alertDialog.dismiss();
                        });
                        buttonOptionTwoOptionDialog.setOnClickListener(v -> alertDialog.dismiss());
                    }
                    // Returns true for every item, so each menu click counts as handled.
                    return true;
                });
            }
        }

        /**
         * Starting from an empty list, the loop adds two zeros and the next line a third, giving
         * [0, 0, 0]. A list longer than 2 would instead have its third entry replaced by 0.
         */
        private void Set_Item_SliderList() {
            if (2 >= list_slider_image.size()) {
                for (int i = list_slider_image.size(); i < 2; i++) {
                    list_slider_image.add(0);
                }
                list_slider_image.add(0);
            } else {
                list_slider_image.remove(2);
                list_slider_image.add(2, 0);
            }
        }

        /**
         * Writes the fragment's status_story, not the adapter's status string, so mode-dependent
         * checks in every row follow it.
         */
        void Type_Story(int status) {
            status_story = status;
        }

        @Override
        public int getItemCount() {
            // One more than the stories for the footer row that loads the next page.
            return posts.size() + 1;
        }

        /**
         * Views are looked up directly by id; this holder does not use ButterKnife.
         */
        class Holder extends RecyclerView.ViewHolder {
            Toolbar toolbarStoryRow;
            RoundedImageView listItemImageViewStoryAvatar;
            TextView listItemTextViewStorySenderText, listItemTextViewStoryDate, listItemTextViewStoryText, listItemTextViewLikeCount;
            FrameLayout listItemCardViewStoryContainer;
            ImageView listItemImageViewStoryImage, listItemImageViewLike;
            SliderLayout itemViewSliderLayoutStorySlider;
            View viewStory;
            CardView cardViewRowStory;
            TextView textViewNextPageRowStory;

            Holder(@NonNull View itemView) {
                super(itemView);
                toolbarStoryRow = itemView.findViewById(R.id.toolbarStoryRow);
                listItemImageViewStoryAvatar = itemView.findViewById(R.id.listItemImageViewStoryAvatar);
                listItemTextViewStorySenderText = itemView.findViewById(R.id.listItemTextViewStorySenderText);
                listItemTextViewStoryDate = itemView.findViewById(R.id.listItemTextViewStoryDate);
                listItemCardViewStoryContainer = itemView.findViewById(R.id.listItemCardViewStoryContainer);
                listItemImageViewStoryImage = itemView.findViewById(R.id.listItemImageViewStoryImage);
                itemViewSliderLayoutStorySlider = itemView.findViewById(R.id.itemViewSliderLayoutStorySlider);
                listItemTextViewStoryText = itemView.findViewById(R.id.listItemTextViewStoryText);
                listItemTextViewLikeCount = itemView.findViewById(R.id.listItemTextViewLikeCount);
                listItemImageViewLike = itemView.findViewById(R.id.listItemImageViewLike);
                cardViewRowStory = itemView.findViewById(R.id.cardViewRowStory);
                textViewNextPageRowStory = itemView.findViewById(R.id.textViewNextPageRowStory);
                viewStory = itemView.findViewById(R.id.viewStory);
            }
        }
    }
}
