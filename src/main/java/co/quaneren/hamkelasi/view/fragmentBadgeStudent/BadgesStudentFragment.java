/*
 * Shows one student's badges in a three-column grid. newInstance stores the student id in the
 * arguments, and onAttach keeps the context and creates an ApiService. onCreateView binds the
 * views, reads the id back and calls inition. inition asks the service for the student's badge
 * list, reverses it into listBadgesStudentModels, then requests badge info and builds the adapter
 * from both results. An empty list only shows the "nothing" text.
 */
package co.quaneren.hamkelasi.view.fragmentBadgeStudent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.adapter.BadgesStudentAdapter;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.view.fragmentStudent.ListBadgesStudentModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class BadgesStudentFragment extends BaseFragment {
    private Context context;
    private int studentId;
    private ApiService service;
    private List<ListBadgesStudentModel> listBadgesStudentModels = null;
    RecyclerView recBadges;
    TextView tvNothingBadges;

    /**
     * The id travels through the arguments under the key "StudentId", which onCreateView reads
     * back. A fragment built without this factory has no arguments, so requireNonNull throws
     * there.
     */
    public static BadgesStudentFragment newInstance(int studentId) {
        BadgesStudentFragment fragment = new BadgesStudentFragment();
        Bundle args = new Bundle();
        args.putInt("StudentId", studentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        service = new ApiService();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_badges_student, container,false);
        recBadges = view.findViewById(R.id.rec_badges);
        tvNothingBadges = view.findViewById(R.id.tv_nothing_badges);
        recBadges.setLayoutManager(new GridLayoutManager(context, 3));
        // The id is read here rather than in onAttach, but always before inition uses it.
        studentId = Objects.requireNonNull(getArguments()).getInt("StudentId");
        inition(); // get data
        return view;
    }

    private void inition() {
        service.getListBadgesChild(studentId, model -> {
            // With no badges, only the empty-state text is shown and no adapter is set, so the
            // grid stays blank.
            if (model.size()==0){
                tvNothingBadges.setVisibility(View.VISIBLE);
            }else {
                listBadgesStudentModels = new ArrayList<>();
                // The reverse happens in place on the list handed to the callback, before it is
                // copied. For example, [a, b, c] is stored as [c, b, a].
                Collections.reverse(model);
                listBadgesStudentModels.addAll(model);
                tvNothingBadges.setVisibility(View.GONE);
                // The second request is nested so that the adapter is created only after the
                // reversed list exists. The adapter receives both the badge info and that list.
                service.getBadgesInfoStudent(studentId, badges -> recBadges.setAdapter(new BadgesStudentAdapter(badges,context,listBadgesStudentModels)));
            }
        });
    }
}
