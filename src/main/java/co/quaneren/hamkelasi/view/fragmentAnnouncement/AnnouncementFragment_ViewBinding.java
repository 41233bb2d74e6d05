/*
 * Binds AnnouncementFragment to its layout for ButterKnife, which builds it in onCreateView and
 * unbinds it in onDestroyView. The constructor finds each required view in source by id, casts it
 * to the field's type and assigns it to the fragment. It also attaches debouncing click listeners
 * to iv_file and iv_send that call submit_file and submit_send. unbind reverses this: it sets the
 * fields to null and detaches the two listeners, and a second call throws.
 */
package co.quaneren.hamkelasi.view.fragmentAnnouncement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

import com.airbnb.lottie.LottieAnimationView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class AnnouncementFragment_ViewBinding implements Unbinder {
  private AnnouncementFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View ivFileView;

  private View ivSendView;

  @UiThread
  public AnnouncementFragment_ViewBinding(final AnnouncementFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or has another type; the quoted text names the
    // field in the error.
    target.tvNameFile = Utils.findRequiredViewAsType(source, R.id.tv_name_file, "field 'tvNameFile'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EmojiconEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_file, "field 'ivFile' and method 'submit_file'");
    target.ivFile = Utils.castView(view, R.id.iv_file, "field 'ivFile'", AppCompatImageView.class);
    ivFileView = view;
    // ButterKnife's debouncing listener drops clicks that follow too soon after one just handled,
    // so a double tap runs submit_file once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_file();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'submit_send'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", AppCompatImageView.class);
    ivSendView = view;
    // Same debounced routing for iv_send, which guards submit_send against double posting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_send();
      }
    });
    target.frmProgressAnnoun = Utils.findRequiredViewAsType(source, R.id.frm_progress_announ, "field 'frmProgressAnnoun'", LottieAnimationView.class);
    target.cvPost = Utils.findRequiredViewAsType(source, R.id.cv_post, "field 'cvPost'", CardView.class);
    target.rvAnnoun = Utils.findRequiredViewAsType(source, R.id.rv_announ, "field 'rvAnnoun'", RecyclerView.class);
    target.FrmList = Utils.findRequiredViewAsType(source, R.id.Frm_List, "field 'FrmList'", FrameLayout.class);
    target.tvNothingAnnoun = Utils.findRequiredViewAsType(source, R.id.tv_nothing_announ, "field 'tvNothingAnnoun'", TextView.class);
    target.frmProgressBody = Utils.findRequiredViewAsType(source, R.id.frm_progress_body, "field 'frmProgressBody'", LottieAnimationView.class);
    target.buttonEmojiPushe = Utils.findRequiredViewAsType(source, R.id.buttonEmojiPushe, "field 'buttonEmojiPushe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementFragment target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    target.tvNameFile = null;
    target.etText = null;
    target.ivFile = null;
    target.ivSend = null;
    target.frmProgressAnnoun = null;
    target.cvPost = null;
    target.rvAnnoun = null;
    target.FrmList = null;
    target.tvNothingAnnoun = null;
    target.frmProgressBody = null;
    target.buttonEmojiPushe = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    ivFileView.setOnClickListener(null);
    ivFileView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
  }
}
