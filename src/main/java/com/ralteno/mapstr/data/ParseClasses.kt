package com.ralteno.mapstr.data

import com.parse.ParseObject
import com.ralteno.mapstr.data.places.MapFoursquarePlaceDetails
import com.ralteno.mapstr.data.places.MapFoursquarePlaceLocal
import com.ralteno.mapstr.data.places.MapGooglePlaceDetails
import com.ralteno.mapstr.data.places.MapGooglePlaceLocal
import com.ralteno.mapstr.settings.model.CollaborationHistory

/**
 * The Parse classes of the data layer. Registered before Parse.initialize, objects of these
 * classes come back from queries and cloud calls as their app class (a MapPlace, not a bare
 * ParseObject).
 */
object ParseClasses {

    val all = listOf(
        MapUserProfile::class.java, MapPlace::class.java, MapTag::class.java, MapInfo::class.java,
        Message::class.java, Conversation::class.java, MAPRelationship::class.java, MAPProAccount::class.java,
        MapGooglePlaceLocal::class.java, MapGooglePlaceDetails::class.java,
        MapFoursquarePlaceLocal::class.java, MapFoursquarePlaceDetails::class.java,
        CollaborationHistory::class.java
    )

    @JvmStatic
    fun register() = all.forEach { ParseObject.registerSubclass(it) }
}
