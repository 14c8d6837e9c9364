/*
 * Exposes the app-wide navigation actions to the legal and terms screen by passing each call
 * unchanged to the matching NavGraphDirections factory. Every function only builds a NavDirections
 * value; no navigation happens until a caller hands that value to a NavController. Optional
 * parameters get their defaults here, before forwarding, so callers may omit them. The class holds
 * no state, and its functions can be called in any order.
 */
package com.ralteno.mapstr.controllers.help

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
 * The private constructor leaves the companion object as the only way in, and nothing here creates
 * an instance of the class.
 */
class LegalOrTermsFragmentDirections private constructor() {
  companion object {
    /**
     * Only mode is required: profile, place, placeFrom and loadFrom default to null and
     * shareProfile to false, so openUserMap(mode) forwards (mode, null, null, null, false, null).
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
     * Takes the same six parameters and defaults as openUserMap, but the result comes from the
     * separately named actionOpenAnotherMap graph action.
     */
    fun actionOpenAnotherMap(
        mode: UserMapScreenFragment.Mode,
        profile: IMapProfile? = null,
        place: MapPlace? = null,
        placeFrom: String? = null,
        shareProfile: Boolean = false,
        loadFrom: String? = null
    ): NavDirections =
        NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

    /**
     * Calling with no argument opens the store with Category.MAIN selected.
     */
    fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category =
        StoreMainFragment.Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * With only mapInfo given, featuring falls back to StoreSection.Type.UNKNOWN and coupon to
     * null.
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
     * Position and zoom pass through as given, and zoom gets no range check here.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections = NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * A third map action with the same parameter list and defaults as openUserMap and
     * actionOpenAnotherMap.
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

    fun actionGlobalSettingsFragment(): NavDirections = NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Leaving out showFollowingFirst forwards false.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of the five parameters has a default, so callers must pass all of them, using explicit
     * nulls for the four nullable ones when they have no value.
     */
    fun actionGlobalImportFragment(
        initMethod: ImportFragment.InitMethod,
        providerName: String?,
        accessToken: String?,
        fileName: String?,
        fileUri: Uri?
    ): NavDirections =
        NavGraphDirections.actionGlobalImportFragment(
            initMethod,
            providerName,
            accessToken,
            fileName,
            fileUri
        )

    fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * conversationId may be omitted, in which case null is forwarded with the required
     * participants.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * The point is passed as separate latitude and longitude Doubles. Address is nullable but has
     * no default, so it must still be supplied, even as null.
     */
    fun actionGlobalPlaceSearchFragment(
        map: MapData,
        latitude: Double,
        longitude: Double,
        searchType: PlaceSearchFragment.SearchType,
        address: Address?
    ): NavDirections =
        NavGraphDirections.actionGlobalPlaceSearchFragment(
            map,
            latitude,
            longitude,
            searchType,
            address
        )

    /**
     * Both corners are LatLng, so a call that puts nearLeft before farRight would still compile
     * and be forwarded with the corners swapped.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
        NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    fun actionGlobalEditProfileFragment(): NavDirections = NavGraphDirections.actionGlobalEditProfileFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()

    fun actionGlobalAddFriendFragment(): NavDirections = NavGraphDirections.actionGlobalAddFriendFragment()

    /**
     * feedCellId is forwarded as given, with no check for an empty value.
     */
    fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()

    fun actionGlobalContactsListFragment(): NavDirections = NavGraphDirections.actionGlobalContactsListFragment()

    fun actionGlobalNotificationFragment(): NavDirections = NavGraphDirections.actionGlobalNotificationFragment()

    fun actionGlobalConversationsFragment(): NavDirections = NavGraphDirections.actionGlobalConversationsFragment()

    fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    /**
     * Like the other parameterless actions here, it returns the graph's directions with nothing
     * added.
     */
    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
