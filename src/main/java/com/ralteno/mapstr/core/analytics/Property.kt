package com.ralteno.mapstr.core.analytics

import java.util.Date

/**
 * One user property for the analytics providers: its type, and its value held in a MapBundle.
 * Providers store it under name, the type's text. A property that came by name alone (from a map
 * of properties) has no type.
 */
class Property private constructor(val type: Type?, val name: String, val value: MapBundle) {

    constructor(type: Type, value: MapBundle) : this(type, type.toString(), value)
    constructor(name: String, value: MapBundle) : this(null, name, value)
    constructor(type: Type, value: String?) : this(type, MapBundle(value))
    constructor(type: Type, value: Boolean) : this(type, MapBundle(value))
    constructor(type: Type, value: Int) : this(type, MapBundle(value))
    constructor(type: Type, value: Long) : this(type, MapBundle(value))
    constructor(type: Type, value: Date?) : this(type, MapBundle(value))

    override fun toString(): String = "$name=$value"

    /**
     * The text of a type is its key with the providers, in the same snake_case as the keys that
     * Analytics.setUserProperties sends beside it (e.g. RunCount is "run_count").
     */
    enum class Type {
        AddedPlaceDateLast, Campaign, Channel, CreationDate, Feature, FollowersCount, GuestModeUser,
        Id, Language, LastCountryCode, LastUsedDate, LinkedToFacebook, OfficialAccount,
        PlacePrivateByDefault, Premium, PublicAccount, Referred, Referrer, RunCount,
        TutorialCompleted;

        override fun toString(): String =
            name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
    }
}
