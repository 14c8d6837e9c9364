/*
 * Exposes the navigation actions reachable from the store article screen as NavDirections
 * factories. Each one forwards its arguments unchanged, in the same order, to the function of the
 * same name on NavGraphDirections. The defaults declared here decide what a caller may leave out;
 * for example, actionGlobalStoreMainFragment() navigates with Category.MAIN. The class cannot be
 * instantiated, so everything is reached through the companion object.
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

/**
 * The private constructor leaves the type as a holder for its companion functions only.
 */
class StoreArticleFragmentDirections private constructor() {
  companion object {
    /**
     * Only mode is required; profile, place, placeFrom and loadFrom default to null and
     * shareProfile to false.
     */
    fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * Takes the same six parameters, with the same defaults, as openUserMap, but forwards to the
     * separate actionOpenAnotherMap action.
     */
    fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * Called with no argument, this selects the MAIN store category.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * When the caller passes only mapInfo, featuring falls back to StoreSection.Type.UNKNOWN and
     * coupon to null.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    /**
     * articleId is non-nullable here, which matches StoreArticleFragmentArgs: it rejects a null
     * articleId.
     */
    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    /**
     * author is non-nullable, in line with StoreAuthorFragmentArgs: it throws on a null author.
     */
    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * Neither position nor zoom has a default, so both must be supplied.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    /**
     * Parameterless actions like this one, and the others below, simply return the NavDirections
     * built by NavGraphDirections.
     */
    fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * This action has the same six-parameter shape and the same defaults as openUserMap.
     */
    fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    fun actionGlobalSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Defaults to false when the caller omits the flag.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * The four nullable parameters here have no defaults, so a caller must pass null explicitly
     * for any of providerName, accessToken, fileName or fileUri it lacks.
     */
    fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * participants is required and conversationId defaults to null.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * address is nullable but has no default, so callers must pass it, even if only as null.
     */
    fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)

    /**
     * The two corners are forwarded in the order farRight, then nearLeft; swapping the arguments
     * swaps the corners.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    fun actionGlobalStoreReferralFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralFragment()

    fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()

    fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()

    /**
     * feedCellId is required and non-nullable.
     */
    fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()

    fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()

    fun actionGlobalNotificationFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationFragment()

    fun actionGlobalConversationsFragment(): NavDirections = NavGraphDirections.actionGlobalConversationsFragment()

    fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
