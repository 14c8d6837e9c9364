/*
 * Holds the chat screen's arguments, a required Participants value and an optional conversation
 * id, and converts them to and from a Bundle or a SavedStateHandle under the keys "participants"
 * and "conversationId". The to-methods pick the Parcelable or Serializable form by checking at
 * runtime which interface Participants implements. If it implements neither, they throw
 * UnsupportedOperationException. The from-methods require the participants key to hold a non-null
 * value and throw IllegalArgumentException otherwise. A missing conversation id becomes null.
 */
package com.ralteno.mapstr.chat.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.ralteno.mapstr.chat.ui.ChatFragment.Participants
import java.io.Serializable

data class ChatFragmentArgs(
    val participants: Participants,
    val conversationId: String? = null
) : NavArgs {
    /**
     * The warning is suppressed because each cast runs only after the matching isAssignableFrom
     * check has passed for Participants.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Participants::class.java)) {
            result.putParcelable("participants", this.participants as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Participants::class.java)) {
            result.putSerializable("participants", this.participants as Serializable)
        } else {
            throw UnsupportedOperationException(
                Participants::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // putString also stores a null, so the key is present after every call and fromBundle
        // reads it back as null.
        result.putString("conversationId", this.conversationId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Participants::class.java)) {
            result.set("participants", this.participants as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Participants::class.java)) {
            result.set("participants", this.participants as Serializable)
        } else {
            throw UnsupportedOperationException(
                Participants::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // As with toBundle, the key is set even when the id is null.
        result.set("conversationId", this.conversationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatFragmentArgs {
            // The class loader is set before any read so the Bundle can rebuild Participants using
            // this app's classes.
            bundle.classLoader = ChatFragmentArgs::class.java.classLoader
            val __participants : Participants?
            if (bundle.containsKey("participants")) {
                if (Parcelable::class.java.isAssignableFrom(Participants::class.java) ||
                    Serializable::class.java.isAssignableFrom(Participants::class.java)) {
                    // The untyped get covers both the Parcelable and Serializable forms in one
                    // call; a stored value of another type would make this cast throw
                    // ClassCastException.
                    __participants = bundle.get("participants") as Participants?
                } else {
                    throw UnsupportedOperationException(
                        Participants::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The key may exist yet hold null, for example in a bundle built elsewhere.
                // toBundle cannot produce this, because participants is non-null.
                if (__participants == null) {
                    throw IllegalArgumentException("Argument \"participants\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"participants\" is missing and does not have an android:defaultValue")
            }
            val __conversationId : String?
            if (bundle.containsKey("conversationId")) {
                // getString returns null for a key stored with a null value, matching the
                // absent-key default below.
                __conversationId = bundle.getString("conversationId")
            } else {
                __conversationId = null
            }
            return ChatFragmentArgs(__participants, __conversationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChatFragmentArgs {
            // No class loader step is needed here, since the handle keeps values as objects rather
            // than in a parcel.
            val __participants : Participants?
            if (savedStateHandle.contains("participants")) {
                if (Parcelable::class.java.isAssignableFrom(Participants::class.java) ||
                    Serializable::class.java.isAssignableFrom(Participants::class.java)) {
                    __participants = savedStateHandle.get("participants") as Participants?
                } else {
                    throw UnsupportedOperationException(
                        Participants::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__participants == null) {
                    throw IllegalArgumentException("Argument \"participants\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"participants\" is missing and does not have an android:defaultValue")
            }
            // Both branches yield null when the id was never given, so an absent key and a stored
            // null look the same to the caller.
            val __conversationId : String?
            if (savedStateHandle.contains("conversationId")) {
                __conversationId = savedStateHandle["conversationId"]
            } else {
                __conversationId = null
            }
            return ChatFragmentArgs(__participants, __conversationId)
        }
    }
}
