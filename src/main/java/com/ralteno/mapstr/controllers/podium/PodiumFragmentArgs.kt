/*
 * Carries the two navigation arguments of the podium screen, a map position and a zoom level, and
 * converts them to and from a Bundle or a SavedStateHandle under the keys "position" and "zoom".
 * The to* methods write both keys and the from* methods read them back. The from* methods throw
 * when either key is absent, so a Bundle written by toBundle reads back intact through fromBundle,
 * and a handle from toSavedStateHandle reads back through fromSavedStateHandle.
 */
package com.ralteno.mapstr.controllers.podium

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * Both fields are non-null, so the readers reject a stored null instead of building an instance
 * with one.
 */
data class PodiumFragmentArgs(
  val position: LatLng,
  val zoom: Float
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The type check runs at run time, and the Parcelable branch is tested first, so a type
    // implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putParcelable("position", this.position as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putSerializable("position", this.position as Serializable)
    } else {
      throw UnsupportedOperationException(LatLng::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // zoom is a primitive float and needs no type check.
    result.putFloat("zoom", this.zoom)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.set("position", this.position as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.set("position", this.position as Serializable)
    } else {
      throw UnsupportedOperationException(LatLng::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("zoom", this.zoom)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PodiumFragmentArgs {
      // Sets the bundle's class loader to this class's loader before reading, so the stored
      // position value can be unmarshalled.
      bundle.setClassLoader(PodiumFragmentArgs::class.java.classLoader)
      val __position : LatLng?
      if (bundle.containsKey("position")) {
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
            Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
          __position = bundle.get("position") as LatLng?
        } else {
          throw UnsupportedOperationException(LatLng::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      val __zoom : Float
      // The containsKey test is needed because Bundle.getFloat returns 0 for a missing key, which
      // would otherwise pass silently as a zoom of 0.
      if (bundle.containsKey("zoom")) {
        __zoom = bundle.getFloat("zoom")
      } else {
        throw IllegalArgumentException("Required argument \"zoom\" is missing and does not have an android:defaultValue")
      }
      // For example, a bundle holding a position and a zoom of 14f yields
      // PodiumFragmentArgs(position, 14f).
      return PodiumFragmentArgs(__position, __zoom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PodiumFragmentArgs {
      val __position : LatLng?
      if (savedStateHandle.contains("position")) {
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
            Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
          __position = savedStateHandle.get<LatLng?>("position")
        } else {
          throw UnsupportedOperationException(LatLng::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      // Nullable because SavedStateHandle.get returns a nullable value; a key that is present but
      // holds null is rejected below rather than unboxed.
      val __zoom : Float?
      if (savedStateHandle.contains("zoom")) {
        __zoom = savedStateHandle.get<Float>("zoom")
        if (__zoom == null) {
          throw IllegalArgumentException("Argument \"zoom\" of type float does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zoom\" is missing and does not have an android:defaultValue")
      }
      return PodiumFragmentArgs(__position, __zoom)
    }
  }
}
