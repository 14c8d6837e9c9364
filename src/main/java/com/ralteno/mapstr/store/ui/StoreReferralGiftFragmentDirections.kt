/*
 * Builds NavDirections values for the store referral gift screen. Every companion function hands
 * its arguments unchanged, in the same order, to the function of the same name in
 * NavGraphDirections and returns the result. Nothing is stored and nothing navigates here. A
 * caller passes the value to a NavController when it wants to move. Omitted optional arguments
 * take the defaults declared here before they are forwarded.
 */
package com.ralteno.mapstr.store.ui

import android.location.Address
import android.net.Uri

import androidx.`annotation`.CheckResult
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

/**
 * The constructor is private, so the functions are used only through the class name, for example
 * StoreReferralGiftFragmentDirections.actionGlobalSignUpFragment().
 */
class StoreReferralGiftFragmentDirections private constructor() {
  /**
   * The companion holds no fields, so calls are independent of one another and of their order.
   */
  companion object {
    @CheckResult
    public fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(
      mode,
      profile,
      place,
      placeFrom,
      shareProfile,
      loadFrom
    )

    /**
     * The parameter list and defaults are identical to openUserMap, so the compiler cannot catch a
     * mix-up between the two. Only the target action in NavGraphDirections differs.
     */
    @CheckResult
    public fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(
      mode,
      profile,
      place,
      placeFrom,
      shareProfile,
      loadFrom
    )

    /**
     * With no argument, StoreMainFragment.Category.MAIN is forwarded.
     */
    @CheckResult
    public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    /**
     * The caller must always provide videoURL, since it is non-null and has no default.
     */
    @CheckResult
    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Calling with only mapInfo forwards featuring as StoreSection.Type.UNKNOWN and coupon as
     * null.
     */
    @CheckResult
    public fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    @CheckResult
    public fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    /**
     * author must be a MapUserProfile, not just any IMapProfile.
     */
    @CheckResult
    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * zoom is declared Float, so Double values need converting by the caller.
     */
    @CheckResult
    public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    @CheckResult
    public fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    @CheckResult
    public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    @CheckResult
    public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * This has the same shape and defaults as openUserMap and actionOpenAnotherMap, but forwards
     * to actionShowMap.
     */
    @CheckResult
    public fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(
      mode,
      profile,
      place,
      placeFrom,
      shareProfile,
      loadFrom
    )

    @CheckResult
    public fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Omitting showFollowingFirst forwards false.
     */
    @CheckResult
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of these parameters has a default, so each must be passed explicitly, even when it is
     * null.
     */
    @CheckResult
    public fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    @CheckResult
    public fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * conversationId may be left out, which forwards null. participants may not be left out.
     */
    @CheckResult
    public fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? =
        null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants,
        conversationId)

    @CheckResult
    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    @CheckResult
    public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    @CheckResult
    public fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: java.lang.Double,
      longitude: java.lang.Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(),
        searchType, address)

    /**
     * farRight comes before nearLeft. Since both are LatLng, swapping them compiles and reverses
     * the corners.
     */
    @CheckResult
    public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections
        = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    @CheckResult
    public fun actionGlobalEditProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalEditProfileFragment()

    @CheckResult
    public fun actionGlobalLoginFragment(): NavDirections =
        NavGraphDirections.actionGlobalLoginFragment()

    @CheckResult
    public fun actionGlobalSignUpFragment(): NavDirections =
        NavGraphDirections.actionGlobalSignUpFragment()

    /**
     * This also returns directions for the referral action, built the same way as every other
     * function here.
     */
    @CheckResult
    public fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    @CheckResult
    public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    @CheckResult
    public fun actionGlobalSetAliasFragment(): NavDirections =
        NavGraphDirections.actionGlobalSetAliasFragment()

    @CheckResult
    public fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    @CheckResult
    public fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    @CheckResult
    public fun actionGlobalHomeFeedFragment(): NavDirections =
        NavGraphDirections.actionGlobalHomeFeedFragment()

    @CheckResult
    public fun actionGlobalContactsListFragment(): NavDirections =
        NavGraphDirections.actionGlobalContactsListFragment()

    @CheckResult
    public fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    @CheckResult
    public fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    @CheckResult
    public fun actionGlobalProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalProfileFragment()

    /**
     * This is the final forwarding function and, like the others, it only returns what
     * NavGraphDirections builds.
     */
    @CheckResult
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
