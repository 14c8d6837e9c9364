package com.ralteno.mapstr.utils.extensions

import android.widget.ImageView

/** The user picture loader for Java callers and for calls that pass the view as an argument. */
object ImageViewExtensions {
    fun setUserImageFromURL(imageView: ImageView, url: String?) = imageView.setUserImageFromURL(url)
}

fun setUserImageFromURL(imageView: ImageView, url: String?) = imageView.setUserImageFromURL(url)
