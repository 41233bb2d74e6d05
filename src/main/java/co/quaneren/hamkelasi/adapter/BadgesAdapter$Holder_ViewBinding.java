/*
 * Fills imBadges, tvName and tvBadge on a BadgesAdapter.Holder from a row view, and nulls them on
 * unbind. Each lookup throws if the id is missing or the view is of another type; tvName is read
 * from the tv_title id.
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

public class BadgesAdapter$Holder_ViewBinding implements Unbinder {
  private BadgesAdapter.Holder target;

  @UiThread
  public BadgesAdapter$Holder_ViewBinding(BadgesAdapter.Holder target, View source) {
    this.target = target;

    target.imBadges = Utils.findRequiredViewAsType(source, R.id.im_badges, "field 'imBadges'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgesAdapter.Holder target = this.target;
    // target doubles as the bound flag: it is nulled first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBadges = null;
    target.tvName = null;
    target.tvBadge = null;
  }
}
