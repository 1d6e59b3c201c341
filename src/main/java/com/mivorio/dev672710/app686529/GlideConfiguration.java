package com.mivorio.dev672710.app686529;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configures Glide to decode images as ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 requests full 32-bit colour for decoded images.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
