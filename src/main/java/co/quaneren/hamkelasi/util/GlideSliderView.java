/*
 * Slider page that loads its image URL through the generated Glide API into the given ImageView.
 * It hides the loading bar immediately and disables disk caching.
 */
package co.quaneren.hamkelasi.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import co.quaneren.hamkelasi.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/**
 * Slider view that loads its image with Glide, without disk caching.
 */
public class GlideSliderView extends DefaultSliderView {

    public GlideSliderView(Context context) {
        super(context);
    }


    @Override
    protected void bindEventAndShow(final View view, ImageView targetImageView) {
        // The bar is hidden before the load starts, not when the image arrives; layouts without it
        // are skipped.
        View progress = view.findViewById(R.id.loading_bar);
        if(progress!=null)
            progress.setVisibility(View.GONE);



        // With DiskCacheStrategy.NONE, each bind fetches the URL again unless the image is still
        // in the memory cache.
        GlideApp.with(getContext())
                .load(this.getUrl())
                .optionalFitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(targetImageView);

    }


}
