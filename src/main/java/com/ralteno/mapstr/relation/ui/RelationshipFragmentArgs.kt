/*
 * Holds the single navigation argument showFollowingFirst and moves it in and out of a Bundle or a
 * SavedStateHandle under that same key. Reading falls back to false when the key is absent, which
 * matches the constructor default.
 */
package com.ralteno.mapstr.relation.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class RelationshipFragmentArgs(
    val showFollowingFirst: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("showFollowingFirst", this.showFollowingFirst)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("showFollowingFirst", this.showFollowingFirst)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RelationshipFragmentArgs {
            // Sets the class loader before any read, so values the bundle unparcels are resolved
            // with this app's classes.
            bundle.classLoader = RelationshipFragmentArgs::class.java.classLoader
            val __showFollowingFirst : Boolean
            if (bundle.containsKey("showFollowingFirst")) {
                __showFollowingFirst = bundle.getBoolean("showFollowingFirst")
            } else {
                __showFollowingFirst = false
            }
            return RelationshipFragmentArgs(__showFollowingFirst)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RelationshipFragmentArgs {
            val __showFollowingFirst : Boolean?
            if (savedStateHandle.contains("showFollowingFirst")) {
                __showFollowingFirst = savedStateHandle["showFollowingFirst"]
                // A key that is present but holds null is rejected here, while an absent key
                // becomes false below.
                if (__showFollowingFirst == null) {
                    throw IllegalArgumentException("Argument \"showFollowingFirst\" of type boolean does not support null values")
                }
            } else {
                __showFollowingFirst = false
            }
            return RelationshipFragmentArgs(__showFollowingFirst)
        }
    }
}
