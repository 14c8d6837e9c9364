/*
 * Converts the two required navigation arguments, a MapData and a ViewPort, between a typed object
 * and either a Bundle or a SavedStateHandle. Writes and reads use the same two keys, "map" and
 * "viewPort", so a change to a key must be made on both sides. Each write checks at run time
 * whether the value's declared class is Parcelable or Serializable and stores it that way,
 * throwing UnsupportedOperationException otherwise. Each read requires both keys to be present and
 * non-null and throws IllegalArgumentException otherwise, so a returned object always has both
 * values.
 */
package com.ralteno.mapstr.controllers.place

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.ViewPort
import java.io.Serializable

/**
 * Both properties are non-null, so every way of building this object must supply a map and a
 * viewPort.
 */
data class AutoCompleteFragmentArgs(val map: MapData, val viewPort: ViewPort) : NavArgs {
    /**
     * Writes map first, then viewPort. If the map check throws, viewPort is never written and no
     * Bundle is returned.
     */
    fun toBundle() = Bundle().apply {
        // Parcelable is checked before Serializable, so a class that implements both is stored
        // with putParcelable.
        if(Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
            putParcelable("map", this@AutoCompleteFragmentArgs.map as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(MapData::class.java)) {
            putSerializable("map", this@AutoCompleteFragmentArgs.map as Serializable)
        } else {
            // This is reached only when MapData implements neither interface. The check runs on
            // every call, not just once for the class.
            throw UnsupportedOperationException(MapData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This follows the same rule as map: Parcelable is tried first, then Serializable, and
        // anything else throws.
        if(Parcelable::class.java.isAssignableFrom(ViewPort::class.java)) {
            putParcelable("viewPort", this@AutoCompleteFragmentArgs.viewPort as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(ViewPort::class.java)) {
            putSerializable("viewPort", this@AutoCompleteFragmentArgs.viewPort as Serializable)
        } else {
            throw UnsupportedOperationException(ViewPort::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    /**
     * This mirrors toBundle key for key but stores through SavedStateHandle.set.
     * fromSavedStateHandle can therefore read back what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        if(Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
            set("map", this@AutoCompleteFragmentArgs.map as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(MapData::class.java)) {
            set("map", this@AutoCompleteFragmentArgs.map as Serializable)
        } else {
            throw UnsupportedOperationException(MapData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if(Parcelable::class.java.isAssignableFrom(ViewPort::class.java)) {
            set("viewPort", this@AutoCompleteFragmentArgs.viewPort as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(ViewPort::class.java)) {
            set("viewPort", this@AutoCompleteFragmentArgs.viewPort as Serializable)
        } else {
            throw UnsupportedOperationException(ViewPort::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AutoCompleteFragmentArgs {
            // The Bundle is given this class's class loader before reading so that the app's
            // MapData and ViewPort classes can be resolved when the Bundle unparcels them.
            bundle.classLoader = AutoCompleteFragmentArgs::class.java.classLoader
            val __map : MapData?
            if (bundle.containsKey("map")) {
                if (Parcelable::class.java.isAssignableFrom(MapData::class.java) ||
                        Serializable::class.java.isAssignableFrom(MapData::class.java)) {
                    // bundle.get returns whatever object was stored under the key. The cast keeps
                    // nulls, so a stored null reaches the check below instead of failing here.
                    __map = bundle.get("map") as MapData?
                } else {
                    throw UnsupportedOperationException(MapData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, separately from a missing
                // key. Both cases end in IllegalArgumentException, each with its own message.
                if (__map == null) {
                    throw IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default is used: a missing "map" always fails the read rather than producing
                // a partial object.
                throw IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue")
            }
            val __viewPort : ViewPort?
            if (bundle.containsKey("viewPort")) {
                if (Parcelable::class.java.isAssignableFrom(ViewPort::class.java) ||
                        Serializable::class.java.isAssignableFrom(ViewPort::class.java)) {
                    __viewPort = bundle.get("viewPort") as ViewPort?
                } else {
                    throw UnsupportedOperationException(ViewPort::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__viewPort == null) {
                    throw IllegalArgumentException("Argument \"viewPort\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewPort\" is missing and does not have an android:defaultValue")
            }
            // Every branch that leaves __map or __viewPort null has thrown by now, so both values
            // are non-null when the constructor is called.
            return AutoCompleteFragmentArgs(__map, __viewPort)
        }

        /**
         * This reads the same keys as fromBundle, but without the class-loader step, because the
         * values are read back as objects through SavedStateHandle.get.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AutoCompleteFragmentArgs {
            val __map : MapData?
            if (savedStateHandle.contains("map")) {
                if (Parcelable::class.java.isAssignableFrom(MapData::class.java) ||
                        Serializable::class.java.isAssignableFrom(MapData::class.java)) {
                    __map = savedStateHandle.get<MapData?>("map")
                } else {
                    throw UnsupportedOperationException(MapData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Like the Bundle path, this rejects a present-but-null value so that the non-null
                // constructor parameters hold.
                if (__map == null) {
                    throw IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue")
            }
            val __viewPort : ViewPort?
            if (savedStateHandle.contains("viewPort")) {
                if (Parcelable::class.java.isAssignableFrom(ViewPort::class.java) ||
                        Serializable::class.java.isAssignableFrom(ViewPort::class.java)) {
                    __viewPort = savedStateHandle.get<ViewPort?>("viewPort")
                } else {
                    throw UnsupportedOperationException(ViewPort::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__viewPort == null) {
                    throw IllegalArgumentException("Argument \"viewPort\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewPort\" is missing and does not have an android:defaultValue")
            }
            // This returns a new object built only after both keys have passed the presence and
            // null checks.
            return AutoCompleteFragmentArgs(__map, __viewPort)
        }
    }
}
