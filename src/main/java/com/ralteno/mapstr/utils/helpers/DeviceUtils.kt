package com.ralteno.mapstr.utils.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceUtils {

    /**
     * An id of this device (ANDROID_ID), the same for every account logged in on it; the server
     * lists the accounts used on a device by it. Null when the system has none.
     */
    @SuppressLint("HardwareIds")
    fun getUniqueID(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotEmpty() }
}
