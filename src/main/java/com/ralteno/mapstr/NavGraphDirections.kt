/*
 * Builds the navigation requests the app hands to the AndroidX Navigation library, with each
 * request pairing a resource action id with the arguments Bundle the target screen reads. The
 * companion's factory functions are the only entry points, and each returns either
 * ActionOnlyNavDirections for screens that take no arguments or a private data class that keeps
 * the caller's values. A controller later calls getActionId and getArguments on the result.
 * getArguments writes each value under a fixed string key, choosing putParcelable or
 * putSerializable at runtime from the declared type. For several required arguments it throws
 * UnsupportedOperationException when the type implements neither interface, so that failure shows
 * up at navigation time rather than when the request is built.
 */
package com.ralteno.mapstr

import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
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
 * The private constructor means no instance of the outer class can be made, so callers reach the
 * factories only through the companion, as NavGraphDirections.openUserMap(...).
 */
class NavGraphDirections private constructor() {
    /**
     * Every factory only constructs an object; the Bundle is not built until a navigator asks for
     * it, so a serialization error from getArguments shows up at that later call, not here.
     */
    companion object {
        /**
         * openUserMap, actionOpenAnotherMap and actionShowMap take the same six parameters with
         * the same defaults and write identical Bundles; they differ only in the action id, so the
         * choice among them decides which navigation action runs, not what the target receives.
         */
        fun openUserMap(
            mode: Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections =
            OpenUserMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        /**
         * Same arguments as openUserMap but carried under R.id.action_open_another_map; with only
         * a mode given, the Bundle holds that mode, null profile, place, placeFrom and loadFrom,
         * and shareProfile false.
         */
        fun actionOpenAnotherMap(
            mode: Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections =
            ActionOpenAnotherMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        /**
         * Calling with no argument sends Category.MAIN, because both this factory and the data
         * class default to it.
         */
        fun actionGlobalStoreMainFragment(selectedCategory: Category = Category.MAIN): NavDirections =
            ActionGlobalStoreMainFragment(selectedCategory)

        fun actionGlobalStoreVideoFragment(videoURL: String): NavDirections =
            ActionGlobalStoreVideoFragment(videoURL)

        /**
         * featuring defaults to Type.UNKNOWN and coupon to null, so
         * actionGlobalStoreMapFragment(info) writes mapInfo, featuring as UNKNOWN, and a null
         * coupon string.
         */
        fun actionGlobalStoreMapFragment(
            mapInfo: MapInfo,
            featuring: Type = Type.UNKNOWN,
            coupon: String? = null
        ): NavDirections =
            ActionGlobalStoreMapFragment(mapInfo, featuring, coupon)

        fun actionGlobalStoreArticleFragment(articleId: String): NavDirections =
            ActionGlobalStoreArticleFragment(articleId)

        fun actionGlobalStoreAuthorFragment(author: MapUserProfile): NavDirections =
            ActionGlobalStoreAuthorFragment(author)

        /**
         * The zoom is passed through as a raw Float with no range check; for example 12f ends up
         * under the "zoom" key as 12.0.
         */
        fun actionGlobalPodiumFragment(position: LatLng, zoom: Float): NavDirections =
            ActionGlobalPodiumFragment(position, zoom)

        /**
         * ActionOnlyNavDirections carries just the action id and supplies an empty Bundle, which
         * is why the argument-free destinations below need no data class of their own.
         */
        fun actionGlobalSubscriptionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_subscriptionFragment)

        fun actionGlobalNotificationsSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_notificationsSettingsFragment)

        fun actionResetToChooseLoginSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_resetTo_chooseLoginSignUpFragment)

        /**
         * Equivalent to openUserMap in every field, but tied to R.id.action_show_map.
         */
        fun actionShowMap(
            mode: Mode,
            profile: IMapProfile? = null,
            place: MapPlace? = null,
            placeFrom: String? = null,
            shareProfile: Boolean = false,
            loadFrom: String? = null
        ): NavDirections =
            ActionShowMap(mode, profile, place, placeFrom, shareProfile, loadFrom)

