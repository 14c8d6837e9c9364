/*
 * Provides the navigation targets reachable from the discover-friends screen, all as NavDirections
 * objects. One action is local to this screen and leads to the phone-number screen. Every other
 * function forwards its arguments unchanged to the matching NavGraphDirections global action, so
 * callers can reach graph-wide destinations through this class alone. Default values declared here
 * are applied before forwarding whenever a caller omits an argument.
 */
package com.ralteno.mapstr.controllers.books

import android.location.Address
import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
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
import com.ralteno.mapstr.store.model.StoreSection.Type
import com.ralteno.mapstr.store.ui.StoreMainFragment.Category

/**
 * The private constructor means the class is never instantiated; everything is reached through the
 * companion object.
 */
class DiscoverFriendFragmentDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, only the action id, which processContacts uses after a successful
     * upload.
     */
    fun actionDiscoverFriendFragmentToPhoneNumberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_discoverFriendFragment_to_phoneNumberFragment)

    /**
     * openUserMap, actionOpenAnotherMap and actionShowMap take the same six parameters and differ
     * only in which global action they forward to. Only mode is required; all the others default
     * to null or false.
     */
    fun openUserMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile = profile, place = place,
        placeFrom = placeFrom, shareProfile = shareProfile, loadFrom = loadFrom)

    fun actionOpenAnotherMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile = profile, place =
        place, placeFrom = placeFrom, shareProfile = shareProfile, loadFrom = loadFrom)

    /**
     * When no category is passed, the store opens on Category.MAIN.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: Category = Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * When omitted, featuring falls back to Type.UNKNOWN and coupon to null.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: Type = Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * The position and zoom level are passed through exactly as given, with no checks here.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    fun actionShowMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile = profile, place = place,
        placeFrom = placeFrom, shareProfile = shareProfile, loadFrom = loadFrom)

    fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * With the default false, showFollowingFirst is off unless the caller asks for it.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of the five parameters has a default, so callers must name an InitMethod and pass null
     * explicitly for the values they lack.
     */
    fun actionGlobalImportFragment(
      initMethod: InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * conversationId defaults to null when only the participants are known.
     */
    fun actionGlobalChatFragment(participants: Participants, conversationId: String? = null):
        NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    /**
     * A global action that leads back to the discover-friends screen itself.
     */
    fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * address is nullable but has no default, so every caller must decide whether to supply it.
     */
    fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude,
        searchType, address)

    /**
     * Arguments are forwarded by name because farRight and nearLeft share the LatLng type, and
     * swapping them by position would still compile.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight = farRight, nearLeft =
        nearLeft)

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
     * The feed cell id is forwarded unchanged to the global feed post action.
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

    fun actionGlobalProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalProfileFragment()

    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
