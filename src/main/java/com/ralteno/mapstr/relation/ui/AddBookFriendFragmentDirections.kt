/*
 * Gives code in the relation UI package one place to build navigation actions, without depending
 * on the app-wide graph object directly. Each companion function takes its arguments and returns
 * whatever NavGraphDirections returns for the function of the same name, passing the arguments in
 * the same order. Nothing here keeps state, checks values or depends on call order. Default
 * parameter values are filled in here, so the graph-level functions always receive concrete
 * arguments. Callers usually hand the result to a navigation controller.
 */
package com.ralteno.mapstr.relation.ui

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
import com.ralteno.mapstr.store.ui.StoreMainFragment

/**
 * The private constructor stops anyone from making an instance, so the companion functions are the
 * only way to use this class.
 */
class AddBookFriendFragmentDirections private constructor() {
  companion object {
    /**
     * openUserMap, actionOpenAnotherMap and actionShowMap take the same parameters with the same
     * defaults. The function name alone picks which graph action is produced. With only a mode
     * given, profile, place, placeFrom and loadFrom are null and shareProfile is false.
     */
    fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * When no category is given, MAIN is used, so the store opens on its main category.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category =
        StoreMainFragment.Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * With only mapInfo given, featuring is UNKNOWN and coupon is null. Both are still passed on
     * explicitly.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * The position and zoom are passed on unchanged. Nothing here checks that the zoom is in
     * range.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float):
        NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    /**
     * This takes no arguments, so the returned action depends only on which graph function it
     * calls.
     */
    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of the nullable parameters has a default here. Callers must pass null explicitly, for
     * example a null fileUri when importing from a provider rather than from a file.
     */
    fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * When conversationId is left out it is null. The participants value alone then describes the
     * chat to open.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    /**
     * The map and viewport are forwarded as given. No copy or check is made here.
     */
    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * The latitude and longitude are separate Doubles rather than a LatLng. They are passed on
     * without range checks, and address may be null.
     */
    fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude,
        searchType, address)

    /**
     * farRight and nearLeft are both LatLng, so swapping them still compiles. The order here must
     * match the order the graph function expects.
     */
    fun actionGlobalSimulateSearchFragment(
      farRight: LatLng,
      nearLeft: LatLng,
    ): NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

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
     * feedCellId is forwarded as is. An empty string is not rejected here.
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

    /**
     * Like the other no-argument functions from actionGlobalEditProfileFragment onward, this one
     * only returns the graph's action for this name.
     */
    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
