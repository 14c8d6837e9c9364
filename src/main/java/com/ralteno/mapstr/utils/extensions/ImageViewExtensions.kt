package com.ralteno.mapstr.utils.extensions

import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide

/** The user picture loader for Java callers and for calls that pass the view as an argument. */
object ImageViewExtensions {
    fun setUserImageFromURL(imageView: ImageView, url: String?) = imageView.setUserImageFromURL(url)

    /** Loads the picture at url, a spinning circle showing until it arrives. */
    fun ImageView.loadImageWithProgress(url: String?) {
        val progress = CircularProgressDrawable(context).apply { strokeWidth = 5f; centerRadius = 30f; start() }
        Glide.with(this).load(url?.takeIf { it.isNotEmpty() }).placeholder(progress).into(this)
    }
}

fun setUserImageFromURL(imageView: ImageView, url: String?) = imageView.setUserImageFromURL(url)
