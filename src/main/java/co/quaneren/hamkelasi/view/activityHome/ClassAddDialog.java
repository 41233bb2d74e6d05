/*
 * A dialog fragment for creating a teacher's class or, when shown with the tag "updateClass",
 * editing the ClassModel passed to newInstance. onCreateView binds the views, fills the grade and
 * gender spinners and prefills fields in update mode. A gender listener then loads that gender's
 * avatar icons through ApiService. register() validates the input and sends either a create or an
 * update request, and on success refreshes HomeeActivity and dismisses. The tag is read on every
 * path, so the dialog must be shown with a tag.
 */
package co.quaneren.hamkelasi.view.activityHome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.adapter.ImageFileAdapter;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.TeacherClass;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassAddDialog extends BaseDialog {

    @BindView(R.id.et_name)
    EditText editTextName;
    @BindView(R.id.sp_gender)
    Spinner spinnerGender;
    @BindView(R.id.sp_category)
    Spinner spinnerCategory;
    @BindView(R.id.rv_avatar)
    RecyclerView rvAvatar;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.txt_addclass)
    TextView txtAddclass;
    private Unbinder unbinder;
    private ApiService service;
    private HomeeActivity homeeActivity;
    private EditText editTextClassTitleAddClassDialog;
    /**
     * Server id of the class being edited, copied from item in update mode and sent with
     * teacherUpdateClass.
     */
    private int classid;
    private ClassModel item;
    /**
     * Gender code "M", "F" or "B", matching spinner positions 0, 1 and 2.
     */
    private String gender;
    /**
     * Uuid of the avatar tapped in rvAvatar. It is cleared on every gender change and is required
     * by Validation.
     */
    private String avatarUuid;
    private Context context;

    /**
     * The model is passed as a Parcelable argument under "classModel", so it is still there when
     * the fragment is recreated.
     */
    public static ClassAddDialog newInstance(ClassModel item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("classModel", item);
        ClassAddDialog f = new ClassAddDialog();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        service = new ApiService();
        // The cast throws ClassCastException unless the host activity is a HomeeActivity, which
        // register() relies on to refresh its list.
        homeeActivity = ((HomeeActivity) getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before the dialog's content is set, so it stays here ahead of
        // returning the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_add_class, container, false);
        editTextClassTitleAddClassDialog = view.findViewById(R.id.editTextClassTitleAddClassDialog);
        // Any exception while reading the argument is swallowed and leaves item null, which update
        // mode cannot handle.
        try {
            item = getArguments().getParcelable("classModel");
        } catch (Exception e) {
        }
        // Binding must come before initial() and update_class(), because both use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initial();
        update_class();
        // The listener is attached after initial() restores the selection. Spinner reports its
        // selection when laid out, so the icons for the restored gender still load.
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An avatar from the previous gender's list is dropped, so one must be picked
                // again, even when editing.
                avatarUuid = null;
                switch (position) {
                    case 0:
                        gender = "M";
                        // The folder name selects the icon set. Each tapped icon's uuid is stored
                        // in avatarUuid.
                        service.fileIcon("class_images_male", fileEntities -> {
                            rvAvatar.setAdapter(new ImageFileAdapter(context, fileEntities, item -> {
                                avatarUuid = item;
                            }));
                        });
                        break;
                    case 1:
                        gender = "F";
                        service.fileIcon("class_images_female", fileEntities -> {
                            rvAvatar.setAdapter(new ImageFileAdapter(context, fileEntities, item -> {
                                avatarUuid = item;
                            }));
                        });
                        break;
                    case 2:
                        gender = "B";
                        service.fileIcon("class_images_mixed", fileEntities -> {
                            rvAvatar.setAdapter(new ImageFileAdapter(context, fileEntities, item -> {
                                avatarUuid = item;
                            }));
                        });
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /**
     * The category spinner shows getGradeInfo(key) for each key in getGradeKeys order, so a
     * selected position maps back to its key with getGradeKeys().get(position).
     */
    private void initial() {
        List<String> keyList = getGradeKeys();
        List<String> valueList = new ArrayList<>();
        for (String key : keyList) {
            valueList.add(getGradeInfo(key));
        }
        ArrayAdapter<String> dataAdapterCategory = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, valueList);
        dataAdapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(dataAdapterCategory);

        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(context, R.array.classGender, android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(dataAdapter);
        rvAvatar.setHasFixedSize(true);
        rvAvatar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Only update mode restores selections. For example, an item with gender "F" selects
        // position 1, and a grade at index 3 of the key list selects category 3.
        switch (getTag()) {
            case "updateClass":
                switch (item.getGender()) {
                    case "M":
                        spinnerGender.setSelection(0);
                        break;
                    case "F":
                        spinnerGender.setSelection(1);
                        break;
                    case "B":
                        spinnerGender.setSelection(2);
                        break;
                }
                spinnerCategory.setSelection(keyList.indexOf(item.getGrade()));
                break;
        }
    }

    /**
     * Update mode changes the heading and button text and copies school name, title and id from
     * item.
     */
    private void update_class() {
        if (getTag().equals("updateClass")) {
            txtAddclass.setText("ویرایش کلاس");
            editTextName.setText(item.getSchool_name());
            editTextClassTitleAddClassDialog.setText(item.getTitle());
            classid = item.getId();
            btRegister.setText("ویرایش");

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references when the view goes away. The fragment itself may
        // outlive it.
        unbinder.unbind();
    }

    @OnClick(R.id.bt_register)
    public void register() {
        if (Validation()) {
            switch (getTag()) {
                case "updateClass":
                    // The grade is sent as its key, not the displayed label. On success the home
                    // screen reloads before the dialog closes.
                    service.teacherUpdateClass(classid, editTextName.getText().toString(), editTextClassTitleAddClassDialog.getText().toString(), gender, getGradeKeys().get(spinnerCategory.getSelectedItemPosition()), avatarUuid, () -> {
                        homeeActivity.initial();
                        dismiss();
                    });
                    break;
                default:
                    // TeacherClass takes school name, grade key, title, gender and avatar uuid in
                    // that order. The returned class's invite code is read, but only the refresh
                    // and dismiss affect the screen.
                    service.teacherClassCreate(new TeacherClass(editTextName.getText().toString(), getGradeKeys().get(spinnerCategory.getSelectedItemPosition()), editTextClassTitleAddClassDialog.getText().toString(), gender, avatarUuid), createdClass -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("Code", createdClass.getInvite_code());
                        homeeActivity.initial();
                        dismiss();
                    });
                    break;
            }
        }
    }


    /**
     * Returns true only when the input is complete enough to send. It also sets gender from the
     * current spinner position.
     */
    private Boolean Validation() {
        gender = "M";
        editTextName.setError(null);
        // Fails only when both fields are empty, so either one is enough. A name of "  " with
        // title "A" passes. A name of "  " with an empty title fails.
        if (
                (editTextName.getText().toString().trim().isEmpty())
                        && (editTextClassTitleAddClassDialog.getText().toString().equals(""))

        ) {
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "وارد کردن عنوان یا نام مدرسه الزامی است");
            return false;
        } else if (editTextName.getError() != null) {
            return false;
        } else if (editTextName.getError() != null) {
            return false;
        } else if (avatarUuid == null) {
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "عکس را انتخاب کنید.");
            return false;
        }

        // The gender that is sent comes from the spinner position at submit time, not from the
        // listener.
        switch (spinnerGender.getSelectedItemPosition()) {
            case 0:
                gender = "M";
                break;
            case 1:
                gender = "F";
                break;
            case 2:
                gender = "B";
                break;
        }
        return true;
    }
}
