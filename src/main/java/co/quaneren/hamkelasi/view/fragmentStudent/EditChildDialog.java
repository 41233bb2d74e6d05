/*
 * Lets the user rename an existing child and pick a new avatar, then saves both in one editChild
 * call. onAttach reads the gender, image link and id and picks the "student_male" icon category
 * for "M" and "student_female" for any other value. initialView puts the first and last names from
 * the arguments into the edit fields and loads the category's icons into a horizontal list.
 * Tapping an icon makes it the only selected one and replaces imageLink. The done button sends the
 * edited names, the unchanged gender and a slice of imageLink, then asks the hosting HomeeActivity
 * to reload through initial() and closes.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class EditChildDialog extends BaseDialog {
    private EditText editTextFirstNameEditChildDialog;
    private EditText editTextLastNameEditChildDialog;
    private RecyclerView recyclerViewAvatarEditChild;
    private String gender;
    private HomeeActivity homeeActivity;
    private Button buttonDoneEditChildDialog;
    private String category;
    private List<ImageFileModel> imageFiles;
    /**
     * Starts as the link from the arguments, so saving without picking an icon keeps the current
     * avatar.
     */
    private String imageLink;
    private int id;

    public static EditChildDialog newInstance(int id, String gender, String firstName, String lastName, String imageLink) {
        Bundle args = new Bundle();
        args.putString("gender", gender);
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);
        args.putString("imageLink", imageLink);
        args.putInt("id", id);
        EditChildDialog fragment = new EditChildDialog();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gender = getArguments().getString("gender");
        imageLink = getArguments().getString("imageLink");
        id = getArguments().getInt("id");
        homeeActivity = (HomeeActivity) getActivity();
        // A missing gender argument makes equals throw here; any value other than exactly "M"
        // falls to the female category.
        if (gender.equals("M")) {
            category = "student_male";
        } else {
            category = "student_female";
        }


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_edit_child, container, false);
        initialView(view);
        buttonDoneEditChildDialog.setOnClickListener(v -> {
            ApiService apiService = new ApiService();
            // Names are read from the edit fields when done is pressed, so the user's edits are
            // sent; imageLink must be at least 82 characters long, or the substring of indexes 46
            // to 81 throws.
            apiService.editChild(id, editTextFirstNameEditChildDialog.getText().toString(),
                    editTextLastNameEditChildDialog.getText().toString(), gender, imageLink.substring(46, 82), child -> {
                        // The host reloads only after the server replies, and only then does the
                        // dialog close.
                        homeeActivity.initial();
                        dismiss();
                    });

        });
        return view;
    }

    private void initialView(View view) {
        editTextFirstNameEditChildDialog = view.findViewById(R.id.editTextFirstNameEditChildDialog);
        editTextLastNameEditChildDialog = view.findViewById(R.id.editTextLastNameEditChildDialog);
        buttonDoneEditChildDialog = view.findViewById(R.id.buttonDoneEditChildDialog);
        recyclerViewAvatarEditChild = view.findViewById(R.id.recyclerViewAvatarEditChild);
        // The names go straight from the arguments into the edit fields and are not kept in
        // fields, so the edit fields hold the only copy.
        editTextFirstNameEditChildDialog.setText(getArguments().getString("firstName"));
        editTextLastNameEditChildDialog.setText(getArguments().getString("lastName"));

        // A single horizontal row here, unlike the grid used for the same icons in the avatar-only
        // dialog.
        recyclerViewAvatarEditChild.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        ApiService apiService = new ApiService();
        // Runs after the edit fields are filled, so the names show at once while the icons are
        // still loading.
        apiService.fileIcon(category, imageFiles -> {
            this.imageFiles = imageFiles;
            ImageFileAdapter adapter = new ImageFileAdapter(this.imageFiles);
            recyclerViewAvatarEditChild.setAdapter(adapter);
        });

    }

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
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Looks the model up through the holder's current adapter position.
            final ImageFileModel model = imageFileModels.get(holder.getAdapterPosition());
            GlideApp.with(getContext())
                    .load(model.getLink())
                    .placeholder(R.drawable.placeholder_profile)
                    .into(holder.ivAvatar);
            // The selected icon is drawn fully opaque and the others at half alpha, and each bind
            // sets the alpha again for recycled rows.
            if (model.isSelected()) {
                holder.ivAvatar.setAlpha(1f);
            } else {
                holder.ivAvatar.setAlpha(0.5f);
            }
            holder.itemView.setOnClickListener(v -> {
                // Clearing every flag before setting the tapped one keeps at most one icon
                // selected; notifyDataSetChanged then redraws all rows with the new alphas.
                for (ImageFileModel imageFileModel : imageFileModels) {
                    imageFileModel.setSelected(false);
                }
                model.setSelected(true);
                // Updates the dialog field that the done button slices and sends.
                imageLink = model.getLink();
                notifyDataSetChanged();

            });
        }

        @Override
        public int getItemCount() {
            // The count follows the fetched list exactly; there is no extra row here.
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
