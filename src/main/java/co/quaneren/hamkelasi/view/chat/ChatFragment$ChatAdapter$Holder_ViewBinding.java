/*
 * Binds a chat row Holder's five view fields to the views with matching ids inside a row view, and
 * clears them again on unbind. ButterKnife.bind in Holder's constructor creates it. Each lookup
 * throws if the id is missing or the view has another type, so row_chat must contain all five ids.
 */
package co.quaneren.hamkelasi.view.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ChatFragment$ChatAdapter$Holder_ViewBinding implements Unbinder {
  private ChatFragment.ChatAdapter.Holder target;

  @UiThread
  public ChatFragment$ChatAdapter$Holder_ViewBinding(ChatFragment.ChatAdapter.Holder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unReadCount, "field 'tvUnReadCount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment.ChatAdapter.Holder target = this.target;
    // Nulling target first makes a second unbind throw here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvText = null;
    target.tvUnReadCount = null;
    target.tvDate = null;
  }
}
