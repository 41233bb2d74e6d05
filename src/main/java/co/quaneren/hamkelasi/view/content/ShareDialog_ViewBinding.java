/*
 * Connects the bt_share view in a ShareDialog's layout to its submit_share method, and unbind
 * undoes that link.
 */
package co.quaneren.hamkelasi.view.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View view2131296333;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if bt_share is not in source; the view is kept so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.bt_share, "method 'submit_share'");
    view2131296333 = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
