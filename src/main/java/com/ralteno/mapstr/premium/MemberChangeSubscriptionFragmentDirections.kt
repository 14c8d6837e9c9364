/*
 * Exposes a fixed set of navigation actions from the member change-subscription screen. Each is a
 * one-line forwarder that calls the NavGraphDirections function of the same name, passes its
 * arguments in the same order and returns that NavDirections unchanged. The class cannot be
 * created, so callers use the companion functions directly and hand the result to a NavController.
 * Defaults are declared here and always passed on explicitly, so a default set on the
 * NavGraphDirections side never takes effect for calls made through this class.
 */
package com.ralteno.mapstr.premium

import android.location.Address
import android.net.Uri

import androidx.navigation.NavDirections

import com.google.android.gms.maps.model.LatLng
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
 * The private constructor and the lack of instance members leave the companion object as the only
 * entry point.
 */
class MemberChangeSubscriptionFragmentDirections private constructor() {
    companion object {
        /**
         * Only mode is required, and the other five arguments default to null or false here. For
         * example, openUserMap(mode) forwards (mode, null, null, null, false, null).
         */
        fun openUserMap(mode: UserMapScreenFragment.Mode, profile: IMapProfile? = null, place: MapPlace? = null, placeFrom: String? = null, shareProfile: Boolean = false, loadFrom: String? = null): NavDirections = com.ralteno.mapstr.NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
        /**
         * Takes the same parameters and defaults as openUserMap but forwards to a different graph
         * action, so the destination depends on which function the caller picks, not on the
         * argument values.
         */
        fun actionOpenAnotherMap(mode: UserMapScreenFragment.Mode, profile: IMapProfile? = null, place: MapPlace? = null, placeFrom: String? = null, shareProfile: Boolean = false, loadFrom: String? = null): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
        /**
         * With no argument the store opens on Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)
        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)
        /**
         * featuring falls back to StoreSection.Type.UNKNOWN and coupon to null, so only mapInfo
         * must be supplied.
         */
        fun actionGlobalStoreMapFragment(mapInfo: MapInfo, featuring: StoreSection.Type = StoreSection.Type.UNKNOWN, coupon: String? = null): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)
        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreArticleFragment(articleId)
        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreAuthorFragment(author)
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalPodiumFragment(position, zoom)
        fun actionGlobalSubscriptionFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalSubscriptionFragment()
        fun actionGlobalNotificationsSettingsFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalNotificationsSettingsFragment()
        fun actionResetToChooseLoginSignUpFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionResetToChooseLoginSignUpFragment()
        /**
         * The openUserMap parameter list and defaults appear here a third time, so a change to
         * that list in the graph needs the same change in all three functions.
         */
        fun actionShowMap(mode: UserMapScreenFragment.Mode, profile: IMapProfile? = null, place: MapPlace? = null, placeFrom: String? = null, shareProfile: Boolean = false, loadFrom: String? = null): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
        fun actionGlobalSettingsFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalSettingsFragment()
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)
        /**
         * Unlike most functions here, no parameter has a default and four are nullable, so callers
         * must pass null explicitly for the provider, token, file name or URI they do not use.
         */
        fun actionGlobalImportFragment(initMethod: ImportFragment.InitMethod, providerName: String?, accessToken: String?, fileName: String?, fileUri: Uri?): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)
        fun actionAddAccount(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionAddAccount()
        /**
         * conversationId defaults to null, which leaves participants as the only required
         * argument.
         */
        fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalChatFragment(participants, conversationId)
        fun actionGlobalDiscoverFriendFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalDiscoverFriendFragment()
        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)
        /**
         * The location goes in as separate latitude and longitude doubles rather than a LatLng,
         * and address has no default even though it may be null.
         */
        fun actionGlobalPlaceSearchFragment(map: MapData, latitude: Double, longitude: Double, searchType: PlaceSearchFragment.SearchType, address: Address?): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)
        /**
         * Both corners are required LatLng values, forwarded in farRight, nearLeft order. Swapped
         * arguments are not caught here because both share a type.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)
        fun actionGlobalEditProfileFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalEditProfileFragment()
        fun actionGlobalLoginFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalLoginFragment()
        fun actionGlobalSignUpFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalSignUpFragment()
        fun actionGlobalStoreReferralFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreReferralFragment()
        fun actionGlobalStoreReferralGiftFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalStoreReferralGiftFragment()
        fun actionGlobalSetAliasFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalSetAliasFragment()
        fun actionGlobalAddFriendFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalAddFriendFragment()
        fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)
        fun actionGlobalHomeFeedFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalHomeFeedFragment()
        fun actionGlobalContactsListFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalContactsListFragment()
        fun actionGlobalNotificationFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalNotificationFragment()
        fun actionGlobalConversationsFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalConversationsFragment()
        fun actionGlobalProfileFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalProfileFragment()
        /**
         * Like the other no-argument actions, this returns whatever NavGraphDirections builds and
         * adds nothing of its own.
         */
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections = com.ralteno.mapstr.NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
