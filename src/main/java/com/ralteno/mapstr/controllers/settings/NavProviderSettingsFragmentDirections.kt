/*
 * Offers the navigation actions available from the navigation provider settings screen as
 * companion functions that each return NavDirections. Each function passes its parameters by name
 * to the function of the same name on NavGraphDirections and returns that object, and nothing is
 * stored between calls. The coordinates of the place search action are the only values altered,
 * and they are unboxed before they go on. Because the functions keep no state, callers can use
 * them in any order and hand the result to a NavController.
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
 * With the constructor private, the type cannot be instantiated, and its actions are called
 * directly on NavProviderSettingsFragmentDirections through the companion.
 */
class NavProviderSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Only mode is mandatory. Leaving out the rest forwards null for profile, place, placeFrom and
     * loadFrom and false for shareProfile, and each value is matched to the delegate by parameter
     * name.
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
     * Its signature and defaults match openUserMap and actionShowMap exactly. Only the target
     * graph action differs, so a caller chooses among the three by destination, not by arguments.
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
     * Leaving out the category forwards StoreMainFragment.Category.MAIN.
     */
    fun actionGlobalStoreMainFragment(
      selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN
    ): NavDirections =
      NavGraphDirections.actionGlobalStoreMainFragment(
      selectedCategory = selectedCategory
    )

    /**
     * The video URL goes on as given, and this method does not parse or check it.
     */
    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
      NavGraphDirections.actionGlobalStoreVideoFragment(
      videoURL = videoURL
    )

    /**
     * A call with just mapInfo sends featuring as StoreSection.Type.UNKNOWN and coupon as null.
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
     * No clamp is applied to the zoom or the position, so a zoom of 3.5f is forwarded as 3.5f.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
      NavGraphDirections.actionGlobalPodiumFragment(
      position = position,
      zoom = zoom
    )

    /**
     * Like every parameterless action in this class, it returns the graph's directions with
     * nothing added.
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
     * If omitted, showFollowingFirst is forwarded as false.
     */
    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
      NavGraphDirections.actionGlobalRelationshipFragment(
      showFollowingFirst = showFollowingFirst
    )

    /**
     * Although all five parameters are nullable, none defaults, so callers must pass null
     * explicitly for the ones that do not apply. Each value, including the access token and file
     * URI, is forwarded untouched.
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
     * A call without conversationId forwards null for it, while participants must always be given.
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
     * The map and viewport go through to the graph action as received.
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
     * The corners are passed on in the order given, and no check here confirms that they form
     * valid bounds.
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
     * The id string is forwarded without any check, so a blank id reaches the delegate as blank.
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
     * The final argument-free action, which returns the shared graph's directions just like the
     * others.
     */
    fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
