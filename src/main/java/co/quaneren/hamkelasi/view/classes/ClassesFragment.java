/*
 * Shows the classes of the user passed in the arguments as a list, and lets the user open the
 * invite-code screen to add another class. onAttach reads the user model and creates the API
 * service before any view work. onCreateView inflates the layout, binds the views and wires the
 * add button. onResume fetches the classes again and installs a new adapter each time, so the list
 * is rebuilt whenever the fragment comes back to the foreground, including on return from the back
 * stack. Each row builds its heading from school name, title and grade info, depending on which
 * are present.
 */
package co.quaneren.hamkelasi.view.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.view.sign.GetInviteCodeFragment;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ClassesFragment extends BaseFragment {
    private ApiService apiService;
    private InitialModel.UserModel userModel;

    private RecyclerView recyclerViewClassesFragment;
    private FloatingActionButton fabAddClassesFragment;

    /**
     * Stores the user model under the key "userModel", which onAttach reads back. The fragment
     * therefore has to be created through this factory so that getArguments holds that entry.
     */
    public static ClassesFragment newInstance(InitialModel.UserModel userModel) {
        Bundle args = new Bundle();
        args.putParcelable("userModel", userModel);
        ClassesFragment fragment = new ClassesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classes, container, false);
        initialView(view);

        // Replaces the home activity's frame container with the invite-code screen for this user's
        // id and adds it to the back stack under "addClass", so Back returns to this list and
        // triggers onResume again.
        fabAddClassesFragment.setOnClickListener(v -> {
            getFragmentManager().beginTransaction().replace(R.id.frameLayoutHomeActivity,
                    GetInviteCodeFragment.newInstance(userModel.getId()), "addClass")
                    .addToBackStack("addClass").commit();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refreshes the list every time the fragment
        // resumes, for example after a class was added on the invite-code screen.
        initial();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are set in onAttach, which runs before onCreateView and onResume, so the
        // click handler and initial() can use them.
        apiService = new ApiService();
        userModel=getArguments().getParcelable("userModel");
    }

    private void initialView(View view) {
        recyclerViewClassesFragment = view.findViewById(R.id.recyclerViewClassesFragment);
        setLinearLayoutForRecyclerView(recyclerViewClassesFragment, false, false);

        fabAddClassesFragment = view.findViewById(R.id.fabAddClassesFragment);
    }

    private void initial() {
        // Each response replaces the adapter with a new one over the returned class list instead
        // of updating the existing one.
        apiService.getChildClasses(userModel.getId(), childClasses ->
                recyclerViewClassesFragment.setAdapter(new ClassesAdapter(childClasses.getKlass())));
    }

    private class ClassesAdapter extends RecyclerView.Adapter<ClassesAdapter.Holder> {
        private List<co.quaneren.hamkelasi.model.Class> childClasses;
        /**
         * Scratch value that every bind overwrites before use, so it carries nothing from one row
         * to the next.
         */
        private String name;

        ClassesAdapter(List<co.quaneren.hamkelasi.model.Class> childClasses) {
            this.childClasses = childClasses;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_class, viewGroup, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            GlideApp.with(getContext()).load(childClasses.get(position).getImageLink())
                    .placeholder(R.color.bg_gray).into(holder.imageViewRowDashboard);

            GlideApp.with(getContext()).load(childClasses.get(position).getBanner_link())
                    .placeholder(R.color.bg_gray).into(holder.imageViewBannerRowClass);

            // With a school name, grade SE gives "School (Title)" and any other grade gives
            // "School (grade info)". Without a school name, any grade except SE gives "Title
            // (grade info)" and grade SE gives just the title. For example, school "A", title "B"
            // and grade SE produce "A (B)".
            if (childClasses.get(position).getSchoolName() != null){
                if (childClasses.get(position).getGrade().equals("SE")){
                    name = childClasses.get(position).getSchoolName() + " (" + childClasses.get(position).getTitle() + ")";
                }else {
                    name = childClasses.get(position).getSchoolName() + " (" + getGradeInfo(childClasses.get(position).getGrade()) + ")";
                }
            }else {
                if (!childClasses.get(position).getGrade().equals("SE")){
                    name = childClasses.get(position).getTitle() +" (" + getGradeInfo(childClasses.get(position).getGrade()) + ")";
                }else {
                    name = childClasses.get(position).getTitle();
                }
            }
            holder.textView1.setText(name);

            // Gender code M and F each get their own fixed label. Every other value falls through
            // to the default label.
            switch (childClasses.get(position).getGender()) {
                case "M":
                    holder.textView2.setText("جنسیت: پسرانه");
                    break;
                case "F":
                    holder.textView2.setText("جنسیت: دخترانه");
                    break;
                default:
                    holder.textView2.setText("جنسیت: مختلط");
                    break;
            }

            holder.textView3.setText("پایه: " + getGradeInfo(childClasses.get(position).getGrade()));
            // The fourth text line of the shared row layout is always hidden for class rows.
            holder.textView4.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return childClasses.size();
        }

        /**
         * Looks up the row's image and text views once per inflated row, so onBindViewHolder can
         * reuse them when rows are recycled.
         */
        class Holder extends RecyclerView.ViewHolder {
            private RoundedImageView imageViewRowDashboard;
            private ImageView imageViewBannerRowClass;
            private TextView textView1;
            private TextView textView2;
            private TextView textView3;
            private TextView textView4;

            public Holder(@NonNull View view) {
                super(view);
                imageViewRowDashboard = view.findViewById(R.id.imageViewRowDashboard);
                imageViewBannerRowClass = view.findViewById(R.id.imageViewBannerRowClass);
                textView1 = view.findViewById(R.id.textView1RowDashboard);
                textView2 = view.findViewById(R.id.textView2RowDashboard);
                textView3 = view.findViewById(R.id.textView3RowDashboard);
                textView4 = view.findViewById(R.id.textView4RowDashboard);
            }
        }
    }
}
