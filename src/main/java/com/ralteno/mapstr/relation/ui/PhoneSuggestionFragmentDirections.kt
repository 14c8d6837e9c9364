/*
 * Exposes the graph-wide navigation actions to the destination named after
 * phoneSuggestionFragment, as static factories that return NavDirections. Unlike
 * PhoneNumberFragmentDirections, it declares no local action of its own, so every factory forwards
 * its parameters unchanged to the function of the same name on NavGraphDirections. Defaults are
 * resolved in this class before each call, so the graph functions always receive explicit values.
 * Nothing is stored between calls, and no call order is required.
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
 * Cannot be instantiated; callers reach the factories through the companion object only.
 */
public class PhoneSuggestionFragmentDirections private constructor() {
  public companion object {
    /**
     * Only mode must be given; profile, place, placeFrom and loadFrom default to null and
     * shareProfile to false, and all six are passed on in declaration order.
     */
    public fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    /**
     * Identical signature to openUserMap, but the result targets
     * NavGraphDirections.actionOpenAnotherMap, so choosing between the two selects a different
     * graph action.
     */
    public fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Omitting the argument selects StoreMainFragment.Category.MAIN.
     */
    public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * featuring defaults to StoreSection.Type.UNKNOWN and coupon to null; mapInfo has no default.
     */
    public fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    public fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * The map position and the Float zoom reach the graph function exactly as given.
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
     * Same parameter list and defaults as openUserMap, delegating to
     * NavGraphDirections.actionShowMap instead.
     */
    public fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * The flag defaults to false, and that value is forwarded when the caller omits it.
     */
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * All five arguments are mandatory at the call site, including the nullable ones, and they are
     * passed through in the same order.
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
     * conversationId may be left out, in which case null is forwarded alongside the required
     * participants.
     */
    public fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null):
        NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    /**
     * The map and viewport are forwarded together and are both non-null.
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
     * Argument order is farRight then nearLeft; since both share the LatLng type, a reversed call
     * still compiles.
     */
    public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections
        = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    public fun actionGlobalEditProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalEditProfileFragment()

    public fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    public fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    public fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    public fun actionGlobalSetAliasFragment(): NavDirections =
        NavGraphDirections.actionGlobalSetAliasFragment()

    public fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    /**
     * The feed cell id is handed on as given.
     */
    public fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    public fun actionGlobalHomeFeedFragment(): NavDirections =
        NavGraphDirections.actionGlobalHomeFeedFragment()

    public fun actionGlobalContactsListFragment(): NavDirections =
        NavGraphDirections.actionGlobalContactsListFragment()

    public fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    public fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    public fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    /**
     * Final parameterless action, delegating directly to NavGraphDirections.
     */
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
