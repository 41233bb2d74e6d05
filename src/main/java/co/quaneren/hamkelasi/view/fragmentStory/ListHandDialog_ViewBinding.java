/*
 * Assigns ListHandDialog's RecyclerView field from the dialog layout when ButterKnife.bind runs in
 * onCreateView. unbind clears the field again from onDestroyView.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class ListHandDialog_ViewBinding implements Unbinder {
  private ListHandDialog target;

  @UiThread
  public ListHandDialog_ViewBinding(ListHandDialog target, View source) {
    this.target = target;

    target.rvHand = Utils.findRequiredViewAsType(source, R.id.rv_hand, "field 'rvHand'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListHandDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHand = null;
  }
}
