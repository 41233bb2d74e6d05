/*
 * Shows a password-change dialog and sends a valid change to the server through ApiService.
 * onAttach keeps the context and creates the service, and onCreateView uses that context, so the
 * attach must come first. onCreateView also strips the window title and background, binds the
 * views with ButterKnife and opens the soft keyboard. submit checks the three fields, calls
 * authChangePassword only when no field has an error, and dismisses the dialog in the success
 * callback. onDestroyView releases the bindings made in onCreateView.
 */
package co.quaneren.hamkelasi.view.activityProfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.quaneren.hamkelasi.R;
import co.quaneren.hamkelasi.base.BaseDialog;
import co.quaneren.hamkelasi.base.mvp.ApiService;
import co.quaneren.hamkelasi.util.MSG_Dialog;

import com.blankj.utilcode.util.ActivityUtils;

public class ChangePasswordDialog extends BaseDialog {

    /**
     * Set in onAttach and read by showKeyboard in onCreateView; it stays null until the dialog is
     * attached.
     */
    private Context context;
    private Unbinder unbinder;
    private ApiService service;
    @BindView(R.id.et_oldPassword)
    TextInputLayout inputLayoutOldPassword;
    @BindView(R.id.et_password)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.et_rePassword)
    TextInputLayout inputLayoutRePassword;


    /**
     * toggleSoftInput flips the keyboard's state rather than forcing it open, so it opens the
     * keyboard only if the keyboard is currently hidden.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        service = new ApiService();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here, before the view is inflated and returned.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_change_password, container, false);
        // The Unbinder is kept so onDestroyView can clear the field references and the submit
        // listener.
        unbinder = ButterKnife.bind(this, view);
        showKeyboard(context);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.bt_submit)
    public void submit() {
        // Each TextInputLayout is assumed to wrap an EditText; trimming means a password of only
        // spaces counts as empty.
        String oldPassword = inputLayoutOldPassword.getEditText().getText().toString().trim();
        String password = inputLayoutPassword.getEditText().getText().toString().trim();
        String rePassword = inputLayoutRePassword.getEditText().getText().toString().trim();

        // Errors from the last attempt are cleared first, so the getError checks below see only
        // this pass's results.
        inputLayoutOldPassword.setError(null);
        inputLayoutPassword.setError(null);
        inputLayoutRePassword.setError(null);

        // Every check runs, so each bad field shows its own message at once instead of only the
        // first one found.
        if (oldPassword.length() < 6) {
            inputLayoutOldPassword.setError("کلمه عبور فعلی را وارد نمایید");
        }
        if (password.length() < 6) {
            inputLayoutPassword.setError("کلمه عبور جدید را وارد نمایید");
        }
        if (rePassword.length() < 6) {
            inputLayoutRePassword.setError("تکرار کلمه عبور جدید را وارد نمایید");
        }
        // This runs after the length check, so its message replaces the too-short one: with
        // password "abc" and repeat "abcd", the repeat first gets the length error and then the
        // mismatch error.
        if (!rePassword.equals(password)) {
            inputLayoutRePassword.setError("تکرار کلمه عبور یکسان نیست");
        }

        // Any field error stops the method before a request is sent.
        if (inputLayoutOldPassword.getError() != null ||
                inputLayoutPassword.getError() != null ||
                inputLayoutRePassword.getError() != null)
            return;

        // The message uses the top activity, not the dialog's context, and dismiss runs only on
        // success.
        service.authChangePassword(oldPassword, password, () -> {
            new MSG_Dialog(MSG_Dialog.Status.I, ActivityUtils.getTopActivity(), "تغییر رمز عبور با موفقیت انجام شد.");
            dismiss();
        });

        // The keyboard is hidden right after the request is sent, without waiting for its result.
        hideKeyboard(inputLayoutOldPassword.getEditText());
        hideKeyboard(inputLayoutPassword.getEditText());
        hideKeyboard(inputLayoutRePassword.getEditText());
    }
}
