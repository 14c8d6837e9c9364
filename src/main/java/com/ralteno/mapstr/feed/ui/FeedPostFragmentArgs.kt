/*
 * Carries the one required feedCellId navigation argument and converts it to and from a Bundle or
 * a SavedStateHandle under the same "feedCellId" key. Both readers throw IllegalArgumentException
 * when the key is missing or maps to null, so every instance they return holds a non-null id.
 */
package com.ralteno.mapstr.feed.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FeedPostFragmentArgs(
    val feedCellId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // toBundle and fromBundle use the same key, so a round trip yields an equal instance.
        result.putString("feedCellId", this.feedCellId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("feedCellId", this.feedCellId)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): FeedPostFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = FeedPostFragmentArgs::class.java.classLoader
            val __feedCellId : String?
            if (bundle.containsKey("feedCellId")) {
                __feedCellId = bundle.getString("feedCellId")
                if (__feedCellId == null) {
                    throw IllegalArgumentException("Argument \"feedCellId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feedCellId\" is missing and does not have an android:defaultValue")
            }
            return FeedPostFragmentArgs(__feedCellId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeedPostFragmentArgs {
            val __feedCellId : String?
            if (savedStateHandle.contains("feedCellId")) {
                __feedCellId = savedStateHandle["feedCellId"]
                if (__feedCellId == null) {
                    throw IllegalArgumentException("Argument \"feedCellId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feedCellId\" is missing and does not have an android:defaultValue")
            }
            return FeedPostFragmentArgs(__feedCellId)
        }
    }
}
