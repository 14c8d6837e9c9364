/*
 * Gives the set-alias screen its navigation directions, as factory functions in a companion object
 * that each return a NavDirections for a NavController to act on. Every function here passes its
 * arguments unchanged to the function of the same name on NavGraphDirections, so this file holds
 * no action ids of its own. Its parameter lists and defaults therefore have to follow those in
 * NavGraphDirections. No state is kept, and the calls can be made in any order.
 */
package com.ralteno.mapstr.onboarding.ui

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
 * Because the constructor is private, the functions can only be called through the class, as in
 * SetAliasFragmentDirections.actionShowMap(mode).
 */
class SetAliasFragmentDirections private constructor() {
  companion object {
    /**
     * Only mode is required, and the other five arguments default to null or false. All six are
     * passed on by position, so their order must match NavGraphDirections.openUserMap; placeFrom
     * and loadFrom are both String?, so a swap between them would go unnoticed by the compiler.
     */
    fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Takes exactly the arguments of openUserMap but reaches a different NavGraphDirections
     * action, so the choice between them decides the action and not the payload.
     */
    fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Called with no argument, it selects Category.MAIN.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category =
        StoreMainFragment.Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * featuring falls back to StoreSection.Type.UNKNOWN and coupon falls back to null, so only
     * mapInfo must be given.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * zoom must be a Float, so a Double zoom needs converting first.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * Uses the same six open-map parameters and defaults as the two functions above; a default
     * changed in one but not the others would make the three behave differently for the same call.
     */
    fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Defaults to false, so callers pass true only when they want showFollowingFirst set.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * There are no defaults, so providerName, accessToken, fileName and fileUri must each be
     * given, as null where unused.
     */
    fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * conversationId defaults to null, so the participants alone are enough to build the
     * directions.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants,
        conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: java.lang.Double,
      longitude: java.lang.Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(),
        searchType, address)

    /**
     * The two corners share the LatLng type, so passing them in the wrong order still compiles.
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
     * feedCellId has no default and cannot be null, so every caller must name a post.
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

    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
