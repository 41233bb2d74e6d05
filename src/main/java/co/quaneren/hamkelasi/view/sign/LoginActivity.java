/*
 * Runs sign-in and sign-up on one screen of four step panels (mobile, password, code, role);
 * showStep keeps exactly one of them visible. Fields carry state between steps: the server-checked
 * mobile, the verified code, and whether the code step is in reset mode. Every server call
 * continues in its callback: checkMobile leads to the password or code step, checkCode to the role
 * step or back to the password step, and a successful login returns through onLogin. onLogin
 * stores the tokens, caches the init model and then starts Home, clearing the task.
 */
package co.quaneren.hamkelasi.view.sign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseActivity;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.base.mvp.BaseView;
import co.quaneren.hamkelasi.model.LoginModel;
import co.quaneren.hamkelasi.util.MSG_Dialog;
import co.quaneren.hamkelasi.view.activityHome.HomeeActivity;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * The launcher. A signed-in user goes straight to Home. Otherwise the steps of this layout lead
 * on from the mobile number: a registered mobile to the password step (with a "forgot password"
 * path through the code step), a new mobile to the code step, then the role choice, then
 * AddDetailFragment (a parent first gives a student's invite code in GetInviteCodeFragment).
 * Fragments are shown in frameLayoutLoginActivity; the steps are hidden while one is open.
 */
public class LoginActivity extends BaseActivity implements BaseView.Auth.OnLogin {

    private ApiService apiService;
    private View scrollViewStepsLoginActivity;
    private View linearLayoutMobileLoginActivity, linearLayoutPasswordLoginActivity,
            linearLayoutCodeLoginActivity, linearLayoutRoleLoginActivity;
    private EditText editTextMobileLoginActivity, editTextPasswordLoginActivity,
            editTextCodeLoginActivity, editTextNewPasswordLoginActivity;
    private TextView textViewCodeLoginActivity, textViewChangeMobileLoginActivity;
    /**
     * mobile is set only when the server answers checkMobile, so later steps use the checked
     * number even if the field is edited afterwards. code is set only after checkValidation
     * accepts it. Both are handed to the fragments of the sign-up.
     */
    private String mobile, code;
    // true while the code step resets a forgotten password rather than verifying a new mobile
    private boolean resetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = new ApiService();
        // Home reads the cached init model, so a token without it is not a usable session.
        if (apiService.getLocalProfile().isLogin() && apiService.getInit() != null) {
            // The early return skips setContentView and initialView, so no view field is set;
            // onBackPressed checks the mobile panel for null for this case.
            goHome();
            return;
        }
        setContentView(R.layout.activity_login);
        initialView();

        // The step panels come back only when the back stack is empty, so backing out of the
        // role's fragments shows the role step as it was left.
        fragmentManager.addOnBackStackChangedListener(() ->
                scrollViewStepsLoginActivity.setVisibility(
                        fragmentManager.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        findViewById(R.id.buttonMobileLoginActivity).setOnClickListener(v -> checkMobile());
        findViewById(R.id.buttonLoginLoginActivity).setOnClickListener(v -> login());
        // The reset SMS goes to the mobile already checked, and the code step opens in reset mode
        // only after the server answers.
        findViewById(R.id.textViewForgotPasswordLoginActivity).setOnClickListener(v ->
                apiService.authResetPasswordSMS(mobile, verification -> showCodeStep(true)));
        findViewById(R.id.buttonCodeLoginActivity).setOnClickListener(v -> checkCode());
        // Changing the mobile keeps the stored mobile and code until checkMobile replaces them.
        textViewChangeMobileLoginActivity.setOnClickListener(v -> showStep(linearLayoutMobileLoginActivity));

        findViewById(R.id.buttonTeacherLoginActivity).setOnClickListener(v -> {
            // Home opens on the teacher's classes for an account that signed up as a teacher.
            apiService.getLocalProfile().setTeacherIsDefault(true);
            showFragment(AddDetailFragment.newInstance(mobile, code, false, true, null), "addDetail");
        });
        findViewById(R.id.buttonParentLoginActivity).setOnClickListener(v -> {
            apiService.getLocalProfile().setTeacherIsDefault(false);
            // A parent's sign-up passes the mobile and code with no child id, so
            // GetInviteCodeFragment looks the student up and hands both on to
            // StudentDetailReviewFragment.
            showFragment(GetInviteCodeFragment.newInstance(mobile, code), "getInviteCode");
        });
    }

    private void initialView() {
        scrollViewStepsLoginActivity = findViewById(R.id.scrollViewStepsLoginActivity);
        linearLayoutMobileLoginActivity = findViewById(R.id.linearLayoutMobileLoginActivity);
        linearLayoutPasswordLoginActivity = findViewById(R.id.linearLayoutPasswordLoginActivity);
        linearLayoutCodeLoginActivity = findViewById(R.id.linearLayoutCodeLoginActivity);
        linearLayoutRoleLoginActivity = findViewById(R.id.linearLayoutRoleLoginActivity);
        editTextMobileLoginActivity = findViewById(R.id.editTextMobileLoginActivity);
        editTextPasswordLoginActivity = findViewById(R.id.editTextPasswordLoginActivity);
        editTextCodeLoginActivity = findViewById(R.id.editTextCodeLoginActivity);
        editTextNewPasswordLoginActivity = findViewById(R.id.editTextNewPasswordLoginActivity);
        textViewCodeLoginActivity = findViewById(R.id.textViewCodeLoginActivity);
        textViewChangeMobileLoginActivity = findViewById(R.id.textViewChangeMobileLoginActivity);
    }

    /**
     * Shows one step and hides the others; every step but the first offers to change the mobile.
     */
    private void showStep(View step) {
        for (View v : new View[]{linearLayoutMobileLoginActivity, linearLayoutPasswordLoginActivity,
                linearLayoutCodeLoginActivity, linearLayoutRoleLoginActivity})
            v.setVisibility(v == step ? View.VISIBLE : View.GONE);
        textViewChangeMobileLoginActivity.setVisibility(
                step == linearLayoutMobileLoginActivity ? View.GONE : View.VISIBLE);
        // Each step change also closes the keyboard left over from the previous step's field.
        hideKeyboard();
    }

    private void showCodeStep(boolean reset) {
        // checkCode reads this flag to choose between authResetPassword and checkValidation.
        resetPassword = reset;
        // Both fields are cleared so a code typed for an earlier SMS is not sent again.
        editTextCodeLoginActivity.setText("");
        editTextNewPasswordLoginActivity.setText("");
        editTextNewPasswordLoginActivity.setVisibility(reset ? View.VISIBLE : View.GONE);
        textViewCodeLoginActivity.setText("کد فعال\u200cسازی به شماره " + mobile + " پیامک شد. کد را وارد کنید.");
        showStep(linearLayoutCodeLoginActivity);
    }

    private void showFragment(Fragment fragment, String tag) {
        // The same tag names the fragment and its back stack entry; adding the entry fires the
        // listener above, which hides the steps.
        transactionAddToBackStack(android.R.anim.fade_in, android.R.anim.fade_out,
                R.id.frameLayoutLoginActivity, fragment, tag, tag);
    }

    private void checkMobile() {
        // digits() normalises the input, e.g. a typed "۰۹۱۲ ۳۴۵ ۶۷۸۹" becomes "09123456789".
        String typed = digits(editTextMobileLoginActivity);
        // The pattern accepts exactly 11 digits starting with 09.
        if (!typed.matches("09\\d{9}")) {
            error("لطفا شماره موبایل خود را درست وارد کنید");
            return;
        }
        apiService.authCheckMobileExist(typed, model -> {
            mobile = typed;
            if (model.isExist()) {
                editTextPasswordLoginActivity.setText("");
                showStep(linearLayoutPasswordLoginActivity);
            } else {
                // For an unknown mobile the SMS is requested first, and the code step opens in
                // verify mode only when that request is answered.
                apiService.getMobileVerificationCode(typed, verification -> showCodeStep(false));
            }
        });
    }

    private void login() {
        String password = editTextPasswordLoginActivity.getText().toString();
        // Only the length is checked here: six characters or more pass.
        if (password.length() < 6) {
            error("لطفا رمز عبور خود را وارد کنید");
            return;
        }
        hideKeyboard();
        // A wrong password is shown by ApiService's error dialog ("invalid_grant" translated).
        apiService.authLogin(mobile, password, this, message -> {
        });
    }

    private void checkCode() {
        String typed = digits(editTextCodeLoginActivity);
        // One to nine digits keeps Integer.parseInt below in range: 999,999,999 is under the int
        // maximum of 2,147,483,647.
        if (!typed.matches("\\d{1,9}")) {
            error("لطفا کد فعال\u200cسازی را درست وارد کنید");
            return;
        }
        if (resetPassword) {
            String password = editTextNewPasswordLoginActivity.getText().toString();
            if (password.length() < 6) {
                error("رمز عبور جدید باید حداقل ۶ حرف باشد");
                return;
            }
            // The answer carries only the HTTP status.
            apiService.authResetPassword(mobile, password, Integer.parseInt(typed), status -> {
                // Any 2xx status counts as success, e.g. 204 / 100 = 2, while 400 / 100 = 4 falls
                // to the error.
                if (status / 100 == 2) {
                    // After a reset the user signs in with the new password at the password step.
                    editTextPasswordLoginActivity.setText("");
                    showStep(linearLayoutPasswordLoginActivity);
                    new MSG_Dialog(MSG_Dialog.Status.I, this, "رمز عبور با موفقیت تغییر کرد. وارد شوید.");
                } else {
                    error("کد وارد شده درست نیست.");
                }
            });
        } else {
            apiService.checkValidation(typed, mobile, valid -> {
                if (valid) {
                    // The verified code is stored for AddDetailFragment or GetInviteCodeFragment,
                    // which the role buttons open next.
                    code = typed;
                    showStep(linearLayoutRoleLoginActivity);
                } else {
                    error("کد وارد شده درست نیست.");
                }
            });
        }
    }

    /**
     * The same chain as AddDetailFragment's after sign-up: tokens, init with the notification
     * token, the device registration, then Home.
     */
    @Override
    public void onLogin(LoginModel loginModel) {
        // The tokens are stored before authInitial is sent.
        apiService.getLocalProfile().setRefreshToken(loginModel.getRefreshToken());
        apiService.getLocalProfile().setAccessToken(loginModel.getAccessToken());
        apiService.getLocalProfile().setBacktoryToken(loginModel.getBacktory_token());
        // The dialog stays up during the init request and is dismissed on both its success and
        // failure paths.
        showDialog("در حال پردازش", "لطفا صبر کنید...");
        apiService.authInitial(FirebaseInstanceId.getInstance().getToken(), Build.MODEL, initialModel -> {
            // Caching the init model is what lets onCreate skip the sign-in screen on the next
            // launch.
            apiService.setInit(initialModel);
            apiService.dataManager.getLocalProfile().setNotificationToken(FirebaseInstanceId.getInstance().getToken());
            apiService.getLocalProfile().setstatus_token();
            apiService.SetTokenFireBase(FirebaseInstanceId.getInstance().getToken());
            apiService.getLocalProfile().setParent(initialModel.getUserModel().isParent());
            apiService.getLocalProfile().setTeacher(initialModel.getUserModel().isTeacher());
            // The default side follows the server's teacher flag here, replacing what the role
            // buttons set during sign-up.
            apiService.getLocalProfile().setTeacherIsDefault(initialModel.getUserModel().isTeacher());
            dismissDialog();
            goHome();
        }, message -> {
            // Without the init model there is no session to keep.
            apiService.getLocalProfile().setAccessToken(null);
            // The user stays on the password step and can try again.
            dismissDialog();
        });
    }

    private void goHome() {
        // NEW_TASK with CLEAR_TASK clears the task, so back from Home does not return to this
        // screen.
        startActivity(new Intent(this, HomeeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no fragment open, back from any later step returns to the mobile step instead of
        // closing; the null check covers the early return in onCreate.
        if (fragmentManager.getBackStackEntryCount() == 0
                && linearLayoutMobileLoginActivity != null
                && linearLayoutMobileLoginActivity.getVisibility() != View.VISIBLE) {
            showStep(linearLayoutMobileLoginActivity);
        } else {
            super.onBackPressed();
        }
    }

    private void error(String message) {
        new MSG_Dialog(MSG_Dialog.Status.E, this, message);
    }

    /**
     * The field's text with Persian and Arabic digits read as ASCII ones and blanks dropped.
     */
    private static String digits(EditText editText) {
        StringBuilder out = new StringBuilder();
        for (char c : editText.getText().toString().toCharArray()) {
            if (c >= '\u06f0' && c <= '\u06f9') out.append((char) ('0' + c - '\u06f0'));
            else if (c >= '\u0660' && c <= '\u0669') out.append((char) ('0' + c - '\u0660'));
            else if (!Character.isWhitespace(c)) out.append(c);
        }
        return out.toString();
    }
}
