/*
 * Holds two LatLng arguments, farRight and nearLeft, and converts them to and from a Bundle and a
 * SavedStateHandle under the keys "farRight" and "nearLeft". The writers store both values. The
 * readers fail with IllegalArgumentException if either key is missing or holds null, so an
 * instance obtained from them has both corners. Each conversion checks whether LatLng is
 * Parcelable, then Serializable, and throws UnsupportedOperationException if it is neither. The
 * keys must match between writer and reader, so renaming one on only one side breaks the round
 * trip.
 */
package com.ralteno.mapstr.controllers.place

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

/**
 * Both properties are non-null, and as a data class its equals and copy cover both corners.
 */
public data class SimulateSearchFragmentArgs(
  public val farRight: LatLng,
  public val nearLeft: LatLng,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check looks at the LatLng class and not at the value, so the same branch is taken on
    // every call. The cast lets putParcelable accept the value.
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putParcelable("farRight", this.farRight as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putSerializable("farRight", this.farRight as Serializable)
    } else {
      throw UnsupportedOperationException(LatLng::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // nearLeft goes through the same check on its own. With LatLng(1.0, 2.0) and LatLng(3.0, 4.0),
    // the Bundle ends up with two entries, one under each key.
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putParcelable("nearLeft", this.nearLeft as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putSerializable("nearLeft", this.nearLeft as Serializable)
    } else {
      throw UnsupportedOperationException(LatLng::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Writes the same keys as toBundle, so a handle built here can be read back by
    // fromSavedStateHandle.
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.set("farRight", this.farRight as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.set("farRight", this.farRight as Serializable)
    } else {
      throw UnsupportedOperationException(LatLng::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.set("nearLeft", this.nearLeft as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.set("nearLeft", this.nearLeft as Serializable)
    } else {
      throw UnsupportedOperationException(LatLng::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SimulateSearchFragmentArgs {
      // Setting this class's loader before reading lets the Bundle find the LatLng class when it
      // unparcels its values. Without it, a Bundle that arrived through a Parcel may fail to load
      // that class.
      bundle.setClassLoader(SimulateSearchFragmentArgs::class.java.classLoader)
      val __farRight : LatLng?
      if (bundle.containsKey("farRight")) {
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
            Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
          // The value is read untyped and then cast, so a value of another type under this key
          // throws ClassCastException rather than IllegalArgumentException.
          __farRight = bundle.get("farRight") as LatLng?
        } else {
          throw UnsupportedOperationException(LatLng::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__farRight == null) {
          throw IllegalArgumentException("Argument \"farRight\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"farRight\" is missing and does not have an android:defaultValue")
      }
      // farRight is fully checked before nearLeft is looked at, so a Bundle missing both keys
      // reports only farRight.
      val __nearLeft : LatLng?
      if (bundle.containsKey("nearLeft")) {
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
            Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
          __nearLeft = bundle.get("nearLeft") as LatLng?
        } else {
          throw UnsupportedOperationException(LatLng::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__nearLeft == null) {
          throw IllegalArgumentException("Argument \"nearLeft\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"nearLeft\" is missing and does not have an android:defaultValue")
      }
      // Both null checks have thrown if needed, so the values are smart-cast to non-null LatLng
      // for the constructor.
      return SimulateSearchFragmentArgs(__farRight, __nearLeft)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SimulateSearchFragmentArgs
        {
      // Follows the same order and the same two failure cases as fromBundle, but reads typed
      // values with get and sets no class loader.
      val __farRight : LatLng?
      if (savedStateHandle.contains("farRight")) {
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
            Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
          __farRight = savedStateHandle.get<LatLng?>("farRight")
        } else {
          throw UnsupportedOperationException(LatLng::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__farRight == null) {
          throw IllegalArgumentException("Argument \"farRight\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"farRight\" is missing and does not have an android:defaultValue")
      }
      val __nearLeft : LatLng?
      if (savedStateHandle.contains("nearLeft")) {
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
            Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
          __nearLeft = savedStateHandle.get<LatLng?>("nearLeft")
        } else {
          throw UnsupportedOperationException(LatLng::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__nearLeft == null) {
          throw IllegalArgumentException("Argument \"nearLeft\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"nearLeft\" is missing and does not have an android:defaultValue")
      }
      // As in fromBundle, farRight is checked first, so a handle missing both keys reports
      // farRight.
      return SimulateSearchFragmentArgs(__farRight, __nearLeft)
    }
  }
}
