/*
 * Gives the store map screen a set of navigation actions without any instance, by forwarding each
 * call to the method of the same name on NavGraphDirections and returning the NavDirections it
 * builds. Every method passes its arguments through unchanged and in the same order, so this class
 * adds only default values and no logic. A caller builds the NavDirections here and hands it to
 * its navigation controller, while the destinations themselves are defined by NavGraphDirections.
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
 * The private constructor blocks instantiation, so callers use the companion functions directly,
 * as in StoreMapFragmentDirections.actionGlobalLoginFragment().
 */
class StoreMapFragmentDirections private constructor() {
    companion object{
        /**
         * Methods with no parameters simply return what NavGraphDirections produces, so
         * retargeting one of these actions means changing NavGraphDirections, not this forwarder.
         */
        fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()

        fun actionGlobalNotificationsSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationsSettingsFragment()
        
        fun actionResetToChooseLoginSignUpFragment(): NavDirections = NavGraphDirections.actionResetToChooseLoginSignUpFragment()
        
        /**
         * Defaults are filled in here before forwarding, so actionShowMap(mode) sends mode, null,
         * null, null, false and null to NavGraphDirections.actionShowMap.
         */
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
         * Calling with no argument forwards showFollowingFirst as false.
         */
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)
        
        /**
         * Takes the same six parameters and defaults as actionShowMap and actionOpenAnotherMap,
         * but forwards to openUserMap, so the three differ only in which NavGraphDirections action
         * they reach.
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
         * None of these parameters has a default, so all five must be passed explicitly, even
         * though the last four accept null.
         */
        fun actionGlobalImportFragment(
            initMethod: ImportFragment.InitMethod,
            providerName: String?,
            accessToken: String?,
            fileName: String?,
            fileUri: Uri?
        ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName, accessToken, fileName, fileUri)
        
        fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()
        
        /**
         * Omitting conversationId forwards null alongside the participants.
         */
        fun actionGlobalChatFragment(
            participants: ChatFragment.Participants,
            conversationId: String? = null
        ): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)
        
        fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()
        
        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)
        
        /**
         * Latitude and longitude are passed as separate Doubles with no range check here, so any
         * value the caller supplies reaches NavGraphDirections unchanged.
         */
        fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?
        ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)
        
        /**
         * Both arguments share the type LatLng, so passing nearLeft and farRight in swapped order
         * still compiles and is forwarded as given.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)
        
        fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()
        
        fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()
        
        fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()
        
        fun actionGlobalStoreReferralFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralFragment()
        
        fun actionGlobalStoreReferralGiftFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralGiftFragment()
        
        fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()
        
        fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()
        
        fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections = NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)
        
        fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()
        
        fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()
        
        fun actionGlobalNotificationFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationFragment()
        
        fun actionGlobalConversationsFragment(): NavDirections = NavGraphDirections.actionGlobalConversationsFragment()
        
        fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()
        
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections = NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
        
        /**
         * The third action with the map argument list; with only mode given it forwards mode,
         * null, null, null, false and null, the same as actionShowMap and openUserMap.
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
         * Uses the fully qualified StoreMainFragment.Category type, and the call with no argument
         * forwards Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(
            selectedCategory: com.ralteno.mapstr.store.ui.StoreMainFragment.Category = com.ralteno.mapstr.store.ui.StoreMainFragment.Category.MAIN
        ): NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)
        
        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections = NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)
        
        /**
         * Only mapInfo is required; calling with mapInfo alone forwards StoreSection.Type.UNKNOWN
         * as featuring and null as coupon.
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
            coupon: String? = null
        ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)
        
        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)
        
        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections = NavGraphDirections.actionGlobalStoreAuthorFragment(author)
        
        /**
         * Position and zoom are forwarded exactly as given, since no check or clamping of the zoom
         * value happens here.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)
    }
}
