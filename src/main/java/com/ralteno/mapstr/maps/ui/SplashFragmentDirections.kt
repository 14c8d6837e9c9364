/*
 * Supplies the navigation directions available when leaving the splash screen, so callers can
 * request any of them through this one object. All but one of the functions pass their arguments
 * unchanged to the same-named function on NavGraphDirections and return its result. Because every
 * forwarding call spells out each argument, the default values written here are the ones that
 * apply, not any defaults NavGraphDirections may declare. The exception, the onboarding intro
 * action, builds its directions directly from an action id. No state is kept, so the functions can
 * be called in any order.
 */
package com.ralteno.mapstr.maps.ui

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
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreMainFragment

/**
 * The private constructor prevents instances, so only the companion functions are usable.
 */
class SplashFragmentDirections private constructor() {
    companion object {
        /**
         * openUserMap, actionOpenAnotherMap and actionShowMap take the same six parameters with
         * the same defaults and differ only in which NavGraphDirections action they call. With no
         * optional arguments given, they forward (mode, null, null, null, false, null).
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ) = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        fun actionOpenAnotherMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ) = NavGraphDirections.actionOpenAnotherMap(
            mode,
            profile,
            place,
            placeFrom,
            shareProfile,
            loadFrom
        )

        /**
         * If no category is given, MAIN is forwarded.
         */
        fun actionGlobalStoreMainFragment(
            selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN
        ) = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

        fun actionGlobalStoreVideoFragment(videoURL: String) =
            NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

        /**
         * Calling this with only mapInfo forwards featuring as UNKNOWN and coupon as null.
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
            coupon: String? = null
        ) = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

        fun actionGlobalStoreArticleFragment(articleId: String) =
            NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile) =
            NavGraphDirections.actionGlobalStoreAuthorFragment(author)

        /**
         * zoom is a Float, so callers holding a Double zoom value must convert it before calling.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float) =
            NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

        /**
         * No-argument helpers like this one only pick the action; the destination receives nothing
         * from the caller.
         */
        fun actionGlobalSubscriptionFragment() =
            NavGraphDirections.actionGlobalSubscriptionFragment()

        fun actionGlobalNotificationsSettingsFragment() =
            NavGraphDirections.actionGlobalNotificationsSettingsFragment()

        fun actionResetToChooseLoginSignUpFragment() =
            NavGraphDirections.actionResetToChooseLoginSignUpFragment()

        fun actionShowMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ) = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        fun actionGlobalSettingsFragment() =
            NavGraphDirections.actionGlobalSettingsFragment()

        /**
         * Without an argument this forwards false.
         */
        fun actionGlobalRelationshipFragment(
            showFollowingFirst: Boolean = false
        ) = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * None of the five parameters has a default, so callers must pass every one explicitly,
         * using null for the nullable ones they lack.
         */
        fun actionGlobalImportFragment(
            initMethod: ImportFragment.InitMethod,
            providerName: String?,
            accessToken: String?,
            fileName: String?,
            fileUri: Uri?
        ) = NavGraphDirections.actionGlobalImportFragment(
            initMethod, providerName, accessToken, fileName, fileUri
        )

        fun actionAddAccount() =
            NavGraphDirections.actionAddAccount()

        /**
         * conversationId defaults to null, so a call that supplies only participants still
         * compiles and forwards null.
         */
        fun actionGlobalChatFragment(
            participants: ChatFragment.Participants,
            conversationId: String? = null
        ) = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

        fun actionGlobalDiscoverFriendFragment() =
            NavGraphDirections.actionGlobalDiscoverFriendFragment()

        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort) =
            NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        /**
         * latitude and longitude are both Double and are forwarded in this order, so the compiler
         * cannot catch a call that swaps them.
         */
        fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?
        ) = NavGraphDirections.actionGlobalPlaceSearchFragment(
            map, latitude, longitude, searchType, address
        )

        /**
         * Both corners are LatLng and are forwarded as farRight, then nearLeft, so swapping them
         * at a call site compiles without complaint.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng) =
            NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

        fun actionGlobalEditProfileFragment() =
            NavGraphDirections.actionGlobalEditProfileFragment()

        fun actionGlobalLoginFragment() =
            NavGraphDirections.actionGlobalLoginFragment()

        fun actionGlobalSignUpFragment() =
            NavGraphDirections.actionGlobalSignUpFragment()

        /**
         * Unlike the others, this uses an action id specific to the splash screen instead of
         * delegating. ActionOnlyNavDirections carries only that id, so the onboarding destination
         * gets an empty argument bundle. The declared NavDirections return type hides the concrete
         * class from callers.
         */
        fun actionSplashFragmentToOnBoardingIntroFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_onBoardingIntroFragment)

        fun actionGlobalStoreReferralFragment() =
            NavGraphDirections.actionGlobalStoreReferralFragment()

        fun actionGlobalStoreReferralGiftFragment() =
            NavGraphDirections.actionGlobalStoreReferralGiftFragment()

        fun actionGlobalSetAliasFragment() =
            NavGraphDirections.actionGlobalSetAliasFragment()

        fun actionGlobalAddFriendFragment() =
            NavGraphDirections.actionGlobalAddFriendFragment()

        /**
         * feedCellId is forwarded exactly as given, with no check here for an empty string.
         */
        fun actionGlobalFeedPostFragment(feedCellId: String) =
            NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

        fun actionGlobalHomeFeedFragment() =
            NavGraphDirections.actionGlobalHomeFeedFragment()

        fun actionGlobalContactsListFragment() =
            NavGraphDirections.actionGlobalContactsListFragment()

        fun actionGlobalNotificationFragment() =
            NavGraphDirections.actionGlobalNotificationFragment()

        fun actionGlobalConversationsFragment() =
            NavGraphDirections.actionGlobalConversationsFragment()

        fun actionGlobalProfileFragment() =
            NavGraphDirections.actionGlobalProfileFragment()

        /**
         * Like the other no-argument functions, this only forwards, so changes to this action's
         * arguments must be made in NavGraphDirections and mirrored here.
         */
        fun actionGlobalToTryTagMigrationChooseFragment() =
            NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
