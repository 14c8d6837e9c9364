/*
 * Builds NavDirections objects for leaving the settings screen, each pairing a navigation action
 * id with an argument Bundle. The class cannot be instantiated, so callers use the companion's
 * factory functions, which fall into two groups. Actions owned by the settings destination are
 * built here, either as ActionOnlyNavDirections when no arguments are needed or as the private
 * data class that packs a title and text into a Bundle. Every other factory passes its arguments
 * unchanged to the function of the same name on NavGraphDirections, so those directions carry
 * whatever ids and arguments that object defines.
 */
package com.ralteno.mapstr.settings.ui

import android.location.Address
import android.net.Uri
import android.os.Bundle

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
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreMainFragment

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class SettingsFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same title and text are equal and hash alike, so
   * repeated requests for the same legal page compare as the same direction.
   */
  private data class ActionSettingsFragmentToLegalOrTermsFragment(
    val title: String,
    val text: String
  ) : NavDirections {
    /**
     * Ties these arguments to the settings-to-legal action, so the destination is whatever that
     * action targets in the navigation graph.
     */
    public override fun getActionId(): Int =
        R.id.action_settingsFragment_to_legalOrTermsFragment


    /**
     * A new Bundle is built on each call, so changes a caller makes to the result do not reach
     * this object or later calls.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The keys "title" and "text" are what the receiving screen must read back; renaming
        // either here without changing the reader would leave that argument missing there.
        result.putString("title", this.title)
        result.putString("text", this.text)
        return result
      }
  }

  /**
   * Factories defined here return NavDirections, so callers never see which concrete type carries
   * the action.
   */
  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, so this and the other argument-free
     * settings actions navigate with an empty Bundle.
     */
    public fun actionSettingsFragmentToMapSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_mapSettingsFragment)

    public fun actionSettingsFragmentToPinSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_pinSettingsFragment)

    public fun actionSettingsFragmentToNavProviderSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_navProviderSettingsFragment)

    public fun actionSettingsFragmentToNotificationsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationsSettingsFragment)

    public fun actionSettingsFragmentToEmailsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_emailsSettingsFragment)

    public fun actionSettingsFragmentToMemberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_memberFragment)

    public fun actionSettingsFragmentToSubscriptionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_subscriptionFragment)

    public fun actionSettingsFragmentToCollaborationSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_collaborationSettingsFragment)

    /**
     * Both strings are required and are not checked for emptiness before they are stored.
     */
    public fun actionSettingsFragmentToLegalOrTermsFragment(title: String, text: String):
        NavDirections = ActionSettingsFragmentToLegalOrTermsFragment(title, text)

    /**
     * Only the mode is required; the profile, place and both source strings default to null and
     * shareProfile to false, and all six are forwarded in the same order.
     */
    public fun openUserMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    /**
     * Takes the same parameters and defaults as openUserMap but forwards to a different action, so
     * the choice between them selects the navigation action, not the arguments.
     */
    public fun actionOpenAnotherMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Without an argument the store opens on the MAIN category.
     */
    public fun actionGlobalStoreMainFragment(selectedCategory: StoreMainFragment.Category = StoreMainFragment.Category.MAIN):
        NavDirections = NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * A call with only mapInfo sends featuring as UNKNOWN and coupon as null.
     */
    public fun actionGlobalStoreMapFragment(
      mapInfo: MapInfo,
      featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
      coupon: String? = null
    ): NavDirections = NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring, coupon)

    public fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
        NavGraphDirections.actionGlobalStoreArticleFragment(articleId)

    public fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
        NavGraphDirections.actionGlobalStoreAuthorFragment(author)

    /**
     * The position and zoom are forwarded as given, with no range check on the zoom value.
     */
    public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    public fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * A third action sharing the openUserMap parameter list; the defaults here must stay in step
     * with the forwarded function's own signature for callers to get the same behaviour.
     */
    public fun actionShowMap(
      mode: UserMapScreenFragment.Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * Defaults to false, so the relationship screen is opened with showFollowingFirst off unless
     * the caller asks otherwise.
     */
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * None of these parameters has a default, so callers must pass every nullable value
     * explicitly, even when it is null.
     */
    public fun actionGlobalImportFragment(
      initMethod: ImportFragment.InitMethod,
      providerName: String?,
      accessToken: String?,
      fileName: String?,
      fileUri: Uri?
    ): NavDirections = NavGraphDirections.actionGlobalImportFragment(initMethod, providerName,
        accessToken, fileName, fileUri)

    public fun actionAddAccount(): NavDirections = NavGraphDirections.actionAddAccount()

    /**
     * A call without conversationId forwards null for it, leaving the chat screen to work from the
     * participants alone.
     */
    public fun actionGlobalChatFragment(participants: ChatFragment.Participants, conversationId: String? = null):
        NavDirections = NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * The coordinates travel as two separate Double values, not a LatLng, while the address may be
     * null.
     */
    public fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: PlaceSearchFragment.SearchType,
      address: Address?
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude,
        longitude, searchType, address)

    /**
     * The corner order matters: farRight comes first and nearLeft second, matching the forwarded
     * function, so swapping the arguments would silently send the corners to the wrong parameters.
     */
    public fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng):
        NavDirections = NavGraphDirections.actionGlobalSimulateSearchFragment(farRight, nearLeft)

    public fun actionGlobalEditProfileFragment(): NavDirections =
        NavGraphDirections.actionGlobalEditProfileFragment()

    public fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    public fun actionGlobalSignUpFragment(): NavDirections = NavGraphDirections.actionGlobalSignUpFragment()

    public fun actionGlobalStoreReferralFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralFragment()

    public fun actionGlobalStoreReferralGiftFragment(): NavDirections =
        NavGraphDirections.actionGlobalStoreReferralGiftFragment()

    public fun actionGlobalSetAliasFragment(): NavDirections =
        NavGraphDirections.actionGlobalSetAliasFragment()

    public fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    /**
     * The feed cell id is forwarded as given and is not checked for emptiness here.
     */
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
     * Like the other no-argument global actions here, this only forwards the call, so any id
     * change happens in NavGraphDirections.
     */
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
