/*
 * Dialog that creates a group from a preselected list of students. onCreateView binds the views,
 * then reads the students and the class id from the arguments. It shows the students' names in a
 * text field and keeps their ids in member_student. The create button sends the class id, the
 * typed group name and those ids to the server, and the dialog is closed from the call's callback.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.Student;

import java.util.List;

public class GroupStudentAdd extends DialogFragment {
    @BindView(R.id.ti_namegroup)
    TextInputLayout tiNamegroup;
    private Unbinder unbinder;
    @BindView(R.id.ti_students)
    EditText tiStudents;
    private List<Student> studentModels;
    private int ClassId;
    /**
     * Student ids in the same order as the names shown, rebuilt each time the view is created.
     */
    private int[] member_student;
    private ApiService apiService;

    @Override
    public void onAttach(Context context) {
        apiService = new ApiService();
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_group_add, container, false);
        unbinder = ButterKnife.bind(this, view);
        Update_ui();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the click listener once the view is destroyed.
        unbinder.unbind();
    }

    private void Update_ui() {
        if (studentModels != null)
            studentModels.clear();
        // Expects a serializable List<Student> under "studentgroup" and an int under "classid".
        studentModels = (List<Student>) getArguments().getSerializable("studentgroup");
        ClassId = getArguments().getInt("classid");
        StringBuilder students = new StringBuilder();
        member_student = new int[studentModels.size()];
        for (int i = 0; i < studentModels.size(); i++) {
            students.append(studentModels.get(i).getFirst_name());
            students.append(" ");
            students.append(studentModels.get(i).getLast_name());
            students.append(" , ");
            member_student[i] = studentModels.get(i).getId();
        }
        // Cuts the last two characters off the trailing " , ". Example: students A B and C D build
        // "A B , C D , ", which becomes "A B , C D ". At least one student is needed, because with
        // none the end index is -2 and substring throws.
        tiStudents.setText(students.toString().substring(0, students.length() - 2));
    }

    @OnClick(R.id.bt_create)
    void submit_create_group() {
        // The name is read through the TextInputLayout's inner EditText. dismiss is passed as the
        // callback, so the dialog does not close right away.
        apiService.createNewGroup(ClassId, tiNamegroup.getEditText().getText().toString(), member_student, this::dismiss);
    }
}
