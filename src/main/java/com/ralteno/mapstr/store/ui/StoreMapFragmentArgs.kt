/*
 * Carries the store map screen's three navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "mapInfo", "featuring" and "coupon". toBundle and
 * toSavedStateHandle write all three keys. fromBundle and fromSavedStateHandle read them back,
 * requiring mapInfo and filling an absent featuring or coupon with UNKNOWN or null. Writing with
 * one method of a pair and reading with its partner gives back the same three values, as long as
 * the stored objects come back intact.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.store.model.StoreSection

import java.io.Serializable

data class StoreMapFragmentArgs(
  val mapInfo: MapInfo,
  val featuring: StoreSection.Type = StoreSection.Type.UNKNOWN,
  val coupon: String? = null
) : NavArgs {
  /**
   * The type checks run on the declared classes, not on the values passed, so for MapInfo and
   * StoreSection.Type the branch taken is the same on every call.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(MapInfo::class.java)) {
      result.putParcelable("mapInfo", this.mapInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MapInfo::class.java)) {
      result.putSerializable("mapInfo", this.mapInfo as Serializable)
    } else {
      // Reached only if MapInfo implements neither interface, in which case no Bundle can be built
      // at all.
      throw UnsupportedOperationException(MapInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(StoreSection.Type::class.java)) {
      result.putParcelable("featuring", this.featuring as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StoreSection.Type::class.java)) {
      result.putSerializable("featuring", this.featuring as Serializable)
    }
    // Written even when coupon is null, so the key is present and fromBundle reads it back as null
    // through getString.
    result.putString("coupon", this.coupon)
    return result
  }

  /**
   * Mirrors toBundle key for key, storing into a fresh SavedStateHandle instead.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(MapInfo::class.java)) {
      result.set("mapInfo", this.mapInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MapInfo::class.java)) {
      result.set("mapInfo", this.mapInfo as Serializable)
    } else {
      throw UnsupportedOperationException(MapInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(StoreSection.Type::class.java)) {
      result.set("featuring", this.featuring as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StoreSection.Type::class.java)) {
      result.set("featuring", this.featuring as Serializable)
    }
    result.set("coupon", this.coupon)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StoreMapFragmentArgs {
      // Setting the class loader before any read lets the bundle unmarshal app-defined Parcelable
      // or Serializable classes such as MapInfo.
      bundle.setClassLoader(StoreMapFragmentArgs::class.java.classLoader)
      val __mapInfo : MapInfo?
      if (bundle.containsKey("mapInfo")) {
        if (Parcelable::class.java.isAssignableFrom(MapInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(MapInfo::class.java)) {
          __mapInfo = bundle.get("mapInfo") as MapInfo?
        } else {
          throw UnsupportedOperationException(MapInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A bundle that holds the key with a null value is rejected just like one missing the key,
        // only with a different message.
        if (__mapInfo == null) {
          throw IllegalArgumentException("Argument \"mapInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mapInfo\" is missing and does not have an android:defaultValue")
      }
      val __featuring : StoreSection.Type?
      if (bundle.containsKey("featuring")) {
        if (Parcelable::class.java.isAssignableFrom(StoreSection.Type::class.java) ||
            Serializable::class.java.isAssignableFrom(StoreSection.Type::class.java)) {
          __featuring = bundle.get("featuring") as StoreSection.Type?
        } else {
          throw UnsupportedOperationException(StoreSection.Type::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__featuring == null) {
          throw IllegalArgumentException("Argument \"featuring\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Example: a bundle holding only mapInfo yields featuring UNKNOWN and coupon null.
        __featuring = StoreSection.Type.UNKNOWN
      }
      val __coupon : String?
      if (bundle.containsKey("coupon")) {
        // getString returns null both for a stored null and for a value stored under this key that
        // is not a String.
        __coupon = bundle.getString("coupon")
      } else {
        __coupon = null
      }
      // mapInfo is non-null here because both paths that would leave it null throw above.
      return StoreMapFragmentArgs(__mapInfo, __featuring, __coupon)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StoreMapFragmentArgs {
      val __mapInfo : MapInfo?
      if (savedStateHandle.contains("mapInfo")) {
        if (Parcelable::class.java.isAssignableFrom(MapInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(MapInfo::class.java)) {
          __mapInfo = savedStateHandle["mapInfo"]
        } else {
          throw UnsupportedOperationException(MapInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__mapInfo == null) {
          throw IllegalArgumentException("Argument \"mapInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mapInfo\" is missing and does not have an android:defaultValue")
      }
      val __featuring : StoreSection.Type?
      if (savedStateHandle.contains("featuring")) {
        if (Parcelable::class.java.isAssignableFrom(StoreSection.Type::class.java) ||
            Serializable::class.java.isAssignableFrom(StoreSection.Type::class.java)) {
          __featuring = savedStateHandle["featuring"]
        } else {
          throw UnsupportedOperationException(StoreSection.Type::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__featuring == null) {
          throw IllegalArgumentException("Argument \"featuring\" is marked as non-null but was passed a null value")
        }
      } else {
        // As in fromBundle, an absent featuring key falls back to UNKNOWN, while a key present
        // with a null value throws.
        __featuring = StoreSection.Type.UNKNOWN
      }
      val __coupon : String?
      if (savedStateHandle.contains("coupon")) {
        __coupon = savedStateHandle["coupon"]
      } else {
        __coupon = null
      }
      return StoreMapFragmentArgs(__mapInfo, __featuring, __coupon)
    }
  }
}
