/*
 * Binds the row views of StudentFragment.GroupTeacherAdapter.Holder for ButterKnife. The
 * constructor looks up the five views under the row's root view and stores them in the holder's
 * fields, and unbind sets those fields back to null. The target is kept only so that unbind can
 * reach it, and unbind works once per binding.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class StudentFragment$GroupTeacherAdapter$Holder_ViewBinding implements Unbinder {
  private StudentFragment.GroupTeacherAdapter.Holder target;

  @UiThread
  public StudentFragment$GroupTeacherAdapter$Holder_ViewBinding(
      StudentFragment.GroupTeacherAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type. The quoted text names the field in that error.
    target.ivGroupStudent1 = Utils.findRequiredViewAsType(source, R.id.iv_group_student1, "field 'ivGroupStudent1'", RoundedImageView.class);
    target.ivGroupStudent2 = Utils.findRequiredViewAsType(source, R.id.iv_group_student2, "field 'ivGroupStudent2'", RoundedImageView.class);
    target.ivGroupStudent3 = Utils.findRequiredViewAsType(source, R.id.iv_group_student3, "field 'ivGroupStudent3'", RoundedImageView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    target.tvNamegroup = Utils.findRequiredViewAsType(source, R.id.tv_namegroup, "field 'tvNamegroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentFragment.GroupTeacherAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGroupStudent1 = null;
    target.ivGroupStudent2 = null;
    target.ivGroupStudent3 = null;
    target.tvBadge = null;
    target.tvNamegroup = null;
  }
}
