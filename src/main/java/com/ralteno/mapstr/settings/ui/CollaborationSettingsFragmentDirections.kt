/*
 * Builds the navigation directions available from the collaboration settings screen. Each function
 * in the companion object returns a directions object for use in navigation. One action belongs to
 * this screen alone and is built directly from its action id. Every other function forwards its
 * arguments unchanged to the function of the same name on NavGraphDirections, so graph-wide
 * actions can also be reached through this screen's directions type. The functions keep no state
 * and can be called in any order.
 */
package com.ralteno.mapstr.settings.ui

import android.location.Address
import android.net.Uri

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragment
import com.ralteno.mapstr.controllers.imports.ImportFragment
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.ViewPort
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreMainFragment

/**
 * The private constructor prevents any instance from being made, so every call goes through the
 * companion object's functions.
 */
class CollaborationSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id from R and no arguments, so the
     * destination receives an empty argument set.
     */
    fun actionCollaborationSettingsFragmentToCollaborationUserFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_collaborationSettingsFragment_to_collaborationUserFragment)

    /**
     * The parameter list and defaults are identical to those of actionOpenAnotherMap and
     * actionShowMap. Only mode is required, so openUserMap(mode) forwards null for profile, place,
     * placeFrom and loadFrom, and false for shareProfile. The three functions differ only in which
     * NavGraphDirections action they call.
     */
    fun openUserMap(
        mode: UserMapScreenFragment.Mode,
        profile: IMapProfile? = null,
        place: MapPlace? = null,
        placeFrom: String? = null,
        shareProfile: Boolean = false,
        loadFrom: String? = null
    ) = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    fun actionOpenAnotherMap(
        mode: UserMapScreenFragment.Mode,
        profile: IMapProfile? = null,
        place: MapPlace? = null,
        placeFrom: String? = null,
        shareProfile: Boolean = false,
        loadFrom: String? = null
    ) = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * When the caller names no category, Category.MAIN is forwarded.
     */
    fun actionGlobalStoreMainFragment(
        selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN
    ) = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String) =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Only mapInfo is mandatory. Without further arguments, featuring becomes
     * StoreSection.Type.UNKNOWN and coupon becomes null.
     */
    fun actionGlobalStoreMapFragment(
        mapInfo: MapInfo,
        featuring: StoreSection.Type = com.ralteno.mapstr.store.model.StoreSection.Type.UNKNOWN,
        coupon: String? = null
    ) = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    fun actionGlobalStoreArticleFragment(articleId: String) =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile) =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * The position and zoom are passed through as given, and no range check is made on them here.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float) =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment() = NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment() =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment() =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    fun actionShowMap(
        mode: UserMapScreenFragment.Mode,
        profile: IMapProfile? = null,
        place: MapPlace? = null,
        placeFrom: String? = null,
        shareProfile: Boolean = false,
        loadFrom: String? = null
    ) = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    fun actionGlobalSettingsFragment() = NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * When omitted, showFollowingFirst is forwarded as false.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false) =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * Unlike the map actions, this function declares no defaults, so all five arguments must be
     * written out at each call. The four after initMethod may be null, and they are forwarded in
     * the same order.
     */
    fun actionGlobalImportFragment(
        initMethod: ImportFragment.InitMethod,
        providerName: String?,
        accessToken: String?,
        fileName: String?,
        fileUri: Uri?
    ) = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)

    fun actionAddAccount() = NavGraphDirections.actionAddAccount()

    /**
     * When conversationId is omitted, null is forwarded with the participants.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null) =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment() =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort) =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    fun actionGlobalPlaceSearchFragment(
        map: MapData,
        latitude: java.lang.Double,
        longitude: java.lang.Double,
        searchType: PlaceSearchFragment.SearchType,
        address: Address?
    ) = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(), searchType, address)

    /**
     * The two corners are forwarded in the same order, farRight first and then nearLeft, so
     * swapping them at the call site swaps them at the destination.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng) =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    fun actionGlobalEditProfileFragment() = NavGraphDirections.actionGlobalEditProfileFragment()

    fun actionGlobalLoginFragment() = NavGraphDirections.actionGlobalLoginFragment()

    fun actionGlobalSignUpFragment() = NavGraphDirections.actionGlobalSignUpFragment()

    fun actionGlobalStoreReferralFragment() =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    fun actionGlobalStoreReferralGiftFragment() =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    fun actionGlobalSetAliasFragment() = NavGraphDirections.actionGlobalSetAliasFragment()

    fun actionGlobalAddFriendFragment() = NavGraphDirections.actionGlobalAddFriendFragment()

    fun actionGlobalFeedPostFragment(feedCellId: String) =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    fun actionGlobalHomeFeedFragment() = NavGraphDirections.actionGlobalHomeFeedFragment()

    fun actionGlobalContactsListFragment() = NavGraphDirections.actionGlobalContactsListFragment()

    fun actionGlobalNotificationFragment() = NavGraphDirections.actionGlobalNotificationFragment()

    fun actionGlobalConversationsFragment() = NavGraphDirections.actionGlobalConversationsFragment()

    fun actionGlobalProfileFragment() = NavGraphDirections.actionGlobalProfileFragment()

    /**
     * Like the other parameterless actions here, this function forwards nothing and returns
     * whatever NavGraphDirections builds for this action.
     */
    fun actionGlobalToTryTagMigrationChooseFragment() =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
