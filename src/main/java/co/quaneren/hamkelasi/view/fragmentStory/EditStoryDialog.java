/*
 * Edits an existing story's description and attachments in a dialog. init fills the text box from
 * the StoryModel argument and lists the current files. Deleting an entry removes it from the
 * story's file list, and newly picked images are compressed into files. submit_edit checks the
 * text and shows progress. It uploads any new files first, then sendMessage merges the returned
 * ids with the remaining existing ids and sends the update. On success the dialog closes and the
 * target StoryFragment is refreshed. Upload and update failures both go to onError.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.adapter.EditFileStoryAdapter;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.base.mvp.BaseView;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.model.StoryModel;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Acts as the file adapter's delete callback, the image-source dialog's callback and the error
 * sink for both service calls.
 */
public class EditStoryDialog extends DialogFragment implements StatusImageDialog.OnGetStatusImage, EditFileStoryAdapter.DeleteFile, BaseView.Error {
    @BindView(R.id.Et_info)
    EditText EtInfo;
    @BindView(R.id.tv_nothing_file)
    TextView tvNothingFile;
    @BindView(R.id.rv_files)
    RecyclerView rvFiles;
    @BindView(R.id.bt_create_file)
    Button btCreateFile;
    @BindView(R.id.bt_edit)
    Button btEdit;
    @BindView(R.id.frm_progress_story)
    LottieAnimationView frmProgressStory;

    /**
     * Both keys are written by newInstance and read back by init.
     */
    private final static String KEY_STORY = "STORY";
    private final static String KEY_STORY_POSITION = "STORY_POSITION";
    EditFileStoryAdapter adapter;
    private Context context;
    private Unbinder unbinder;
    StoryModel item_story;
    ApiService service;
    StatusImageDialog imageDialog;
    /**
     * Holds compressed new images waiting to be uploaded. The list is recreated in init, so it
     * starts empty each time the view is built.
     */
    private List<File> files;
    private StoryFragment storyFragment;
    int position_item;

    public static EditStoryDialog newInstance(StoryModel storyModel, int pos) {
        EditStoryDialog editInfoDialog = new EditStoryDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_STORY, storyModel);
        args.putInt(KEY_STORY_POSITION, pos);
        editInfoDialog.setArguments(args);
        return editInfoDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The caller must set a StoryFragment as target fragment: the cast fails for any other
        // type, and sendMessage calls onUp on it after a successful update.
        storyFragment = (StoryFragment) getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here because it has to come before the dialog's content
        // is set, and DialogFragment sets the content only after onCreateView returns.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_edit_story, container, false);
        unbinder = ButterKnife.bind(this, view);
        service = new ApiService();
        init();
        return view;
    }

    private void init() {
        item_story = getArguments().getParcelable(KEY_STORY);
        position_item = getArguments().getInt(KEY_STORY_POSITION);
        EtInfo.setText(item_story.getDescription());
        adapter = new EditFileStoryAdapter(context,item_story,this);
        rvFiles.setLayoutManager(new LinearLayoutManager(context));
        rvFiles.setAdapter(adapter);
        files = new ArrayList<>();
    }

    @OnClick(R.id.bt_create_file)
    void submit_create_file()
    {
        // Request code 1 goes to EasyImage. The picked image comes back through onActivityResult.
        EasyImage.openGallery(this, 1);
    }

    @OnClick(R.id.bt_edit)
    void submit_edit()
    {
        // An empty or whitespace-only description is rejected; the text is trimmed when sent.
        if (EtInfo.getText().toString().trim().isEmpty()){
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(),"توضیحات نمیتواند خالی باشد");
        }else {
            frmProgressStory.setVisibility(View.VISIBLE);
            frmProgressStory.playAnimation();
            // With new files, the upload result is handed on to sendMessage. Otherwise sendMessage
            // gets null and builds its own list.
            if (files.size() != 0) {
                service.filesUpload(item_story.getKlass(), files, result -> sendMessage(result), this);
            } else {
                sendMessage(null);
            }
        }
    }

    /**
     * Builds the full attachment id list. New upload ids come first, followed by the ids of
     * existing files that were not deleted. For example, upload [n1, n2] plus remaining [e1] gives
     * [n1, n2, e1]. When nothing was uploaded, the null argument is replaced by a fresh list of
     * only the existing ids.
     */
    private void sendMessage(List<String> uuids) {
        if (files.size() != 0) {
            for (ImageFileModel img : item_story.getFiles_link()) {
                uuids.add(img.getUuid());
            }
        }else {
            uuids = new ArrayList<>();
            for (ImageFileModel img : item_story.getFiles_link()) {
                uuids.add(img.getUuid());
            }
        }
        // The second argument is always an empty string, and the description is sent trimmed. Only
        // success dismisses the dialog and calls onUp; failures go to onError.
        service.updateTeacherClassStory(item_story.getId(),"",EtInfo.getText().toString().trim(),uuids, result -> {
            this.dismiss();
            storyFragment.onUp();
        }, EditStoryDialog.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage turns the activity result into files. Picker errors are ignored, and each
        // picked file goes through Set_Photo.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                for (File file : imageFiles) {
                    Set_Photo(file);
                }
            }
        });
    }

    /**
     * Compresses off the main thread to a JPEG of at most 1280x1480 at quality 75. The result is
     * added to files on the main thread, so files is only touched there; a file that cannot be
     * compressed is left out. The subscription is not kept, hence the suppressed lint check.
     */
    @SuppressLint("CheckResult")
    private void Set_Photo(File file) {
        new Compressor(context)
                .setMaxWidth(1280)
                .setMaxHeight(1480)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(compressedFile -> {
                    files.add(compressedFile);
                    new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "فایل جدید در حافظه بارگذاری شد.");
                }, Throwable::printStackTrace);
    }

    /**
     * The limit of five counts only files already on the story, not the new ones waiting in files.
     * For example, a story with 4 links still opens the picker. Status 1 opens the gallery and any
     * other value opens the camera; either way imageDialog is dismissed and cleared first.
     */
    @Override
    public void onStatusImage(int status) {
        if (item_story.getFiles_link().size()<5){
            if (status == 1) {
                imageDialog.dismiss();
                imageDialog = null;
                EasyImage.openGallery(this, 1);
            }
            else {
                imageDialog.dismiss();
                imageDialog = null;
                EasyImage.openCamera(this, 1);
            }
        }else {
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(),"حداکثر تعداد قابل ارسال 5 عدد است.");
        }
    }

    /**
     * Called for both a failed upload and a failed update. It hides the progress view and leaves
     * the dialog open, so the user can retry.
     */
    @Override
    public void onError(String errorMessage) {
         frmProgressStory.setVisibility(View.GONE);
         new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "اشکال در ویرایش داستان!");
    }

    /**
     * sendMessage builds its id list from this same getFiles_link list, so a removed file is
     * dropped from the update. notifyItemRemoved animates only the removed row.
     */
    @Override
    public void onDeleteFile(int position) {
        item_story.getFiles_link().remove(position);
        adapter.notifyItemRemoved(position);
    }
}
