package com.ralteno.mapstr.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

/** The side of a profile picture, in pixels. */
const val PROFILE_PICTURE_SIZE = 512

/**
 * Decodes the picture behind a content or file URI, turned upright as its EXIF orientation says.
 * Throws IOException when it cannot be read.
 */
fun Uri.toBitmap(context: Context): Bitmap {
    val resolver = context.contentResolver
    val bitmap = resolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it) }
        ?: throw IOException("Cannot decode $this")
    val orientation = try {
        resolver.openInputStream(this)?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
    } catch (e: IOException) {
        null
    }
    val degrees = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return bitmap
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
}

/** The centred square of the picture, as large as its shorter side. */
fun squarify(bitmap: Bitmap): Bitmap {
    val side = minOf(bitmap.width, bitmap.height)
    if (bitmap.width == side && bitmap.height == side) return bitmap
    return Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
}

/** The picture scaled down to fit a profile picture (PROFILE_PICTURE_SIZE); smaller ones stay. */
fun toProfileFormat(bitmap: Bitmap): Bitmap {
    val longest = maxOf(bitmap.width, bitmap.height)
    if (longest <= PROFILE_PICTURE_SIZE) return bitmap
    val scale = PROFILE_PICTURE_SIZE.toFloat() / longest
    return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.width * scale), Math.round(bitmap.height * scale), true)
}
