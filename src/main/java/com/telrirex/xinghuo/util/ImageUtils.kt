/*
 * Loads images into an ImageView with Glide, tying each request to that view. The URL overloads
 * take a nullable string and either center-crop or fit-center it. The circle variants crop to a
 * circle, from either a URL or a drawable resource.
 */
package com.telrirex.xinghuo.util

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageUtils {
    fun showImage(imageView: ImageView, url: String?, centerCrop: Boolean) {
        val options = if (centerCrop) RequestOptions.centerCropTransform() else RequestOptions.fitCenterTransform()
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    fun showImage(imageView: ImageView, @DrawableRes resId: Int) {
        Glide.with(imageView).load(resId).into(imageView)
    }

    fun showCircleImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    fun showCircleImage(imageView: ImageView, @DrawableRes resId: Int) {
        Glide.with(imageView).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
