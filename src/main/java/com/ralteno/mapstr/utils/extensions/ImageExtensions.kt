package com.ralteno.mapstr.utils.extensions

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.graphic.Graphic

/*
 * Loading pictures from URLs into image views (Glide). A null or empty URL clears the view (or
 * shows the placeholder, for the variants that have one).
 */

private const val ROUNDED_SQUARE_RADIUS_DP = 8f

fun ImageView.setImageFromURL(url: String?) {
    if (url.isNullOrEmpty()) {
        Glide.with(this).clear(this)
        setImageDrawable(null)
        return
    }
    Glide.with(this).load(url).centerCrop().into(this)
}

fun ImageView.setImageFromURLWithPlaceHolder(url: String?) {
    Glide.with(this).load(url?.takeIf { it.isNotEmpty() }).centerCrop()
        .placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(this)
}

/** Loads the picture at the given size in pixels (e.g. for recycled list cells). */
fun ImageView.setImageFromURLWithSize(url: String?, width: Int, height: Int) {
    Glide.with(this).load(url?.takeIf { it.isNotEmpty() }).override(width, height).centerCrop()
        .placeholder(R.drawable.image_placeholder).into(this)
}

/** The picture cut to a circle. */
fun ImageView.setRoundedImageFromURL(url: String?) {
    Glide.with(this).load(url?.takeIf { it.isNotEmpty() }).circleCrop()
        .placeholder(R.drawable.image_placeholder).into(this)
}

/** The picture cropped to fill the view, with rounded corners. */
fun ImageView.setRoundedSquareImageFromURL(url: String?) {
    Glide.with(this).load(url?.takeIf { it.isNotEmpty() })
        .transform(CenterCrop(), RoundedCorners(Graphic.dpToPx(context, ROUNDED_SQUARE_RADIUS_DP)))
        .placeholder(R.drawable.image_placeholder).into(this)
}

/** A user's picture: a circle, with the user placeholder when there is none. */
fun ImageView.setUserImageFromURL(url: String?) {
    Glide.with(this).load(url?.takeIf { it.isNotEmpty() }).circleCrop()
        .placeholder(R.drawable.drawer_user_placeholder).error(R.drawable.drawer_user_placeholder).into(this)
}

fun ImageView.setUserImageFromUri(uri: Uri?) {
    Glide.with(this).load(uri).circleCrop()
        .placeholder(R.drawable.drawer_user_placeholder).error(R.drawable.drawer_user_placeholder).into(this)
}
