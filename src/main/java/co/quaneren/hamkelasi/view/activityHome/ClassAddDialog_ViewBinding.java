/*
 * Connects ClassAddDialog's annotated fields to views in its inflated layout by id. Each lookup
 * throws if the view is missing or has the wrong type, with a message naming the field. The
 * register button gets a debouncing click listener that calls register(). unbind() clears the
 * fields and the listener and works only once.
 */
package co.quaneren.hamkelasi.view.activityHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class ClassAddDialog_ViewBinding implements Unbinder {
  private ClassAddDialog target;

  /**
   * Kept so unbind() can remove the click listener from the same view.
   */
  private View registerView;

  @UiThread
  public ClassAddDialog_ViewBinding(final ClassAddDialog target, View source) {
    this.target = target;

    View view;
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'editTextName'", EditText.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spinnerGender'", Spinner.class);
    target.spinnerCategory = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'spinnerCategory'", Spinner.class);
    target.rvAvatar = Utils.findRequiredViewAsType(source, R.id.rv_avatar, "field 'rvAvatar'", RecyclerView.class);
    // One lookup serves both the btRegister field and the click handler, so the error message
    // names both.
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'register'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.txtAddclass = Utils.findRequiredViewAsType(source, R.id.txt_addclass, "field 'txtAddclass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassAddDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextName = null;
    target.spinnerGender = null;
    target.spinnerCategory = null;
    target.rvAvatar = null;
    target.btRegister = null;
    target.txtAddclass = null;

    // Removing the listener stops the button from calling into a dialog whose views are gone.
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
