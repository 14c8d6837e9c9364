/*
 * Wraps the required author argument of the store author screen and moves it into and out of a
 * Bundle or a SavedStateHandle under the key "author". Each conversion first checks by reflection
 * whether MapUserProfile is Parcelable or else Serializable and stores the value in that form. A
 * type that is neither throws UnsupportedOperationException. Reading back throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.ralteno.mapstr.data.MapUserProfile
import java.io.Serializable

data class StoreAuthorFragmentArgs(
  val author: MapUserProfile
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
      result.putParcelable("author", this.author as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
      result.putSerializable("author", this.author as Serializable)
    } else {
      throw UnsupportedOperationException(MapUserProfile::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // The same order of checks as in toBundle; the cast only selects the set overload.
    if (Parcelable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
      result.set("author", this.author as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
      result.set("author", this.author as Serializable)
    } else {
      throw UnsupportedOperationException(MapUserProfile::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StoreAuthorFragmentArgs {
      // The class loader is set before reading so that the bundle can rebuild the MapUserProfile
      // object it holds.
      bundle.setClassLoader(StoreAuthorFragmentArgs::class.java.classLoader)
      val __author : MapUserProfile?
      if (bundle.containsKey("author")) {
        if (Parcelable::class.java.isAssignableFrom(MapUserProfile::class.java) || Serializable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
          // The untyped get is cast to MapUserProfile?, so a value of any other type under this
          // key throws ClassCastException here.
          __author = bundle.get("author") as MapUserProfile?
        } else {
          throw UnsupportedOperationException(MapUserProfile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This null check runs only after the type check has passed.
        if (__author == null) {
          throw IllegalArgumentException("Argument \"author\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"author\" is missing and does not have an android:defaultValue")
      }
      return StoreAuthorFragmentArgs(__author)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StoreAuthorFragmentArgs {
      val __author : MapUserProfile?
      if (savedStateHandle.contains("author")) {
        // Either kind is accepted on read, so this check rejects only a type that is neither
        // Parcelable nor Serializable.
        if (Parcelable::class.java.isAssignableFrom(MapUserProfile::class.java) || Serializable::class.java.isAssignableFrom(MapUserProfile::class.java)) {
          __author = savedStateHandle["author"]
        } else {
          throw UnsupportedOperationException(MapUserProfile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__author == null) {
          throw IllegalArgumentException("Argument \"author\" is marked as non-null but was passed a null value")
        }
      } else {
        // An absent key fails here, because no default value exists to fall back on.
        throw IllegalArgumentException("Required argument \"author\" is missing and does not have an android:defaultValue")
      }
      return StoreAuthorFragmentArgs(__author)
    }
  }
}
