/*
 * Holds a map's collaboration settings: two flags, the collaborator profiles, a limit and one
 * permission flag per Scope. fromRawData builds it from a server map and CREATOR rebuilds it from
 * a Parcel. The has checks index the scope array by enum ordinal.
 */
package com.ralteno.mapstr.data

import android.os.Parcel
import android.os.Parcelable

data class CollaborationOptions (

    val isEditableByEveryone: Boolean,
    val isCollaborative: Boolean,
    val collaborators: List<MapUserProfile>,
    val limit: Int,
    private val scopeData: Array<Boolean>

) : Parcelable {

    /**
     * Each constant's ordinal is its index in scopeData, so adding or reordering constants changes
     * which flag each index stands for.
     */
    enum class Scope {
        ADD_PLACE,
        DELETE_PLACE,
        EDIT_PLACE,
        ADD_TAG,
        DELETE_TAG,
        EDIT_TAG,
        ADD_PHOTO,
        DELETE_PHOTO;

        companion object {
            /**
             * Names are matched exactly and case-sensitively; any other string gives null.
             */
            fun fromString(str: String) = when (str) {
                "ADD_PLACE" -> ADD_PLACE
                "DELETE_PLACE" -> DELETE_PLACE
                "EDIT_PLACE" -> EDIT_PLACE
                "ADD_TAG" -> ADD_TAG
                "DELETE_TAG" -> DELETE_TAG
                "EDIT_TAG" -> EDIT_TAG
                "ADD_PHOTO" -> ADD_PHOTO
                "DELETE_PHOTO" -> DELETE_PHOTO
                else -> null
            }
        }
    }

    // region scope
    fun has(scope: Scope) = scopeData[scope.ordinal]

    /**
     * An empty list gives false here, while hasAnd below gives true for it.
     */
    fun hasOr(scopeList: List<Scope>) = scopeList.any { scopeData[it.ordinal] }

    fun hasAnd(scopeList: List<Scope>) = scopeList.all { scopeData[it.ordinal] }
    // endregion

    // region construction
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CollaborationOptions> {
            // Fields are read in exactly the order writeToParcel writes them; the stored counts
            // tell how many collaborators and scope flags follow.
            override fun createFromParcel(parcel: Parcel): CollaborationOptions {
                val isEditableByEveryone = parcel.readInt() != 0
                val isCollaborative = parcel.readInt() != 0
                val collaboratorsSize = parcel.readInt()
                val collaborators = ArrayList<MapUserProfile?>(collaboratorsSize)
                for (i in 0 until collaboratorsSize) {
                    collaborators.add(parcel.readParcelable(CollaborationOptions::class.java.classLoader))
                }
                val limit = parcel.readInt()
                val scopeDataSize = parcel.readInt()
                val scopeData = Array(scopeDataSize) { parcel.readInt() != 0 }
                @Suppress("UNCHECKED_CAST")
                return CollaborationOptions(
                    isEditableByEveryone,
                    isCollaborative,
                    collaborators as List<MapUserProfile>,
                    limit,
                    scopeData
                )
            }

            override fun newArray(size: Int): Array<CollaborationOptions?> {
                return arrayOfNulls(size)
            }
        }

        fun fromRawData(data: Map<String, Any>): CollaborationOptions {
            // Retrieve data
            val everyone = data["everyone"]
            val collaborative = data["collaborative"]
            val collaborators = data["collaborators"]
            val scope = data["scope"]
            // A missing or null limit becomes 5.
            val limit = data["limit"] as Int? ?: 5

            // Retrieve scope data
            val scopeList = Array(Scope.values().size) { false }
            // A scope value that is not a list leaves every permission false; non-string entries
            // and unknown names are skipped, so ["ADD_TAG", 3, "FOO"] sets only ADD_TAG.
            if (scope is List<*>) {
                val stringScope = scope.filterIsInstance<String>()
                val scopeArray = stringScope.mapNotNull { Scope.fromString(it) }

                scopeArray.forEach {
                    scopeList[it.ordinal] = true
                }
            }

            // Flags that are missing or not Boolean become false, and collaborator entries that
            // are not MapUserProfile are dropped.
            return CollaborationOptions(
                everyone as? Boolean ?: false,
                collaborative as? Boolean ?: false,
                if (collaborators is List<*>) collaborators.filterIsInstance<MapUserProfile>() else emptyList(),
                limit,
                scopeList
            )
        }
    }
    // endregion

    // region parcelable
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Booleans are written as 1 or 0, and each list is preceded by its size so createFromParcel
     * knows how many items to read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(if (isEditableByEveryone) 1 else 0)
        parcel.writeInt(if (isCollaborative) 1 else 0)

        parcel.writeInt(collaborators.size)
        for (collaborator in collaborators) {
            parcel.writeParcelable(collaborator, flags)
        }

        parcel.writeInt(limit)

        parcel.writeInt(scopeData.size)
        for (scope in scopeData) {
            parcel.writeInt(if (scope) 1 else 0)
        }
    }
    // endregion
}
