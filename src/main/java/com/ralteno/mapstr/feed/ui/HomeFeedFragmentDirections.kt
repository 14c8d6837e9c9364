/*
 * Exposes the navigation actions reachable from the home feed as factory functions, each of which
 * only forwards its arguments unchanged to the matching function on NavGraphDirections and returns
 * the NavDirections it builds. Default values declared here are what NavGraphDirections receives
 * when a caller omits an argument, so changing a default here changes navigation from this screen
 * only. No state is held and the functions may be called in any order.
 */
package com.ralteno.mapstr.feed.ui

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
 * The private constructor leaves the companion object as the only way in; the class holds no
 * instance state.
 */
class HomeFeedFragmentDirections private constructor() {

  companion object {
    /**
     * Forwards all six arguments by position, so their order here must match the order
     * NavGraphDirections.openUserMap declares; only mode is required, the rest default to null or
     * false.
     */
    fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile?= null,
      place: MapPlace? = null,
      placeFrom: String?= null,
      shareProfile: Boolean = false,
      loadFrom: String?= null): NavDirections =
      NavGraphDirections.openUserMap(mode,profile,place,placeFrom,shareProfile,loadFrom)

    /**
     * Same parameter list and defaults as openUserMap, but routed to a different graph action, so
     * the two are not interchangeable even though the arguments are identical.
     */
    fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile?= null,
      place: MapPlace? = null,
      placeFrom: String?= null,
      shareProfile: Boolean = false,
      loadFrom: String?= null): NavDirections =
      NavGraphDirections.actionOpenAnotherMap(mode,profile,place,placeFrom,shareProfile,loadFrom)

    /**
     * Omitting the category passes StoreMainFragment.Category.MAIN.
     */
    fun actionGlobalStoreMainFragment(
      selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN): NavDirections =
      NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory = selectedCategory)

    fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
      NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * Passed by name, so reordering parameters in NavGraphDirections cannot mix up mapInfo,
     * featuring and coupon; featuring falls back to UNKNOWN and coupon to null.
     */
    fun actionGlobalStoreMapFragment(mapInfo: MapInfo, featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
                                     coupon: String? = null): NavDirections =
      NavGraphDirections.actionGlobalStoreMapFragment(mapInfo = mapInfo, featuring = featuring,
        coupon = coupon)

    fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
      NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
      NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * Named arguments keep position and zoom paired correctly regardless of the callee's parameter
     * order.
     */
    fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
      NavGraphDirections.actionGlobalPodiumFragment(position=position, zoom=zoom)

    fun actionGlobalSubscriptionFragment(): NavDirections =
      NavGraphDirections.actionGlobalSubscriptionFragment()

    fun actionGlobalNotificationsSettingsFragment(): NavDirections =
      NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    fun actionResetToChooseLoginSignUpFragment(): NavDirections =
      NavGraphDirections.actionResetToChooseLoginSignUpFragment()



    /**
     * Third action sharing the user-map argument list; like the others it forwards positionally,
     * so a parameter added to NavGraphDirections.actionShowMap must be added here in the same
     * slot.
     */
    fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile?= null,
      place: MapPlace? = null,
      placeFrom: String?= null,
      shareProfile: Boolean = false,
      loadFrom: String?= null): NavDirections =
      NavGraphDirections.actionShowMap(mode,profile,place,placeFrom,shareProfile,loadFrom)

    fun actionGlobalSettingsFragment(): NavDirections =
      NavGraphDirections.actionGlobalSettingsFragment()

    fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
      NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of the nullable parameters has a default, so every caller must spell out all five
     * values, passing null explicitly for those it does not need; they are forwarded in this exact
     * order.
     */
    fun actionGlobalImportFragment(initMethod: ImportFragment.InitMethod, providerName: String?, accessToken: String?, fileName: String?, fileUri: Uri?): NavDirections =
      NavGraphDirections.actionGlobalImportFragment(initMethod,providerName,accessToken,fileName,fileUri)

    fun actionAddAccount(): NavDirections =
      NavGraphDirections.actionAddAccount()

    /**
     * conversationId defaults to null, so callers may navigate with participants alone.
     */
    fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null): NavDirections =
      NavGraphDirections.actionGlobalChatFragment(participants,conversationId)

    fun actionGlobalDiscoverFriendFragment(): NavDirections =
      NavGraphDirections.actionGlobalDiscoverFriendFragment()

    fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
      NavGraphDirections.actionGlobalAutoCompleteFragment(map,viewPort)

    /**
     * latitude and longitude are both Double and forwarded by position, so swapping them at a call
     * site would still compile; keep the order latitude then longitude.
     */
    fun actionGlobalPlaceSearchFragment(
      map: MapData, latitude: Double, longitude: Double, searchType: PlaceSearchFragment.SearchType,
      address: Address?
    ): NavDirections =
      NavGraphDirections.actionGlobalPlaceSearchFragment(map,latitude,longitude,searchType,address)

    /**
     * Both corners are LatLng and forwarded by position, so farRight must stay first and nearLeft
     * second to reach the matching parameters.
     */
    fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng): NavDirections =
      NavGraphDirections.actionGlobalSimulateSearchFragment(farRight,nearLeft)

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

    fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
      NavGraphDirections.actionGlobalFeedPostFragment(feedCellId = feedCellId)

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
}
