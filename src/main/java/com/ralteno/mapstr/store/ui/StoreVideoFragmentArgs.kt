/*
 * Holds the single required navigation argument videoURL and converts it to and from a Bundle or a
 * SavedStateHandle. Both factory methods reject an absent key and a null value with
 * IllegalArgumentException, so every instance they build carries a non-null URL. The key
 * "videoURL" must stay identical in all four conversions, or values written by one side will not
 * be found by the other.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class StoreVideoFragmentArgs(
  val videoURL: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("videoURL", this.videoURL)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("videoURL", this.videoURL)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): StoreVideoFragmentArgs {
      // Setting the class loader before any read lets the bundle unparcel its contents with this
      // class's loader.
      bundle.setClassLoader(StoreVideoFragmentArgs::class.java.getClassLoader())
      val __videoURL : String?
      if (bundle.containsKey("videoURL")) {
        __videoURL = bundle.getString("videoURL")
        if (__videoURL == null) {
          throw IllegalArgumentException("Argument \"videoURL\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoURL\" is missing and does not have an android:defaultValue")
      }
      return StoreVideoFragmentArgs(__videoURL)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StoreVideoFragmentArgs {
      val __videoURL : String?
      if (savedStateHandle.contains("videoURL")) {
        // The handle returns an untyped value, which is assigned here to a String? and
        // null-checked just below.
        __videoURL = savedStateHandle["videoURL"]
        if (__videoURL == null) {
          throw IllegalArgumentException("Argument \"videoURL\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoURL\" is missing and does not have an android:defaultValue")
      }
      return StoreVideoFragmentArgs(__videoURL)
    }
  }
}
