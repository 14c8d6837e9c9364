/*
 * Exposes, through a companion object, the navigation actions reachable from the emails settings
 * screen, each as a function that returns NavDirections. Every function passes its arguments by
 * name to the function of the same name on NavGraphDirections and returns that result. The class
 * holds no state. The one function that changes a value on the way is the place search action,
 * which unboxes its coordinates. The returned objects are what an androidx NavController's
 * navigate accepts, and the functions can be called in any order.
 */
package com.ralteno.mapstr.controllers.settings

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
 * The private constructor means no instance can be made, so callers reach every action as
 * EmailsSettingsFragmentDirections.actionName(...) through the companion.
 */
class EmailsSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Thanks to the defaults, a caller can pass only mode; profile, place, placeFrom and loadFrom
     * then go on as null and shareProfile as false. Named arguments keep the six values matched to
     * the delegate's parameters by name rather than by position.
     */
    fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(
      mode = mode,
      profile = profile,
      place = place,
      placeFrom = placeFrom,
      shareProfile = shareProfile,
      loadFrom = loadFrom
    )

    /**
     * Takes the same six arguments with the same defaults as openUserMap and actionShowMap. The
     * three differ only in which graph action they forward to, so picking one of them picks an
     * action, not different data.
     */
    fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(
      mode = mode,
      profile = profile,
      place = place,
      placeFrom = placeFrom,
      shareProfile = shareProfile,
      loadFrom = loadFrom
    )

    /**
     * With no argument, the selected category sent on is StoreMainFragment.Category.MAIN.
     */
    fun actionGlobalStoreMainFragment(
      selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN
    ): NavDirections =
      NavGraphDirections.actionGlobalStoreMainFragment(
      selectedCategory = selectedCategory
    )

    /**
     * The URL string is forwarded as given, with no parsing or checking here.
     */
    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
      NavGraphDirections.actionGlobalStoreVideoFragment(
      videoURL = videoURL
    )

    /**
     * Only mapInfo is required. Omitting the rest sends featuring as StoreSection.Type.UNKNOWN and
     * coupon as null.
     */
    fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(
      mapInfo = mapInfo,
      featuring = featuring,
      coupon = coupon
    )

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
      NavGraphDirections.actionGlobalStoreArticleFragment(
      articleId = articleId
    )

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
      NavGraphDirections.actionGlobalStoreAuthorFragment(
      author = author
    )

    /**
     * Position and zoom go through unchanged, and no range is enforced on zoom here, so a zoom of
     * 15f arrives as 15f.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
      NavGraphDirections.actionGlobalPodiumFragment(
      position = position,
      zoom = zoom
    )

    /**
     * This and the other parameterless actions carry no arguments and only return the shared
     * graph's directions object.
     */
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
    ): NavDirections = NavGraphDirections.actionShowMap(
      mode = mode,
      profile = profile,
      place = place,
      placeFrom = placeFrom,
      shareProfile = shareProfile,
      loadFrom = loadFrom
    )

    fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * When the caller gives no flag, showFollowingFirst is sent as false.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
      NavGraphDirections.actionGlobalRelationshipFragment(
      showFollowingFirst = showFollowingFirst
    )

    /**
     * None of these nullable parameters has a default, so every caller must write all five and
     * pass null explicitly for those that do not apply. The provider name, access token, file name
     * and URI pass through untouched.
     */
    fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(
      initMethod = initMethod,
      providerName = providerName,
      accessToken = accessToken,
      fileName = fileName,
      fileUri = fileUri
    )

    fun actionAddAccount(): NavDirections =
        NavGraphDirections.actionAddAccount()

    /**
     * Participants are required, and conversationId is sent as null when the caller omits it.
     */
    fun actionGlobalChatFragment(
      participants: ChatFragment.Participants,
      conversationId: String? = null
    ): NavDirections =
      NavGraphDirections.actionGlobalChatFragment(
      participants = participants,
      conversationId = conversationId
    )

    fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    /**
     * The map and viewport are forwarded as given, without copying or adjusting the viewport.
     */
    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
      NavGraphDirections.actionGlobalAutoCompleteFragment(
      map = map,
      viewPort = viewPort
    )

    fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: java.lang.Double,
      longitude: java.lang.Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(
      map = map,
      latitude = latitude.toDouble(),
      longitude = longitude.toDouble(),
      searchType = searchType,
      address = address
    )

    /**
     * The two corners are forwarded in the order received, and nothing here checks that farRight
     * and nearLeft actually bound an area.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
      NavGraphDirections.actionGlobalSimulateSearchFragment(
      farRight = farRight,
      nearLeft = nearLeft
    )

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

    /**
     * The feed cell id is forwarded as given, so an empty id reaches the graph action unchanged.
     */
    fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
      NavGraphDirections.actionGlobalFeedPostFragment(
      feedCellId = feedCellId
    )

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
     * Like the other argument-free actions, it only returns the matching shared graph directions.
     */
    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
