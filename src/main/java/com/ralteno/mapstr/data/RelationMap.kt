package com.ralteno.mapstr.data

/**
 * Returns the followers of the current profile
 * @return A list of MapUserProfile objects
 */
val Map<String, List<IMapProfile>>.followers: List<MapUserProfile>
    get() = (get("followers") as List<MapUserProfile>?) ?: emptyList()

/**
 * Returns the followees of the current profile
 * @return A list of MapUserProfile objects
 */
val Map<String, List<IMapProfile>>.followees: List<MapUserProfile>
    get() = (get("followees") as List<MapUserProfile>?) ?: emptyList()

/**
 * Returns the profiles that follow the user and that the user follows back (the followees' copies,
 * which carry newPlacesCount)
 * @return A list of MapUserProfile objects
 */
val Map<String, List<IMapProfile>>.friends: List<MapUserProfile>
    get() = followees.filter { it in followers }

/**
 * Returns the profile the user is inviting
 * @return A list of MapUserProfile objects
 */
val Map<String, List<IMapProfile>>.inviting: List<MapUserProfile>
    get() = (get("pending_followers") as List<MapUserProfile>?) ?: emptyList()

/**
 * Returns the maps bought by a user
 * @return A list of map bought by the user
 */
val Map<String, List<IMapProfile>>.purchases: List<MapInfo>
    get() = (get("purchases") as List<MapInfo>?) ?: emptyList()

/**
 * Returns the profiles inviting to follow the current user
 * @return A list of MapUserProfile objects
 */
val Map<String, List<IMapProfile>>.invited: List<MapUserProfile>
    get() = (get("pending_followees") as List<MapUserProfile>?) ?: emptyList()

/**
 * This reads "pending_followers_new", a separate list from the one behind inviting. The cast does
 * not check elements, so a wrong element type only fails when the element is used.
 */
val Map<String, List<IMapProfile>>.newInviting: List<MapUserProfile>
    get() = (get("pending_followers_new") as List<MapUserProfile>?) ?: emptyList()

/**
 * Each of these returns an empty list when its key is absent, like the getters above.
 */
val Map<String, List<IMapProfile>>.pendingCollaborators: List<MapUserProfile>
    get() = (get("pending_collaborators") as List<MapUserProfile>?) ?: emptyList()

val Map<String, List<IMapProfile>>.pendingCollaborations: List<MapUserProfile>
    get() = (get("pending_collaborations") as List<MapUserProfile>?) ?: emptyList()

/**
 * A null map is never counted as purchased. Otherwise membership depends on the contains check of
 * the purchases list.
 */
fun Map<String, List<IMapProfile>>.contains(mapInfo: MapInfo?): Boolean {
    return mapInfo != null && purchases.contains(mapInfo)
}
