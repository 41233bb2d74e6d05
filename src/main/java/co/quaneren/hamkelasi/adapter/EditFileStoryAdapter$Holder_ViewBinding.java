/*
 * Fills imgDeleteFile, txtNameFile and the frame frm on an EditFileStoryAdapter.Holder from a row
 * view, and nulls them again on unbind. Each lookup throws if its id is missing from the row or
 * the view is of another type, so row_item_file must contain all three views.
 */
package co.quaneren.hamkelasi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class EditFileStoryAdapter$Holder_ViewBinding implements Unbinder {
  private EditFileStoryAdapter.Holder target;

  @UiThread
  public EditFileStoryAdapter$Holder_ViewBinding(EditFileStoryAdapter.Holder target, View source) {
    this.target = target;

    target.imgDeleteFile = Utils.findRequiredViewAsType(source, R.id.img_delete_file, "field 'imgDeleteFile'", ImageView.class);
    target.txtNameFile = Utils.findRequiredViewAsType(source, R.id.txt_name_file, "field 'txtNameFile'", TextView.class);
    target.frm = Utils.findRequiredViewAsType(source, R.id.frm, "field 'frm'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFileStoryAdapter.Holder target = this.target;
    // Nulling target first makes any second unbind fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDeleteFile = null;
    target.txtNameFile = null;
    target.frm = null;
  }
}
