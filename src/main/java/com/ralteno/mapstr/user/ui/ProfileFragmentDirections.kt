/*
 * Builds navigation actions for the profile screen by forwarding each call, with its arguments
 * unchanged in order, to the same-named function of NavGraphDirections and returning the
 * NavDirections that function produces. The class is never instantiated: its constructor is
 * private and every function lives in the companion object, so callers write
 * ProfileFragmentDirections.actionX(...). Default argument values are declared again here, so an
 * argument a caller omits takes the default written in this file. Only the place-search action
 * changes its inputs before forwarding them.
 */
package com.ralteno.mapstr.user.ui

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
 * "unused" silences warnings for actions with no caller, and PLATFORM_CLASS_MAPPED_TO_KOTLIN is
 * needed because actionGlobalPlaceSearchFragment takes java.lang.Double instead of Kotlin's
 * Double.
 */
@Suppress("unused", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class ProfileFragmentDirections private constructor() {
    /**
     * Holds every action, so each one is reachable through the class name without an instance.
     */
    companion object {
        /**
         * openUserMap, actionOpenAnotherMap and actionShowMap share this six-parameter signature,
         * and only mode is required; for example openUserMap(mode) forwards (mode, null, null,
         * null, false, null). The three forward to different NavGraphDirections functions, so the
         * function chosen, not the arguments, decides which action is built.
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode, 
            profile: IMapProfile? = null, 
            place: MapPlace? = null, 
            placeFrom: String? = null, 
            shareProfile: Boolean = false, 
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
        fun actionOpenAnotherMap(
            mode: UserMapScreenFragment.Mode, 
            profile: IMapProfile? = null, 
            place: MapPlace? = null, 
            placeFrom: String? = null, 
            shareProfile: Boolean = false, 
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
        /**
         * Omitting selectedCategory opens the store on Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN): NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)
        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections = NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)
        /**
         * mapInfo is required, while featuring falls back to StoreSection.Type.UNKNOWN and coupon
         * to null when omitted.
         */
        fun actionGlobalStoreMapFragment(mapInfo: MapInfo, featuring: StoreSection.Type = StoreSection.Type.UNKNOWN, coupon: String? = null): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)
        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)
        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections = NavGraphDirections.actionGlobalStoreAuthorFragment(author)
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)
        /**
         * Takes no arguments, like the other empty-parameter actions in this object, so the action
         * built depends only on which function is called.
         */
        fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()
        fun actionGlobalNotificationsSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationsSettingsFragment()
        fun actionResetToChooseLoginSignUpFragment(): NavDirections = NavGraphDirections.actionResetToChooseLoginSignUpFragment()
        fun actionShowMap(
            mode: UserMapScreenFragment.Mode, 
            profile: IMapProfile? = null, 
            place: MapPlace? = null, 
            placeFrom: String? = null, 
            shareProfile: Boolean = false, 
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
        fun actionGlobalSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalSettingsFragment()
        /**
         * Defaults to false when the caller does not ask to show the following list first.
         */
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)
        /**
         * All five parameters lack defaults, so callers must pass null explicitly for any
         * provider, token, file name or file URI they do not have.
         */
        fun actionGlobalImportFragment(initMethod: ImportFragment.InitMethod, providerName: String?, accessToken: String?, fileName: String?, fileUri: Uri?): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)
        fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()
        /**
         * conversationId may be left out and is then forwarded as null, while participants is
         * always required.
         */
        fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)
        fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()
        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)
        fun actionGlobalPlaceSearchFragment(map: MapData, latitude: java.lang.Double, longitude: java.lang.Double, searchType: PlaceSearchFragment.SearchType, address: Address?): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(), searchType, address)
        /**
         * The two corners are forwarded in the order given, so swapping the arguments swaps
         * farRight and nearLeft downstream as well.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)
        fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()
        fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()
        fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()
        fun actionGlobalStoreReferralFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralFragment()
        fun actionGlobalStoreReferralGiftFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralGiftFragment()
        fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()
        fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()
        /**
         * feedCellId has no default, so each call must name the post to open.
         */
        fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections = NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)
        fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()
        fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()
        fun actionGlobalNotificationFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationFragment()
        fun actionGlobalConversationsFragment(): NavDirections = NavGraphDirections.actionGlobalConversationsFragment()
        fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections = NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
