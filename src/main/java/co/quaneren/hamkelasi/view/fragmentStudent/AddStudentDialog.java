/*
 * Dialog that either adds a student to a class or edits an existing student's names, depending on
 * its arguments. newInstance and newInstanceUpdate pack ids and strings into the arguments, and
 * onAttach copies them into fields, reading the names only when the tag is "editStudent".
 * onCreateView then finds the views, hides the gender switch unless the class gender is "B", and
 * has initial() install the button handler chosen by the status argument. Both handlers require
 * the two names and classify each parent mobile field as absent (shorter than 3 characters) or
 * valid (11 characters starting with "09"). Accepted combinations go to ApiService with null for
 * an absent number, and any other combination shows an error dialog. In add mode the dialog stays
 * open and clears itself for the next student; in edit mode it refreshes the target fragment and
 * closes.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import lib.kingja.switchbutton.SwitchMultiButton;

public class AddStudentDialog extends BaseDialog {
    private Button buttonAddStudentDialog;
    private EditText editTextFirstNameAddStudentDialog, editTextLastNameAddStudentDialog,
            editTextFatherAddStudentDialog, editTextMotherAddStudentDialog;
    private TextView textViewHeaderAddStudent;
    private SwitchMultiButton switchButtonGenderAddSignUpFragment;
    /**
     * The value sent to the server starts as "M" and only changes through the switch listener.
     * When the switch is hidden, every student is sent as "M".
     */
    private String gender = "M";
    /**
     * studentId is stored in both modes, but only the editStudent calls send it.
     */
    private int classId, studentId;
    /**
     * getGender is the class gender argument that controls the switch's visibility; it is separate
     * from gender, which is the value submitted.
     */
    private String status, getGender, firstName, lastName;

    /**
     * Carries no names, so it suits add mode. Edit mode needs newInstanceUpdate with the tag
     * "editStudent", because onAttach reads firstName and lastName only under that tag.
     */
    public static AddStudentDialog newInstance(int classId, int studentId, String status, String gender) {
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        bundle.putInt("studentId", studentId);
        bundle.putString("status", status);
        bundle.putString("gender", gender);
        AddStudentDialog frag = new AddStudentDialog();
        frag.setArguments(bundle);
        return frag;
    }

    public static AddStudentDialog newInstanceUpdate(int classId, int studentId,
                                                     String status, String gender, String firstName, String lastName) {
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        bundle.putInt("studentId", studentId);
        bundle.putString("status", status);
        bundle.putString("gender", gender);
        bundle.putString("firstName", firstName);
        bundle.putString("lastName", lastName);
        AddStudentDialog frag = new AddStudentDialog();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null, which the two factories ensure. Building the dialog with
        // its constructor and no arguments makes these reads throw NullPointerException.
        status = getArguments().getString("status");
        classId = getArguments().getInt("classId");
        studentId = getArguments().getInt("studentId");
        getGender = getArguments().getString("gender");
        assert getTag() != null;
        if (getTag().equals("editStudent")) {
            firstName = getArguments().getString("firstName");
            lastName = getArguments().getString("lastName");
        }
    }

    /**
     * Checks the raw, untrimmed text, so a field holding only spaces counts as filled.
     */
    private boolean validateName() {
        boolean valid;
        if (editTextFirstNameAddStudentDialog.getText().toString().isEmpty()||
                editTextLastNameAddStudentDialog.getText().toString().isEmpty())
            valid = false;
        else
            valid = true;
        return valid;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feature request comes before inflation and before any content reaches the window.
        // initialView runs before initial() because the handlers use the fields it assigns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_add_student, container, false);

        initialView(view);

        initial();

        // The tab whose text equals the literal sets "F", and every other tab sets "M".
        switchButtonGenderAddSignUpFragment
                .setOnSwitchListener((position, tabText) -> {
                    if (tabText.equals("دختر")) {
                        gender = "F";
                    } else {
                        gender = "M";
                    }
                });

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initial() {
        // A status matching neither literal leaves the button without a click handler, and a null
        // status throws here.
        if (status.equals("addStudent")) {
            buttonAddStudentDialog.setOnClickListener(view -> {
                        if(!validateName()){
                            new MSG_Dialog(MSG_Dialog.Status.E, getActivity(),
                                    "نام و نام خانوادگی دانش آموز را اضافه کنید");
                            return;
                        }
                        // Disabled only after the names pass. It is re-enabled by a success
                        // callback or by the 2000 ms handler below, whichever runs first, so after
                        // a phone error it stays disabled until the handler fires.
                        buttonAddStudentDialog.setEnabled(false);
                        String motherMobile = editTextMotherAddStudentDialog.getText().toString().trim();
                        String fatherMobile = editTextFatherAddStudentDialog.getText().toString().trim();
                        // Inputs shorter than 3 characters are treated as "no number given"
                        if (motherMobile.length() < 3) {
                            // Example: mother "" and father "" reach here and create the student
                            // with null for both numbers.
                            if (fatherMobile.length() < 3) {
                                // The fifth and sixth arguments carry the mother's and father's
                                // numbers in that order, as in the other createStudent calls.
                                new ApiService().createStudent(classId,
                                        editTextFirstNameAddStudentDialog.getText().toString(),
                                        editTextLastNameAddStudentDialog.getText().toString(),
                                        gender,
                                        null,
                                        null,
                                        student -> {
                                            // Success clears every input, re-enables the button,
                                            // returns focus to the first name and plays the asset
                                            // through the inherited playFromAsset, so the next
                                            // student can be typed without reopening the dialog.
                                            clearInput();
                                            new MSG_Dialog(MSG_Dialog.Status.I,
                                                    getActivity(), "دانش آموز با موفقیت اضافه شد");
                                            buttonAddStudentDialog.setEnabled(true);
                                            editTextFirstNameAddStudentDialog.requestFocus();
                                            playFromAsset("sounds/ding.wav");
                                        });

                            } else if (fatherMobile.length() == 11 && fatherMobile.substring(0, 2).equals("09")) {
                                new ApiService().createStudent(classId,
                                        editTextFirstNameAddStudentDialog.getText().toString(),
                                        editTextLastNameAddStudentDialog.getText().toString(),
                                        gender, null,
                                        fatherMobile,
                                        student -> {
                                            clearInput();
                                            new MSG_Dialog(MSG_Dialog.Status.I,
                                                    getActivity(), "دانش آموز با موفقیت اضافه شد");
                                            buttonAddStudentDialog.setEnabled(true);
                                            editTextFirstNameAddStudentDialog.requestFocus();
                                            playFromAsset("sounds/ding.wav");
                                        });

                            } else {
                                new MSG_Dialog(MSG_Dialog.Status.E,
                                        getActivity(), "شماره موبایل پدر صحیح وارد نشده");
                            }

                        } else if (fatherMobile.length() < 3) {
                            if (motherMobile.length() == 11 && motherMobile.substring(0, 2).equals("09")) {
                                new ApiService().createStudent(classId,
                                        editTextFirstNameAddStudentDialog.getText().toString(),
                                        editTextLastNameAddStudentDialog.getText().toString(),
                                        gender, motherMobile, null,
                                        student -> {
                                            clearInput();
                                            new MSG_Dialog(MSG_Dialog.Status.I,
                                                    getActivity(), "دانش آموز با موفقیت اضافه شد");
                                            buttonAddStudentDialog.setEnabled(true);
                                            editTextFirstNameAddStudentDialog.requestFocus();
                                            playFromAsset("sounds/ding.wav");
                                        });
                            } else {
                                new MSG_Dialog(MSG_Dialog.Status.E,
                                        getActivity(), "شماره موبایل مادر صحیح وارد نشده");
                            }

                        } else if (motherMobile.length() == 11 && motherMobile.substring(0, 2).equals("09") &&
                                fatherMobile.length() == 11 && fatherMobile.substring(0, 2).equals("09")) {
                            new ApiService().createStudent(classId,
                                    editTextFirstNameAddStudentDialog.getText().toString(),
                                    editTextLastNameAddStudentDialog.getText().toString(),
                                    gender, motherMobile, fatherMobile,
                                    student -> {
                                        clearInput();
                                        new MSG_Dialog(MSG_Dialog.Status.I,
                                                getActivity(), "دانش آموز با موفقیت اضافه شد");
                                        buttonAddStudentDialog.setEnabled(true);
                                        editTextFirstNameAddStudentDialog.requestFocus();
                                        playFromAsset("sounds/ding.wav");
                                    });

                        } else {
                            new MSG_Dialog(MSG_Dialog.Status.E,
                                    getActivity(), "شماره موبایل پدر و مادر صحیح وارد نشده");
                        }
                        // The keyboard is hidden after every outcome that passed the name check,
                        // including the phone error dialogs.
                        hideKeyboard(editTextFirstNameAddStudentDialog);
                        hideKeyboard(editTextLastNameAddStudentDialog);
                        hideKeyboard(editTextMotherAddStudentDialog);
                        hideKeyboard(editTextFatherAddStudentDialog);
                        // The Handler is created on the click's thread, so the re-enable runs
                        // there 2000 ms later even if the request has not yet answered.
                        new Handler().postDelayed(() -> buttonAddStudentDialog.setEnabled(true), 2000);
                    }
            );

        } else if (status.equals("editStudent")) {
            // The phone fields are hidden and never prefilled. On a newly inflated view
            // motherMobile and fatherMobile are empty, so the edit sends null for both numbers.
            editTextMotherAddStudentDialog.setVisibility(View.GONE);
            editTextFatherAddStudentDialog.setVisibility(View.GONE);
            // The header text is built by concatenating firstName, which onAttach read from the
            // arguments.
            textViewHeaderAddStudent.setText("ویرایش اطلاعات " + firstName);
            buttonAddStudentDialog.setText("ویرایش");
            editTextFirstNameAddStudentDialog.setText(firstName);
            editTextLastNameAddStudentDialog.setText(lastName);

            // Unlike add mode, this handler does not disable the button while the request runs.
            buttonAddStudentDialog.setOnClickListener(view -> {
                if (!validateName()) {
                    new MSG_Dialog(MSG_Dialog.Status.E, getActivity(),
                            "نام و نام خانوادگی دانش آموز را اضافه کنید");
                    return;
                }
                String motherMobile = editTextMotherAddStudentDialog.getText().toString().trim();
                String fatherMobile = editTextFatherAddStudentDialog.getText().toString().trim();
                if (motherMobile.length() < 3) {
                    if (fatherMobile.length() < 3) {
                        // The setLog markers label which branch ran. "2" marks both the
                        // valid-father call and the father error.
                        setLog("1");
                        new ApiService().editStudent(classId,
                                studentId,
                                editTextFirstNameAddStudentDialog.getText().toString(),
                                editTextLastNameAddStudentDialog.getText().toString(),
                                null,
                                null,
                                student -> {
                                    // The target fragment's onResume is called directly to reload
                                    // its data. dismiss then reaches onDismiss, which calls
                                    // onResume a second time.
                                    getTargetFragment().onResume();
                                    dismiss();
                                });

                    } else if (fatherMobile.length() == 11 && fatherMobile.substring(0, 2).equals("09")) {
                        setLog("2");
                        new ApiService().editStudent(classId,
                                studentId,
                                editTextFirstNameAddStudentDialog.getText().toString(),
                                editTextLastNameAddStudentDialog.getText().toString(),
                                null,
                                fatherMobile,
                                student -> {
                                    getTargetFragment().onResume();
                                    dismiss();
                                });

                    } else {
                        setLog("2");
                        new MSG_Dialog(MSG_Dialog.Status.E,
                                getActivity(), "شماره موبایل پدر صحیح وارد نشده");
                    }

                } else if (fatherMobile.length() < 3) {
                    setLog("3");
                    if (motherMobile.length() == 11 && motherMobile.substring(0, 2).equals("09")) {
                        new ApiService().editStudent(classId, studentId,
                                editTextFirstNameAddStudentDialog.getText().toString().trim(),
                                editTextLastNameAddStudentDialog.getText().toString().trim(),
                                motherMobile,
                                null,
                                student -> {
                                    getTargetFragment().onResume();
                                    dismiss();
                                });
                    } else {
                        new MSG_Dialog(MSG_Dialog.Status.E,
                                getActivity(), "شماره موبایل مادر صحیح وارد نشده");
                    }

                } else {
                    setLog("4");
                    setLog(fatherMobile);
                    setLog(motherMobile);
                    if (motherMobile.length() == 11 && motherMobile.substring(0, 2).equals("09") &&
                            fatherMobile.length() == 11 && fatherMobile.substring(0, 2).equals("09")) {
                        new ApiService().editStudent(classId,
                                studentId,
                                editTextFirstNameAddStudentDialog.getText().toString(),
                                editTextLastNameAddStudentDialog.getText().toString(),
                                motherMobile,
                                fatherMobile,
                                student -> {
                                    getTargetFragment().onResume();
                                    dismiss();
                                });

                    } else {
                        new MSG_Dialog(MSG_Dialog.Status.E,
                                getActivity(), "شماره موبایل پدر و مادر صحیح وارد نشده");
                    }
                }
                hideKeyboard(editTextFirstNameAddStudentDialog);
                hideKeyboard(editTextLastNameAddStudentDialog);
                hideKeyboard(editTextMotherAddStudentDialog);
                hideKeyboard(editTextFatherAddStudentDialog);
            });
        }
    }

    /**
     * Must run before initial() and before the switch listener is set, since both use these
     * fields. It reads getGender, which onAttach fills.
     */
    private void initialView(View view) {
        editTextFirstNameAddStudentDialog = view
                .findViewById(R.id.editTextFirstNameAddStudentDialog);
        editTextLastNameAddStudentDialog = view
                .findViewById(R.id.editTextLastNameAddStudentDialog);
        editTextFatherAddStudentDialog = view.findViewById(R.id.editTextFatherAddStudentDialog);
        editTextMotherAddStudentDialog = view.findViewById(R.id.editTextMotherAddStudentDialog);
        switchButtonGenderAddSignUpFragment = view
                .findViewById(R.id.switchButtonGenderAddSignUpFragment);
        buttonAddStudentDialog = view.findViewById(R.id.buttonAddStudentDialog);
        textViewHeaderAddStudent = view.findViewById(R.id.textViewHeaderAddStudent);

        // The gender switch is only shown for mixed ("B") classes
        if (!getGender.equals("B")) {
            switchButtonGenderAddSignUpFragment.setVisibility(View.GONE);
        }
    }

    /**
     * setText("") and getText().clear() both leave a field empty. Only the add-mode success
     * callbacks call this.
     */
    private void clearInput() {
        editTextFirstNameAddStudentDialog.setText("");
        editTextLastNameAddStudentDialog.setText("");
        editTextFatherAddStudentDialog.getText().clear();
        editTextMotherAddStudentDialog.getText().clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getTargetFragment().onResume();
    }

}
