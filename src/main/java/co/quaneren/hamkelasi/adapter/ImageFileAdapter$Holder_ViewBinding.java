/*
 * Binds the single ivAvatar field of an ImageFileAdapter.Holder to the iv_avatar view, throwing if
 * that view is absent or is not a RoundedImageView, and clears the field on unbind.
 */
package co.quaneren.hamkelasi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImageFileAdapter$Holder_ViewBinding implements Unbinder {
  private ImageFileAdapter.Holder target;

  @UiThread
  public ImageFileAdapter$Holder_ViewBinding(ImageFileAdapter.Holder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFileAdapter.Holder target = this.target;
    // Nulling target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
  }
}
