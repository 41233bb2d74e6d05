/*
 * Fills the three view fields of an AnnouncementContentAdapter.Holder from a row view, and clears
 * them again on unbind. The constructor looks up each view by id and type through Butter Knife's
 * findRequiredViewAsType, which throws if a view is absent or is of another type.
 */
package co.quaneren.hamkelasi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AnnouncementContentAdapter$Holder_ViewBinding implements Unbinder {
  private AnnouncementContentAdapter.Holder target;

  @UiThread
  public AnnouncementContentAdapter$Holder_ViewBinding(AnnouncementContentAdapter.Holder target,
      View source) {
    this.target = target;

    target.tvNamefile = Utils.findRequiredViewAsType(source, R.id.tv_namefile, "field 'tvNamefile'", TextView.class);
    target.tvSizefile = Utils.findRequiredViewAsType(source, R.id.tv_sizefile, "field 'tvSizefile'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementContentAdapter.Holder target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind call fails here
    // rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNamefile = null;
    target.tvSizefile = null;
    target.ivIcon = null;
  }
}