        fun actionGlobalSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_settingsFragment)

        /**
         * When showFollowingFirst is omitted the Bundle still holds the key, set to false, so the
         * receiver never finds it missing.
         */
        fun actionGlobalRelationshipFragment(showFollowingFirst: Boolean = false):
                NavDirections = ActionGlobalRelationshipFragment(showFollowingFirst)

        /**
         * All four trailing parameters are nullable and have no defaults, so every caller must
         * pass each of them, even if only as null; the InitMethod value is the one required
         * argument.
         */
        fun actionGlobalImportFragment(
            initMethod: InitMethod,
            providerName: String?,
            accessToken: String?,
            fileName: String?,
            fileUri: Uri?
        ): NavDirections =
            ActionGlobalImportFragment(
                initMethod,
                providerName,
                accessToken,
                fileName,
                fileUri
            )

        fun actionAddAccount(): NavDirections =
            ActionOnlyNavDirections(R.id.action_addAccount)

        /**
         * conversationId may be null; the participants value is required and is the argument that
         * can make getArguments throw.
         */
        fun actionGlobalChatFragment(
            participants: Participants,
            conversationId: String? = null
        ): NavDirections =
            ActionGlobalChatFragment(participants, conversationId)

        fun actionGlobalDiscoverFriendFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_discoverFriendFragment)

        /**
         * Both map and viewPort are required and each goes through the Parcelable-or-Serializable
         * check, so either type failing it aborts the Bundle.
         */
        fun actionGlobalAutoCompleteFragment(map: MapData, viewPort: ViewPort):
                NavDirections = ActionGlobalAutoCompleteFragment(map, viewPort)

        /**
         * latitude and longitude come in as primitive doubles and are not combined into one
         * object; getArguments writes them under two separate keys.
         */
        fun actionGlobalPlaceSearchFragment(
            map: MapData,
            latitude: Double,
            longitude: Double,
            searchType: SearchType,
            address: Address?
        ):
                NavDirections =
            ActionGlobalPlaceSearchFragment(map, latitude, longitude, searchType, address)

        /**
         * The two corners are stored under separate keys, "farRight" and "nearLeft", and no check
         * is made that one lies beyond the other.
         */
        fun actionGlobalSimulateSearchFragment(farRight: LatLng, nearLeft: LatLng):
                NavDirections = ActionGlobalSimulateSearchFragment(farRight, nearLeft)

        fun actionGlobalEditProfileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_editProfileFragment)

        fun actionGlobalLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_loginFragment)

        fun actionGlobalSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_signUpFragment)

        fun actionGlobalStoreReferralFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_storeReferralFragment)

        fun actionGlobalStoreReferralGiftFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_storeReferralGiftFragment)

        fun actionGlobalSetAliasFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_setAliasFragment)

        fun actionGlobalAddFriendFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_addFriendFragment)

        /**
         * The id is written unchanged under "feedCellId"; an empty string is passed on as is.
         */
        fun actionGlobalFeedPostFragment(feedCellId: String): NavDirections =
            ActionGlobalFeedPostFragment(feedCellId)

        fun actionGlobalHomeFeedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_homeFeedFragment)

        fun actionGlobalContactsListFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_contactsListFragment)

        fun actionGlobalNotificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_notificationFragment)

        fun actionGlobalConversationsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_conversationsFragment)

        fun actionGlobalProfileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_profileFragment)

        /**
         * Like the other action-only factories, this returns a fresh ActionOnlyNavDirections on
         * each call, so callers keep no state between navigations.
         */
        fun actionGlobalToTryTagMigrationChooseFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_toTryTagMigrationChooseFragment)
    }

    /**
     * Being a data class gives value-based equals, hashCode and toString over the six fields, so
     * two requests with the same arguments compare equal.
     */
    private data class OpenUserMap(
        val mode: Mode,
        val profile: IMapProfile? = null,
        val place: MapPlace? = null,
        val placeFrom: String? = null,
        val shareProfile: Boolean = false,
        val loadFrom: String? = null
    ) : NavDirections {
        /**
         * The navigator uses this id to find the action, and the action determines the
         * destination.
         */
        override fun getActionId(): Int = R.id.open_user_map

        /**
         * Builds a new Bundle on every call, so changes to one result never reach another; keys
         * match the property names, and the receiving screen has to read them back by these exact
         * strings.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // The check runs on the declared class, not on the runtime object, so every Mode
                // value takes the same branch; Parcelable is tried first, so a type implementing
                // both interfaces is stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
                    putParcelable("mode", mode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                    putSerializable("mode", mode as Serializable)
                } else {
                    // mode is required, so a type that implements neither interface stops the
                    // whole Bundle here, before any later key is written.
                    throw UnsupportedOperationException(
                        Mode::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                // This optional argument has no else branch: if IMapProfile implements neither
                // interface, no "profile" entry is written and no exception is thrown. A null
                // profile still passes the nullable cast and is stored as null.
                if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    putParcelable("profile", profile as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    putSerializable("profile", profile as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    putParcelable("place", place as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    putSerializable("place", place as Serializable?)
                }
                // A null placeFrom is still written, so the key exists with a null value rather
                // than being absent.
                putString("placeFrom", placeFrom)
                // Stored as a primitive boolean, so the default false is always present under this
                // key.
                putBoolean("shareProfile", shareProfile)
                putString("loadFrom", loadFrom)
            }
    }

    /**
     * Has the same six fields and the same Bundle layout as OpenUserMap; only the action id
     * returned below differs.
     */
    private data class ActionOpenAnotherMap(
        val mode: Mode,
        val profile: IMapProfile? = null,
        val place: MapPlace? = null,
        val placeFrom: String? = null,
        val shareProfile: Boolean = false,
        val loadFrom: String? = null
    ) : NavDirections {
        /**
         * This is the only point where this request departs from OpenUserMap.
         */
        override fun getActionId(): Int = R.id.action_open_another_map

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // The same Parcelable-first check, then Serializable, then throw, as in
                // OpenUserMap; a change to the serialization rule for mode has to be made in all
                // three map requests to keep them in step.
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
                    putParcelable("mode", mode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                    putSerializable("mode", mode as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Mode::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    putParcelable("profile", profile as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    putSerializable("profile", profile as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    putParcelable("place", place as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    putSerializable("place", place as Serializable?)
                }
                putString("placeFrom", placeFrom)
                putBoolean("shareProfile", shareProfile)
                putString("loadFrom", loadFrom)
            }
    }

    /**
     * Keeps the chosen store category, which defaults to Category.MAIN when the factory is called
     * with no argument.
     */
    private data class ActionGlobalStoreMainFragment(
        val selectedCategory: Category = Category.MAIN
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_storeMainFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // There is no else branch here, so if Category implements neither interface the
                // "selectedCategory" key is quietly left out rather than raising an error.
                if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
                    putParcelable("selectedCategory", selectedCategory as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
                    putSerializable("selectedCategory", selectedCategory as Serializable)
                }
            }
    }

    /**
     * The single string is written directly with putString, so no type check and no exception path
     * exist in this request.
     */
    private data class ActionGlobalStoreVideoFragment(val videoURL: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_storeVideoFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("videoURL", videoURL)
            }
    }

    /**
     * mapInfo is required and guarded by a throw; featuring falls back to the same check but
     * without a throw; coupon is a plain nullable string.
     */
    private data class ActionGlobalStoreMapFragment(
        val mapInfo: MapInfo,
        val featuring: Type = Type.UNKNOWN,
        val coupon: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_storeMapFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // A MapInfo type that fails both checks aborts the Bundle before featuring and
                // coupon are written.
                if (Parcelable::class.java.isAssignableFrom(MapInfo::class.java)) {
                    putParcelable("mapInfo", mapInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MapInfo::class.java)) {
                    putSerializable("mapInfo", mapInfo as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MapInfo::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                // With no else branch, a Type that fails both checks leaves "featuring" out of the
                // Bundle, so the receiver would see the key as absent rather than as UNKNOWN.
                if (Parcelable::class.java.isAssignableFrom(Type::class.java)) {
                    putParcelable("featuring", featuring as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Type::class.java)) {
                    putSerializable("featuring", featuring as Serializable)
                }
                // A null coupon is stored under its key as a null string.
                putString("coupon", coupon)
            }
    }

    private data class ActionGlobalStoreArticleFragment(val articleId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_storeArticleFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("articleId", articleId)
            }
    }

    /**
     * The author profile is required, and its getArguments throws if MapUserProfile implements
     * neither interface.
     */
    private data class ActionGlobalStoreAuthorFragment(val author: MapUserProfile) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_storeAuthorFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // Parcelable is tested before Serializable, so a profile class implementing both
                // is always written as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
                    putParcelable("author", author as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
                    putSerializable("author", author as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MapUserProfile::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    /**
     * Pairs a map position with a zoom level for the target screen.
     */
    private data class ActionGlobalPodiumFragment(val position: LatLng, val zoom: Float) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_global_podiumFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // LatLng from the Google Maps library implements Parcelable, so the first branch
                // is the one taken, and the Serializable and throw branches stay as fallbacks.
                if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putParcelable("position", position as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putSerializable("position", position as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        LatLng::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // zoom is a primitive Float and goes in directly, without the type check used for
                // objects.
                putFloat("zoom", zoom)
            }
    }

    /**
     * Third copy of the user-map argument set, sent under R.id.action_show_map; keep its keys and
     * defaults in step with OpenUserMap and ActionOpenAnotherMap.
     */
    private data class ActionShowMap(
        val mode: Mode,
        val profile: IMapProfile? = null,
        val place: MapPlace? = null,
        val placeFrom: String? = null,
        val shareProfile: Boolean = false,
        val loadFrom: String? = null
    ) : NavDirections {
        /**
         * The action id is all that separates this request from the two others with the same
         * fields.
         */
        override fun getActionId(): Int = R.id.action_show_map

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
                    putParcelable("mode", mode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                    putSerializable("mode", mode as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Mode::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    putParcelable("profile", profile as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    putSerializable("profile", profile as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    putParcelable("place", place as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    putSerializable("place", place as Serializable?)
                }
                putString("placeFrom", placeFrom)
                putBoolean("shareProfile", shareProfile)
                putString("loadFrom", loadFrom)
            }
    }

    /**
     * A single primitive flag that defaults to false.
     */
    private data class ActionGlobalRelationshipFragment(val showFollowingFirst: Boolean = false) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_global_relationshipFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                putBoolean("showFollowingFirst", showFollowingFirst)
            }
    }

    /**
     * Holds the inputs the import screen needs, and apart from initMethod any of them may be null.
     */
    private data class ActionGlobalImportFragment(
        val initMethod: InitMethod,
        val providerName: String?,
        val accessToken: String?,
        val fileName: String?,
        val fileUri: Uri?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_importFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // initMethod is the first thing written, and a failed type check here throws
                // before any of the string or URI keys are set.
                if (Parcelable::class.java.isAssignableFrom(InitMethod::class.java)) {
                    putParcelable("initMethod", initMethod as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(InitMethod::class.java)) {
                    putSerializable("initMethod", initMethod as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        InitMethod::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The three strings are stored as given, nulls included, with no check that any of
                // them is present for the chosen initMethod.
                putString("providerName", providerName)
                putString("accessToken", accessToken)
                putString("fileName", fileName)
                // android.net.Uri implements Parcelable, so fileUri is stored with putParcelable;
                // a null fileUri passes the nullable cast and is stored as null.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    putParcelable("fileUri", fileUri as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    putSerializable("fileUri", fileUri as Serializable?)
                } else {
                    throw UnsupportedOperationException(
                        Uri::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    /**
     * The participants value is required, and conversationId is optional and defaults to null.
     */
    private data class ActionGlobalChatFragment(
        val participants: Participants,
        val conversationId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_chatFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // The type check picks how participants is stored; a Participants type
                // implementing neither interface throws before conversationId is written.
                if (Parcelable::class.java.isAssignableFrom(Participants::class.java)) {
                    putParcelable("participants", participants as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Participants::class.java)) {
                    putSerializable("participants", participants as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Participants::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Written after participants, so it is set only if the participants check
                // succeeds.
                putString("conversationId", conversationId)
            }
    }

    /**
     * Carries a map and the visible area to the autocomplete screen, and both are required.
     */
    private data class ActionGlobalAutoCompleteFragment(val map: MapData, val viewPort: ViewPort) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_global_autoCompleteFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // MapData is checked first, so if it fails, viewPort is never examined and the
                // exception names MapData.
                if (Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
                    putParcelable("map", map as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MapData::class.java)) {
                    putSerializable("map", map as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MapData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Each property gets its own check, so a Parcelable MapData can sit next to a
                // Serializable ViewPort in the same Bundle.
                if (Parcelable::class.java.isAssignableFrom(ViewPort::class.java)) {
                    putParcelable("viewPort", viewPort as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ViewPort::class.java)) {
                    putSerializable("viewPort", viewPort as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        ViewPort::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    /**
     * Holds a map, a coordinate pair, a search type and an optional geocoded Address.
     */
    private data class ActionGlobalPlaceSearchFragment(
        val map: MapData,
        val latitude: Double,
        val longitude: Double,
        val searchType: SearchType,
        val address: Address?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_placeSearchFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
                    putParcelable("map", map as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MapData::class.java)) {
                    putSerializable("map", map as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MapData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // javaObjectType is java.lang.Double; Double::class.java would be the primitive
                // double, which is assignable to neither interface and so would always reach the
                // throw. java.lang.Double implements Serializable but not Parcelable, so latitude,
                // say 48.85, is boxed and written with putSerializable, and the Parcelable branch
                // never runs.
                if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    putParcelable("latitude", latitude as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    putSerializable("latitude", latitude as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Double::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The same path as latitude: the boxed longitude is stored through putSerializable
                // under "longitude".
                if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    putParcelable("longitude", longitude as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
                    putSerializable("longitude", longitude as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Double::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // searchType is required, so a type implementing neither interface throws here,
                // before the address is written.
                if (Parcelable::class.java.isAssignableFrom(SearchType::class.java)) {
                    putParcelable("searchType", searchType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SearchType::class.java)) {
                    putSerializable("searchType", searchType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SearchType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // android.location.Address implements Parcelable, so this takes the first branch,
                // and a null address is stored as null under "address".
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    putParcelable("address", address as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    putSerializable("address", address as Serializable?)
                } else {
                    throw UnsupportedOperationException(
                        Address::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    /**
     * Stores two corners of an area as separate LatLng values.
     */
    private data class ActionGlobalSimulateSearchFragment(
        val farRight: LatLng,
        val nearLeft: LatLng
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_simulateSearchFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                // LatLng implements Parcelable, so both corners go through putParcelable, and the
                // throw branch is only a fallback.
                if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putParcelable("farRight", farRight as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putSerializable("farRight", farRight as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        LatLng::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The check is repeated separately for the second corner under its own key, even
                // though it has the same type as the first.
                if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putParcelable("nearLeft", nearLeft as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                    putSerializable("nearLeft", nearLeft as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        LatLng::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    /**
     * The feed cell id is passed as a plain string, so this request has no type check and cannot
     * throw when building its Bundle.
     */
    private data class ActionGlobalFeedPostFragment(val feedCellId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_feedPostFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("feedCellId", feedCellId)
            }
    }
}
