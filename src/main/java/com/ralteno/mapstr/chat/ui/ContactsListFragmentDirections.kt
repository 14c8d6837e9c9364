/*
 * Provides the navigation directions that lead out of ContactsListFragment. One action, to the
 * chat screen, is built here: a private data class holds its arguments and packs them into a
 * Bundle on request. Every other function in the companion object passes its arguments unchanged
 * to the same-named function in NavGraphDirections, which supplies that action's id and argument
 * Bundle. Callers get only the NavDirections interface, so the concrete classes stay hidden.
 */
package com.ralteno.mapstr.chat.ui

import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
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
import java.io.Serializable

/**
 * The private constructor blocks instances; callers use only the companion functions.
 */
public class ContactsListFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal participants and conversationId are equal and
   * share a hash code.
   */
  private data class ActionContactsListFragmentToChatFragment(
    public val participants: Participants,
    public val conversationId: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_contactsListFragment_to_chatFragment

    /**
     * A new Bundle is built on every call, so changing the returned Bundle does not affect this
     * object or later calls.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The type test runs when the Bundle is built, but the Participants class never changes,
        // so every call takes the same branch. Parcelable is checked first, so a type implementing
        // both interfaces is stored as a Parcelable. If it implements neither, the exception is
        // thrown here, when arguments are read, and not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(Participants::class.java)) {
          result.putParcelable("participants", this.participants as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Participants::class.java)) {
          result.putSerializable("participants", this.participants as Serializable)
        } else {
          throw UnsupportedOperationException(Participants::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null conversationId is still written, so the key is always present, holding null.
        result.putString("conversationId", this.conversationId)
        return result
      }
  }

  public companion object {
    /**
     * This is the action local to the contacts list, not the global chat action further down. Both
     * take the same arguments but return different directions objects.
     */
    public fun actionContactsListFragmentToChatFragment(participants: Participants,
        conversationId: String? = null): NavDirections =
        ActionContactsListFragmentToChatFragment(participants, conversationId)

    /**
     * Only mode is required. The defaults here match the parameters passed on, so omitting an
     * argument gives null, or false for shareProfile.
     */
    public fun openUserMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.openUserMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    /**
     * Same parameters and defaults as openUserMap; only the NavGraphDirections function called
     * differs.
     */
    public fun actionOpenAnotherMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionOpenAnotherMap(mode, profile, place, placeFrom,
        shareProfile, loadFrom)

    /**
     * Calling with no argument opens the store on Category.MAIN.
     */
    public fun actionGlobalStoreMainFragment(selectedCategory: Category = Category.MAIN): NavDirections =
        NavGraphDirections.actionGlobalStoreMainFragment(selectedCategory)

    public fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
        NavGraphDirections.actionGlobalStoreVideoFragment(videoURL)

    /**
     * With no featuring argument, Type.UNKNOWN is passed on; coupon defaults to null.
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

    public fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
        NavGraphDirections.actionGlobalPodiumFragment(position, zoom)

    /**
     * This no-argument function, like the others below it, only returns the matching global action
     * from NavGraphDirections.
     */
    public fun actionGlobalSubscriptionFragment(): NavDirections =
        NavGraphDirections.actionGlobalSubscriptionFragment()

    public fun actionGlobalNotificationsSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationsSettingsFragment()

    public fun actionResetToChooseLoginSignUpFragment(): NavDirections =
        NavGraphDirections.actionResetToChooseLoginSignUpFragment()

    /**
     * A third map action with the same argument list as openUserMap and actionOpenAnotherMap.
     */
    public fun actionShowMap(
      mode: Mode,
      profile: IMapProfile? = null,
      place: MapPlace? = null,
      placeFrom: String? = null,
      shareProfile: Boolean = false,
      loadFrom: String? = null,
    ): NavDirections = NavGraphDirections.actionShowMap(mode, profile, place, placeFrom, shareProfile,
        loadFrom)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavGraphDirections.actionGlobalSettingsFragment()

    /**
     * The flag defaults to false when omitted.
     */
    public fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalRelationshipFragment(showFollowingFirst)

    /**
     * All four nullable parameters lack defaults, so callers must pass each one, using null when
     * it does not apply.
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
     * Builds the global chat action from NavGraphDirections, not
     * ActionContactsListFragmentToChatFragment, even though the arguments match.
     */
    public fun actionGlobalChatFragment(participants: Participants,
        conversationId: String? = null): NavDirections =
        NavGraphDirections.actionGlobalChatFragment(participants, conversationId)

    public fun actionGlobalDiscoverFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalDiscoverFriendFragment()

    public fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort): NavDirections =
        NavGraphDirections.actionGlobalAutoCompleteFragment(map, viewPort)

    /**
     * address is nullable but has no default, so callers must pass null explicitly when there is
     * none.
     */
    public fun actionGlobalPlaceSearchFragment(
      map: MapData,
      latitude: Double,
      longitude: Double,
      searchType: SearchType,
      address: Address?,
    ): NavDirections = NavGraphDirections.actionGlobalPlaceSearchFragment(map, latitude, longitude,
        searchType, address)

    /**
     * Takes two LatLng corners, farRight and nearLeft, and passes them on in that order.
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

    public fun actionGlobalSetAliasFragment(): NavDirections = NavGraphDirections.actionGlobalSetAliasFragment()

    public fun actionGlobalAddFriendFragment(): NavDirections =
        NavGraphDirections.actionGlobalAddFriendFragment()

    public fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
        NavGraphDirections.actionGlobalFeedPostFragment(feedCellId)

    public fun actionGlobalHomeFeedFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFeedFragment()

    public fun actionGlobalContactsListFragment(): NavDirections =
        NavGraphDirections.actionGlobalContactsListFragment()

    public fun actionGlobalNotificationFragment(): NavDirections =
        NavGraphDirections.actionGlobalNotificationFragment()

    public fun actionGlobalConversationsFragment(): NavDirections =
        NavGraphDirections.actionGlobalConversationsFragment()

    public fun actionGlobalProfileFragment(): NavDirections = NavGraphDirections.actionGlobalProfileFragment()

    /**
     * The last forwarder; like most functions above, it adds nothing to the NavGraphDirections
     * call.
     */
    public fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
        NavGraphDirections.actionGlobalToTryTagMigrationChooseFragment()
  }
}
