/*
 * Dialog built on BaseDialog that shows image files in a horizontal list and lets the user pick
 * one. The adapter keeps one selection on the models: a tap clears every selected flag, sets the
 * tapped one, stores its uuid and link in the dialog's fields and rebinds all rows. The selected
 * image is drawn fully opaque and the others at 70 percent alpha.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ImageFileModel;
import co.quaneren.hamkelasi.util.GlideApp;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MakeBadgeDialog extends BaseDialog {

    /**
     * The link and, on the next field, the uuid of the most recently tapped file. Both stay null
     * until a tap.
     */
    private String imageLink = null;
    private String imageUUID = null;
    private ImageFileAdapter avatarAdapter;
    private List<ImageFileModel> files;
    private ApiService apiService;
    private RecyclerView recyclerViewMakeBadgeDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        files = new ArrayList<>();
        apiService = new ApiService();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_make_badge, container, false);

        initialView(rootView);
        initial();

        return rootView;
    }

    private void initialView(View rootView) {
        recyclerViewMakeBadgeDialog = rootView.findViewById(R.id.recyclerViewMakeBadgeDialog);
        recyclerViewMakeBadgeDialog.setHasFixedSize(true);
        // Fixed size tells the list that item changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerViewMakeBadgeDialog.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    private void initial() {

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

            // Uses the holder's current adapter position rather than the position argument passed
            // to this bind.
            ImageFileModel imageFileModel = imageFileModels.get(holder.getAdapterPosition());

            GlideApp.with(getContext())
                    .load(imageFileModel.getLink())
                    .placeholder(R.drawable.placeholder_profile)
                    .into(holder.ivAvatar);

            // The selected flag lives on the model, so it survives rebinding and scrolling.
            if (imageFileModel.isSelected()) {
                holder.ivAvatar.setAlpha(1f);
            } else {
                holder.ivAvatar.setAlpha(0.7f);
            }

            holder.itemView.setOnClickListener(view -> {
                // Clearing every flag first keeps at most one model selected.
                for (ImageFileModel model : imageFileModels) {
                    model.setSelected(false);
                }

                imageFileModel.setSelected(true);

                imageLink = null;
                imageUUID = null;

                // Stored on the dialog, so the choice outlives the rows that showed it.
                imageUUID = imageFileModel.getUuid();
                imageLink = imageFileModel.getLink();

                // Rebinds all rows, so the previous pick dims and the new one turns opaque.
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
