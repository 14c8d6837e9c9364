/*
 * Extension checks of where a profile stands with the signed-in user. Each is a membership test in
 * one list of FriendsManager.relations, so results reflect its last load and rely on
 * MapUserProfile equality.
 */
package com.ralteno.mapstr.relation.ui

import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.followees
import com.ralteno.mapstr.data.followers
import com.ralteno.mapstr.data.invited
import com.ralteno.mapstr.data.inviting

/* Where a profile stands with the signed-in user, from the relations FriendsManager last loaded. */

fun MapUserProfile.isFollowedByMe(): Boolean = FriendsManager.relations.followees.contains(this)
/**
 * True for a sent request not yet answered.
 */
fun MapUserProfile.isInvitedByMe(): Boolean = FriendsManager.relations.invited.contains(this)
fun MapUserProfile.isFollowingMe(): Boolean = FriendsManager.relations.followers.contains(this)
fun MapUserProfile.isInvitingMe(): Boolean = FriendsManager.relations.inviting.contains(this)
