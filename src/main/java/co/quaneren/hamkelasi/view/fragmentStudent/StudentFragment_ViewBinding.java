/*
 * Binds a StudentFragment's view fields to widgets found under the given root view, and sends
 * clicks on the switch-user image and on the fab button to the fragment's onViewClicked. The
 * constructor looks up each view through Utils, which rejects a missing id, and keeps the two
 * clickable views so unbind can detach their listeners later. unbind must run once. It nulls every
 * bound field and listener, and a second call throws.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class StudentFragment_ViewBinding implements Unbinder {
  private StudentFragment target;

  private View view2131296584;

  private View view2131296499;

  @UiThread
  public StudentFragment_ViewBinding(final StudentFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewClasses = Utils.findRequiredViewAsType(source, R.id.rv_classes, "field 'recyclerViewClasses'", RecyclerView.class);
    target.recyclerViewGroups = Utils.findRequiredViewAsType(source, R.id.rv_groups, "field 'recyclerViewGroups'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_switchUser, "field 'ivswitchUser' and method 'onViewClicked'");
    target.ivswitchUser = Utils.castView(view, R.id.iv_switchUser, "field 'ivswitchUser'", ImageView.class);
    view2131296584 = view;
    // Both listeners call the same onViewClicked, so the fragment has to tell the two sources
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tvNothing'", TextView.class);
    target.fabAddChildToClass = Utils.findRequiredViewAsType(source, R.id.fabAddChildToClass, "field 'fabAddChildToClass'", FloatingActionButton.class);
    // R.id.fab is bound only for its click, and no fragment field keeps it.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onViewClicked'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentFragment target = this.target;
    // Nulling target right after this check is what makes any later unbind throw instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewClasses = null;
    target.recyclerViewGroups = null;
    target.ivswitchUser = null;
    target.tvNothing = null;
    target.fabAddChildToClass = null;

    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
  }
}
