/*
 * Holds the five arguments of the import screen and converts them to and from a Bundle or a
 * SavedStateHandle under fixed string keys. toBundle and toSavedStateHandle write all five keys
 * every time, even when a value is null. fromBundle and fromSavedStateHandle require all five keys
 * to be present, so whatever one writer produces reads back through the matching reader. Only
 * initMethod must be non-null; the other four values may be null. Before storing or reading
 * initMethod or fileUri, each method checks whether the class implements Parcelable or
 * Serializable, and it throws UnsupportedOperationException if the class implements neither.
 */
package com.ralteno.mapstr.controllers.imports

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * The field order here is the order both factory methods use when they call the constructor.
 * providerName, accessToken, fileName and fileUri accept null, and null is stored as a key holding
 * null, not as a missing key.
 */
data class ImportFragmentArgs(
    val initMethod: ImportFragment.InitMethod,
    val providerName: String?,
    val accessToken: String?,
    val fileName: String?, val fileUri: Uri?
) : NavArgs {
    /**
     * The suppression quiets the Kotlin warning on the interface casts below. Each cast is reached
     * only after isAssignableFrom has confirmed that the class implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a type implementing both is stored with
        // putParcelable. The test looks at the declared class, not at the value, so every instance
        // takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java)) {
            result.putParcelable("initMethod", this.initMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java)) {
            result.putSerializable("initMethod", this.initMethod as Serializable)
        } else {
            throw UnsupportedOperationException(
                ImportFragment.InitMethod::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // putString with null still creates the key. For example, providerName = null gives a key
        // mapped to null, so containsKey in fromBundle returns true and getString returns null,
        // and the null survives the round trip.
        result.putString("providerName", this.providerName)
        result.putString("accessToken", this.accessToken)
        result.putString("fileName", this.fileName)
        // Uri implements Parcelable, so this branch is taken. A null fileUri becomes a present key
        // holding null.
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putParcelable("fileUri", this.fileUri as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putSerializable("fileUri", this.fileUri as Serializable?)
        } else {
            throw UnsupportedOperationException(
                Uri::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Writes the same keys with the same values as toBundle, so fromSavedStateHandle can read
        // the result back.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java)) {
            result.set("initMethod", this.initMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java)) {
            result.set("initMethod", this.initMethod as Serializable)
        } else {
            throw UnsupportedOperationException(
                ImportFragment.InitMethod::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // Assigning null still records the key, so contains in fromSavedStateHandle finds it.
        result["providerName"] = this.providerName
        result["accessToken"] = this.accessToken
        result["fileName"] = this.fileName
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.set("fileUri", this.fileUri as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.set("fileUri", this.fileUri as Serializable?)
        } else {
            throw UnsupportedOperationException(
                Uri::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImportFragmentArgs {
            // The class loader is set before any read so that Parcelable values such as the Uri
            // are unparcelled with this app's loader.
            bundle.classLoader = ImportFragmentArgs::class.java.classLoader
            val __initMethod: ImportFragment.InitMethod?
            if (bundle.containsKey("initMethod")) {
                if (Parcelable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java) ||
                    Serializable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java)
                ) {
                    // The cast assumes the stored object is an InitMethod; a stored value of
                    // another type would throw ClassCastException here.
                    __initMethod = bundle.get("initMethod") as ImportFragment.InitMethod?
                    if (__initMethod == null) {
                        throw IllegalArgumentException("Argument \"initMethod\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        ImportFragment.InitMethod::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"initMethod\" is missing and does not have an android:defaultValue")
            }
            // A null stored under providerName passes through as null; only the absence of the key
            // is an error.
            val __providerName: String?
            if (bundle.containsKey("providerName")) {
                __providerName = bundle.getString("providerName")
            } else {
                throw IllegalArgumentException("Required argument \"providerName\" is missing and does not have an android:defaultValue")
            }
            val __accessToken: String?
            if (bundle.containsKey("accessToken")) {
                __accessToken = bundle.getString("accessToken")
            } else {
                throw IllegalArgumentException("Required argument \"accessToken\" is missing and does not have an android:defaultValue")
            }
            val __fileName: String?
            if (bundle.containsKey("fileName")) {
                __fileName = bundle.getString("fileName")
            } else {
                throw IllegalArgumentException("Required argument \"fileName\" is missing and does not have an android:defaultValue")
            }
            val __fileUri: Uri?
            if (bundle.containsKey("fileUri")) {
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                    Serializable::class.java.isAssignableFrom(Uri::class.java)
                ) {
                    // fileUri gets no null check, so a key holding null produces a null Uri.
                    __fileUri = bundle.get("fileUri") as Uri?
                } else {
                    throw UnsupportedOperationException(
                        Uri::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"fileUri\" is missing and does not have an android:defaultValue")
            }
            return ImportFragmentArgs(
                __initMethod,
                __providerName,
                __accessToken,
                __fileName,
                __fileUri
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ImportFragmentArgs {
            // Follows the same rules as fromBundle: all five keys are required, and only
            // initMethod is rejected when null.
            val __initMethod: ImportFragment.InitMethod?
            if (savedStateHandle.contains("initMethod")) {
                if (Parcelable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java) ||
                    Serializable::class.java.isAssignableFrom(ImportFragment.InitMethod::class.java)
                ) {
                    __initMethod = savedStateHandle.get<ImportFragment.InitMethod?>("initMethod")
                    if (__initMethod == null) {
                        throw IllegalArgumentException("Argument \"initMethod\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(
                        ImportFragment.InitMethod::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"initMethod\" is missing and does not have an android:defaultValue")
            }
            val __providerName: String?
            if (savedStateHandle.contains("providerName")) {
                __providerName = savedStateHandle["providerName"]
            } else {
                throw IllegalArgumentException("Required argument \"providerName\" is missing and does not have an android:defaultValue")
            }
            val __accessToken: String?
            if (savedStateHandle.contains("accessToken")) {
                __accessToken = savedStateHandle["accessToken"]
            } else {
                throw IllegalArgumentException("Required argument \"accessToken\" is missing and does not have an android:defaultValue")
            }
            val __fileName: String?
            if (savedStateHandle.contains("fileName")) {
                __fileName = savedStateHandle["fileName"]
            } else {
                throw IllegalArgumentException("Required argument \"fileName\" is missing and does not have an android:defaultValue")
            }
            val __fileUri: Uri?
            if (savedStateHandle.contains("fileUri")) {
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                    Serializable::class.java.isAssignableFrom(Uri::class.java)
                ) {
                    // A null stored under fileUri produces a null Uri without error.
                    __fileUri = savedStateHandle["fileUri"]
                } else {
                    throw UnsupportedOperationException(
                        Uri::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"fileUri\" is missing and does not have an android:defaultValue")
            }
            // Reordering the class fields would require matching changes here and in fromBundle.
            return ImportFragmentArgs(
                __initMethod,
                __providerName,
                __accessToken,
                __fileName,
                __fileUri
            )
        }
    }
}
