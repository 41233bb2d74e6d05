/*
 * Fills ChatFragment's recyclerViewChats and tvNothingConversion from its root view and nulls them
 * on unbind. onCreateView keeps this object as unbinder, and onDestroyView calls unbind, which
 * throws IllegalStateException on a second call.
 */
package co.quaneren.hamkelasi.view.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // Each lookup throws if fragment_chat lacks the id or the view has another type.
    target.recyclerViewChats = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'recyclerViewChats'", RecyclerView.class);
    target.tvNothingConversion = Utils.findRequiredViewAsType(source, R.id.tv_nothing_conversion, "field 'tvNothingConversion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewChats = null;
    target.tvNothingConversion = null;
  }
}
