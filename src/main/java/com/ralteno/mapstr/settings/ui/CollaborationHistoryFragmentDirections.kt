/*
 * Builds NavDirections for the collaboration history screen by handing each call to the method of
 * the same name on NavGraphDirections and returning its result. Arguments pass through unchanged,
 * except in the place search factory, which unboxes its coordinates. Defaults declared here fill
 * in omitted arguments before forwarding, so a caller that leaves one out gets the value written
 * in this file. The private constructor means callers reach every factory through the companion
 * object.
 */
package com.ralteno.mapstr.settings.ui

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
 * Not meant to be instantiated; all entry points live in the companion object below.
 */
class CollaborationHistoryFragmentDirections private constructor() {
    companion object {
        /**
         * This factory, actionOpenAnotherMap and actionShowMap take the same parameters but
         * forward to three different NavGraphDirections actions, so the caller picks the
         * navigation action by picking the function. Arguments are forwarded by position, and
         * placeFrom and loadFrom are both String?, so a reordering on either side would still
         * compile while swapping them.
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        /**
         * When only mode is given, profile, place, placeFrom and loadFrom go out as null and
         * shareProfile as false.
         */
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
         * Without featuring or coupon, the action receives StoreSection.Type.UNKNOWN and a null
         * coupon.
         */
        fun actionGlobalStoreMapFragment(mapInfo: MapInfo, featuring: StoreSection.Type = StoreSection.Type.UNKNOWN, coupon: String? = null): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections = NavGraphDirections.actionGlobalStoreAuthorFragment(author)

        /**
         * Position and zoom are passed through with no range check here.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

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

        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * No parameter has a default, so callers must supply all five values explicitly, passing
         * null for the nullable ones they do not use.
         */
        fun actionGlobalImportFragment(initMethod: ImportFragment.InitMethod, providerName: String?, accessToken: String?, fileName: String?, fileUri: Uri?): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)

        fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

        /**
         * Leaving out conversationId forwards null alongside the participants.
         */
        fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

        fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()

        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        fun actionGlobalPlaceSearchFragment(map: MapData, latitude: java.lang.Double, longitude: java.lang.Double, searchType: PlaceSearchFragment.SearchType, address: Address?): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(), searchType, address)

        /**
         * Both corners are LatLng, so swapping farRight and nearLeft at a call site still
         * compiles; argument order is what tells them apart.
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
         * The feed cell id is forwarded as given, with no check for empty text.
         */
        fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections = NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

        fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()

        fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()

        fun actionGlobalNotificationFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationFragment()

        fun actionGlobalConversationsFragment(): NavDirections = NavGraphDirections.actionGlobalConversationsFragment()

        fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

        /**
         * Like the other parameterless factories here, this returns whatever NavGraphDirections
         * builds for the action of the same name.
         */
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections = NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
