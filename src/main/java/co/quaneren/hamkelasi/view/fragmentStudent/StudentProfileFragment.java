/*
 * Shows a student's profile page. The name and avatar come straight from the arguments, while one
 * getProfileStudent call supplies the student's badge counts and groups. ProfileBadgesAdapter
 * draws the badge counts, but it needs the class badge list from a second getBadgesInfo call to
 * find each badge's image and title. ProfileGroupsAdapter lists the groups. Arguments are read in
 * onAttach so they are ready when onCreateView builds the views, and each list gets an adapter
 * only when the response has entries for it.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.util.GlideApp;

import com.makeramen.roundedimageview.RoundedImageView;

public class StudentProfileFragment extends BaseFragment {
    private ApiService apiService;
    private int studentId, classId;
    private String studentName, studentAvatar;
    private TextView textViewStudentNameStudentProfile;
    private RoundedImageView imageViewStudentNameStudentProfile;
    private RecyclerView recyclerViewBadgesStudentProfile, recyclerViewGroupsStudentProfile;

    public static StudentProfileFragment newInstance(int studentId, int classId, String studentName, String studentAvatar) {

        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        args.putInt("classId", classId);
        args.putString("studentName", studentName);
        args.putString("studentAvatar", studentAvatar);
        StudentProfileFragment fragment = new StudentProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Missing ids default to 0, the same value StudentProfileActivity passes when its extras
        // are absent.
        studentId = getArguments().getInt("studentId", 0);
        classId = getArguments().getInt("classId", 0);
        studentName = getArguments().getString("studentName");
        studentAvatar = getArguments().getString("studentAvatar");
        apiService = new ApiService();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_student_profile, container, false);
        // initialViews must run first, because showStudentDetail writes into the views it finds.
        initialViews(view);
        showStudentDetail();

        return view;
    }

    private void initialViews(View view) {
        imageViewStudentNameStudentProfile = view.findViewById(R.id.imageViewStudentNameStudentProfile);
        textViewStudentNameStudentProfile = view.findViewById(R.id.textViewStudentNameStudentProfile);
        recyclerViewBadgesStudentProfile = view.findViewById(R.id.recyclerViewBadgesStudentProfile);
        recyclerViewGroupsStudentProfile = view.findViewById(R.id.recyclerViewGroupsStudentProfile);

        // Badges use three grid columns and groups a linear list, using layout helpers from
        // BaseFragment.
        setGridLayoutForRecyclerView(recyclerViewBadgesStudentProfile, 3);
        setLinearLayoutForRecyclerView(recyclerViewGroupsStudentProfile, false, true);

    }

    private void showStudentDetail() {

        apiService.getProfileStudent(classId, studentId, model -> {
            // When there are no badge counts, the badge list gets no adapter and the class badges
            // are never fetched.
            if (model.getBadges_by_count().size() != 0) {
                // This call sits inside the profile callback so that both responses are at hand
                // when the adapter is built.
                apiService.getBadgesInfo(classId, badgesModel -> {
                    recyclerViewBadgesStudentProfile.setAdapter(new ProfileBadgesAdapter(badgesModel, model));
                });
            }
            // When there are no groups, the group list stays without an adapter.
            if (model.getGroups().size() != 0) {
              recyclerViewGroupsStudentProfile.setAdapter(new ProfileGroupsAdapter(model));
            }
        });

        // Name and avatar are shown right away from the arguments, before either network response
        // arrives.
        textViewStudentNameStudentProfile.setText(studentName);
        GlideApp.with(getContext()).load(studentAvatar).placeholder(R.drawable.placeholder_profile).into(imageViewStudentNameStudentProfile);


    }

    /**
     * Has one row per entry of the student's badge counts, and searches the class badge list only
     * to find that entry's image and title.
     */
    private class ProfileBadgesAdapter extends RecyclerView.Adapter<ProfileBadgesAdapter.Holder> {
        private BadgesModel badgesModel;
        private ProfileStudentModel profileStudentModel;

        ProfileBadgesAdapter(BadgesModel badgesModel, ProfileStudentModel profileStudentModel) {
            this.badgesModel = badgesModel;
            this.profileStudentModel = profileStudentModel;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_badegs, viewGroup, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            ProfileStudentModel.Badges_by_count badges_by_count = profileStudentModel.getBadges_by_count().get(i);
            // The cell is emptied first, so a count whose badge is not in the class's list does not
            // keep what this holder showed for another row.
            GlideApp.with(getContext()).clear(holder.imBadges);
            holder.tvName.setText("");
            holder.tvBadge.setVisibility(View.GONE);
            // look up the badge details matching this student's badge count entry
            for (int j = 0; j < badgesModel.count; j++) {
                BadgesModel.Results results = badgesModel.getResults().get(j);
                // When no class badge has this id, the cell stays empty.
                if (results.getId() == badges_by_count.getBadge_id()) {

                    GlideApp.with(getContext()).load(results.getImage_link()).placeholder(R.drawable.badge).into(holder.imBadges);
                    holder.tvName.setText(results.getTitle());

                    // Adding the int to an empty string turns it into text, because setText given
                    // a plain int would treat it as a string resource id.
                    holder.tvBadge.setText("" + badges_by_count.getCount());
                    holder.tvBadge.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Uses the student's badge counts, not the class badge list, so badges the student
            // never received are not shown.
            return profileStudentModel.getBadges_by_count().size();
        }


        class Holder extends RecyclerView.ViewHolder {

            ImageView imBadges;
            TextView tvName, tvBadge;

            public Holder(View view) {
                super(view);

                imBadges = view.findViewById(R.id.im_badges);
                tvBadge = view.findViewById(R.id.tv_badge);
                tvName = view.findViewById(R.id.tv_title);

            }
        }


    }

    /**
     * Has one text row per group in the student's profile.
     */
    private class ProfileGroupsAdapter extends RecyclerView.Adapter<ProfileGroupsAdapter.Holder> {

       private ProfileStudentModel profileStudentModel;

        private ProfileGroupsAdapter(ProfileStudentModel profileStudentModel) {
            this.profileStudentModel = profileStudentModel;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_profile_groups, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {

            // Each row shows only the group's title.
            ProfileStudentModel.Groups groups = profileStudentModel.getGroups().get(i);
            holder.textViewGroupName.setText(groups.getTitle());
        }

        @Override
        public int getItemCount() {
            return profileStudentModel.getGroups().size();
        }


        class Holder extends RecyclerView.ViewHolder {

            TextView textViewGroupName;

            public Holder(View view) {
                super(view);

                textViewGroupName = view.findViewById(R.id.textViewGroupName);
            }
        }


    }
}
