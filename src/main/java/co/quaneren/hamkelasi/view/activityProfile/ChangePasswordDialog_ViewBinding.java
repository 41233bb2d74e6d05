/*
 * Binds ChangePasswordDialog's three TextInputLayout fields and its submit button from the
 * inflated view, and undoes that binding on request. The constructor looks up each view by id and
 * assigns it to the dialog's fields. It then puts a click listener on the button that calls
 * submit. unbind nulls those fields and removes the listener, and works only once.
 */
package co.quaneren.hamkelasi.view.activityProfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class ChangePasswordDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private ChangePasswordDialog target;

    /**
     * The submit button is kept only so unbind can remove its listener.
     */
    private View view7f09004e;

    @UiThread
    public ChangePasswordDialog_ViewBinding(ChangePasswordDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or has the wrong type; the string names the field in that
        // error.
        target.inputLayoutOldPassword = Utils.findRequiredViewAsType(source, R.id.et_oldPassword, "field 'inputLayoutOldPassword'", TextInputLayout.class);
        target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'inputLayoutPassword'", TextInputLayout.class);
        target.inputLayoutRePassword = Utils.findRequiredViewAsType(source, R.id.et_rePassword, "field 'inputLayoutRePassword'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_submit, "method 'submit'");
        view7f09004e = view;
        // The debouncing listener ignores a second click that arrives before the first is handled,
        // so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordDialog target = this.target;
        // A second unbind call throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputLayoutOldPassword = null;
        target.inputLayoutPassword = null;
        target.inputLayoutRePassword = null;

        // Removing the listener drops the button's reference back to the dialog.
        view7f09004e.setOnClickListener(null);
        view7f09004e = null;
    }
}
