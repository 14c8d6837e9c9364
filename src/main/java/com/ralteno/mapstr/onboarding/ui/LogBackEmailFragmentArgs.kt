/*
 * Holds the single Int argument "position" and converts it to and from a Bundle or a
 * SavedStateHandle. toBundle and fromBundle, and toSavedStateHandle and fromSavedStateHandle, use
 * the same key, so one pair round-trips the value. Both readers throw IllegalArgumentException
 * when the key is absent, because the argument has no default.
 */
package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class LogBackEmailFragmentArgs(
  public val position: Int,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("position", this.position)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("position", this.position)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LogBackEmailFragmentArgs {
      // The class loader is set before reading, so any parcelled values in the Bundle unmarshal
      // with this class's loader.
      bundle.setClassLoader(LogBackEmailFragmentArgs::class.java.classLoader)
      val __position : Int
      if (bundle.containsKey("position")) {
        // This read happens only after containsKey succeeds, so getInt's fallback of 0 never
        // stands in for a missing argument.
        __position = bundle.getInt("position")
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      return LogBackEmailFragmentArgs(__position)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LogBackEmailFragmentArgs {
      val __position : Int?
      if (savedStateHandle.contains("position")) {
        // The stored value is read as Int?, so a key that is present but holds null is rejected
        // separately from a missing key.
        __position = savedStateHandle["position"]
        if (__position == null) {
          throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
      }
      return LogBackEmailFragmentArgs(__position)
    }
  }
}
