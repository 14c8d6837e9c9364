/*
 * Builds the NavDirections used to navigate away from the autocomplete screen. Only
 * actionAutoCompleteFragmentToPlaceSearchFragment builds a local action, through the private data
 * class at the bottom. Every other factory passes its arguments unchanged to the
 * NavGraphDirections function of the same name, so graph-wide actions are reachable from this
 * class too. A caller hands the returned object to a NavController, which then reads the action id
 * and argument Bundle from it.
 */
package com.ralteno.mapstr.controllers.place

import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragment
import com.ralteno.mapstr.controllers.imports.ImportFragment
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.ViewPort
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreMainFragment
import java.io.Serializable

/**
 * The private constructor means no instance can be created; all access goes through the companion.
 */
class AutoCompleteFragmentDirections private constructor() {

    companion object {

        /**
         * The arguments are only stored here and are not put into a Bundle until getArguments
         * runs. A MapData that is neither Parcelable nor Serializable therefore fails at
         * navigation time, not at this call.
         */
        fun actionAutoCompleteFragmentToPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?
        ): NavDirections =
            ActionAutoCompleteFragmentToPlaceSearchFragment(
                map, latitude, longitude, searchType, address
            )

        /**
         * All six values are passed on explicitly, so the defaults declared here decide what an
         * omitted argument becomes, whatever defaults NavGraphDirections itself declares.
         */
        fun openUserMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.openUserMap(
            mode, profile, place, placeFrom, shareProfile, loadFrom
        )

        /**
         * Same parameters and defaults as openUserMap; only the NavGraphDirections action it
         * resolves to differs.
         */
        fun actionOpenAnotherMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.actionOpenAnotherMap(
            mode, profile, place, placeFrom, shareProfile, loadFrom
        )

        /**
         * With no argument, the store opens on Category.MAIN.
         */
        fun actionGlobalStoreMainFragment(
            selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN
        ): NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
            NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

        /**
         * By default featuring is StoreSection.Type.UNKNOWN and there is no coupon.
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
            coupon: String? = null
        ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo,featuring,coupon)

        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
            NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
            NavGraphDirections.actionGlobalStoreAuthorFragment(author)

        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
            NavGraphDirections.actionGlobalPodiumFragment(position,zoom)

        fun actionGlobalSubscriptionFragment(): NavDirections =
            NavGraphDirections.actionGlobalSubscriptionFragment()

        fun actionGlobalNotificationsSettingsFragment(): NavDirections =
            NavGraphDirections.actionGlobalNotificationsSettingsFragment()

        fun actionResetToChooseLoginSignUpFragment(): NavDirections =
            NavGraphDirections.actionResetToChooseLoginSignUpFragment()

        /**
         * A third entry with the same six parameters as openUserMap and actionOpenAnotherMap, each
         * forwarded in the same order.
         */
        fun actionShowMap(
            mode: UserMapScreenFragment.Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.actionShowMap(
            mode, profile, place, placeFrom, shareProfile, loadFrom
        )

        fun actionGlobalSettingsFragment(): NavDirections =
            NavGraphDirections.actionGlobalSettingsFragment()

        fun actionGlobalRelationshipFragment(
            showFollowingFirst: Boolean = false
        ): NavDirections = NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * No parameter has a default, so callers must pass null explicitly for any provider,
         * token, file name or uri they lack; only initMethod is non-null.
         */
        fun actionGlobalImportFragment(
            initMethod: ImportFragment.InitMethod,
            providerName: String?,
            accessToken: String?,
            fileName: String?,
            fileUri: Uri?
        ): NavDirections = NavGraphDirections.actionGlobalImportFragment(
            initMethod, providerName, accessToken, fileName, fileUri
        )

        fun actionAddAccount(): NavDirections  = NavGraphDirections.actionAddAccount()

        /**
         * With no conversationId, only the participants are sent and conversationId stays null.
         */
        fun actionGlobalChatFragment(
            participants: ChatFragment.Participants,
            conversationId: String? = null
        ): NavDirections  = NavGraphDirections.actionGlobalChatFragment(participants,conversationId)

        fun actionGlobalDiscoverFriendFragment(): NavDirections =
            NavGraphDirections.actionGlobalDiscoverFriendFragment()

        fun actionGlobalAutoCompleteFragment(
            map: MapData,
            viewPort: ViewPort
        ): NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        /**
         * Takes the same arguments as the local action at the top, but the action id and Bundle
         * come from NavGraphDirections instead of the private class below.
         */
        fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?
        ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(
            map, latitude, longitude, searchType, address
        )

        /**
         * Both corners are LatLng, so swapped arguments still compile; the order must stay
         * farRight then nearLeft.
         */
        fun actionGlobalSimulateSearchFragment(
            farRight: LatLng,
            nearLeft: LatLng
        ): NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

        fun actionGlobalEditProfileFragment(): NavDirections =
            NavGraphDirections.actionGlobalEditProfileFragment()

        fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

        fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

        fun actionGlobalStoreReferralFragment(): NavDirections =
            NavGraphDirections.actionGlobalStoreReferralFragment()

        fun actionGlobalStoreReferralGiftFragment(): NavDirections =
            NavGraphDirections.actionGlobalStoreReferralGiftFragment()

        fun actionGlobalSetAliasFragment(): NavDirections =
            NavGraphDirections.actionGlobalSetAliasFragment()

        fun actionGlobalAddFriendFragment(): NavDirections =
            NavGraphDirections.actionGlobalAddFriendFragment()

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

        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
            NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }

