/*
 * Binds ProfileFragment's seven input views and two buttons from its inflated layout, and undoes
 * that binding. The constructor looks up each view by id with a type check and assigns it to the
 * fragment's fields. It then gives the edit and change-password buttons listeners that both call
 * onViewClicked, passing the clicked view. unbind nulls every field and removes both listeners,
 * and can run only once.
 */
package co.quaneren.hamkelasi.view.activityProfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; null means the bindings are already cleared.
     */
    private ProfileFragment target;

    /**
     * The edit button, kept so unbind can remove its listener.
     */
    private View view7f09004a;
    /**
     * The change-password button, kept for the same reason.
     */
    private View view7f090046;

    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has the wrong type; the string names the
        // field in the error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
        target.tiFirstName = Utils.findRequiredViewAsType(source, R.id.ti_firstName, "field 'tiFirstName'", EditText.class);
        target.tiLastName = Utils.findRequiredViewAsType(source, R.id.ti_lastName, "field 'tiLastName'", EditText.class);
        target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
        target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
        target.cbParent = Utils.findRequiredViewAsType(source, R.id.cb_parent, "field 'cbParent'", CheckBox.class);
        target.cbTeacher = Utils.findRequiredViewAsType(source, R.id.cb_teacher, "field 'cbTeacher'", CheckBox.class);
        // Both buttons call the same method and pass the clicked view, which onViewClicked uses to
        // pick the branch by id.
        view = Utils.findRequiredView(source, R.id.bt_editProfile, "method 'onViewClicked'");
        view7f09004a = view;
        // Debouncing ignores a click that arrives before the previous one is handled, so one tap
        // saves once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_changePassword, "method 'onViewClicked'");
        view7f090046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tiFirstName = null;
        target.tiLastName = null;
        target.rbMan = null;
        target.rbWoman = null;
        target.cbParent = null;
        target.cbTeacher = null;

        // Removing the listeners drops the buttons' references back to the fragment.
        view7f09004a.setOnClickListener(null);
        view7f09004a = null;
        view7f090046.setOnClickListener(null);
        view7f090046 = null;
    }
}
