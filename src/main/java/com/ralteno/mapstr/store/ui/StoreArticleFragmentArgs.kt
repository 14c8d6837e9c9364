/*
 * Carries the single required articleId argument of the store article screen to and from a Bundle
 * or a SavedStateHandle, always under the key "articleId". The two factories in the companion
 * object turn a missing key or a null value into an IllegalArgumentException, so an instance built
 * from them always holds a non-null id.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class StoreArticleFragmentArgs(
  val articleId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("articleId", this.articleId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("articleId", this.articleId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StoreArticleFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(StoreArticleFragmentArgs::class.java.classLoader)
      val __articleId : String?
      if (bundle.containsKey("articleId")) {
        __articleId = bundle.getString("articleId")
        if (__articleId == null) {
          throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"articleId\" is missing and does not have an android:defaultValue")
      }
      return StoreArticleFragmentArgs(__articleId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StoreArticleFragmentArgs {
      val __articleId : String?
      if (savedStateHandle.contains("articleId")) {
        // The type of the value read back is taken from the declared String? of the local.
        __articleId = savedStateHandle["articleId"]
        if (__articleId == null) {
          throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"articleId\" is missing and does not have an android:defaultValue")
      }
      return StoreArticleFragmentArgs(__articleId)
    }
  }
}
