/*
 * Shows the students of one class in a three-column grid, or the groups of that class in a
 * two-column grid, and switches between the two with the iv_switchUser toggle.
 * status_group_student picks the mode. updateUI empties the other mode's list, asks ApiService for
 * the current one and, when the answer comes, fills the shared list and calls notifyy so both
 * adapters rebind. A long press on a student starts multi-select: taps then add or remove students
 * in selectedStudents, and the fab hands them to a GroupStudentAdd dialog. onAttach must run
 * first, because it creates the lists and reads the class that onCreateView and updateUI use.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.ListGroupModel;
import co.quaneren.hamkelasi.model.Student;
import co.quaneren.hamkelasi.util.GlideApp;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.util.PersianUtil;
import co.quaneren.hamkelasi.util.Utils;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class StudentFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes the class under and onAttach reads it from.
     */
    private static final String ARG_CLASS = "ARG_CLASS";

    @BindView(R.id.iv_switchUser)
    ImageView ivswitchUser;
    FloatingActionButton fab;
    @BindView(R.id.tv_nothing)
    TextView tvNothing;
    @BindView(R.id.rv_classes)
    RecyclerView recyclerViewClasses;
    @BindView(R.id.rv_groups)
    RecyclerView recyclerViewGroups;
    @BindView(R.id.fabAddChildToClass)
    FloatingActionButton fabAddChildToClass;
    private Unbinder unbinder;
    private ApiService apiService;
    /**
     * Read in onAttach. It stays null if the arguments lack ARG_CLASS, and onCreateView, updateUI
     * and the click handlers all call getId on it.
     */
    private ClassModel classModel;
    /**
     * groups, students and selectedStudents are created in onAttach and handed to the adapters by
     * reference. Clearing or filling them changes what the adapters show.
     */
    private List<ListGroupModel> groups;
    private List<Student> selectedStudents;
    private List<Student> students;
    private StudentTeacherAdapter adapter_class;
    private GroupTeacherAdapter adapter_group;
    private HomeeActivity homeeActivity;
    /**
     * false means students mode and true means groups mode. updateUI branches on it. Only the
     * switch sets it to true, and the switch or a fab submit sets it back to false.
     */
    private Boolean status_group_student = false;
    /**
     * true while students are being picked for a new group. The student adapter reads it when
     * binding to show checkboxes, and its click handlers read it to stop opening profiles and
     * menus.
     */
    private Boolean MultiSelected = false;

    /**
     * Arguments set here are what onAttach reads, so the class is passed only through this bundle.
     */
    public static StudentFragment newInstance(ClassModel classModel) {
        StudentFragment fragment = new StudentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLASS, classModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public entry for a reload; it runs the same path as onResume.
     */
    public void update() {
        updateUI();
    }

    // AddStudentDialog asks for a reload this way after adding or editing a student
    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student, container, false);
        unbinder = ButterKnife.bind(this, view);
        fab = view.findViewById(R.id.fab);
        fabAddChildToClass = view.findViewById(R.id.fabAddChildToClass);

        // Opens AddStudentDialog in add mode for this class and gender, with this fragment as
        // target and request code 1.
        fabAddChildToClass.setOnClickListener(v -> {
            AddStudentDialog addStudentDialog = AddStudentDialog.newInstance(classModel.getId()
                    , 9999, "addStudent", classModel.getGender());
            addStudentDialog.setTargetFragment(this, 1);
            addStudentDialog.show(getFragmentManager(), "StudentFragment");
        });

        // Built on each onCreateView, so a new view gets new adapters over the same lists. The
        // student adapter copies the class id now, from the classModel that onAttach set.
        adapter_class = new StudentTeacherAdapter(students, classModel.getId());
        adapter_group = new GroupTeacherAdapter(groups);
        return view;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the adapters and the ApiService callbacks find
        // these lists and the service non-null.
        apiService = new ApiService();
        students = new ArrayList<>();
        selectedStudents = new ArrayList<>();
        groups = new ArrayList<>();
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_CLASS)) {
                classModel = getArguments().getParcelable(ARG_CLASS);
            }
        }
        // The cast throws if the host is not a HomeeActivity. Its studentsMultiSelect flag is kept
        // in step with multi-select below.
        homeeActivity = ((HomeeActivity) getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Three columns for student rows and two for group rows; only one of the two grids is
        // visible at a time.
        recyclerViewClasses.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerViewClasses.setHasFixedSize(true);

        recyclerViewGroups.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerViewGroups.setHasFixedSize(true);

        // The tag marks students mode. onViewClicked and the long-press handler compare it with
        // "GP".
        if (adapter_class != null && adapter_group != null) {
            recyclerViewClasses.setAdapter(adapter_class);
            recyclerViewGroups.setAdapter(adapter_group);
            updateUI();
            if (ivswitchUser.getTag() == null) {
                ivswitchUser.setTag("USER");
            }
        }

        // The touch listener works only on the student grid. A tap changes the selection only
        // during multi-select. A long press starts multi-select, except while the switch is in
        // groups mode.
        recyclerViewClasses.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerViewClasses, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (MultiSelected) {
                    MultiSelected_Student(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (ivswitchUser != null) {
                    if (ivswitchUser.getTag() != "GP") {
                        Remove_MultiSelected();//پاک کردن داده های قبلی
                        // The flag is set before notifyy, so the rebind shows empty checkboxes on
                        // every row. The fab for making a group replaces the add-student button.
                        MultiSelected = true;
                        homeeActivity.studentsMultiSelect = true;
                        notifyy();
                        fab.setVisibility(View.VISIBLE);
                        fabAddChildToClass.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }));
    }

    @SuppressLint("RestrictedApi")
    void updateUI() {
        // Each reload shows the add button again, which also undoes the hiding done on a long
        // press.
        fabAddChildToClass.setVisibility(View.VISIBLE);
        // Students mode. The else branch runs in groups mode, and also whenever adapter_class is
        // null.
        if (adapter_class != null && !status_group_student) {
            int size = groups.size();
            // size counts ListGroupModel entries, one per group response, not the group rows
            // shown. Notifying the removal before the request keeps the group grid from reading a
            // stale first entry.
            if (size != 0) {
                groups.clear();
                adapter_group.notifyItemRangeRemoved(0, size);
                notifyy();
            }

            tvNothing.setVisibility(View.GONE);
            // The answer arrives later. The grid visibility is set both now and in the callback,
            // so the students grid shows even before data comes.
            apiService.teacherClass(classModel.getId(), teacherClass -> {
                // A response that lands after onDestroyView has no views to fill.
                if (getView() == null) return;
                students.clear();
                students.addAll(teacherClass.getStudents());

                // tvNothing was hidden before the request, so it shows again only when this
                // response is empty.
                if (students.size() == 0) {
                    tvNothing.setVisibility(View.VISIBLE);
                }
                MultiSelected = false;
                notifyy();
                recyclerViewClasses.setVisibility(View.VISIBLE);
                recyclerViewGroups.setVisibility(View.GONE);
                notifyy();
            });
            recyclerViewClasses.setVisibility(View.VISIBLE);
            recyclerViewGroups.setVisibility(View.GONE);
        } else {
            // Groups mode clears the students first, so the hidden grid holds no rows and no
            // selection mode survives.
            int size = students.size();
            if (size != 0) {
                students.clear();
                adapter_class.notifyItemRangeRemoved(0, size);
                notifyy();
            }
            MultiSelected = false;
            // groups is emptied even when size was zero. The new response must become index 0, the
            // only entry the group adapter reads.
            if (groups != null) {
                groups.clear();
            }

            tvNothing.setVisibility(View.GONE);
            apiService.getListGroup(classModel.getId(), listGroup -> {
                if (getView() == null) return;
                // Each response appends one ListGroupModel. Its count gives the row count and its
                // results give the rows.
                groups.add(listGroup);
                notifyy();
                // A count of 0 shows the empty message and also makes getItemCount return 0.
                if (listGroup.count == 0) {
                    tvNothing.setVisibility(View.VISIBLE);
                }
                notifyy();
            });
            recyclerViewClasses.setVisibility(View.GONE);
            recyclerViewGroups.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views become null after this. That is why each ApiService callback first checks
        // getView.
        unbinder.unbind();
    }

    @OnClick({R.id.fab, R.id.iv_switchUser})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab:

                // Goes on only with at least one selected student; otherwise it shows an error
                // dialog.
                if (selectedStudents.size() != 0) {
                    Bundle bundle = new Bundle();
                    // The cast works because selectedStudents is the ArrayList made in onAttach.
                    // The dialog gets the list object itself.
                    bundle.putSerializable("studentgroup", (Serializable) selectedStudents);
                    bundle.putInt("classid", classModel.getId());//اضافه کردن ای دی کلاس فعلی
                    // Shown through the child fragment manager. The reset that follows reloads
                    // students mode while the dialog is open.
                    GroupStudentAdd groupStudentAdd = new GroupStudentAdd();
                    groupStudentAdd.setArguments(bundle);
                    groupStudentAdd.show(getChildFragmentManager(), "studentgroup");

                    //انجام کارهای ریست
                    status_group_student = false;
                    // selectedStudents is not cleared here; the next long press, switch or
                    // Group_UnSelect clears it.
                    MultiSelected = false;
                    fab.setVisibility(View.GONE);
                    MultiSelected = false;
                    notifyy();
                    updateUI();
                } else {
                    new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "باید حداقل دو دانش اموز ثبت شود.");
                }
                break;
            case R.id.iv_switchUser:
                if (ivswitchUser.getTag() == "GP") {//کلید تبدیل
                    // From groups back to students: a new image, no selection, and a reload
                    // through the students branch.
                    ivswitchUser.setTag("USER");
                    ivswitchUser.setImageResource(R.drawable.student_switch_student);
                    status_group_student = false;
                    fab.setVisibility(View.GONE);
                    MultiSelected = false;
                    notifyy();
                    Remove_MultiSelected();
                    updateUI();
                } else {
                    // To groups mode. The host's multi-select flag is cleared here, because long
                    // presses are ignored while the tag is "GP".
                    ivswitchUser.setTag("GP");
                    ivswitchUser.setImageResource(R.drawable.student_switch_gp);
                    status_group_student = true;
                    fab.setVisibility(View.GONE);
                    homeeActivity.studentsMultiSelect = false;
                    Remove_MultiSelected();
                    updateUI();
                }
                break;
        }
    }

    /**
     * Toggles the tapped student in selectedStudents. Membership depends on Student.equals, through
     * contains and remove.
     */
    private void MultiSelected_Student(int position) {
        // getItem has no bounds check, so the position must be a valid index into the current
        // students list.
        Student student = adapter_class.getItem(position);
        if (student != null)
            if (selectedStudents.contains(student)) {
                selectedStudents.remove(student);
            } else {
                selectedStudents.add(student);
            }
    }

    @SuppressLint("RestrictedApi")
    private void Remove_MultiSelected() {
        try {
            // Clears the list in place, which empties the same list the student adapter reads for
            // its checkboxes.
            selectedStudents.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint({"RestrictedApi", "ResourceAsColor"})
    public void Group_UnSelect() {
        Remove_MultiSelected();
        MultiSelected = false;
        fab.setVisibility(View.GONE);
        fabAddChildToClass.setVisibility(View.VISIBLE);
        homeeActivity.studentsMultiSelect = false;
        notifyy();
    }

    /**
     * Rebinds every row of both grids. It is called after each flag change so the checkboxes and
     * rows follow MultiSelected.
     */
    private void notifyy() {
        adapter_class.notifyDataSetChanged();
        adapter_group.notifyDataSetChanged();
    }

    //==================================adapter ha======================================//
    class GroupTeacherAdapter extends RecyclerView.Adapter<GroupTeacherAdapter.Holder> {
        private List<ListGroupModel> ListGroup;

        GroupTeacherAdapter(List<ListGroupModel> groups) {
            this.ListGroup = groups;
        }

        @SuppressLint("RestrictedApi")
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_group_teacher, parent, false));
        }

        @SuppressLint({"SetTextI18n", "RestrictedApi"})
        @Override
        public void onBindViewHolder(@NonNull final Holder holder, final int position) {
            // position indexes the first entry's results, while the row count comes from that
            // entry's count. count must not exceed results.size(), or get throws here.
            List<ListGroupModel.Results> results = ListGroup.get(0).results;
            ListGroupModel.Results result = results.get(position);

            holder.tvNamegroup.setText(result.getTitle());

            // The badge is hidden at zero, and other values are shown with PersianUtil digits.
            if (result.getBadget_group() != 0) {
                holder.tvBadge.setVisibility(View.VISIBLE);
                holder.tvBadge.setText(PersianUtil.getNumberPersian(result.getBadget_group()));
            } else {
                holder.tvBadge.setVisibility(View.GONE);
            }

            // The click reads the same list through the fragment's groups field. position is the
            // one captured when this row was bound.
            holder.itemView.setOnClickListener(v -> {
                GroupProfileDialog groupProfileDialog = GroupProfileDialog.newInstance(
                        groups.get(0).getResults().get(position).getId(), classModel);
                groupProfileDialog.setTargetFragment(StudentFragment.this, 1);
                groupProfileDialog.show(getFragmentManager(), "StudentFragment");
            });

            // A missing entry in recent_members throws inside the try and is logged. The remaining
            // loads in that block are skipped, but all three slots are still made visible; the
            // slots are cleared first, so a skipped one shows the placeholder, not the photo of the
            // group this holder showed before.
            GlideApp.with(getContext()).clear(holder.ivGroupStudent1);
            GlideApp.with(getContext()).clear(holder.ivGroupStudent2);
            GlideApp.with(getContext()).clear(holder.ivGroupStudent3);
            // member_count picks how many slots show. For example, 5 or 3 members fill slots 1 to
            // 3 from recent_members 0 to 2, 2 members fill slots 1 and 2, and any other count, 0
            // included, uses slot 1 only.
            if (result.getMember_count() >= 3) {//  در صورتی که 3 عضو داشتیم
                try {
                    GlideApp.with(getContext())
                            .load(result.recent_members.get(0).getImage_link())
                            .placeholder(R.drawable.placeholder_profile)
                            .into(holder.ivGroupStudent1);
                    GlideApp.with(getContext())
                            .load(result.recent_members.get(1).getImage_link())
                            .placeholder(R.drawable.placeholder_profile)
                            .into(holder.ivGroupStudent2);
                    GlideApp.with(getContext())
                            .load(result.recent_members.get(2).getImage_link())
                            .placeholder(R.drawable.placeholder_profile)
                            .into(holder.ivGroupStudent3);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                holder.ivGroupStudent1.setVisibility(View.VISIBLE);
                holder.ivGroupStudent2.setVisibility(View.VISIBLE);
                holder.ivGroupStudent3.setVisibility(View.VISIBLE);
            } else {
                if (result.getMember_count() == 2) {//  اگر 2 عضو داشتیم
                    try {
                        GlideApp.with(getContext())
                                .load(result.recent_members.get(0).getImage_link())
                                .placeholder(R.drawable.placeholder_profile)
                                .into(holder.ivGroupStudent1);
                        GlideApp.with(getContext())
                                .load(result.recent_members.get(1).getImage_link())
                                .placeholder(R.drawable.placeholder_profile)
                                .into(holder.ivGroupStudent2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    holder.ivGroupStudent1.setVisibility(View.VISIBLE);
                    holder.ivGroupStudent2.setVisibility(View.VISIBLE);
                    holder.ivGroupStudent3.setVisibility(View.GONE);
                } else {//  اگر 1 عضو داشتیم
                    try {
                        GlideApp.with(getContext())
                                .load(result.recent_members.get(0).getImage_link())
                                .placeholder(R.drawable.placeholder_profile)
                                .into(holder.ivGroupStudent1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    holder.ivGroupStudent1.setVisibility(View.VISIBLE);
                    holder.ivGroupStudent2.setVisibility(View.GONE);
                    holder.ivGroupStudent3.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty groups list makes get(0) throw, so the grid shows 0 rows until a response
            // arrives.
            try {
                return ListGroup.get(0).getCount();
            } catch (Exception ep) {
                return 0;
            }
        }

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_namegroup)
            TextView tvNamegroup;
            @BindView(R.id.tv_badge)
            TextView tvBadge;
            @BindView(R.id.iv_group_student1)
            RoundedImageView ivGroupStudent1;
            @BindView(R.id.iv_group_student2)
            RoundedImageView ivGroupStudent2;
            @BindView(R.id.iv_group_student3)
            RoundedImageView ivGroupStudent3;

            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public class StudentTeacherAdapter extends RecyclerView.Adapter<StudentTeacherAdapter.Holder> {
        private List<Student> students;
        /**
         * Copied when the adapter is built. Edit and delete use it instead of reading classModel.
         */
        private int classId;

        StudentTeacherAdapter(List<Student> students, int classId) {
            this.students = students;
            this.classId = classId;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.row_student_teacher, parent, false));

        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
            // Every view in the recycled holder is set again, so nothing from the student shown
            // before remains.
            Student student = students.get(position);
            holder.textViewInviteCodeRowStudent.setText(student.getInvite_code());
            holder.tvName.setText(String.format("%s %s", student.getFirst_name(), student.getLast_name()));

            // Loading into the same ImageView through Glide replaces any earlier request for this
            // recycled holder.
            GlideApp.with(getContext()).load(student.getImage_link()).placeholder(R.drawable.placeholder_profile).into(holder.ivStudent);
            if (student.getBadge_count() != 0) {

                holder.tvBadge.setVisibility(View.VISIBLE);
                holder.tvBadge.setText(PersianUtil.getNumberPersian(student.getBadge_count()));
            } else {
                holder.tvBadge.setVisibility(View.GONE);
            }

            // Checkboxes appear only in multi-select, checked for the students in selectedStudents.
            if (MultiSelected) {
                holder.chSelected.setVisibility(View.VISIBLE);
                holder.chSelected.setChecked(selectedStudents.contains(student));
            } else {
                holder.chSelected.setVisibility(View.GONE);
                holder.chSelected.setChecked(false);
            }

            // In multi-select a tap only flips the checkbox; selectedStudents is changed by the touch
            // listener in onViewCreated. Otherwise the tap opens the student's profile.
            holder.itemView.setOnClickListener(v -> {
                if (MultiSelected && !holder.chSelected.isChecked()) {
                    holder.chSelected.setChecked(true);
                } else if (MultiSelected && holder.chSelected.isChecked()) {
                    holder.chSelected.setChecked(false);
                } else {
                    // Reads the list again at click time, with the position captured at bind.
                    StudentProfileDialog studentProfileDialog = StudentProfileDialog.newInstance(classModel.getId(), students.get(position).getId(), students.get(position).getImage_link());
                    studentProfileDialog.setTargetFragment(StudentFragment.this, 1);
                    studentProfileDialog.show(getFragmentManager(), "StudentProfileDialog");
                }
            });

            holder.textViewStudentOptionMenu.setOnClickListener(v -> {
                PopupMenu menu = null;
                // The menu is built and shown only outside multi-select, so in that mode a tap on
                // the icon does nothing.
                if (!MultiSelected) {
                    menu = new PopupMenu(getContext(), holder.textViewStudentOptionMenu);
                    menu.getMenuInflater().inflate(R.menu.menu_student_edit, menu.getMenu());
                }
                if (!MultiSelected) {
                    menu.setOnMenuItemClickListener(item -> {
                        if (item.getItemId() == R.id.menuItemEditStudent) {
                            // Opens AddStudentDialog in edit mode with this student's id, gender
                            // and current first and last names.
                            AddStudentDialog addStudentDialog = AddStudentDialog.newInstanceUpdate(classId,
                                    students.get(position).getId(), "editStudent",
                                    student.getGender(),
                                    students.get(position).getFirst_name(),
                                    students.get(position).getLast_name());
                            addStudentDialog.setTargetFragment(StudentFragment.this, 1);
                            addStudentDialog.show(getFragmentManager(), "editStudent");

                        } else if (item.getItemId() == R.id.menuItemDeleteStudent) {
                            // After the server deletes the student, the current mode is reloaded,
                            // unless the screen has gone meanwhile.
                            new ApiService().deleteStudent(classId, student.getId(), () -> {
                                if (getView() != null) updateUI();
                            });
                        }
                        // The click is reported as handled for every item, including ones that
                        // match neither id.
                        return true;
                    });
                    menu.show();
                }
            });

            // Copying the invite code is turned off during multi-select, like the menu.
            holder.textViewInviteCodeRowStudent.setOnClickListener(v -> {
                if (!MultiSelected) {
                    new Utils().submit_copy_clipboard(getContext(), holder.textViewInviteCodeRowStudent.getText().toString());
                }
            });
        }

        Student getItem(int position) {
            return students.get(position);
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        /**
         * The option-menu and invite-code views are found by id rather than bound. The generated
         * binding for this holder neither fills nor clears them.
         */
        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvName;
            @BindView(R.id.iv_student)
            RoundedImageView ivStudent;
            TextView textViewStudentOptionMenu;
            @BindView(R.id.tv_badge)
            TextView tvBadge;
            TextView textViewInviteCodeRowStudent;
            @BindView(R.id.ch_selected)
            CheckBox chSelected;

            @SuppressLint("RestrictedApi")
            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                textViewStudentOptionMenu = itemView.findViewById(R.id.textViewStudentOptionMenu);
                // The HTML entity shows a vertical ellipsis at heading size as the menu icon.
                textViewStudentOptionMenu.setText(Html.fromHtml("<h1>&#8942;</h1>"));
                textViewInviteCodeRowStudent = itemView.findViewById(R.id.textViewInviteCodeRowStudent);
            }
        }
    }
}