    /**
     * As a data class it compares equal to another instance with the same five values. Its fields
     * are read only when the navigation component asks for the id and arguments.
     */
    private data class ActionAutoCompleteFragmentToPlaceSearchFragment(
        val map: MapData,
        val latitude: Double,
        val longitude: Double,
        val searchType: PlaceSearchFragment.SearchType,
        val address: Address?
    ) : NavDirections {
        /**
         * The id comes from the generated R class and must name an action reachable from the
         * current destination, or navigation with it fails.
         */
        override fun getActionId(): Int = R.id.action_autoCompleteFragment_to_placeSearchFragment

        /**
         * The suppression is needed because the compiler sees casts such as a Double to Parcelable
         * as impossible; those casts sit in branches the runtime checks never enter for Double.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                // A fresh Bundle is built on every call. The keys map, latitude, longitude,
                // searchType and address must match the argument names the destination reads.
                val result = Bundle()
                // The check runs against the declared class. Parcelable is tested first, so a type
                // implementing both interfaces is stored with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
                    result.putParcelable("map", this.map as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MapData::class.java)) {
                    result.putSerializable("map", this.map as Serializable)
                } else {
                    // The message names the class that fails both checks. This throws from
                    // getArguments, that is, during navigation.
                    throw UnsupportedOperationException(MapData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // java.lang.Double implements Serializable but not Parcelable. A latitude such as
                // 48.5 is therefore boxed and stored with putSerializable.
                if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    result.putParcelable("latitude", this.latitude as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    result.putSerializable("latitude", this.latitude as Serializable)
                } else {
                    throw UnsupportedOperationException(Double::class.javaObjectType.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Same path as latitude: the boxed longitude goes through putSerializable.
                if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    result.putParcelable("longitude", this.longitude as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    result.putSerializable("longitude", this.longitude as Serializable)
                } else {
                    throw UnsupportedOperationException(Double::class.javaObjectType.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Every Java enum is Serializable, so an enum SearchType that does not implement
                // Parcelable takes the putSerializable branch.
                if (Parcelable::class.java.isAssignableFrom(PlaceSearchFragment.SearchType::class.java)) {
                    result.putParcelable("searchType", this.searchType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PlaceSearchFragment.SearchType::class.java)) {
                    result.putSerializable("searchType", this.searchType as Serializable)
                } else {
                    throw UnsupportedOperationException(PlaceSearchFragment.SearchType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // android.location.Address implements Parcelable, so this branch is taken. The
                // nullable cast lets a null address be stored as null under the address key.
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    result.putParcelable("address", this.address as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    result.putSerializable("address", this.address as Serializable?)
                } else {
                    throw UnsupportedOperationException(Address::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Values are only placed in the Bundle here; nothing is serialized until the
                // navigation component saves or passes on the Bundle.
                return result
            }
    }
}
