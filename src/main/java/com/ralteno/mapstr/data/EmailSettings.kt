/*
 * Exposes a user's email notification choices as Boolean properties, each read and written through
 * the inherited UserMap helpers under a fixed key of the underlying data map. The keys don't
 * always match the property names, so a change must keep the key strings as they are.
 */
package com.ralteno.mapstr.data

class EmailSettings(data: Map<String, Any>?) : UserMap(data) {
    var invitation: Boolean
        get() = getBooleanValueOf("invitation")
        set(invitation) = setBooleanValueOf("invitation", invitation)

    /**
     * Stored under "new_fb_friend", so code that reads the map directly must use that key, not the
     * property name.
     */
    var newFacebookFriend: Boolean
        get() = getBooleanValueOf("new_fb_friend")
        set(newFacebookFriend) = setBooleanValueOf("new_fb_friend", newFacebookFriend)

    var activitySummary: Boolean
        get() = getBooleanValueOf("activity_summary")
        set(activitySummary) = setBooleanValueOf("activity_summary", activitySummary)

    var marketingFeatures: Boolean
        get() = getBooleanValueOf("marketing_features")
        set(marketingFeatures) = setBooleanValueOf("marketing_features", marketingFeatures)

    var marketingOfficialMaps: Boolean
        get() = getBooleanValueOf("marketing_official_maps")
        set(marketingOfficialMaps) = setBooleanValueOf("marketing_official_maps", marketingOfficialMaps)

    var unsubscribed: Boolean
        get() = getBooleanValueOf("unsubscribed")
        set(unsubscribed) = setBooleanValueOf("unsubscribed", unsubscribed)

}
