package com.ralteno.mapstr.data.services

import com.ralteno.mapstr.utils.helpers.ParseServices
import io.reactivex.rxjava3.core.Single
import java.util.Locale

/** Server-side translations of user texts into the device language. */
object LocalizationServices {

    /** The comment of a place translated into the device language. */
    fun retrievePlaceLocalizedComment(placeId: String): Single<String> =
        ParseServices.callFunction(
            "retrievePlaceLocalizedComment",
            mapOf("placeId" to placeId, "languageCode" to Locale.getDefault().language)
        )
}
