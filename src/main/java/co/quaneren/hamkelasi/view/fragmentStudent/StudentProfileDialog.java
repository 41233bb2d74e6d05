/*
 * Shows a dialog for one student of a class. It loads the student's name through getProfileStudent
 * and fills a grid with the class's badges from getBadgesInfo, followed by one extra cell that
 * opens a ListDialog for choosing a new badge. Tapping a badge assigns it to the student, closes
 * the dialog, asks the target StudentFragment to update and plays a sound. onAttach reads the
 * newInstance arguments and the target fragment, so the caller must set the target before showing
 * the dialog. A button opens StudentProfileActivity with the same ids, the shown name and the
 * avatar.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.BadgesModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.view.dialog.ListDialog;

import java.util.List;

public class StudentProfileDialog extends BaseDialog {

    private int classId, studentId;
    private TextView textViewStudentNameStudentProfile;
    private RecyclerView recyclerViewSetBadgeToStudent;
    /**
     * Shared with BadgeAdapter: its size sets the item count and also the position of the extra
     * add cell.
     */
    private List<BadgesModel.Results> badgesModels;
     ProfileStudentModel.Parent parent;
    private ProfileStudentModel.Student student;
    private StudentFragment studentFragment;
    private BadgeAdapter badgeAdapter;
    private String studentAvatar;

    private ApiService apiService;

    /**
     * The avatar is only passed on to StudentProfileActivity, and this dialog never loads it.
     */
    public static StudentProfileDialog newInstance(int classId, int studentId, String studentAvatar) {

        Bundle args = new Bundle();
        args.putInt("classId", classId);
        args.putInt("studentId", studentId);
        args.putString("studentAvatar", studentAvatar);
        StudentProfileDialog fragment = new StudentProfileDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

          // onCreateView has already set the grid by the time this runs, and each resume builds a
          // fresh adapter from the newly fetched badge list.
          apiService.getBadgesInfo(classId, model -> {

            badgesModels = model.getResults();
            badgeAdapter = new BadgeAdapter(badgesModels);
            recyclerViewSetBadgeToStudent.setAdapter(badgeAdapter);
            badgeAdapter.notifyDataSetChanged();
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        apiService = new ApiService();
        classId = getArguments().getInt("classId");
        studentId = getArguments().getInt("studentId");
        studentAvatar = getArguments().getString("studentAvatar");
        // The caller must set a StudentFragment as target fragment, because badge taps call update
        // on it.
        studentFragment = (StudentFragment) getTargetFragment();


    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, which is why this runs
        // ahead of inflating the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View view = inflater.inflate(R.layout.dialog_student_profile, container, false);

        textViewStudentNameStudentProfile = view.findViewById(R.id.textViewStudentProfileStudentName);
        Button buttonGoToStudentProfile = view.findViewById(R.id.buttonGoToStudentProfile);
        recyclerViewSetBadgeToStudent = view.findViewById(R.id.recyclerViewSetBadgeToStudent);
        // Three columns, with the add cell taking the next free slot after the last badge.
        recyclerViewSetBadgeToStudent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerViewSetBadgeToStudent.setHasFixedSize(true);

        buttonGoToStudentProfile.setOnClickListener(v -> {
            // The name is read from the text view at click time, so it holds the fetched full name
            // only once the profile response has arrived.
            startActivity(new Intent(getActivity(), StudentProfileActivity.class)
                    .putExtra("studentId", studentId)
                    .putExtra("classId", classId)
                    .putExtra("studentName", textViewStudentNameStudentProfile.getText().toString())
                    .putExtra("studentAvatar", studentAvatar)
            );

        });

        // The response fills both the name text and the button label, and the label puts a fixed
        // prefix string before the full name.
        apiService.getProfileStudent(classId, studentId, model -> {
            student = model.getStudent();
            parent = model.getParent();

                // First and last names are joined with a single space, so "A" and "B" become "A
                // B".
                textViewStudentNameStudentProfile.setText(student.getFirst_name().concat(" ").concat(student.getLast_name()));
                buttonGoToStudentProfile.setText("\u06a9\u0627\u0631\u200c\u067e\u0648\u0634\u0647 " + student.getFirst_name().concat(" ").concat(student.getLast_name()));



        });


        return view;
    }

    /**
     * Binds rows from its own list but counts them, and detects the add cell, through the dialog's
     * badgesModels, which onResume sets to the same list.
     */
    private class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeHolder> {

        private List<BadgesModel.Results> results;

        private BadgeAdapter(List<BadgesModel.Results> results) {
            this.results = results;
        }

        @NonNull
        @Override
        public BadgeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new BadgeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_badegs, viewGroup, false));

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull BadgeHolder holder, int i) {

            // The date text is hidden in every cell of this grid.
            holder.textViewDate.setVisibility(View.GONE);

              // the extra last item opens the badge chooser
              if (i == badgesModels.size()) {
                  // With 4 badges, positions 0 to 3 show badges, and position 4, equal to the
                  // size, becomes the plus cell.
                  holder.imageViewBadege.setImageDrawable(getResources().getDrawable(R.drawable.plus));
                  holder.imageViewBadege.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                  holder.textViewBadgeTitle.setText("\u0646\u0634\u0627\u0646 \u062c\u062f\u06cc\u062f");
                  holder.imageViewBadege.setOnClickListener(v -> {
                      // The chooser gets this dialog as its target, with request code 1.
                      ListDialog dialog = ListDialog.newInstanceChooseBadge(classId);
                      dialog.setTargetFragment(StudentProfileDialog.this, 1);
                      dialog.show(getFragmentManager(), "makeBadge");
                  });
            } else {
                  // Glide shows the badge placeholder until the image link has loaded.
                  GlideApp.with(getContext()).load(results.get(i).getImage_link()).placeholder(R.drawable.badge).into(holder.imageViewBadege);
                  holder.textViewBadgeTitle.setText(results.get(i).getTitle());
                  holder.imageViewBadege.setOnClickListener(v -> {
                      // No callback is given here, so the dialog closes and the fragment updates
                      // right away without waiting for the assignment result. The lambda uses the
                      // position i that was bound.
                      apiService.assginBadgesStudent(classId, studentId, results.get(i).getId());
                      dismiss();
                      studentFragment.update();
                      playFromAsset("sounds/ding.wav");
                  });
              }

        }

        @Override
        public int getItemCount() {
            // One more than the badge count to make room for the add cell, so an empty list still
            // shows that single cell.
            return badgesModels.size() + 1;
        }

        class BadgeHolder extends RecyclerView.ViewHolder {
            ImageView imageViewBadege;
            TextView textViewBadges, textViewBadgeTitle, textViewDate;
            ConstraintLayout constraintLayoutRowBadge;

            BadgeHolder(View v) {
                super(v);
                imageViewBadege = v.findViewById(R.id.im_badges);
                textViewBadgeTitle = v.findViewById(R.id.tv_title);
                textViewBadges = v.findViewById(R.id.tv_badge);
                textViewDate = v.findViewById(R.id.tv_date);
                constraintLayoutRowBadge = v.findViewById(R.id.constraintLayoutRowBadge);
            }
        }
    }

}
