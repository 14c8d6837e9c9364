/*
 * Uploads a bitmap through ParseFileServices on the IO dispatcher and hands back the URL of the
 * stored file, suspending the caller until the upload ends.
 */
package com.ralteno.mapstr.data

import android.graphics.Bitmap
import com.ralteno.mapstr.data.services.ParseFileServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** Stores pictures as JPEG Parse files. */
class PictureService @Inject constructor() : IPictureService {

    override suspend fun upload(picture: Bitmap): String = withContext(Dispatchers.IO) {
        ParseFileServices.upload(picture).url
    }
}
