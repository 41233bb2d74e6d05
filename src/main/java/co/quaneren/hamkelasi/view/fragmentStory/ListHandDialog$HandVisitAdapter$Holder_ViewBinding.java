/*
 * Finds the four views of a row_list_hand row and assigns them to the HandVisitAdapter row holder.
 * The holder's constructor triggers this binding through ButterKnife.bind. unbind sets the fields
 * back to null.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ListHandDialog$HandVisitAdapter$Holder_ViewBinding implements Unbinder {
  private ListHandDialog.HandVisitAdapter.Holder target;

  @UiThread
  public ListHandDialog$HandVisitAdapter$Holder_ViewBinding(ListHandDialog.HandVisitAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", AppCompatImageView.class);
    target.tvFavoriteCount = Utils.findRequiredViewAsType(source, R.id.tv_favoriteCount, "field 'tvFavoriteCount'", TextView.class);
    // The name field is bound to the view with id tv_title.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListHandDialog.HandVisitAdapter.Holder target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFavorite = null;
    target.tvFavoriteCount = null;
    target.tvName = null;
    target.ivAvatar = null;
  }
}
