/*
 * Reads its state from the arguments in onAttach: the child found by the invite code, plus the
 * mobile and code. Both are null when GetInviteCodeFragment was opened without them. Without a
 * mobile, confirming first loads the parent's children and compares names; a match opens
 * OptionDialog with this fragment as its target and stops there. Otherwise addNewChild runs at
 * once. addNewChild either pushes AddDetailFragment in the same container or joins the class on
 * the server and then leaves two screens.
 */
package co.quaneren.hamkelasi.view.sign;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.InitialModel;
import co.quaneren.hamkelasi.model.StudentDetail;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.view.dialog.OptionDialog;

/**
 * Shows the student found for an invite code. Going on adds the child: signing up (a mobile was
 * passed), through AddDetailFragment; signed in, by joining the class with the child's details,
 * after a warning (OptionDialog "studentWarning") when a child of the same name exists.
 */
public class StudentDetailReviewFragment extends BaseFragment {
    private StudentDetail child;
    private String mobile, code;
    private ApiService apiService;

    static StudentDetailReviewFragment newInstance(StudentDetail child, String mobile, String code) {
        Bundle args = new Bundle();
        args.putParcelable("child", child);
        args.putString("mobile", mobile);
        args.putString("code", code);
        StudentDetailReviewFragment fragment = new StudentDetailReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        apiService = new ApiService();
        child = getArguments().getParcelable("child");
        mobile = getArguments().getString("mobile");
        code = getArguments().getString("code");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_detail_review, container, false);
        ((TextView) view.findViewById(R.id.textViewFirstNameStudentDetailReviewFragment)).setText(child.getFirstName());
        ((TextView) view.findViewById(R.id.textViewLastNameStudentDetailReviewFragment)).setText(child.getLastName());
        ((TextView) view.findViewById(R.id.textViewGenderStudentDetailReviewFragment))
                .setText("F".equals(child.getGender()) ? "دختر" : "پسر");

        view.findViewById(R.id.buttonNextStudentDetailReviewFragment).setOnClickListener(v -> {
            // With a mobile (sign-up) the duplicate check is skipped.
            if (mobile != null) {
                addNewChild();
                return;
            }
            apiService.parentChildList(list -> {
                // The list may arrive after the fragment has left; without this guard
                // getFragmentManager() below would have nothing to show the dialog on.
                if (!isAdded()) return;
                for (InitialModel.UserModel existing : list.getResults()) {
                    // Both first and last names must match exactly and case-sensitively; gender
                    // and invite code are not compared. An existing "Ali Ahmadi" matches a new
                    // "Ali Ahmadi" of either gender.
                    if (child.getFirstName().equals(existing.getFirstName())
                            && child.getLastName().equals(existing.getLastName())) {
                        OptionDialog dialog = OptionDialog.newInstance();
                        // The target fragment is how the dialog's "yes" reaches addNewChild on
                        // this instance.
                        dialog.setTargetFragment(this, 0);
                        dialog.show(getFragmentManager(), "studentWarning");
                        // Only the first match matters; the return also keeps addNewChild below
                        // from running.
                        return;
                    }
                }
                addNewChild();
            });
        });
        view.findViewById(R.id.buttonPreStudentDetailReviewFragment).setOnClickListener(v -> goBackStack());
        return view;
    }

    /**
     * Called from the confirm button and from OptionDialog's "yes".
     */
    public void addNewChild() {
        if (mobile != null) {
            // The child travels on with the mobile and code, so the account is registered together
            // with this child.
            transactionAddToBackStack(android.R.anim.fade_in, android.R.anim.fade_out, getId(),
                    AddDetailFragment.newInstance(mobile, code, true, false, child), "addDetail", "addDetail");
            return;
        }
        apiService.joinClassByInformation(child.getInviteCode(), child.getFirstName(), child.getLastName(),
                child.getGender(), student -> {
                    if (!isAdded()) return;
                    // The activity and the manager are taken before popping, because this fragment
                    // is detached once it leaves the back stack.
                    FragmentActivity activity = getActivity();
                    FragmentManager manager = getFragmentManager();
                    // Off this screen and the code screen; Home's back then reloads the list.
                    manager.popBackStackImmediate();
                    // popBackStackImmediate has already removed this screen, so this back press
                    // acts on the code screen below it.
                    activity.onBackPressed();
                    // The dialog uses the activity captured earlier, since this fragment no longer
                    // has one.
                    new MSG_Dialog(MSG_Dialog.Status.I, activity, "فرزند با موفقیت اضافه شد.");
                }, () -> {
                });
    }
}
