/*
 * Carries the five arguments of a place search screen (a MapData, a latitude, a longitude, a
 * SearchType and an optional Address) and converts them to and from a Bundle or a
 * SavedStateHandle. toBundle and toSavedStateHandle write each value under a fixed string key, and
 * fromBundle and fromSavedStateHandle read the same keys back, so all four methods must agree on
 * every key name. Each value is stored as Parcelable or Serializable according to its declared
 * class. The readers reject a missing key for every argument and a null value for every argument
 * except address. No state is shared between calls, because each method builds or reads its own
 * container.
 */
package com.ralteno.mapstr.controllers.place

import android.location.Address
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.ralteno.mapstr.controllers.place.PlaceSearchFragment.SearchType
import com.ralteno.mapstr.data.MapData
import java.io.Serializable

/**
 * Holds the arguments as plain values. Latitude and longitude use the boxed java.lang.Double, the
 * type the readers cast to. Address is the only nullable one, so callers may pass null there but
 * must still supply it.
 */
data class PlaceSearchFragmentArgs(
  val map: MapData,
  val latitude: java.lang.Double,
  val longitude: java.lang.Double,
  val searchType: SearchType,
  val address: Address?
) : NavArgs {
  /**
   * Builds a new Bundle by writing each argument under its key in declaration order. The first
   * argument whose class is neither Parcelable nor Serializable throws
   * UnsupportedOperationException, and the partly filled Bundle is never returned.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    // The test looks at the declared class, not the instance, so for a given build it passes for
    // every MapData value or fails for every one. The cast on the next line relies on this check.
    if (Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
      result.putParcelable("map", this.map as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MapData::class.java)) {
      result.putSerializable("map", this.map as Serializable)
    } else {
      throw UnsupportedOperationException(MapData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // java.lang.Double is Serializable but not Parcelable, so this first test is false and the
    // value goes through putSerializable. For example, latitude 12.5 is stored as a boxed Double
    // under the key latitude, and fromBundle later casts it back to java.lang.Double.
    if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.putParcelable("latitude", this.latitude as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.putSerializable("latitude", this.latitude as Serializable)
    } else {
      throw UnsupportedOperationException(Double::class.javaObjectType.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Longitude takes the same Serializable path as latitude, under its own key.
    if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.putParcelable("longitude", this.longitude as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.putSerializable("longitude", this.longitude as Serializable)
    } else {
      throw UnsupportedOperationException(Double::class.javaObjectType.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Whether SearchType is stored as Parcelable or Serializable depends on its own declaration.
    // The Parcelable test runs first, so a type implementing both is written with putParcelable.
    if (Parcelable::class.java.isAssignableFrom(SearchType::class.java)) {
      result.putParcelable("searchType", this.searchType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchType::class.java)) {
      result.putSerializable("searchType", this.searchType as Serializable)
    } else {
      throw UnsupportedOperationException(SearchType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // android.location.Address implements Parcelable, so this branch is taken. The nullable cast
    // lets a null address be stored, which keeps the key present so that fromBundle accepts it.
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      result.putParcelable("address", this.address as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result.putSerializable("address", this.address as Serializable?)
    } else {
      throw UnsupportedOperationException(Address::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle but stores into a SavedStateHandle with set, using the same keys and the same
   * Parcelable-first ordering, so fromSavedStateHandle can read every value back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(MapData::class.java)) {
      result.set("map", this.map as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MapData::class.java)) {
      result.set("map", this.map as Serializable)
    } else {
      throw UnsupportedOperationException(MapData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.set("latitude", this.latitude as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.set("latitude", this.latitude as Serializable)
    } else {
      throw UnsupportedOperationException(Double::class.javaObjectType.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.set("longitude", this.longitude as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
      result.set("longitude", this.longitude as Serializable)
    } else {
      throw UnsupportedOperationException(Double::class.javaObjectType.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SearchType::class.java)) {
      result.set("searchType", this.searchType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchType::class.java)) {
      result.set("searchType", this.searchType as Serializable)
    } else {
      throw UnsupportedOperationException(SearchType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      // A null address is set explicitly rather than skipped, because fromSavedStateHandle
      // requires the key to exist even when its value is null.
      result.set("address", this.address as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result.set("address", this.address as Serializable?)
    } else {
      throw UnsupportedOperationException(Address::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    /**
     * Rebuilds the arguments from a Bundle, checking each key in turn. The first failing argument
     * throws: IllegalArgumentException for a missing key or a null required value, or
     * UnsupportedOperationException for a type that fits neither interface.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): PlaceSearchFragmentArgs {
      // Parcelable values are unmarshalled with the Bundle's class loader. Setting this class's
      // loader first lets app classes be found when get runs below.
      bundle.setClassLoader(PlaceSearchFragmentArgs::class.java.getClassLoader())
      val __map : MapData?
      if (bundle.containsKey("map")) {
        if (Parcelable::class.java.isAssignableFrom(MapData::class.java) ||
            Serializable::class.java.isAssignableFrom(MapData::class.java)) {
          // bundle.get returns the raw stored object. The cast throws ClassCastException if the
          // key holds a value of another type, and yields null when the stored value is null.
          __map = bundle.get("map") as MapData?
        } else {
          throw UnsupportedOperationException(MapData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected for every argument except address,
        // matching the non-null constructor parameters.
        if (__map == null) {
          throw IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists, so an absent key throws instead of falling back to a value.
        throw IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue")
      }
      val __latitude : java.lang.Double?
      if (bundle.containsKey("latitude")) {
        if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType) ||
            Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
          // A Bundle written by toBundle holds a boxed Double here, so this cast succeeds. A value
          // stored as another number type, such as a Float, would throw ClassCastException.
          __latitude = bundle.get("latitude") as java.lang.Double?
        } else {
          throw UnsupportedOperationException(Double::class.javaObjectType.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__latitude == null) {
          throw IllegalArgumentException("Argument \"latitude\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"latitude\" is missing and does not have an android:defaultValue")
      }
      val __longitude : java.lang.Double?
      if (bundle.containsKey("longitude")) {
        if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType) ||
            Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
          __longitude = bundle.get("longitude") as java.lang.Double?
        } else {
          throw UnsupportedOperationException(Double::class.javaObjectType.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__longitude == null) {
          throw IllegalArgumentException("Argument \"longitude\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"longitude\" is missing and does not have an android:defaultValue")
      }
      val __searchType : SearchType?
      if (bundle.containsKey("searchType")) {
        if (Parcelable::class.java.isAssignableFrom(SearchType::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchType::class.java)) {
          __searchType = bundle.get("searchType") as SearchType?
        } else {
          throw UnsupportedOperationException(SearchType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__searchType == null) {
          throw IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchType\" is missing and does not have an android:defaultValue")
      }
      // Address differs from the other arguments: the key must still exist, but a null value is
      // accepted and passed through to the constructor.
      val __address : Address?
      if (bundle.containsKey("address")) {
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
            Serializable::class.java.isAssignableFrom(Address::class.java)) {
          __address = bundle.get("address") as Address?
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
      }
      // By this point every non-null argument has been checked, so smart casts let the nullable
      // locals be passed to the non-null constructor parameters.
      return PlaceSearchFragmentArgs(__map, __latitude, __longitude, __searchType, __address)
    }

    /**
     * Applies the same checks in the same order as fromBundle but reads from a SavedStateHandle,
     * so no class loader is set up. The keys must match those written by toSavedStateHandle.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PlaceSearchFragmentArgs {
      val __map : MapData?
      if (savedStateHandle.contains("map")) {
        if (Parcelable::class.java.isAssignableFrom(MapData::class.java) ||
            Serializable::class.java.isAssignableFrom(MapData::class.java)) {
          __map = savedStateHandle.get<MapData?>("map")
        } else {
          throw UnsupportedOperationException(MapData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__map == null) {
          throw IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue")
      }
      val __latitude : java.lang.Double?
      if (savedStateHandle.contains("latitude")) {
        if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType) ||
            Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
          __latitude = savedStateHandle.get<java.lang.Double?>("latitude")
        } else {
          throw UnsupportedOperationException(Double::class.javaObjectType.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__latitude == null) {
          throw IllegalArgumentException("Argument \"latitude\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"latitude\" is missing and does not have an android:defaultValue")
      }
      val __longitude : java.lang.Double?
      if (savedStateHandle.contains("longitude")) {
        if (Parcelable::class.java.isAssignableFrom(Double::class.javaObjectType) ||
            Serializable::class.java.isAssignableFrom(Double::class.javaObjectType)) {
          __longitude = savedStateHandle.get<java.lang.Double?>("longitude")
        } else {
          throw UnsupportedOperationException(Double::class.javaObjectType.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__longitude == null) {
          throw IllegalArgumentException("Argument \"longitude\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"longitude\" is missing and does not have an android:defaultValue")
      }
      val __searchType : SearchType?
      if (savedStateHandle.contains("searchType")) {
        if (Parcelable::class.java.isAssignableFrom(SearchType::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchType::class.java)) {
          __searchType = savedStateHandle.get<SearchType?>("searchType")
        } else {
          throw UnsupportedOperationException(SearchType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__searchType == null) {
          throw IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"searchType\" is missing and does not have an android:defaultValue")
      }
      // As in fromBundle, address needs its key present but may hold null.
      val __address : Address?
      if (savedStateHandle.contains("address")) {
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
            Serializable::class.java.isAssignableFrom(Address::class.java)) {
          __address = savedStateHandle.get<Address?>("address")
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
      }
      // The result is built only after all five keys have passed their checks, so a failure never
      // yields a partly filled object.
      return PlaceSearchFragmentArgs(__map, __latitude, __longitude, __searchType, __address)
    }
  }
}
