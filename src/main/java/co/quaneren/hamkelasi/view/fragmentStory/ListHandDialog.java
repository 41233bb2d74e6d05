/*
 * Shows in a dialog the users who gave likes, one row each with avatar, full name and like count.
 * newInstance stores the list in the arguments as a parcelable ArrayList. onAttach reads it back
 * and logs its size, and onCreateView binds the RecyclerView and attaches a HandVisitAdapter over
 * that list. onLike rebuilds the adapter from the stored list. When the dialog is shown with the
 * tag "pushe", every row hides its like icon and count.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.BaseView;
import co.quaneren.hamkelasi.model.Likes;
import co.quaneren.hamkelasi.model.LikesModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.PersianUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListHandDialog extends BaseDialog implements BaseView.User.OnListLike {
    @BindView(R.id.rv_hand)
    RecyclerView rvHand;

    private List<Likes> likes;
    private Unbinder unbinder;

    public static ListHandDialog newInstance(List<Likes> likes){
        ListHandDialog dialog = new ListHandDialog();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList("likes", (ArrayList<? extends Parcelable>) likes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read in onAttach, so likes is set before onCreateView builds the
        // adapter. A dialog created without newInstance throws here.
        likes = Objects.requireNonNull(getArguments()).getParcelableArrayList("likes");
        setLog(String.valueOf(Objects.requireNonNull(likes).size()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_list_hand, container, false);
        unbinder = ButterKnife.bind(this, view);
        rvHand.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps a reference to the same list rather than a copy.
        rvHand.setAdapter(new HandVisitAdapter(likes));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The argument is ignored; the adapter is rebuilt from this.likes. Only changes already made
     * to that list therefore appear.
     */
    @Override
    public void onLike(LikesModel likes) {
        rvHand.setAdapter(new HandVisitAdapter(this.likes));
    }

    /**
     * The adapter is an inner class so that each row can use the dialog's getContext and getTag.
     */
    class HandVisitAdapter extends RecyclerView.Adapter<HandVisitAdapter.Holder> {

        HandVisitAdapter(List<Likes> likes) {
            this.likesModel = likes;
        }

        private List<Likes> likesModel;


        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_list_hand, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The count is turned into a string before conversion to Persian digits, for example
            // 12 becomes "12" first.
            holder.tvFavoriteCount.setText(PersianUtil.getNumberPersian("" + likesModel.get(position).getLikeCount()));
            // First and last name are joined with a single space.
            holder.tvName.setText(likesModel.get(position).getFirstName() + " " + likesModel.get(position).getUserLastName());
            // The placeholder shows while the image loads, and circleCrop makes the avatar round.
            GlideApp.with(Objects.requireNonNull(getContext()))
                    .load(likesModel.get(position).getUserImageLink())
                    .placeholder(R.drawable.placeholder_profile)
                    .circleCrop()
                    .into(holder.ivAvatar);
            // The dialog must be shown with a tag, because getTag is required to be non-null here.
            // The tag is the same for every row, so recycled rows never need their views made
            // visible again.
            if (Objects.requireNonNull(getTag()).equals("pushe")) {
                holder.ivFavorite.setVisibility(View.GONE);
                holder.tvFavoriteCount.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return likesModel.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_favorite)
            AppCompatImageView ivFavorite;
            @BindView(R.id.tv_favoriteCount)
            TextView tvFavoriteCount;
            @BindView(R.id.tv_title)
            TextView tvName;
            @BindView(R.id.iv_avatar)
            RoundedImageView ivAvatar;

            /**
             * ButterKnife.bind fills the four fields through the generated holder binding.
             */
            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
