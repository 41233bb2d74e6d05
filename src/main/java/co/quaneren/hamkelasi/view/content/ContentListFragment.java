/*
 * Lists content items fetched from the API as cards showing the date in Persian digits, the title,
 * a summary, a rounded cover image and an animated marker for unseen items. Tapping a card opens
 * the detail screen for that item's id with fade animations. The fetch starts in onCreateView, so
 * the list loads once per view creation. The host activity's bottom navigation is hidden whenever
 * this fragment resumes.
 */
package co.quaneren.hamkelasi.view.content;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ListContentModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.RoundedCornersTransformation;
import co.quaneren.hamkelasi.util.Utils;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestOptions;

public class ContentListFragment extends BaseFragment {
    private RecyclerView recyclerViewContentContentFragment;

    private HomeeActivity homeeActivity;

    public static ContentListFragment newInstance() {
        return new ContentListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeeActivity, because the cast here fails with ClassCastException
        // otherwise, and onResume relies on this reference.
        homeeActivity = (HomeeActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host's bottom navigation each time the fragment resumes. Nothing in this
        // fragment shows it again.
        homeeActivity.setBottomNavigationVisibility(View.GONE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_list, container, false);

        initialView(view);
        ApiService apiService = new ApiService();
        // The adapter is installed only once the list arrives. Until then the RecyclerView has no
        // adapter and shows no rows.
        apiService.getListContent(model -> recyclerViewContentContentFragment.setAdapter(new
                ContentAdapter(model)));
        return view;
    }

    private void initialView(View view) {
        recyclerViewContentContentFragment = view.findViewById(R.id.recyclerViewContentContentFragment);
        setLinearLayoutForRecyclerView(recyclerViewContentContentFragment, false, true);

    }

    private class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.Holder> {
        private ListContentModel listContentModel;

        ContentAdapter(ListContentModel listContentModel) {
            this.listContentModel = listContentModel;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_listcontent, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ListContentModel.Results results = listContentModel.getResults().get(position);
            // The raw create_date is reformatted by Utils.ParserDate, and its digits are then
            // converted to Persian digits for display.
            String parserDate = new Utils().ParserDate(results.getCreate_date());
            holder.tvDate.setText(PersianUtil.getNumberPersian(parserDate));
            holder.tvTitle.setText(results.getTitle());
            holder.tvDescription.setText(results.getDescription_summery());

            // Loads the cover through Glide with a rounded-corner bitmap transformation applied.
            GlideApp.with(getContext()).load(results.getCover())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(getContext(), 10, 1)))
                    .into(holder.ivCover);

            // Opens InfoContentFragment for this row's content id in the home activity's frame
            // container, using fade-in and fade-out animations and the tag and back-stack names
            // given here, so Back returns to the list.
            holder.itemView.setOnClickListener(v -> transactionAddToBackStack(android.
                    R.anim.fade_in, android.R.anim.fade_out, R.id.frameLayoutHomeActivity,
                    InfoContentFragment.newInstance(listContentModel.getResults().get(position)
                            .getId()), "contentListFragment", "ContentListFragment"));

            // Both branches set visibility explicitly because holders are recycled, and a row
            // could otherwise keep the marker state of the item it showed before.
            if (!results.isHasSeen()) {
                holder.lottieRowContent.setVisibility(View.VISIBLE);
            } else {
                holder.lottieRowContent.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from the model's count rather than the size of results.
            // onBindViewHolder indexes results by position, so count must not exceed the number of
            // results.
            return listContentModel.getCount();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvDate;
            TextView tvTitle;
            TextView tvDescription;
            ImageView ivCover;
            CardView cardViewContentRow;
            LottieAnimationView lottieRowContent;

            public Holder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tv_date);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDescription = itemView.findViewById(R.id.tv_description);
                ivCover = itemView.findViewById(R.id.iv_cover);
                cardViewContentRow = itemView.findViewById(R.id.cardViewContentRow);
                lottieRowContent = itemView.findViewById(R.id.lottieRowContent);
            }
        }
    }
}
