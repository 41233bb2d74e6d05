/*
 * Binds the row views of StudentFragment.StudentTeacherAdapter.Holder for ButterKnife. The
 * constructor fills the four annotated holder fields from the row view, and unbind clears them and
 * works only once. The option-menu and invite-code views are not handled here, because the holder
 * finds those itself.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class StudentFragment$StudentTeacherAdapter$Holder_ViewBinding implements Unbinder {
  private StudentFragment.StudentTeacherAdapter.Holder target;

  @UiThread
  public StudentFragment$StudentTeacherAdapter$Holder_ViewBinding(
      StudentFragment.StudentTeacherAdapter.Holder target, View source) {
    this.target = target;

    target.ivStudent = Utils.findRequiredViewAsType(source, R.id.iv_student, "field 'ivStudent'", RoundedImageView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    // The field tvName is filled from the view with id tv_title.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.chSelected = Utils.findRequiredViewAsType(source, R.id.ch_selected, "field 'chSelected'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentFragment.StudentTeacherAdapter.Holder target = this.target;
    // Clearing target first makes any later unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudent = null;
    target.tvBadge = null;
    target.tvName = null;
    target.chSelected = null;
  }
}
