/*
 * Exposes each list of a relations map in two calling styles: a top-level function that takes the
 * map, and an extension function on the map. Both styles just read the matching extension
 * property. Purchases is the only list typed as MapInfo; every other list comes back as
 * MapUserProfile.
 */
package com.ralteno.mapstr.data

/*
 * The lists of a relations map (as FriendsManager holds it, see RelationMap.kt), callable either
 * as getFollowees(relations) or as relations.getFollowees().
 */

fun getFriends(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.friends
fun getFollowers(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.followers
fun getFollowees(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.followees
fun getInviting(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.inviting
fun getNewInviting(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.newInviting
fun getInvited(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.invited
fun getPendingCollaborations(relations: Map<String, List<IMapProfile>>): List<MapUserProfile> = relations.pendingCollaborations
/**
 * Unlike the other lists, purchases are map infos rather than user profiles.
 */
fun getPurchases(relations: Map<String, List<IMapProfile>>): List<MapInfo> = relations.purchases

@JvmName("friendsOf") fun Map<String, List<IMapProfile>>.getFriends() = friends
@JvmName("followersOf") fun Map<String, List<IMapProfile>>.getFollowers() = followers
@JvmName("followeesOf") fun Map<String, List<IMapProfile>>.getFollowees() = followees
@JvmName("invitingOf") fun Map<String, List<IMapProfile>>.getInviting() = inviting
@JvmName("newInvitingOf") fun Map<String, List<IMapProfile>>.getNewInviting() = newInviting
@JvmName("invitedOf") fun Map<String, List<IMapProfile>>.getInvited() = invited
@JvmName("pendingCollaborationsOf") fun Map<String, List<IMapProfile>>.getPendingCollaborations() = pendingCollaborations
@JvmName("purchasesOf") fun Map<String, List<IMapProfile>>.getPurchases() = purchases
