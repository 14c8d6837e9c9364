/*
 * Gives this screen's navigation-graph destinations as NavDirections objects by forwarding to
 * NavGraphDirections. The constructor is private, so callers use the companion functions, for
 * example
 * findNavController().navigate(DiscoverNoFriendFragmentDirections.actionGlobalDiscoverFriendFragment()).
 * Every companion function passes its arguments, unchanged and in the same order, to the
 * NavGraphDirections function of the same name and returns its result. Adding, renaming or
 * reordering a parameter there therefore needs the same change here. Defaults are declared on this
 * side, so a default changed only in NavGraphDirections does not reach callers that go through
 * this class.
 */
package com.ralteno.mapstr.controllers.books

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

class DiscoverNoFriendFragmentDirections private constructor() {
    public companion object {
        /**
         * openUserMap, actionOpenAnotherMap and actionShowMap take the same six parameters with
         * the same defaults; only the NavGraphDirections function they forward to differs. For
         * example, openUserMap(mode) forwards mode, null, null, null, false, null.
         */
        public fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null,
        ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom,
            shareProfile, loadFrom)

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
         * The default is written with the full package name even though StoreMainFragment is
         * imported. Both forms name the same Category.MAIN, so omitting the argument forwards
         * MAIN.
         */
        public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category =
                com.ralteno.mapstr.store.ui.StoreMainFragment.Category.MAIN): NavDirections =
                NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

        /**
         * videoURL is forwarded as a plain String, and no URL parsing or checking happens here.
         */
        public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
                NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

        /**
         * Omitting both optional arguments forwards mapInfo, StoreSection.Type.UNKNOWN and null.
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
         * position and zoom are forwarded as given, with no range check on zoom here.
         */
        public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
                NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

        /**
         * No-argument functions like this one attach nothing and only return what
         * NavGraphDirections builds.
         */
        public fun actionGlobalSubscriptionFragment(): NavDirections =
                NavGraphDirections.actionGlobalSubscriptionFragment()

        public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
                NavGraphDirections.actionGlobalNotificationsSettingsFragment()

        public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
                NavGraphDirections.actionResetToChooseLoginSignUpFragment()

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
         * If left out, showFollowingFirst is forwarded as false.
         */
        public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections
                = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * Unlike most functions here, these nullable parameters have no defaults, so every caller
         * must pass all five values and write null explicitly for the unused ones. Nothing is
         * validated before forwarding, so accessToken and fileUri reach NavGraphDirections exactly
         * as given.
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
         * conversationId may be left out, in which case null is forwarded along with participants.
         */
        public fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? =
                null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants,
            conversationId)

        public fun actionGlobalDiscoverFriendFragment(): NavDirections =
                NavGraphDirections.actionGlobalDiscoverFriendFragment()

        public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
                NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        /**
         * Coordinates arrive as separate latitude and longitude Doubles rather than a LatLng.
         * address has no default, so it must always be given, possibly as null.
         */
        public fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?,
        ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude,
            searchType, address)

        /**
         * The order is farRight then nearLeft, matching NavGraphDirections. Both are LatLng, so
         * swapping them still compiles but forwards the corners reversed.
         */
        public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections
                = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

        public fun actionGlobalEditProfileFragment(): NavDirections =
                NavGraphDirections.actionGlobalEditProfileFragment()

        public fun actionGlobalLoginFragment(): NavDirections =
                NavGraphDirections.actionGlobalLoginFragment()

        public fun actionGlobalSignUpFragment(): NavDirections =
                NavGraphDirections.actionGlobalSignUpFragment()

        public fun actionGlobalStoreReferralFragment(): NavDirections =
                NavGraphDirections.actionGlobalStoreReferralFragment()

        public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
                NavGraphDirections.actionGlobalStoreReferralGiftFragment()

        public fun actionGlobalSetAliasFragment(): NavDirections =
                NavGraphDirections.actionGlobalSetAliasFragment()

        public fun actionGlobalAddFriendFragment(): NavDirections =
                NavGraphDirections.actionGlobalAddFriendFragment()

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

        public fun actionGlobalProfileFragment(): NavDirections =
                NavGraphDirections.actionGlobalProfileFragment()

        public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
                NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
