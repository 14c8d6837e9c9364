/*
 * Supplies the NavDirections objects for every navigation that starts on the add-friend screen.
 * The two actions local to that screen are built directly as ActionOnlyNavDirections, which carry
 * an action id and no arguments. Each other function passes its arguments unchanged to the
 * function of the same name on NavGraphDirections, so the graph's global actions can be reached
 * through this one object. No state is kept between calls, and each call returns a new
 * NavDirections value for a NavController to navigate with.
 */
package com.ralteno.mapstr.relation.ui

import android.location.Address
import android.net.Uri

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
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
 * The private constructor leaves the companion object as the only way in, so callers never create
 * an instance.
 */
class AddFriendFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections gives the destination an empty arguments bundle. The id must be an
     * action reachable from the current destination, or NavController.navigate throws.
     */
    fun actionAddFriendFragmentToFacebookSuggestionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addFriendFragment_to_facebookSuggestionFragment)

    /**
     * Like the Facebook action, this carries no arguments, only the action id.
     */
    fun actionAddFriendFragmentToPhoneSuggestionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addFriendFragment_to_phoneSuggestionFragment)

    /**
     * Only mode is required. A call such as openUserMap(mode) passes null for profile, place,
     * placeFrom and loadFrom, and false for shareProfile.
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
     * It takes the same six parameters and defaults as openUserMap but goes to a different graph
     * action. Any difference in behaviour comes from how the graph defines that action.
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
     * When called with no argument, it passes StoreMainFragment.Category.MAIN as the selected
     * category.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * featuring defaults to StoreSection.Type.UNKNOWN and coupon defaults to null, so mapInfo is
     * the only argument a caller must give.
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
     * Position and zoom are passed on exactly as given. No range check on zoom happens here.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * This is a third action with the openUserMap parameter list and defaults, routed to the
     * graph's show-map action.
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
     * When called with no argument, it passes false.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of these parameters has a default, so callers must pass every nullable value
     * explicitly, even when it is null.
     */
    fun actionGlobalImportFragment(
        initMethod: ImportFragment.InitMethod,
        providerName: String?,
        accessToken: String?,
        fileName: String?,
        fileUri: Uri?,
    ): NavDirections =
        NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * conversationId defaults to null, so only participants is required.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * The coordinates are passed as two separate Double values, not as a LatLng, alongside the
     * search type and an optional Address.
     */
    fun actionGlobalPlaceSearchFragment(
        map: MapData,
        latitude: Double,
        longitude: Double,
        searchType: PlaceSearchFragment.SearchType,
        address: Address?,
    ): NavDirections =
        NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)

    /**
     * The order is farRight first, then nearLeft. Both are LatLng, so passing them swapped would
     * still compile.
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
