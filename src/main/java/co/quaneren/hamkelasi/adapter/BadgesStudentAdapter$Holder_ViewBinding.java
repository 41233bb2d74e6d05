/*
 * Fills imBadges, tvName and tvDate on a BadgesStudentAdapter.Holder from a row view, throwing if
 * any id is missing or of another type, and nulls them on unbind. The adapter shares row_badegs
 * with BadgesAdapter, so that layout must carry tv_date as well as tv_badge.
 */
package co.quaneren.hamkelasi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class BadgesStudentAdapter$Holder_ViewBinding implements Unbinder {
  private BadgesStudentAdapter.Holder target;

  @UiThread
  public BadgesStudentAdapter$Holder_ViewBinding(BadgesStudentAdapter.Holder target, View source) {
    this.target = target;

    target.imBadges = Utils.findRequiredViewAsType(source, R.id.im_badges, "field 'imBadges'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgesStudentAdapter.Holder target = this.target;
    // A second unbind throws here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBadges = null;
    target.tvName = null;
    target.tvDate = null;
  }
}
