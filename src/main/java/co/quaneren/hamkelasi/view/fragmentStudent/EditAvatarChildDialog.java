/*
 * Lets the user pick a new avatar for an existing child and saves it with the child's name and
 * gender unchanged. onAttach reads the id, gender, names and current image link from the arguments
 * and picks the icon category from the gender. onCreateView loads that category's icons through
 * fileIcon into a grid; tapping an icon makes it the only selected one and overwrites imageLink.
 * The done button sends editChild with a slice of imageLink, then calls initial() on the hosting
 * HomeeActivity and closes the dialog once the server answers.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class EditAvatarChildDialog extends BaseDialog {
    private RecyclerView recyclerViewChooseAvatarEditChildDialog;
    private String gender;
    private String category;
    private List<ImageFileModel> imageFiles;
    /**
     * Replaced in onAttach by the link passed to newInstance, so pressing done without picking an
     * icon sends the current avatar again.
     */
    private String imageLink = null;
    private Button buttonDoneEditChildDialog;
    private int id;
    private String firstName;
    private String lastName;
    HomeeActivity homeeActivity;


    public static EditAvatarChildDialog newInstance(int id, String gender, String firstName, String lastName, String imageLink) {

        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("gender", gender);
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);
        args.putString("imageLink", imageLink);
        EditAvatarChildDialog fragment = new EditAvatarChildDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gender = getArguments().getString("gender");
        // Only an exact "M" picks the male category; "m", "F" or any other value picks the female
        // one, and a missing gender argument makes this call throw.
        if (gender.equals("M")) {
            category = "student_male";
        } else {
            category = "student_female";
        }
        // The cast throws ClassCastException unless the dialog is hosted by HomeeActivity.
        homeeActivity = (HomeeActivity) getActivity();
        id = getArguments().getInt("id");
        imageLink = getArguments().getString("imageLink");
        lastName = getArguments().getString("lastName");
        firstName = getArguments().getString("firstName");

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_edit_avatar_child, container, false);
        initialView(view);
        initial();
        buttonDoneEditChildDialog.setOnClickListener(v -> {
            ApiService apiService = new ApiService();
            // Only the 36 characters at indexes 46 to 81 of the link are sent, so the link must be
            // at least 82 characters long or substring throws StringIndexOutOfBoundsException.
            apiService.editChild(id, firstName, lastName, gender, imageLink.substring(46, 82), child -> {
                // The host refreshes only after the server confirms the edit, so a failed request
                // leaves the dialog open.
                homeeActivity.initial();
                dismiss();

            });

        });
        return view;
    }

    private void initialView(View view) {
        recyclerViewChooseAvatarEditChildDialog = view.findViewById(R.id.recyclerViewChooseAvatarEditAvatarChild);
        buttonDoneEditChildDialog = view.findViewById(R.id.buttonDoneEditAvatarChild);
        setGridLayoutForRecyclerView(recyclerViewChooseAvatarEditChildDialog);
    }

    private void initial() {
        ApiService apiService = new ApiService();
        // Each reply builds a new adapter; until it arrives the grid is empty, but done still
        // works with the original link.
        apiService.fileIcon(category, imageFiles -> {
            this.imageFiles = imageFiles;
            ImageFileAdapter adapter = new ImageFileAdapter(this.imageFiles);
            recyclerViewChooseAvatarEditChildDialog.setAdapter(adapter);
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
            // Reads the holder's current adapter position, not the position passed in, to find the
            // model.
            final ImageFileModel model = imageFileModels.get(holder.getAdapterPosition());
            GlideApp.with(getContext())
                    .load(model.getLink())
                    .placeholder(R.drawable.placeholder_profile)
                    .into(holder.ivAvatar);
            // Full opacity marks the selected icon and half opacity dims the rest, so the
            // selection stays visible after rows are recycled.
            if (model.isSelected()) {
                holder.ivAvatar.setAlpha(1f);
            } else {
                holder.ivAvatar.setAlpha(0.5f);
            }
            holder.itemView.setOnClickListener(v -> {
                // Keeps a single selection: tapping the third of five icons clears all five flags,
                // sets the third, and the full rebind shows it at 1 and the other four at 0.5.
                for (ImageFileModel imageFileModel : imageFileModels) {
                    imageFileModel.setSelected(false);
                }
                model.setSelected(true);
                // Writes the dialog's field, which the done button reads when it is pressed.
                imageLink = model.getLink();
                notifyDataSetChanged();

            });
        }

        @Override
        public int getItemCount() {
            // No icons means an empty grid, and the done button then sends the original link.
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
