package com.ralteno.mapstr.data

import android.graphics.Bitmap

/** Uploads pictures the user picks (post photos, profile picture) and gives back their URL. */
interface IPictureService {
    suspend fun upload(picture: Bitmap): String
}
