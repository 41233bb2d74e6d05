/*
 * Connects StatusImageDialog's annotated view fields and click methods to the views of an inflated
 * layout, and undoes that connection. The constructor looks up each required id and casts it to
 * the declared type, then gives the two clickable views debounced listeners that forward to
 * submit_camera and submit_gallery. It keeps those two views in fields so that unbind can detach
 * their listeners. unbind clears the target reference first, so it works once per binding.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class StatusImageDialog_ViewBinding implements Unbinder {
  private StatusImageDialog target;

  /**
   * Holds the img_camera view so unbind can remove the click listener attached to it.
   */
  private View view2131296562;

  private View view2131296564;

  @UiThread
  public StatusImageDialog_ViewBinding(StatusImageDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'submit_camera'");
    target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", ImageView.class);
    view2131296562 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one tap calls submit_camera
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit_camera();
      }
    });
    target.txtFile = Utils.findRequiredViewAsType(source, R.id.txt_file, "field 'txtFile'", TextView.class);
    target.txtImage = Utils.findRequiredViewAsType(source, R.id.txt_image, "field 'txtImage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_gallery, "field 'imageViewGallery' and method 'submit_gallery'");
    target.imageViewGallery = Utils.castView(view, R.id.img_gallery, "field 'imageViewGallery'", ImageView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit_gallery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusImageDialog target = this.target;
    // After the first unbind the target is null, so any later call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCamera = null;
    target.txtFile = null;
    target.txtImage = null;
    target.imageViewGallery = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the dialog.
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
  }
}
