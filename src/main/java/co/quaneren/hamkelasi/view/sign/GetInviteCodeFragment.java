package co.quaneren.hamkelasi.view.sign;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseFragment;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.model.StudentDetail;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Takes a student's invite code. With a child id (a child card's "add class", ClassesFragment) it
 * joins that child to the student's class; otherwise it looks the student up and shows
 * StudentDetailReviewFragment, signed in (Home) or signing up (LoginActivity, with the mobile and
 * the activation code, so the child goes on to AddDetailFragment).
 */
public class GetInviteCodeFragment extends BaseFragment {
    private EditText editTextInviteCodeGetInviteCodeFragment;
    private Button buttonNextGetInviteCodeFragment, buttonPreGetInviteCodeFragment;
    private TextView textViewHeaderGetInviteCodeFragment;
    private ApiService apiService;
    private int childId;
    private String mobile, code;

    /** Add a child (signed-in parent). */
    public static GetInviteCodeFragment newInstance() {
        return withArguments(new Bundle());
    }

    /** Join the child with this id to one more class. */
    public static GetInviteCodeFragment newInstance(int childId) {
        Bundle args = new Bundle();
        args.putInt("childId", childId);
        return withArguments(args);
    }

    /** Sign-up of a parent: the mobile and its activation code travel on to AddDetailFragment. */
    static GetInviteCodeFragment newInstance(String mobile, String code) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("code", code);
        return withArguments(args);
    }

    private static GetInviteCodeFragment withArguments(Bundle args) {
        GetInviteCodeFragment fragment = new GetInviteCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        apiService = new ApiService();
        childId = getArguments().getInt("childId", -1);
        mobile = getArguments().getString("mobile");
        code = getArguments().getString("code");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_invite_code, container, false);
        editTextInviteCodeGetInviteCodeFragment = view.findViewById(R.id.editTextInviteCodeGetInviteCodeFragment);
        buttonNextGetInviteCodeFragment = view.findViewById(R.id.buttonNextGetInviteCodeFragment);
        buttonPreGetInviteCodeFragment = view.findViewById(R.id.buttonPreGetInviteCodeFragment);
        textViewHeaderGetInviteCodeFragment = view.findViewById(R.id.textViewHeaderGetInviteCodeFragment);

        if (childId != -1)
            textViewHeaderGetInviteCodeFragment.setText("برای افزودن کلاس، کد دعوت دانش\u200cآموز را که معلم فرستاده وارد کنید");

        buttonNextGetInviteCodeFragment.setOnClickListener(v -> next());
        buttonPreGetInviteCodeFragment.setOnClickListener(v -> getActivity().onBackPressed());
        return view;
    }

    private void next() {
        String inviteCode = editTextInviteCodeGetInviteCodeFragment.getText().toString().trim();
        if (inviteCode.isEmpty()) {
            new MSG_Dialog(MSG_Dialog.Status.E, ActivityUtils.getTopActivity(), "لطفا کد دعوت را وارد کنید");
            return;
        }
        hideKeyboard(editTextInviteCodeGetInviteCodeFragment);

        if (childId != -1) {
            apiService.joinClassById(inviteCode, childId, () -> {
                if (!isAdded()) return;
                Activity activity = getActivity();
                // Home's (or the child's tabs') own way back, which reloads what it shows.
                activity.onBackPressed();
                new MSG_Dialog(MSG_Dialog.Status.I, activity, "کلاس با موفقیت اضافه شد.");
            }, () -> {
            });
        } else {
            apiService.geStudentByInviteCode(inviteCode, student -> {
                if (!isAdded()) return;
                StudentDetail child = new StudentDetail(inviteCode,
                        student.getFirst_name(), student.getLast_name(), student.getGender());
                transactionAddToBackStack(android.R.anim.fade_in, android.R.anim.fade_out, getId(),
                        StudentDetailReviewFragment.newInstance(child, mobile, code),
                        "studentDetailReview", "studentDetailReview");
            });
        }
    }
}
