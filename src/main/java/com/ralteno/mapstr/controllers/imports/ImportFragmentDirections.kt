/*
 * Provides the navigation actions available from the import screen by forwarding each call, with
 * the same arguments in the same order, to the function of the same name on NavGraphDirections. No
 * function keeps state or changes a value, except that actionGlobalPlaceSearchFragment unboxes its
 * coordinates. Because every argument is passed on explicitly, the default values declared here
 * are what callers of this class actually send. actionGlobalImportFragment takes the five values
 * that ImportFragmentArgs holds, which connects these actions to the argument class used by the
 * import screen.
 */
package com.ralteno.mapstr.controllers.imports

import android.location.Address
import android.net.Uri
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.chat.ui.ChatFragment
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
 * With the constructor private, the class is never instantiated, and the companion functions are
 * its only entry points.
 */
class ImportFragmentDirections private constructor() {
    companion object {
        /**
         * openUserMap, actionOpenAnotherMap and actionShowMap have identical parameters and
         * defaults. They differ only in which NavGraphDirections function receives the arguments,
         * so choosing among them chooses the navigation action, not the arguments.
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null,
        ): NavDirections = NavGraphDirections.openUserMap(
            mode,
            profile,
            place,
            placeFrom,
            shareProfile,
            loadFrom
        )


        /**
         * These defaults, not any defaults on NavGraphDirections, decide the values sent. For
         * example, actionOpenAnotherMap(mode) forwards profile = null, place = null, placeFrom =
         * null, shareProfile = false and loadFrom = null.
         */
        fun actionOpenAnotherMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null,
        ): NavDirections = NavGraphDirections.actionOpenAnotherMap(
            mode,
            profile,
            place,
            placeFrom,
            shareProfile,
            loadFrom
        )


        /**
         * Calling this without an argument sends Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN): NavDirections =
            NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections = NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

        /**
         * When omitted, featuring falls back to StoreSection.Type.UNKNOWN and coupon to null. For
         * example, actionGlobalStoreMapFragment(info) forwards (info, UNKNOWN, null).
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
            coupon: String? = null
        ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections = NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections = NavGraphDirections.actionGlobalStoreAuthorFragment(author)

        /**
         * position and zoom are forwarded unchanged; no range is checked here.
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
            loadFrom: String? = null,
        ): NavDirections {
            // Uses a block body but, like the other functions, only returns NavGraphDirections'
            // result.
            return NavGraphDirections.actionShowMap(
                mode,
                profile,
                place,
                placeFrom,
                shareProfile,
                loadFrom
            )
        }

        fun actionGlobalSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalSettingsFragment()

        /**
         * showFollowingFirst is false unless the caller sets it.
         */
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * The parameters match the ImportFragmentArgs fields in order and nullability. They have
         * no defaults, so every caller must pass all five, including explicit nulls.
         */
        fun actionGlobalImportFragment(
            initMethod: ImportFragment.InitMethod,
            providerName: String?,
            accessToken: String?,
            fileName: String?,
            fileUri: Uri?,
        ): NavDirections {
            return NavGraphDirections.actionGlobalImportFragment(
                initMethod,
                providerName,
                accessToken,
                fileName,
                fileUri
            )
        }

        fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

        /**
         * participants is required, and conversationId defaults to null.
         */
        fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

        fun actionGlobalDiscoverFriendFragment(): NavDirections = NavGraphDirections.actionGlobalDiscoverFriendFragment()

        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        /**
         * latitude and longitude arrive as boxed java.lang.Double values. As non-null Kotlin
         * parameters they cannot be null here.
         */
        fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: java.lang.Double,
            longitude: java.lang.Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?,
        ): NavDirections {
            return NavGraphDirections.actionGlobalPlaceSearchFragment(
                map,
                latitude.toDouble(),
                longitude.toDouble(),
                searchType,
                address
            )
        }

        /**
         * The argument order is farRight, then nearLeft. Swapping two LatLng values still
         * compiles, so call sites must keep this order themselves.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections {
            return NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)
        }

        /**
         * This and the remaining functions take no arguments, except actionGlobalFeedPostFragment,
         * and each returns NavGraphDirections' result for the matching action.
         */
        fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()

        fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

        fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

        fun actionGlobalStoreReferralFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralFragment()

        fun actionGlobalStoreReferralGiftFragment(): NavDirections = NavGraphDirections.actionGlobalStoreReferralGiftFragment()

        fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()

        fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()

        /**
         * feedCellId is the only argument and is passed through unchanged.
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
