/*
 * Shows server image files in a grid and lets the user pick one, either as a profile avatar or as
 * the image of a new class badge. The mode comes from the tag the dialog is shown with.
 * ChooseAvatarProfileFragment loads the male or female avatar set from the gender argument,
 * makeBadge loads badge images and adds a title field, and any other tag dismisses at once. Taps
 * in ImageFileAdapter record the chosen item's uuid and link in the dialog's fields, and the OK
 * handler sends them. On success the target fragment's onResume is called and the dialog closes.
 */
package co.quaneren.hamkelasi.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.util.GlideApp;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends BaseDialog {

    private ApiService apiService;
    private RecyclerView recyclerViewListDialog;
    private TextView textViewHeaderListDialog, textViewDescriptionListDialog;
    private ImageFileAdapter avatarAdapter;
    private Button buttonOkListDialog, buttonCancelListDialog;
    private EditText editTextListDialog;
    private RoundedImageView imageViewHeaderListDialog;
    /**
     * Set by ImageFileAdapter when a row is tapped; null means nothing is chosen yet, and both OK
     * handlers do nothing while it is null.
     */
    private String imageUUID = null, imageLink = null;
    private List<ImageFileModel> files;
    private int classId;

    /**
     * For avatar mode: gender must be set, since initialChooseAvatar switches on it; "M" selects
     * the male set and any other value the female set.
     */
    public static ListDialog newInstanceChooseAvatar(String gender) {
        Bundle args = new Bundle();
        args.putString("gender", gender);
        ListDialog fragment = new ListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For badge mode: classId is read back in onAttach only when the tag is makeBadge.
     */
    public static ListDialog newInstanceChooseBadge(int classId) {
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        ListDialog fragment = new ListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        files = new ArrayList<>();
        apiService = new ApiService();

        // Switching on getTag() throws if the dialog was shown without a tag.
        switch (getTag()) {
            case "makeBadge":
                classId = getArguments().getInt("classId");
                break;
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        initialView(view);

        switch (getTag()) {
            case "ChooseAvatarProfileFragment":
                initialChooseAvatar();
                break;
            case "makeBadge":
                initialMakeBadge();
                break;
            // An unknown tag dismisses the dialog right after the view is built.
            default:
                this.dismiss();
                break;
        }

        return view;
    }

    private void initialView(View view) {
        buttonOkListDialog = view.findViewById(R.id.buttonOkListDialog);
        buttonCancelListDialog = view.findViewById(R.id.buttonCancelListDialog);
        recyclerViewListDialog = view.findViewById(R.id.recyclerViewListDialog);
        textViewHeaderListDialog = view.findViewById(R.id.textViewHeaderListDialog);
        textViewDescriptionListDialog = view.findViewById(R.id.textViewDescriptionListDialog);
        imageViewHeaderListDialog = view.findViewById(R.id.imageViewHeaderListDialog);
        editTextListDialog = view.findViewById(R.id.editTextListDialog);

        // Sets defaults shared by both modes: the button labels and the header text, with the
        // header image and description hidden; initialMakeBadge does not change the header text.
        buttonCancelListDialog.setText("انصراف");
        buttonOkListDialog.setText("تایید");
        textViewHeaderListDialog.setText("آواتار خود را انتخاب کنید");
        imageViewHeaderListDialog.setVisibility(View.GONE);
        textViewDescriptionListDialog.setVisibility(View.GONE);
    }

    private void initialChooseAvatar() {
        setGridLayoutForRecyclerView(recyclerViewListDialog);
        buttonCancelListDialog.setOnClickListener(view -> dismiss());
        String gender = getArguments().getString("gender");
        switch (gender) {
            case "M":
                // Each load replaces files and builds a fresh adapter around the new list.
                apiService.fileIcon("teacher_or_parents_male", files -> {
                    this.files = files;
                    avatarAdapter = new ImageFileAdapter(this.files);
                    recyclerViewListDialog.setAdapter(avatarAdapter);
                });
                break;
            default:
                apiService.fileIcon("teacher_or_parents_female", files -> {
                    this.files = files;
                    avatarAdapter = new ImageFileAdapter(this.files);
                    recyclerViewListDialog.setAdapter(avatarAdapter);
                });
                break;
        }

        buttonOkListDialog.setOnClickListener(v -> {
            // Sends the chosen uuid with the current user's teacher and parent flags taken from
            // ApiService.getInit(); without a selection the tap is ignored.
            if (imageUUID != null)
                apiService.updateProfileAvatar(imageUUID, apiService.getInit().getUserModel().isTeacher(),
                        apiService.getInit().getUserModel().isParent(),
                        () -> {
                            // The caller must have set the target fragment, because its onResume
                            // is called directly here to refresh it.
                            getTargetFragment().onResume();
                            dismiss();
                        });
        });
    }

    private void initialMakeBadge() {
        // Shows five badge images per row.
        recyclerViewListDialog.setLayoutManager(new GridLayoutManager(getContext(), 5));
        editTextListDialog.setVisibility(View.VISIBLE);
        editTextListDialog.setHint("عنوان نشان");
        apiService.fileIcon("badge_images", files -> {
            this.files = files;
            avatarAdapter = new ImageFileAdapter(this.files);
            recyclerViewListDialog.setAdapter(avatarAdapter);
        });

        buttonCancelListDialog.setOnClickListener(view -> dismiss());
        buttonOkListDialog.setOnClickListener(view -> {
            // Both an image and a title are required; the title is checked as typed, so a title of
            // one space counts as non-empty.
            if (imageUUID != null && !editTextListDialog.getText().toString().isEmpty())
                apiService.makeBadge(classId, editTextListDialog.getText().toString(), imageUUID, this::resume);
        });

    }

    /**
     * Success callback for makeBadge, with the same steps as the avatar success path.
     */
    private void resume() {
        getTargetFragment().onResume();
        dismiss();
    }

    /**
     * Keeps the selection as the selected flag on each ImageFileModel, not in the holders, so it
     * survives rebinding of recycled rows.
     */
    private class ImageFileAdapter extends RecyclerView.Adapter<ImageFileAdapter.Holder> {
        private List<ImageFileModel> imageFileModels;

        private ImageFileAdapter(List<ImageFileModel> imageFileModels) {
            this.imageFileModels = imageFileModels;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            // Reads the item by the holder's current adapter position rather than by the bound
            // index i.
            final ImageFileModel item = imageFileModels.get(holder.getAdapterPosition());

            GlideApp.with(getContext()).load(item.getLink()).placeholder(R.drawable.placeholder_profile).into(holder.ivAvatar);

            // The chosen row is fully opaque and the others are dimmed to 0.4.
            if (item.isSelected())
                holder.ivAvatar.setAlpha(1F);
            else
                holder.ivAvatar.setAlpha(0.4F);
            // Single selection: all flags are cleared, this item is flagged, and its uuid and link
            // are copied to the dialog, then a full rebind restyles every row; for example, with
            // row 0 chosen, tapping row 2 dims row 0 to 0.4 and shows row 2 at 1.0.
            holder.itemView.setOnClickListener(v -> {
                for (ImageFileModel fileModel : imageFileModels) {
                    fileModel.setSelected(false);
                }
                item.setSelected(true);
                imageLink = null;
                imageUUID = null;
                imageUUID = item.getUuid();
                imageLink = item.getLink();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return imageFileModels.size();
        }


        class Holder extends RecyclerView.ViewHolder {
            private RoundedImageView ivAvatar;

            Holder(View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_avatar);
            }
        }
    }
}
