package co.quaneren.hamkelasi.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide options of this app, stored by {@link GlideRequests} in place of plain
 * {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions {
}
