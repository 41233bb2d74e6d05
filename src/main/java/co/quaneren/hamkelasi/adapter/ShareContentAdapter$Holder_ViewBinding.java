/*
 * Binds the four row views of a ShareContentAdapter.Holder by looking each id up in the inflated
 * row view. unbind nulls those fields and drops the holder, so each binding can be cleared once.
 */
package co.quaneren.hamkelasi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ShareContentAdapter$Holder_ViewBinding implements Unbinder {
  private ShareContentAdapter.Holder target;

  @UiThread
  public ShareContentAdapter$Holder_ViewBinding(ShareContentAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.chSelect = Utils.findRequiredViewAsType(source, R.id.ch_select, "field 'chSelect'", CheckBox.class);
    target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'tvLesson'", TextView.class);
    target.tvGener = Utils.findRequiredViewAsType(source, R.id.tv_gener, "field 'tvGener'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareContentAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chSelect = null;
    target.tvLesson = null;
    target.tvGener = null;
    target.ivAvatar = null;
  }
}
