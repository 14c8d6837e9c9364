/*
 * Offers, as static factory functions, the navigation actions reachable from the pin settings
 * screen. None of them builds a destination itself: each one forwards its arguments, unchanged and
 * in the same order, to the function of the same name on NavGraphDirections and returns that
 * NavDirections. The result is meant to be handed to a NavController. The parameter defaults
 * declared here decide what a caller gets when it omits an argument. Any argument checking happens
 * in NavGraphDirections or at the destination, never here.
 */
package com.ralteno.mapstr.controllers.settings

import android.location.Address
import android.net.Uri

import androidx.navigation.NavDirections

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.chat.ui.ChatFragment.Participants
import com.ralteno.mapstr.controllers.imports.ImportFragment.InitMethod
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment.SearchType
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.ViewPort
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment.Mode
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.model.StoreSection.Type.UNKNOWN
import com.ralteno.mapstr.store.ui.StoreMainFragment.Category
import com.ralteno.mapstr.store.ui.StoreMainFragment.Category.MAIN

/**
 * The private constructor blocks instances; the functions are called through the companion, as in
 * PinSettingsFragmentDirections.openUserMap(mode).
 */
class PinSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Only mode is required. Profile, place, placeFrom and loadFrom default to null, and
     * shareProfile defaults to false.
     */
    fun openUserMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * Takes the same parameters and defaults as openUserMap and actionShowMap; the three differ
     * only in which NavGraphDirections function receives them.
     */
    fun actionOpenAnotherMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(
      mode,
      profile,
      place,
      placeFrom,
      shareProfile,
      loadFrom
    )

    /**
     * Omitting the category opens the store on MAIN.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: Category = MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    /**
     * The URL string is forwarded without parsing.
     */
    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Only mapInfo is required. Featuring falls back to UNKNOWN and coupon to null.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = UNKNOWN,
      coupon: String? = null
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * Position and zoom are passed as given, with no range check here.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    /**
     * Takes no arguments; like the other no-argument actions, it only selects the destination.
     */
    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * Same parameter list and defaults as openUserMap.
     */
    fun actionShowMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionShowMap(
      mode,
      profile,
      place,
      placeFrom,
      shareProfile,
      loadFrom
    )

    fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * The following list is shown first only when the caller passes true.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false):
        NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * All five parameters must be given. The last four accept null but have no default, so a
     * caller passes null explicitly when they do not apply.
     */
    fun actionGlobalImportFragment(
      initMethod: InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(
      initMethod,
      providerName,
      accessToken,
      fileName,
      fileUri
    )

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * conversationId defaults to null when only participants are known.
     */
    fun actionGlobalChatFragment(participants: Participants, conversationId: String? = null):
        NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    /**
     * Both the map and the viewport are required and forwarded as the same objects.
     */
    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * Every argument is positional with no defaults; address may be null but must still be passed.
     */
    fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: SearchType,
      address: Address?
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(
      map,
      latitude,
      longitude,
      searchType,
      address
    )

    /**
     * The two corners are forwarded in this order, farRight then nearLeft; nothing here checks
     * that they are swapped or consistent.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    fun actionGlobalEditProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalEditProfileFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    fun actionGlobalSetAliasFragment(): NavDirections =
        NavGraphDirections.actionGlobalSetAliasFragment()

    fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    /**
     * The feed cell id is forwarded as an opaque string.
     */
    fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    fun actionGlobalHomeFeedFragment(): NavDirections =
        NavGraphDirections.actionGlobalHomeFeedFragment()

    fun actionGlobalContactsListFragment(): NavDirections =
        NavGraphDirections.actionGlobalContactsListFragment()

    fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    /**
     * Takes no arguments, like the other parameterless global actions.
     */
    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
