/*
 * Exposes the app-wide navigation actions to code on the video screen. Each function forwards its
 * arguments, in the same order, to the same-named function on NavGraphDirections and returns the
 * NavDirections it builds. The private constructor leaves the companion object as the only entry
 * point. Default values are declared here and every argument is passed on explicitly, so callers
 * who omit an argument get the defaults written in this class.
 */
package com.ralteno.mapstr.store.ui

import android.location.Address
import android.net.Uri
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

class StoreVideoFragmentDirections private constructor() {
  companion object {
    /**
     * openUserMap, actionOpenAnotherMap and actionShowMap take the same six parameters with the
     * same defaults; only mode is required, so openUserMap(mode) forwards null profile, place,
     * placeFrom and loadFrom and shareProfile false.
     */
    public fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.openUserMap(mode,profile,place, placeFrom,shareProfile,loadFrom)

    public fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode,profile,place,placeFrom, shareProfile,loadFrom)

    /**
     * Without an argument, the store opens on Category.MAIN.
     */
    public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category =
        StoreMainFragment.Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    /**
     * Takes the same non-null videoURL that StoreVideoFragmentArgs requires when the destination
     * reads its arguments.
     */
    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Only mapInfo is required; featuring defaults to StoreSection.Type.UNKNOWN and coupon to
     * null.
     */
    public fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo,featuring, coupon)

    public fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * Zoom is forwarded unchanged as a Float next to the LatLng centre.
     */
    public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment( position, zoom)

    public fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()

    public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    public fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionShowMap(mode,profile,place,placeFrom, shareProfile,loadFrom)

    public fun actionGlobalSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * By default showFollowingFirst is false.
     */
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of these parameters has a default, so callers must pass every nullable value, even when
     * it is null.
     */
    public fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment( initMethod,providerName,accessToken,
        fileName,fileUri)

    public fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * Participants are required; conversationId defaults to null.
     */
    public fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null):
        NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map,viewPort)

    /**
     * Latitude and longitude are passed as separate Doubles rather than a LatLng, and address may
     * be null.
     */
    public fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map,  latitude,longitude,searchType,address)

    /**
     * The two corners are forwarded in the order farRight, then nearLeft, so swapping them at the
     * call site swaps them at the destination.
     */
    public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight,nearLeft)

    public fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()

    public fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    public fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    public fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    /**
     * Like the other parameterless actions here, this only wraps the global action and carries no
     * arguments.
     */
    public fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()

    public fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()

    public fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    public fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()

    public fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()

    public fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    public fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    public fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
