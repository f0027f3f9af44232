/*
 * Bridges the banner library's ImageLoader to Glide, loading each slide's path object into its
 * ImageView with a Glide request tied to the given context.
 */
package com.telrirex.xinghuo.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
