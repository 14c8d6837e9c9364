/*
 * Carries the arguments of the user map screen and moves them between this typed class, an Android
 * Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write each field under a fixed
 * string key, and fromBundle and fromSavedStateHandle read the same keys back, so a key renamed in
 * one method must be renamed in all four. Only "mode" is required: reading fails when it is
 * missing or null, while the other fields fall back to null or false. Object fields are stored as
 * Parcelable or Serializable, chosen at runtime by checking which interface the declared class
 * implements.
 */
package com.ralteno.mapstr.maps.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import java.io.Serializable

/**
 * Implements NavArgs so it can be handed to the navigation library; every field but mode has a
 * default, which matches the fallbacks used when a key is absent on reading.
 */
data class UserMapScreenFragmentArgs(
    val mode: UserMapScreenFragment.Mode,
    val profile: IMapProfile? = null,
    val place: MapPlace? = null,
    val placeFrom: String? = null,
    val shareProfile: Boolean = false,
    val loadFrom: String? = null,
) : NavArgs {
    /**
     * Builds a new Bundle with one entry per field, including entries whose value is null, so the
     * matching containsKey checks in fromBundle see every key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the value. A Kotlin enum is Serializable
        // through java.lang.Enum, so an enum Mode takes the second branch unless it also
        // implements Parcelable.
        if (Parcelable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java)) {
            result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java)) {
            result.putSerializable("mode", this.mode as Serializable)
        } else {
            throw UnsupportedOperationException(UserMapScreenFragment.Mode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike mode, there is no throwing else here: if IMapProfile is neither Parcelable nor
        // Serializable, no "profile" entry is written and fromBundle later yields null for it.
        if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java)) {
            // A null profile is still stored as a null entry under "profile", so reading returns
            // null through the cast rather than through the missing-key branch.
            result.putParcelable("profile", this.profile as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
            result.putSerializable("profile", this.profile as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java)) {
            result.putParcelable("place", this.place as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
            result.putSerializable("place", this.place as Serializable?)
        }
        // putString accepts null, so a null placeFrom is kept as a present key with a null value.
        result.putString("placeFrom", this.placeFrom)
        result.putBoolean("shareProfile", this.shareProfile)
        result.putString("loadFrom", this.loadFrom)
        return result
    }

    /**
     * Mirrors toBundle entry for entry, using the same keys and the same Parcelable-first choice,
     * but fills a fresh SavedStateHandle instead.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java)) {
            result.set("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java)) {
            result.set("mode", this.mode as Serializable)
        } else {
            throw UnsupportedOperationException(UserMapScreenFragment.Mode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java)) {
            result.set("profile", this.profile as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
            result.set("profile", this.profile as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java)) {
            result.set("place", this.place as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
            result.set("place", this.place as Serializable?)
        }
        result.set("placeFrom", this.placeFrom)
        // The Boolean is boxed when stored, which is why fromSavedStateHandle reads it back as
        // Boolean? and checks for null.
        result.set("shareProfile", this.shareProfile)
        result.set("loadFrom", this.loadFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserMapScreenFragmentArgs {
            // Setting the class loader lets the Bundle instantiate the app's own Parcelable
            // classes when it unpacks them; without it, reading a custom Parcelable can fail to
            // find the class.
            bundle.classLoader = UserMapScreenFragmentArgs::class.java.classLoader
            val __mode : UserMapScreenFragment.Mode?
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java) ||
                        Serializable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java)) {
                    // bundle.get is untyped, so a value of another type under "mode" fails here
                    // with ClassCastException instead of reaching the constructor.
                    __mode = bundle.get("mode") as UserMapScreenFragment.Mode?
                } else {
                    throw UnsupportedOperationException(UserMapScreenFragment.Mode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected separately from a missing key, so the two
                // errors tell the caller which case happened.
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            val __profile : IMapProfile?
            if (bundle.containsKey("profile")) {
                if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java) ||
                        Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    // The nullable cast lets a stored null pass through as null; only a value of a
                    // wrong type throws.
                    __profile = bundle.get("profile") as IMapProfile?
                } else {
                    throw UnsupportedOperationException(IMapProfile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __profile = null
            }
            val __place : MapPlace?
            if (bundle.containsKey("place")) {
                if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java) ||
                        Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    __place = bundle.get("place") as MapPlace?
                } else {
                    throw UnsupportedOperationException(MapPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __place = null
            }
            val __placeFrom : String?
            if (bundle.containsKey("placeFrom")) {
                __placeFrom = bundle.getString("placeFrom")
            } else {
                __placeFrom = null
            }
            val __shareProfile : Boolean
            // getBoolean returns false when the value is null or not a Boolean, so in this path a
            // present but null entry quietly becomes false.
            if (bundle.containsKey("shareProfile")) {
                __shareProfile = bundle.getBoolean("shareProfile")
            } else {
                __shareProfile = false
            }
            val __loadFrom : String?
            if (bundle.containsKey("loadFrom")) {
                __loadFrom = bundle.getString("loadFrom")
            } else {
                __loadFrom = null
            }
            // Arguments are passed by position, so their order must follow the constructor: mode,
            // profile, place, placeFrom, shareProfile, loadFrom.
            return UserMapScreenFragmentArgs(__mode, __profile, __place, __placeFrom, __shareProfile, __loadFrom)
        }

        @JvmStatic
        fun
                /**
                 * Reads the same keys as fromBundle, but there is no class loader step, since the
                 * handle already holds the objects themselves.
                 */
                fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserMapScreenFragmentArgs {
            val __mode : UserMapScreenFragment.Mode?
            if (savedStateHandle.contains("mode")) {
                if (Parcelable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java) ||
                        Serializable::class.java.isAssignableFrom(UserMapScreenFragment.Mode::class.java)) {
                    // The element type of the indexed get is taken from the declared type of
                    // __mode; the null check below still guards a present key holding null.
                    __mode = savedStateHandle["mode"]
                } else {
                    throw UnsupportedOperationException(UserMapScreenFragment.Mode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            val __profile : IMapProfile?
            if (savedStateHandle.contains("profile")) {
                if (Parcelable::class.java.isAssignableFrom(IMapProfile::class.java) ||
                        Serializable::class.java.isAssignableFrom(IMapProfile::class.java)) {
                    __profile = savedStateHandle["profile"]
                } else {
                    throw UnsupportedOperationException(IMapProfile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __profile = null
            }
            val __place : MapPlace?
            if (savedStateHandle.contains("place")) {
                if (Parcelable::class.java.isAssignableFrom(MapPlace::class.java) ||
                        Serializable::class.java.isAssignableFrom(MapPlace::class.java)) {
                    __place = savedStateHandle["place"]
                } else {
                    throw UnsupportedOperationException(MapPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __place = null
            }
            val __placeFrom : String?
            if (savedStateHandle.contains("placeFrom")) {
                __placeFrom = savedStateHandle["placeFrom"]
            } else {
                __placeFrom = null
            }
            val __shareProfile : Boolean?
            if (savedStateHandle.contains("shareProfile")) {
                // Unlike the Bundle path, a present but null shareProfile is an error here rather
                // than false; only a missing key takes the false default.
                __shareProfile = savedStateHandle["shareProfile"]
                if (__shareProfile == null) {
                    throw IllegalArgumentException("Argument \"shareProfile\" of type boolean does not support null values")
                }
            } else {
                // A missing key gives false, the same default the constructor declares, so for
                // example a handle holding only "mode" yields shareProfile = false.
                __shareProfile = false
            }
            val __loadFrom : String?
            if (savedStateHandle.contains("loadFrom")) {
                __loadFrom = savedStateHandle["loadFrom"]
            } else {
                __loadFrom = null
            }
            // The same positional order as in fromBundle; __shareProfile is already known to be
            // non-null here, so it fits the non-null Boolean parameter.
            return UserMapScreenFragmentArgs(__mode, __profile, __place, __placeFrom,
                __shareProfile, __loadFrom)
        }
    }
}
