/*
 * Binds EditStoryDialog's annotated fields to views in its layout and wires the two buttons to
 * submit_create_file and submit_edit. ButterKnife.bind in the dialog's onCreateView runs this
 * constructor. unbind, called from onDestroyView, clears the fields and listeners again.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.airbnb.lottie.LottieAnimationView;

public class EditStoryDialog_ViewBinding implements Unbinder {
  private EditStoryDialog target;

  /**
   * Both button views are kept so that unbind can detach their listeners.
   */
  private View createFileView;

  private View editView;

  @UiThread
  public EditStoryDialog_ViewBinding(EditStoryDialog target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type makes this throw, with the quoted field
    // name in the message.
    target.EtInfo = Utils.findRequiredViewAsType(source, R.id.Et_info, "field 'EtInfo'", EditText.class);
    target.tvNothingFile = Utils.findRequiredViewAsType(source, R.id.tv_nothing_file, "field 'tvNothingFile'", TextView.class);
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_create_file, "field 'btCreateFile' and method 'submit_create_file'");
    target.btCreateFile = Utils.castView(view, R.id.bt_create_file, "field 'btCreateFile'", Button.class);
    createFileView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so one tap does not open the gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_create_file();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_edit, "field 'btEdit' and method 'submit_edit'");
    target.btEdit = Utils.castView(view, R.id.bt_edit, "field 'btEdit'", Button.class);
    editView = view;
    // Debounced the same way, so a quick double tap does not start two uploads or updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_edit();
      }
    });
    target.frmProgressStory = Utils.findRequiredViewAsType(source, R.id.frm_progress_story, "field 'frmProgressStory'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStoryDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.EtInfo = null;
    target.tvNothingFile = null;
    target.rvFiles = null;
    target.btCreateFile = null;
    target.btEdit = null;
    target.frmProgressStory = null;

    // Listeners are removed so that the views no longer reference the dialog.
    createFileView.setOnClickListener(null);
    createFileView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
