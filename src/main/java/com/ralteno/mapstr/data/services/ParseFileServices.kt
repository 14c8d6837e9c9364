package com.ralteno.mapstr.data.services

import android.graphics.Bitmap
import com.ralteno.mapstr.Callback
import com.parse.ParseFile
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream

/** Pictures stored as JPEG Parse files. */
object ParseFileServices {

    private const val JPEG_QUALITY = 85

    /** Saves the picture on the server, blocking, and returns the saved file. */
    fun upload(bitmap: Bitmap, name: String = "picture.jpg"): ParseFile {
        val bytes = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
            it.toByteArray()
        }
        return ParseFile(name, bytes).apply { save() }
    }

    /** Uploads in the background and answers with the file's URL on the main thread. */
    @JvmStatic
    fun updloadFile(bitmap: Bitmap, callback: Callback<String?>) {
        Single.fromCallable { upload(bitmap).url }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.success(it) }, { callback.failure(it) })
    }
}
