/*
 * Builds the `NavDirections` objects used to leave the user map screen, each pairing a navigation
 * action ID with an argument `Bundle`. Most companion functions forward their parameters unchanged
 * to the matching `NavGraphDirections` function. Two actions are handled locally: one carries only
 * an action ID, and one is a private data class that packs two `LatLng` corners into a `Bundle`.
 * The class cannot be instantiated, so the companion functions are the only entry points.
 */
package com.ralteno.mapstr.maps.ui

import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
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
import java.io.Serializable

class UserMapScreenFragmentDirections private constructor() {
    /**
     * Being a data class gives equality over both corners, so two directions built from the same
     * `farRight` and `nearLeft` compare equal. Being private means it is created only through
     * `actionUserMapScreenFragmentToSimulateSearchFragment`.
     */
    private data class ActionUserMapScreenFragmentToSimulateSearchFragment(
        val farRight: LatLng,
        val nearLeft: LatLng
    ) : NavDirections {
        /**
         * This screen-local action ID is distinct from the one behind
         * `actionGlobalSimulateSearchFragment`, even though both lead to simulate search.
         */
        override fun getActionId(): Int = R.id.action_userMapScreenFragment_to_simulateSearchFragment

        /**
         * A new `Bundle` is built on every call. The keys "farRight" and "nearLeft" are the names
         * the destination reads its arguments by, so renaming either breaks the lookup on the
         * receiving side.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The test is made on the `LatLng` class, not on the value, so it gives the same
            // answer on every call. `Parcelable` is checked before `Serializable`, so a type
            // implementing both is stored as `Parcelable`.
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putParcelable("farRight", this.farRight as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putSerializable("farRight", this.farRight as Serializable)
            } else {
                // This is reached only when `LatLng` implements neither interface. The argument
                // then fails loudly at navigation time instead of being silently omitted from the
                // `Bundle`.
                throw UnsupportedOperationException("${LatLng::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // The same decision is repeated for the second corner, so each key is written on its
            // own.
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putParcelable("nearLeft", this.nearLeft as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putSerializable("nearLeft", this.nearLeft as Serializable)
            } else {
                throw UnsupportedOperationException("${LatLng::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // Example: `farRight` (10.0, 20.0) and `nearLeft` (9.0, 19.0) produce a `Bundle`
            // holding exactly two entries, one under each key.
            return result
        }
    }

    /**
     * Defaults declared here are the values callers get when they omit an argument. They are
     * always passed explicitly to `NavGraphDirections`, so any defaults declared there never apply
     * through these functions.
     */
    companion object {
        /**
         * `ActionOnlyNavDirections` carries just the action ID with no arguments, so the
         * destination receives nothing from this screen.
         */
        fun actionUserMapScreenFragmentToNavProviderSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_userMapScreenFragment_to_navProviderSettingsFragment)

        /**
         * `openUserMap`, `actionOpenAnotherMap` and `actionShowMap` take identical parameters and
         * differ only in which action they forward to. Only `mode` is required; omitted arguments
         * become null, or false for `shareProfile`.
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
         * Omitting the category opens the store on `MAIN`.
         */
        fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
                NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
            NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

        /**
         * By default `featuring` is `UNKNOWN` and `coupon` is null, so a bare call carries only
         * `mapInfo`.
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
            coupon: String? = null
        ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
            NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
            NavGraphDirections.actionGlobalStoreAuthorFragment(author)

        /**
         * The position and zoom are forwarded as given, with no range check here.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
            NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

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
            loadFrom: String? = null
        ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        fun actionGlobalSettingsFragment(): NavDirections =
            NavGraphDirections.actionGlobalSettingsFragment()

        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * Every parameter except `initMethod` is nullable but has no default, so callers must pass
         * each one explicitly, even when it is null.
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
         * `conversationId` defaults to null, leaving `participants` as the only required argument.
         */
        fun actionGlobalChatFragment(
            participants: ChatFragment.Participants,
            conversationId: String? = null
        ): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

        fun actionGlobalDiscoverFriendFragment(): NavDirections =
            NavGraphDirections.actionGlobalDiscoverFriendFragment()

        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
            NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

        /**
         * The location is passed as separate latitude and longitude `Double` values rather than a
         * `LatLng`, and `address` may be null.
         */
        fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: PlaceSearchFragment.SearchType,
            address: Address?
        ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)

        /**
         * This global route and the screen-local one below reach the same kind of destination with
         * the same two corners; the caller's choice only decides which action ID the navigation
         * uses.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
            NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

        /**
         * Unlike its neighbours, this function does not delegate. It builds the private data class
         * above, so its arguments are packed by that class's `getArguments`.
         */
        fun actionUserMapScreenFragmentToSimulateSearchFragment(farRight: LatLng, nearLeft:
                LatLng): NavDirections = ActionUserMapScreenFragmentToSimulateSearchFragment(farRight,
                nearLeft)

        fun actionGlobalEditProfileFragment(): NavDirections =
            NavGraphDirections.actionGlobalEditProfileFragment()

        /**
         * This function and `actionGlobalSignUpFragment` below take no arguments and simply
         * forward.
         */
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

        /**
         * `feedCellId` is forwarded as a non-null `String`.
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
         * Like the other no-argument global actions, this returns whatever `NavGraphDirections`
         * builds, without adding arguments.
         */
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
            NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
    }
}
