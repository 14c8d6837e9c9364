/*
 * Carries one required VisibleRegion between destinations, writing it under the key
 * "visibleRegion" into a Bundle or a SavedStateHandle and reading it back from either. The writers
 * and readers must agree on that key, so renaming it in one place breaks the round trip. Reading
 * fails with IllegalArgumentException when the key is absent or holds null, so these arguments
 * cannot be built without a region.
 */
package com.ralteno.mapstr.controllers.podium

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.google.android.gms.maps.model.VisibleRegion
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * The region is non-null, so each path that loads it has to reject a stored null rather than pass
 * it through.
 */
data class PodiumMapSuggestionFragmentArgs(
        val visibleRegion: VisibleRegion
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the VisibleRegion class, not on the instance, so every call takes the
        // same branch; Parcelable is tried first, so a type implementing both interfaces is stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(VisibleRegion::class.java)) {
            result.putParcelable("visibleRegion", this.visibleRegion as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VisibleRegion::class.java)) {
            result.putSerializable("visibleRegion", this.visibleRegion as Serializable)
        } else {
            // Reached only if VisibleRegion implements neither interface, in which case no
            // instance can be written at all.
            throw UnsupportedOperationException(VisibleRegion::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(VisibleRegion::class.java)) {
            result.set("visibleRegion", this.visibleRegion as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VisibleRegion::class.java)) {
            result.set("visibleRegion", this.visibleRegion as Serializable)
        } else {
            throw UnsupportedOperationException(VisibleRegion::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PodiumMapSuggestionFragmentArgs {
            // Sets the class loader on the caller's Bundle before reading, so a Parcelable value
            // can be rebuilt with this app's classes; the change stays on that Bundle after the
            // call returns.
            bundle.classLoader = PodiumMapSuggestionFragmentArgs::class.java.classLoader
            val __visibleRegion : VisibleRegion?
            if (bundle.containsKey("visibleRegion")) {
                if (Parcelable::class.java.isAssignableFrom(VisibleRegion::class.java) ||
                        Serializable::class.java.isAssignableFrom(VisibleRegion::class.java)) {
                        __visibleRegion = bundle.get("visibleRegion") as VisibleRegion?
                } else {
                    throw UnsupportedOperationException(VisibleRegion::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected separately from a missing key, so the two
                // IllegalArgumentException messages tell the cases apart.
                if (__visibleRegion == null) {
                    throw IllegalArgumentException("Argument \"visibleRegion\" is marked as non-null but was passed a null value.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"visibleRegion\" is missing and does not have an android:defaultValue")
            }
            return PodiumMapSuggestionFragmentArgs(__visibleRegion)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PodiumMapSuggestionFragmentArgs {
            // Unlike fromBundle, no class loader is set here; the value is read straight from the
            // handle with get.
            val __visibleRegion : VisibleRegion?
            if (savedStateHandle.contains("visibleRegion")) {
                if (Parcelable::class.java.isAssignableFrom(VisibleRegion::class.java) ||
                        Serializable::class.java.isAssignableFrom(VisibleRegion::class.java)) {
                    __visibleRegion = savedStateHandle.get<VisibleRegion?>("visibleRegion")
                } else {
                    throw UnsupportedOperationException(VisibleRegion::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__visibleRegion == null) {
                    throw IllegalArgumentException("Argument \"visibleRegion\" is marked as non-null but was passed a null value")
                }
            } else {
              throw IllegalArgumentException("Required argument \"visibleRegion\" is missing and does not have an android:defaultValue")
            }
            return PodiumMapSuggestionFragmentArgs(__visibleRegion)
        }
    }
}
