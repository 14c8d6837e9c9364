/*
 * Lists the navigation actions reachable from the podium map suggestion screen, each as a function
 * returning NavDirections. Every function forwards its arguments to the function of the same name
 * on NavGraphDirections, unchanged except in actionGlobalPlaceSearchFragment, which first converts
 * its coordinates. Default values written here apply before forwarding, so a caller that omits an
 * argument gets the value given in this file. No state is kept, so the functions may be called in
 * any order.
 */
package com.ralteno.mapstr.controllers.podium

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
 * The private constructor means no instance is ever made; callers use the companion functions
 * directly, for example PodiumMapSuggestionFragmentDirections.actionGlobalSettingsFragment().
 */
class PodiumMapSuggestionFragmentDirections private constructor() {
    companion object {
        /**
         * openUserMap, actionOpenAnotherMap and actionShowMap share the same six parameters and
         * defaults; only the NavGraphDirections action they forward to differs, so the function
         * picked, not the arguments, decides which action is taken.
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections =
            NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
            


        /**
         * Called with only a mode, this sends profile, place, placeFrom and loadFrom as null and
         * shareProfile as false.
         */
        fun actionOpenAnotherMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections =
            NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile,
                    loadFrom)
            


        /**
         * Omitting selectedCategory opens the store with StoreMainFragment.Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(
            selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN
        ): NavDirections =
            NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)
            


        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
            NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)
            


        /**
         * Only mapInfo is required; leaving the rest out sends featuring as
         * StoreSection.Type.UNKNOWN and coupon as null.
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
            coupon: String? = null
        ): NavDirections =
            NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)
            


        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
            NavGraphDirections.actionGlobalStoreArticleFragment(articleId)
            


        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
            NavGraphDirections.actionGlobalStoreAuthorFragment(author)
            


        /**
         * position and zoom are both required and passed on as given; no range check on zoom
         * happens here.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
            NavGraphDirections.actionGlobalPodiumFragment(position, zoom)
            


        /**
         * From here on most functions take no arguments and only return what NavGraphDirections
         * returns for the matching action.
         */
        fun actionGlobalSubscriptionFragment(): NavDirections =
            NavGraphDirections.actionGlobalSubscriptionFragment()
            


        fun actionGlobalNotificationsSettingsFragment(): NavDirections =
            NavGraphDirections.actionGlobalNotificationsSettingsFragment()
            


        fun actionResetToChooseLoginSignUpFragment(): NavDirections =
            NavGraphDirections.actionResetToChooseLoginSignUpFragment()
            


        /**
         * Shares openUserMap's defaults, so moving a call from one to the other changes the action
         * taken but not a single argument value.
         */
        fun actionShowMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections =
            NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)
            


        fun actionGlobalSettingsFragment(): NavDirections =
            NavGraphDirections.actionGlobalSettingsFragment()
            


        /**
         * Called with no argument, showFollowingFirst is sent as false.
         */
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)
            


        /**
         * None of the four nullable parameters has a default, so every caller must pass each of
         * them, writing null where a value does not apply.
         */
        fun actionGlobalImportFragment(
            initMethod: ImportFragment.InitMethod,
            providerName: String?,
            accessToken: String?,
            fileName: String?,
            fileUri: Uri?
        ): NavDirections =
            NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken,
                    fileName, fileUri)
            


        fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()
            


        /**
         * conversationId defaults to null, so directions can be built from the participants alone.
         */
        fun actionGlobalChatFragment(
            participants: ChatFragment.Participants,
            conversationId: String? = null
        ): NavDirections =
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
        ): NavDirections =
            NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude.toDouble(), longitude.toDouble(), searchType,
                    address)
            


        /**
         * Both corners have type LatLng, so swapping farRight and nearLeft still compiles; the
         * order at the call site must match the parameter names.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
            NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)
            


        fun actionGlobalEditProfileFragment(): NavDirections =
            NavGraphDirections.actionGlobalEditProfileFragment()
            


        fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()
            


        fun actionGlobalSignUpFragment(): NavDirections =
            NavGraphDirections.actionGlobalSignUpFragment()
            


        fun actionGlobalStoreReferralFragment(): NavDirections =
            NavGraphDirections.actionGlobalStoreReferralFragment()
            


        fun actionGlobalStoreReferralGiftFragment(): NavDirections =
            NavGraphDirections.actionGlobalStoreReferralGiftFragment()
            


        fun actionGlobalSetAliasFragment(): NavDirections =
            NavGraphDirections.actionGlobalSetAliasFragment()
            


        fun actionGlobalAddFriendFragment(): NavDirections =
            NavGraphDirections.actionGlobalAddFriendFragment()
            


        /**
         * feedCellId is passed through as given, with no check on its content.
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
            


        fun actionGlobalProfileFragment(): NavDirections =
            NavGraphDirections.actionGlobalProfileFragment()
            


        /**
         * Like the others, this holds no logic of its own, so its result depends only on
         * NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment.
         */
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
            NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
            
    }
}
