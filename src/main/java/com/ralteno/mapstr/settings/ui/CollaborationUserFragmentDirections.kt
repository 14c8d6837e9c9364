/*
 * Exposes the navigation actions reachable from the collaboration user screen as functions on a
 * companion object, each returning a NavDirections built by the NavGraphDirections function of the
 * same name. Every function makes that one call and passes its parameters on in the same order, so
 * the only things this layer decides are which arguments are required and what the defaults are.
 * The returned NavDirections is the value a NavController navigates with.
 */
package com.ralteno.mapstr.settings.ui

import android.location.Address
import android.net.Uri

import androidx.annotation.Size
import androidx.navigation.NavDirections

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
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
 * The private constructor leaves the companion object as the only entry point, so callers write
 * CollaborationUserFragmentDirections.openUserMap(...).
 */
class CollaborationUserFragmentDirections private constructor() {
  companion object {
    public fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      @Size(min = 1L) placeFrom: String? = null,
      shareProfile: Boolean = false,
      @Size(min = 1L) loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    /**
     * Takes the same parameters and defaults as openUserMap and differs only in the
     * NavGraphDirections action it forwards to.
     */
    public fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      @Size(min = 1L) placeFrom: String? = null,
      shareProfile: Boolean = false,
      @Size(min = 1L) loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Called with no argument, the store opens on Category.MAIN.
     */
    public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    public fun actionGlobalStoreVideoFragment(@Size(min = 1L) videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * When omitted, featuring falls back to StoreSection.Type.UNKNOWN and coupon to null, so only
     * mapInfo must be given.
     */
    public fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      @Size(min = 1L) coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    public fun actionGlobalStoreArticleFragment(@Size(min = 1L) articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * position and zoom are passed on unchanged, and no range is checked here for zoom.
     */
    public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    public fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * A third entry with the map screen's parameter list and defaults, forwarding to
     * actionShowMap.
     */
    public fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      @Size(min = 1L) placeFrom: String? = null,
      shareProfile: Boolean = false,
      @Size(min = 1L) loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections
        = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * Unlike most functions here, none of these parameters has a default. Callers must pass every
     * nullable value even when it is empty, so a caller with no token still writes accessToken =
     * null explicitly.
     */
    public fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    public fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * participants is required, while conversationId is optional and is forwarded as null when
     * left out.
     */
    public fun actionGlobalChatFragment(participants: ChatFragment.Participants,
        @Size(min = 1L) conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    /**
     * Both the map and its viewport are required and are passed on as given.
     */
    public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    public fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: java.lang.Double,
      longitude: java.lang.Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(),
        searchType, address)

    /**
     * The corners are forwarded in the order farRight, nearLeft, matching the parameter order. If
     * a caller swaps them at the call site, nothing here catches it.
     */
    public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    public fun actionGlobalEditProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalEditProfileFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavGraphDirections.actionGlobalLoginFragment()

    public fun actionGlobalSignUpFragment(): NavDirections =
        NavGraphDirections.actionGlobalSignUpFragment()

    public fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    public fun actionGlobalSetAliasFragment(): NavDirections =
        NavGraphDirections.actionGlobalSetAliasFragment()

    public fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    public fun actionGlobalFeedPostFragment(@Size(min = 1L) feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    public fun actionGlobalHomeFeedFragment(): NavDirections =
        NavGraphDirections.actionGlobalHomeFeedFragment()

    public fun actionGlobalContactsListFragment(): NavDirections =
        NavGraphDirections.actionGlobalContactsListFragment()

    public fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    public fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    public fun actionGlobalProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalProfileFragment()

    /**
     * Like the other functions here that take no arguments, this only forwards to
     * NavGraphDirections and adds nothing.
     */
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
