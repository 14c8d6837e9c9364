/*
 * Builds the NavDirections objects used to navigate away from the member screen. All but one of
 * the factory functions forward their arguments unchanged to the matching function on
 * NavGraphDirections, so this screen can reach every global destination through its own entry
 * point. The only action tied to this screen goes to the subscription-change screen and carries no
 * arguments. Callers use the companion functions directly, and the class itself holds no state.
 */
package com.ralteno.mapstr.premium

import android.location.Address
import android.net.Uri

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
 * The private constructor means the class is never instantiated; it only serves as a namespace for
 * the companion functions.
 */
class MemberFragmentDirections private constructor() {
    companion object {
        /**
         * This is the one function that does not delegate. It wraps the screen's own action id in
         * an ActionOnlyNavDirections, which carries an empty argument bundle, so the target screen
         * receives no inputs.
         */
        fun actionMemberFragmentToMemberChangeSubscriptionFragment(): NavDirections = androidx.navigation.ActionOnlyNavDirections(R.id.action_memberFragment_to_memberChangeSubscriptionFragment)

        /**
         * The defaults let a caller pass only the mode. For example, openUserMap(mode) forwards
         * (mode, null, null, null, false, null).
         */
        fun openUserMap(mode: UserMapScreenFragment.Mode, profile: IMapProfile? = null, place: MapPlace? = null, placeFrom: String? = null, shareProfile: Boolean = false, loadFrom: String? = null) = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        /**
         * This takes the same parameters and defaults as openUserMap but forwards to a different
         * global action, so the destination depends on which function is called, not on the
         * arguments.
         */
        fun actionOpenAnotherMap(mode: UserMapScreenFragment.Mode, profile: IMapProfile? = null, place: MapPlace? = null, placeFrom: String? = null, shareProfile: Boolean = false, loadFrom: String? = null) = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        /**
         * With no argument, the store opens on Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN) = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

        fun actionGlobalStoreVideoFragment(videoURL: String) = NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

        /**
         * Only mapInfo is required. An omitted featuring section becomes
         * StoreSection.Type.UNKNOWN, and an omitted coupon stays null.
         */
        fun actionGlobalStoreMapFragment(mapInfo: MapInfo, featuring: StoreSection.Type = StoreSection.Type.UNKNOWN, coupon: String? = null) = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

        fun actionGlobalStoreArticleFragment(articleId: String) = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile) = NavGraphDirections.actionGlobalStoreAuthorFragment(author)

        /**
         * Both values are forwarded as given, and nothing here checks the zoom level or the
         * coordinate range.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float) = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

        fun actionGlobalSubscriptionFragment() = NavGraphDirections.actionGlobalSubscriptionFragment()

        fun actionGlobalNotificationsSettingsFragment() = NavGraphDirections.actionGlobalNotificationsSettingsFragment()

        fun actionResetToChooseLoginSignUpFragment() = NavGraphDirections.actionResetToChooseLoginSignUpFragment()

        /**
         * This is a third map action with the same signature as openUserMap and
         * actionOpenAnotherMap, so the three must stay in step if that parameter list changes.
         */
        fun actionShowMap(mode: UserMapScreenFragment.Mode, profile: IMapProfile? = null, place: MapPlace? = null, placeFrom: String? = null, shareProfile: Boolean = false, loadFrom: String? = null) = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        fun actionGlobalSettingsFragment() = NavGraphDirections.actionGlobalSettingsFragment()

        /**
         * With the default of false, the relationship screen does not open on its following list
         * first.
         */
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false) = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * None of these parameters has a default, so callers must pass every value, using null
         * explicitly for any provider, token, file name or URI they lack.
         */
        fun actionGlobalImportFragment(initMethod: ImportFragment.InitMethod, providerName: String?, accessToken: String?, fileName: String?, fileUri: Uri?) = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)

        fun actionAddAccount() = NavGraphDirections.actionAddAccount()

        /**
         * The conversationId defaults to null, in which case only the participants are passed on.
         */
        fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null) = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

        fun actionGlobalDiscoverFriendFragment() = NavGraphDirections.actionGlobalDiscoverFriendFragment()

        /**
         * Both the map and the viewport are required, with no defaults.
         */
        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort) = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        // Coordinates are passed as boxed doubles, as the navigation graph declares them
        fun actionGlobalPlaceSearchFragment(map: MapData, latitude: java.lang.Double, longitude: java.lang.Double, searchType: PlaceSearchFragment.SearchType, address: Address?) = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(), searchType, address)

        /**
         * The two corners are forwarded in the order farRight, nearLeft, so swapping them at a
         * call site swaps them at the destination.
         */
        fun actionGlobalSimulateSearchFragment(
            farRight: LatLng,
            nearLeft: LatLng
        ) = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

        fun actionGlobalEditProfileFragment() = NavGraphDirections.actionGlobalEditProfileFragment()

        fun actionGlobalLoginFragment() = NavGraphDirections.actionGlobalLoginFragment()

        fun actionGlobalSignUpFragment() = NavGraphDirections.actionGlobalSignUpFragment()

        fun actionGlobalStoreReferralFragment() = NavGraphDirections.actionGlobalStoreReferralFragment()

        fun actionGlobalStoreReferralGiftFragment() = NavGraphDirections.actionGlobalStoreReferralGiftFragment()

        fun actionGlobalSetAliasFragment() = NavGraphDirections.actionGlobalSetAliasFragment()

        fun actionGlobalAddFriendFragment() = NavGraphDirections.actionGlobalAddFriendFragment()

        fun actionGlobalFeedPostFragment(feedCellId: String) = NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

        fun actionGlobalHomeFeedFragment() = NavGraphDirections.actionGlobalHomeFeedFragment()

        fun actionGlobalContactsListFragment() = NavGraphDirections.actionGlobalContactsListFragment()

        fun actionGlobalNotificationFragment() = NavGraphDirections.actionGlobalNotificationFragment()

        fun actionGlobalConversationsFragment() = NavGraphDirections.actionGlobalConversationsFragment()

        fun actionGlobalProfileFragment() = NavGraphDirections.actionGlobalProfileFragment()

        /**
         * This is the last delegating action and, like the other no-argument ones here, it returns
         * whatever NavGraphDirections builds for it.
         */
        fun actionGlobalToTryTagMigrationChooseFragment() = NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
