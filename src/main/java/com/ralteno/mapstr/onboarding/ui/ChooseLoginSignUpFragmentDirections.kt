/*
 * Offers each global navigation action of the app as a NavDirections factory available from the
 * login/sign-up choice screen. Every function passes its arguments unchanged to the
 * NavGraphDirections function of the same name. Default values declared here apply only to callers
 * that go through this class. The private constructor leaves the companion object as the only
 * entry point.
 */
package com.ralteno.mapstr.onboarding.ui

import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.chat.ui.ChatFragment
import com.ralteno.mapstr.controllers.imports.ImportFragment
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreMainFragment

/**
 * Never instantiated; all factories live in the companion object.
 */
class ChooseLoginSignUpFragmentDirections private constructor() {
  companion object {
    /**
     * openUserMap, actionOpenAnotherMap and actionShowMap share these six parameters, and only
     * mode is required. For example, openUserMap(mode) forwards null for profile, place, placeFrom
     * and loadFrom, and false for shareProfile.
     */
    fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: com.ralteno.mapstr.data.IMapProfile? = null,
      place: com.ralteno.mapstr.data.MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * Has the same parameters and defaults as openUserMap but forwards to a different action, so
     * the target comes from that action's definition.
     */
    fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: com.ralteno.mapstr.data.IMapProfile? = null,
      place: com.ralteno.mapstr.data.MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * With no argument, the store opens with StoreMainFragment.Category.MAIN.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections = NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Only mapInfo is required; featuring falls back to StoreSection.Type.UNKNOWN and coupon to
     * null.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: com.ralteno.mapstr.data.MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: com.ralteno.mapstr.data.MapUserProfile): NavDirections = NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * Position and zoom are forwarded exactly as given, with no range check here.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections = NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: com.ralteno.mapstr.data.IMapProfile? = null,
      place: com.ralteno.mapstr.data.MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    fun actionGlobalSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Unless the caller asks otherwise, showFollowingFirst is false.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of the five import parameters has a default, so every call must pass each one, using
     * null for the nullable values that do not apply.
     */
    fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: android.net.Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * participants is required, and conversationId defaults to null when only the participants are
     * known.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: com.ralteno.mapstr.data.MapData, viewPort: com.ralteno.mapstr.data.ViewPort): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * No defaults here: latitude and longitude must be given, and address may be null but has to
     * be passed explicitly.
     */
    fun actionGlobalPlaceSearchFragment(
      map: com.ralteno.mapstr.data.MapData,
      latitude: Double,
      longitude: Double,
      searchType: PlaceSearchFragment.SearchType,
      address: android.location.Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)

    /**
     * Both corners are LatLng and are forwarded in this order, so swapping them at a call site
     * compiles without complaint.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()

    /**
     * Builds the same action that ChooseLoginSignUpFragment's sign-in button builds directly
     * through NavGraphDirections.
     */
    fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    fun actionGlobalStoreReferralFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralFragment()

    fun actionGlobalStoreReferralGiftFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()

    fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()

    fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections = NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()

    fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()

    fun actionGlobalNotificationFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationFragment()

    fun actionGlobalConversationsFragment(): NavDirections = NavGraphDirections.actionGlobalConversationsFragment()

    fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections = NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()

  }
}
