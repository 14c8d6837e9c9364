/*
 * Builds NavDirections values for the store referral screen. Every companion function passes its
 * arguments, in the same order, to the function of the same name in NavGraphDirections and returns
 * that result. The class holds no state and does not navigate by itself. A caller hands the
 * returned NavDirections to a NavController to move. Optional arguments that a caller leaves out
 * take the defaults declared here (null, false or a named enum constant) before they are passed
 * on.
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
 * The constructor is private, so no instance can exist. Callers reach the functions through the
 * class name, for example StoreReferralFragmentDirections.actionGlobalLoginFragment().
 */
class StoreReferralFragmentDirections private constructor() {
  /**
   * The companion has no fields, so nothing carries over between calls, and the functions can be
   * called in any order.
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
     * The parameters and defaults match openUserMap, but the call goes to a different
     * NavGraphDirections action. Swapping the two calls compiles without complaint and changes
     * which action is used.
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
     * A call with no argument forwards StoreMainFragment.Category.MAIN.
     */
    @CheckResult
    public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    /**
     * videoURL is non-null and has no default, so every caller must supply it. It is passed on
     * without any check.
     */
    @CheckResult
    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Only mapInfo is required. For example, actionGlobalStoreMapFragment(info) forwards (info,
     * StoreSection.Type.UNKNOWN, null).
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
     * author must be a MapUserProfile. The broader IMapProfile accepted by the map actions will
     * not compile here.
     */
    @CheckResult
    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * zoom is a Float, so a caller holding a Double zoom must convert it first. position is passed
     * through as given.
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
     * This is a third action with the openUserMap parameter list and defaults. Only the
     * NavGraphDirections function that is called differs.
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
     * showFollowingFirst defaults to false when omitted.
     */
    @CheckResult
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * Four of the five parameters are nullable, but none has a default. Callers must pass every
     * one, null included, in this order.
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
     * participants is required. conversationId defaults to null.
     */
    @CheckResult
    public fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? =
        null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants,
        conversationId)

    @CheckResult
    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    /**
     * Both map and viewPort are required and are forwarded unchanged.
     */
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
     * Both corners are LatLng, so passing nearLeft first still compiles but swaps the corners.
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
     * This function takes no arguments, like the other no-argument actions here.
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
     * This is the last forwarding function and follows the same one-call pattern as the rest.
     */
    @CheckResult
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
