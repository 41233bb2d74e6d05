/*
 * Binds a story-image row holder's two image views. The constructor looks both views up in the row
 * by id and stores them on the holder, failing if either is missing. unbind() nulls them and drops
 * the holder.
 */
package co.quaneren.hamkelasi.view.fragmentStory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.quaneren.hamkelasi.R;

public class StoryFragment$StoryImageAdapter$Holder_ViewBinding implements Unbinder {
  private StoryFragment.StoryImageAdapter.Holder target;

  @UiThread
  public StoryFragment$StoryImageAdapter$Holder_ViewBinding(StoryFragment.StoryImageAdapter.Holder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryFragment.StoryImageAdapter.Holder target = this.target;
    // After one unbind the holder reference is null, so a second call throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.close = null;
  }
}
