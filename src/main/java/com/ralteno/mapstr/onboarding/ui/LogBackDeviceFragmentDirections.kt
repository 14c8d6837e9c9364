/*
 * Creates the NavDirections values used to navigate away from LogBackDeviceFragment. One action is
 * built locally: a private data class that pairs its action id with a Bundle holding the Int
 * "position". Every other companion function passes its arguments unchanged to the same-named
 * NavGraphDirections factory and returns that result, so global actions can be reached through
 * this class too. Callers only use the companion functions and hand the returned NavDirections to
 * a navigation controller, which reads the action id and the arguments Bundle.
 */
package com.ralteno.mapstr.onboarding.ui

import android.location.Address
import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavDirections

import com.google.android.gms.maps.model.LatLng
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.ui.ChatFragment.Participants
import com.ralteno.mapstr.controllers.imports.ImportFragment.InitMethod
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment.SearchType
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.ViewPort
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment.Mode
import com.ralteno.mapstr.store.model.StoreSection.Type
import com.ralteno.mapstr.store.ui.StoreMainFragment.Category

/**
 * The private constructor leaves the companion object as the only entry point, so no instance of
 * this class is ever created.
 */
class LogBackDeviceFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same position are equal and hash alike; being private,
   * callers only see it through the NavDirections interface.
   */
  private data class ActionLogBackDeviceFragmentToLogBackEmailFragment(
    public val position: Int
  ) : NavDirections {
    /**
     * The navigation controller resolves this id against the actions available from the current
     * destination, so navigation fails if that action is not defined there.
     */
    public override fun getActionId(): Int = R.id.action_logBackDeviceFragment_to_logBackEmailFragment

    /**
     * A new Bundle is built on each call, and its key "position" must match the key
     * LogBackEmailFragmentArgs.fromBundle reads; if only one is renamed, fromBundle throws
     * IllegalArgumentException for a missing argument.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("position", this.position)
        return result
      }
  }

  public companion object {
    /**
     * Any Int is accepted with no range check; for example, 3 arrives as the Bundle entry
     * "position" = 3.
     */
    public fun actionLogBackDeviceFragmentToLogBackEmailFragment(position: Int): NavDirections =
        ActionLogBackDeviceFragmentToLogBackEmailFragment(position)

    /**
     * The defaults are written out here and applied before delegating, so a caller that omits
     * profile gets null from this declaration, not from any default in NavGraphDirections.
     */
    public fun openUserMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Takes the same parameters as openUserMap and actionShowMap but calls a separate
     * NavGraphDirections factory, so the three can lead to different actions.
     */
    public fun actionOpenAnotherMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place,
        placeFrom, shareProfile, loadFrom)

    /**
     * Omitting the category sends Category.MAIN.
     */
    public fun actionGlobalStoreMainFragment(selectedCategory: Category = Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * With only mapInfo given, featuring becomes Type.UNKNOWN and coupon becomes null.
     */
    public fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: Type = Type.UNKNOWN,
      coupon: String? = null,
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    public fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * The zoom is passed through without clamping or validation.
     */
    public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float):
        NavDirections = NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    /**
     * This and the other parameterless factories below add no arguments of their own and return
     * NavGraphDirections' result directly.
     */
    public fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    public fun actionShowMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Defaults to false when the caller does not choose which list to show first.
     */
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * The four trailing parameters are nullable but have no defaults, so callers must pass null
     * explicitly for any value they lack.
     */
    public fun actionGlobalImportFragment(
      initMethod: InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?,
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    public fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * The participants are required; conversationId may be left out and then passes as null.
     */
    public fun actionGlobalChatFragment(participants: Participants, conversationId: String? =
        null): NavDirections = NavGraphDirections.actionGlobalChatFragment(participants,
        conversationId)

    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort):
        NavDirections = NavGraphDirections.actionGlobalAutoCompleteFragment(map,
        viewPort)

    /**
     * Latitude and longitude are separate Doubles rather than a LatLng; address is nullable
     * without a default, so it must always be supplied.
     */
    public fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude,
        longitude, searchType, address)

    /**
     * Both corners are LatLng values, so swapping farRight and nearLeft still compiles; only the
     * parameter order shows which corner is which.
     */
    public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng):
        NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    public fun actionGlobalEditProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalEditProfileFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavGraphDirections.actionGlobalLoginFragment()

    public fun actionGlobalSignUpFragment(): NavDirections =
        NavGraphDirections.actionGlobalSignUpFragment()

    public fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    public fun actionGlobalSetAliasFragment(): NavDirections =
        NavGraphDirections.actionGlobalSetAliasFragment()

    public fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    public fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    public fun actionGlobalHomeFeedFragment(): NavDirections =
        NavGraphDirections.actionGlobalHomeFeedFragment()

    public fun actionGlobalContactsListFragment(): NavDirections =
        NavGraphDirections.actionGlobalContactsListFragment()

    public fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    public fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    public fun actionGlobalProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalProfileFragment()

    /**
     * Like the other no-argument factories, it only forwards the call.
     */
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
