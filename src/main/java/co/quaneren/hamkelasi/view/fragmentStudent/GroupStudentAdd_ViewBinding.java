/*
 * Connects GroupStudentAdd's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each view by id, and the lookup fails if a view is missing or has the wrong
 * type. Clicks on bt_create go through a debouncing listener to submit_create_group. unbind clears
 * those fields and the listener, and a second call throws because the target is already null.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class GroupStudentAdd_ViewBinding implements Unbinder {
  private GroupStudentAdd target;

  private View btCreate;

  @UiThread
  public GroupStudentAdd_ViewBinding(final GroupStudentAdd target, View source) {
    this.target = target;

    target.tiNamegroup = Utils.findRequiredViewAsType(source, R.id.ti_namegroup, "field 'tiNamegroup'", TextInputLayout.class);
    target.tiStudents = Utils.findRequiredViewAsType(source, R.id.ti_students, "field 'tiStudents'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_create, "method 'submit_create_group'");
    btCreate = (view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_create_group();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupStudentAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiNamegroup = null;
    target.tiStudents = null;

    btCreate.setOnClickListener(null);
    btCreate = null;
  }
}
