/*
 * Shows the posts of a class, in one of two modes chosen by whether a ClassModel argument was
 * given: teacher mode when it is present, parent mode when it is null. onAttach reads the
 * arguments and creates the ApiService and the lists that the later steps share. onCreateView
 * requests the list, and the result arrives in onListAnnoucement, which fills items for the inner
 * adapter. In teacher mode a post card lets the user pick one photo or document
 * (StatusImageDialog, then the file picker, then onActivityResult fills files), and submit_send
 * uploads that file, if any, before sendMessage posts the text. In parent mode the ids of the
 * loaded posts are sent as seen, and onError resets the spinners and inputs after either request
 * fails.
 */
package co.quaneren.hamkelasi.view.fragmentAnnouncement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.base.mvp.BaseView;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.ListAnnouncementModel;
import co.quaneren.hamkelasi.util.Downloader;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.Utils;
import co.quaneren.hamkelasi.view.fragmentStory.ListHandDialog;
import co.quaneren.hamkelasi.view.fragmentStory.StatusImageDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import droidninja.filepicker.FilePickerBuilder;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is passed to ApiService both as the result listener and as the error listener, so
 * list, post and failure callbacks all come back here.
 */
public class AnnouncementFragment extends BaseFragment implements BaseView.Annou.ListAnnoucement
        , BaseView.Annou.Annoucement, BaseView.Error, StatusImageDialog.OnGetStatusImage {

    @BindView(R.id.tv_name_file)
    TextView tvNameFile;
    @BindView(R.id.et_text)
    EmojiconEditText etText;
    @BindView(R.id.iv_file)
    AppCompatImageView ivFile;
    @BindView(R.id.iv_send)
    AppCompatImageView ivSend;
    @BindView(R.id.frm_progress_announ)
    LottieAnimationView frmProgressAnnoun;
    @BindView(R.id.cv_post)
    CardView cvPost;
    @BindView(R.id.rv_announ)
    RecyclerView rvAnnoun;
    @BindView(R.id.Frm_List)
    FrameLayout FrmList;
    @BindView(R.id.tv_nothing_announ)
    TextView tvNothingAnnoun;
    private Unbinder unbinder;
    /**
     * Used only in parent mode, where classModel is null; its id selects whose posts are loaded.
     */
    private InitialModel.UserModel childModel;
    /**
     * Null means parent mode: no post card, no row menu, no seen counts. Non-null means teacher
     * mode, and every post or upload uses its id.
     */
    private ClassModel classModel;
    private Context context;
    /**
     * Kept between picks so the photo picker can show the last choice as selected; sendMessage
     * empties it after a successful post.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<String> docPaths;
    /**
     * Pending attachment for the next post. The shown code holds at most one file here, because
     * each pick replaces the list with a new one-element list.
     */
    private List<File> files;
    private ApiService apiService;
    private ListAnnouncementAdapter adapter;
    @BindView(R.id.frm_progress_body)
    LottieAnimationView frmProgressBody;
    /**
     * The same list object is handed to every adapter built here, so adding to it changes what the
     * adapter shows.
     */
    private List<ListAnnouncementModel.Results> items;
    @BindView(R.id.buttonEmojiPushe)
    ImageView buttonEmojiPushe;
    /**
     * Grows with every list load and is never reset; its contents are sent as seen in parent mode.
     */
    private List<Integer> annouIds;

    /**
     * Expects the bundle built by newInstance. If no arguments were set, getArguments() returns
     * null and this throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        //noinspection ConstantConditions
        childModel = getArguments().getParcelable("ARG_CHILD");
        classModel = getArguments().getParcelable("ARG_CLASS");
        files = new ArrayList<>();
        apiService = new ApiService();
        annouIds = new ArrayList<>();

    }

    /**
     * Pass a null classModel to get parent mode. childModel is still stored in that case.
     */
    public static AnnouncementFragment newInstance(InitialModel.UserModel childModel, @Nullable ClassModel classModel) {

        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_CHILD", childModel);
        bundle.putParcelable("ARG_CLASS", classModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The body spinner stays until onListAnnoucement or onError hides it.
        frmProgressBody.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        items.clear();

        // Teacher mode loads by class id with "teacher/class" and shows the post card. Parent mode
        // loads by child id with "parent/child" and hides it.
        if (classModel != null) {
            apiService.getListAnnou(classModel.getId(), "teacher/class", this, this);
            cvPost.setVisibility(View.VISIBLE);
        } else {

            cvPost.setVisibility(View.GONE);
            apiService.getListAnnou(childModel.getId(), "parent/child", this, this);
        }

        rvAnnoun.setLayoutManager(new LinearLayoutManager(context));
        // Ties the emoji keyboard to etText, with buttonEmojiPushe as its toggle.
        EmojIconActions emojIcon = new EmojIconActions(getContext(), view, etText, buttonEmojiPushe);
        emojIcon.ShowEmojIcon();

        return view;
    }

    /**
     * The choice dialog opens only after storage permission is granted at runtime; a denial shows
     * an error dialog instead. The target fragment is set so the dialog can reach this fragment,
     * which implements OnGetStatusImage.
     */
    @OnClick(R.id.iv_file)
    void submit_file() {
        StatusImageDialog status_dialog = new StatusImageDialog();
        status_dialog.setTargetFragment(this, 1);
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> status_dialog.show(getFragmentManager(), "Annou"))
                .onDenied(permissions ->
                        new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(),
                                "مجوز های لازم صادر نشده است."))
                .start();
    }

    @OnClick(R.id.iv_send)
    void submit_send() {

        // With no attachment the text is posted at once with a null path list. Only the upload
        // branch shows the post spinner and disables the inputs.
        if (files.size() == 0) {
            sendMessage(null);
        } else {
            // Uploads under the current class id; when the upload succeeds, sendMessage receives
            // its list of paths.
            apiService.filesUpload(classModel.getId(), files, this::sendMessage, this);
            // Input stays disabled while the post is in flight. The post's success callback in
            // sendMessage, or onError for a failed upload or post, enables it again.
            frmProgressAnnoun.setVisibility(View.VISIBLE);
            ivFile.setEnabled(false);
            ivSend.setEnabled(false);
            etText.setEnabled(false);
            try {
                files.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Posts the trimmed text with an empty second argument and the uploaded paths, which are null
     * when there is no file. On success it restores the inputs, puts the new post at the top, and
     * clears the file name and both picker selections so the next pick starts empty.
     */
    private void sendMessage(List<String> listPath) {
        apiService.teacherAnnou(classModel.getId(), "", etText.getText().toString().trim(), listPath, results -> {
            new MSG_Dialog(MSG_Dialog.Status.I, getActivity(), "مطلب با موفقیت افزوده شد.");

            frmProgressAnnoun.setVisibility(View.GONE);
            ivFile.setEnabled(true);
            ivSend.setEnabled(true);
            etText.setEnabled(true);
            etText.setText("");

            tvNothingAnnoun.setVisibility(View.GONE);
            rvAnnoun.setVisibility(View.VISIBLE);
            // Index 0 puts the new post first. A new adapter over the same list then redraws every
            // row.
            items.add(0, results);
            adapter = new ListAnnouncementAdapter(items);
            rvAnnoun.setAdapter(adapter);

            tvNameFile.setText("");
            // only one of the pickers may have been used, or none at all
            if (photoPaths != null) {
                photoPaths.clear();
            }
            if (docPaths != null) {
                docPaths.clear();
            }

        }, this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the binding sets every bound view field to
        // null.
        unbinder.unbind();
    }

    @Override
    public void onListAnnoucement(ListAnnouncementModel model) {
        frmProgressBody.setVisibility(View.GONE);
        // A count of 0 shows the empty notice, and nothing is added or sent as seen.
        if (model.getCount() == 0) {
            tvNothingAnnoun.setVisibility(View.VISIBLE);
            rvAnnoun.setVisibility(View.GONE);
        } else {

            items.addAll(model.getResults());

            tvNothingAnnoun.setVisibility(View.GONE);
            rvAnnoun.setVisibility(View.VISIBLE);
            adapter = new ListAnnouncementAdapter(items);
            rvAnnoun.setAdapter(adapter);
            // Collects the ids of this page onto the ids gathered by earlier loads.
            for (int j = 0; j < model.getResults().size(); j++) {
                annouIds.add(model.getResults().get(j).getId());
            }


            // seePost takes an int[], so the boxed ids are unboxed one by one. For example, ids
            // [7, 9] become int[]{7, 9}.
            int[] array = new int[annouIds.size()];

            Integer[] integerArray = annouIds.toArray(new Integer[annouIds.size()]);
            for (int i = 0; i < annouIds.size(); i++) {
                array[i] = integerArray[i];
            }
            // Seen marks are sent only in parent mode: the parent is the one who views the posts.
            if (classModel == null) {
                apiService.seePost(array);
            }
        }
    }

    @Override
    public void onAnnoucement(ListAnnouncementModel.Results results) {
        // Reports an insert at position 0 and puts the post at the head of the shared list.
        adapter.notifyItemInserted(0);
        items.add(0, results);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 233 carries its paths under "SELECTED_PHOTOS" and 234 under "SELECTED_DOCS". Any
        // other request code, or a cancelled pick, leaves the attachment unchanged.
        switch (requestCode) {

            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    photoPaths = new ArrayList<>();
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // Only the first path is used; both pickers are limited to one item.
                    File file = new File(photoPaths.get(0));
                    // A new one-element list replaces any earlier attachment rather than adding to
                    // it.
                    files = new ArrayList<>();
                    files.add(file);
                    tvNameFile.setText(file.getName());
                }

                break;
            case 234:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    File file = new File(docPaths.get(0));
                    files = new ArrayList<>();
                    files.add(file);
                    tvNameFile.setText(file.getName());

                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onStatusImage(int status) {
        // Status 1 opens the photo picker; any other value opens the document picker.
        if (status == 1) {
            setPhoto();

        } else {
            setDoc();
        }
    }

    /**
     * Allows one photo or video and preselects the previous photo choice; the result returns
     * through onActivityResult.
     */
    private void setPhoto() {
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(photoPaths)
                .enableVideoPicker(true)
                .setActivityTitle("انتخاب عکس یا فیلم")
                .setActivityTheme(R.style.LibAppTheme)
                .pickPhoto(this);
    }

    /**
     * Allows one document and preselects the previous document choice; the result returns through
     * onActivityResult.
     */
    private void setDoc() {
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(docPaths)
                .setActivityTitle("انتخاب فایل")
                .setActivityTheme(R.style.LibAppTheme)
                .pickFile(this);
    }

    /**
     * The list or the post failed (ApiService has shown why): the spinners go and the post inputs
     * take input again.
     */
    @Override
    public void onError(String message) {
        frmProgressBody.setVisibility(View.GONE);
        frmProgressAnnoun.setVisibility(View.GONE);
        ivFile.setEnabled(true);
        ivSend.setEnabled(true);
        etText.setEnabled(true);
    }


    /**
     * Reads classModel from the fragment to choose per row between teacher controls (delete menu,
     * seen count) and parent display (class image).
     */
    class ListAnnouncementAdapter extends RecyclerView.Adapter<ListAnnouncementAdapter.Holder> {
        private List<ListAnnouncementModel.Results> items;

        ListAnnouncementAdapter(List<ListAnnouncementModel.Results> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_pushe, viewGroup, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ListAnnouncementModel.Results results = items.get(position);

            if (classModel != null) {

                // The menu is cleared before inflating because holders are recycled; without this,
                // a reused row would collect duplicate items.
                holder.toolbarAnnouncement.getMenu().clear();
                holder.toolbarAnnouncement.inflateMenu(R.menu.menu_edit_post);
                holder.toolbarAnnouncement.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.menuItemDeletePost) {
                        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.tow_option, null);

                        TextView textViewHeaderDialog = dialogView.findViewById(R.id.textViewHeaderOptionDialog);
                        TextView textViewDescriptionDialog = dialogView.findViewById(R.id.textViewDescriptionOptionDialog);
                        Button buttonYes = dialogView.findViewById(R.id.buttonOptionOneOptionDialog);
                        Button buttonNo = dialogView.findViewById(R.id.buttonOptionTwoOptionDialog);

                        textViewHeaderDialog.setText("تایید حذف پوشه");
                        textViewDescriptionDialog.setText("آیا از حذف پوشه اطمینان دارید؟\n این عمل قابل برگشت نیست.");
                        buttonYes.setText("بله");
                        buttonNo.setText("خیر");

                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setView(dialogView).create();
                        // Not cancelable, so only the two buttons can close the dialog.
                        dialog.setCancelable(false);

                        dialog.show();

                        // Asks the server to delete the post by id and removes the row locally at
                        // the same time, then redraws the whole list.
                        buttonYes.setOnClickListener(view -> {
                            new ApiService().deletePost(results.getId());
                            items.remove(position);
                            notifyDataSetChanged();
                            new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "مطلب با موفقیت حذف شد.");
                            dialog.dismiss();
                        });

                        buttonNo.setOnClickListener(view -> dialog.dismiss());

                    }
                    // Returns true for any menu item, so every click counts as handled.
                    return true;
                });
            }


            String writerNode;

            // The writer's "M" selects the male title; any other value selects the female one.
            if (results.getWriter().getGender().equals("M")) {
                writerNode = "آقای ";

            } else {
                writerNode = "خانم ";
            }


            //user icon
            if (classModel == null) {
                //klass_image
                //noinspection ConstantConditions
                GlideApp.with(getContext()).load(results.getKlass().getImageLink())
                        .placeholder(R.drawable.placeholder_profile).into(holder.ivIcon);

            } else {

                //writer_image
                //noinspection ConstantConditions
                GlideApp.with(getContext()).load(results.getWriter().getImage_link())
                        .placeholder(R.drawable.placeholder_profile).into(holder.ivIcon);
                // Teacher rows show the seen count in Persian digits. Tapping the eye opens
                // ListHandDialog with the likes list, or shows an error when that list is empty.
                holder.textViewSeenCountRowPushe.setVisibility(View.VISIBLE);
                holder.imageViewEyeRowPushe.setVisibility(View.VISIBLE);
                holder.textViewSeenCountRowPushe.setText(PersianUtil.getNumberPersian("" + results.getSeen_count()));
                holder.imageViewEyeRowPushe.setOnClickListener(view -> {
                    if (results.getLikes().size() <= 0) {
                        new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(),
                                "این مطلب هنوز توسط کسی مشاهده نشده. ");
                    } else {
                        ListHandDialog.newInstance(results.getLikes()).show(getChildFragmentManager(), "pushe");
                    }

                });
            }


            holder.tvName.setText(writerNode + results.getWriter().getLast_name());
            // An empty description hides the text view; setText still runs so that recycled rows
            // keep no old text.
            if (results.getDescription().length() < 1) {
                holder.tvDec.setVisibility(View.GONE);

            } else {
                holder.tvDec.setVisibility(View.VISIBLE);
            }
            holder.tvDec.setText(results.getDescription());
            // The creation date is parsed by Utils.ParserDate and then rendered with Persian
            // digits.
            String date = new Utils().ParserDate(results.getCreate_date());
            holder.tvDate.setText(PersianUtil.getNumberPersian(date));
            try {
                // Any exception here, such as no files or missing meta, hides the size and the
                // download button for this row; a row with a file shows them again.
                holder.tvSize.setText("اندازه فایل :" + results.getFiles_link().get(0).getMeta().getFileSize());
                holder.tvSize.setVisibility(View.VISIBLE);
                holder.imageViewDownloadFileAnnouncement.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                holder.tvSize.setVisibility(View.GONE);
                holder.imageViewDownloadFileAnnouncement.setVisibility(View.GONE);
            }

            // When clicked, the item at this position is read again. Its first file is downloaded
            // under its original name, and the saved file is handed to Utils.onInstall. Any
            // exception shows a not-found error.
            holder.imageViewDownloadFileAnnouncement.setOnClickListener(view -> {
                if (!items.get(position).getFiles_link().isEmpty()) {
                    try {
                        new Downloader(context, getActivity(), items.get(position).getFiles_link().get(0).getLink(), items.get(position).getFiles_link().get(0).getOrig_name()) {
                            @Override
                            public void onAddresFile(File path) {
                                new Utils().onInstall(getActivity(), path, getContext());
                            }
                        };
                    } catch (Exception e) {
                        e.printStackTrace();
                        new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(),
                                "فایل مورد نظر پیدا نشد");
                    }


                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Each row view is looked up by id once per holder, so binding a row does no lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            RoundedImageView ivIcon;
            TextView tvSize;
            TextView tvDate;
            TextView tvDec;
            TextView tvName;
            TextView textViewSeenCountRowPushe;
            ImageView imageViewEyeRowPushe;
            ImageView imageViewDownloadFileAnnouncement;
            Toolbar toolbarAnnouncement;
            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                toolbarAnnouncement = itemView.findViewById(R.id.toolbarAnnouncement);
                imageViewDownloadFileAnnouncement = itemView.findViewById(R.id.imageViewDownloadFileAnnouncement);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvSize = itemView.findViewById(R.id.tv_size);
                tvDate = itemView.findViewById(R.id.tv_date);
                tvDec = itemView.findViewById(R.id.tv_dec);
                tvName = itemView.findViewById(R.id.tv_name);
                textViewSeenCountRowPushe = itemView.findViewById(R.id.textViewSeenCountRowPushe);
                imageViewEyeRowPushe = itemView.findViewById(R.id.imageViewEyeRowPushe);
            }
        }
    }
}
