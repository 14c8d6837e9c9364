/*
 * Exposes the app-wide navigation graph's actions under this screen's directions name. Each
 * function in the companion passes its arguments unchanged to the matching NavGraphDirections
 * function and returns the resulting NavDirections. Nothing is stored and call order does not
 * matter. The only logic here is the default values, which let callers omit optional arguments
 * while NavGraphDirections still receives every parameter. A global action is reachable through
 * this class only if a forwarding function for it is added here.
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
 * The private constructor keeps the class from being instantiated, so callers use only the
 * companion functions, for example StoreAuthorFragmentDirections.actionGlobalSettingsFragment().
 */
class StoreAuthorFragmentDirections private constructor() {
    companion object {
        /**
         * Shares its six parameters and defaults with actionOpenAnotherMap and actionShowMap. A
         * call such as openUserMap(mode) forwards mode followed by null, null, null, false, null.
         * Arguments are passed by position, so this list must stay in the same order as
         * NavGraphDirections.openUserMap.
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null,
        ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        fun actionOpenAnotherMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null,
        ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

		/**
		 * Called with no argument, it forwards StoreMainFragment.Category.MAIN as the selected
		 * category.
		 */
		fun actionGlobalStoreMainFragment(
			selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN,
		): NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

		fun actionGlobalStoreVideoFragment(
			videoURL: String,
		): NavDirections = NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

		/**
		 * Only mapInfo is required. Leaving out the rest forwards StoreSection.Type.UNKNOWN as
		 * featuring and a null coupon.
		 */
		fun actionGlobalStoreMapFragment(
			mapInfo: MapInfo,
			featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
			coupon: String? = null,
		): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

		fun actionGlobalStoreArticleFragment(
			articleId: String,
		): NavDirections = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

		fun actionGlobalStoreAuthorFragment(
			author: MapUserProfile,
		): NavDirections = NavGraphDirections.actionGlobalStoreAuthorFragment(author)

		/**
		 * Neither argument has a default, so callers must supply both the position and a zoom
		 * value.
		 */
		fun actionGlobalPodiumFragment(
			position: LatLng,
			zoom: Float,
		): NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

		fun actionGlobalSubscriptionFragment(): NavDirections =
			NavGraphDirections.actionGlobalSubscriptionFragment()

		fun actionGlobalNotificationsSettingsFragment(): NavDirections =
			NavGraphDirections.actionGlobalNotificationsSettingsFragment()

		fun actionResetToChooseLoginSignUpFragment(): NavDirections =
			NavGraphDirections.actionResetToChooseLoginSignUpFragment()

		fun actionShowMap(
			mode: UserMapScreenFragment.Mode,
			profile: IMapProfile? = null,
			place: MapPlace? = null,
			placeFrom: String? = null,
			shareProfile: Boolean = false,
			loadFrom: String? = null,
		): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

		fun actionGlobalSettingsFragment(): NavDirections =
			NavGraphDirections.actionGlobalSettingsFragment()

		/**
		 * showFollowingFirst falls back to false when omitted.
		 */
		fun actionGlobalRelationshipFragment(
			showFollowingFirst: Boolean = false,
		): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

		/**
		 * Unlike most functions here, none of the nullable parameters has a default. Callers must
		 * pass providerName, accessToken, fileName and fileUri explicitly, even when the value is
		 * null.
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
		 * Leaving out conversationId forwards null alongside the participants.
		 */
		fun actionGlobalChatFragment(
			participants: ChatFragment.Participants,
			conversationId: String? = null,
		): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

		fun actionGlobalDiscoverFriendFragment(): NavDirections =
			NavGraphDirections.actionGlobalDiscoverFriendFragment()

		fun actionGlobalAutoCompleteFragment(
			map: MapData,
			viewPort: ViewPort,
		): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

		/**
		 * Latitude and longitude arrive as separate doubles rather than a LatLng. The nullable
		 * address has no default, so it must still be given, possibly as null.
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
		 * The corners are forwarded as farRight, then nearLeft. Both are LatLng, so a call site
		 * that swaps them still compiles.
		 */
		fun actionGlobalSimulateSearchFragment(
			farRight: LatLng,
			nearLeft: LatLng,
		): NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

		fun actionGlobalEditProfileFragment(): NavDirections =
			NavGraphDirections.actionGlobalEditProfileFragment()

		fun actionGlobalLoginFragment(): NavDirections =
			NavGraphDirections.actionGlobalLoginFragment()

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

        fun actionGlobalFeedPostFragment(
            feedCellId: String,
        ): NavDirections = NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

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
         * Like the other functions without arguments, this returns whatever NavGraphDirections
         * builds for that action.
         */
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
            NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
