/*
 * Wraps one value as a tagged union: each constructor sets baseType and fills the other fields
 * with derived forms, so callers can read whichever representation a provider needs. For example,
 * MapBundle(1.0f) has baseType Double, booleanValue true, numberValue 1 and stringValue "1.0".
 * newMapBundle picks a constructor from a runtime type, and baseValue returns the field that
 * matches baseType.
 */
package com.ralteno.mapstr.core.analytics

import java.util.Date

class MapBundle {
    @JvmField var numberValue: Long = 0L
    @JvmField var dateValue: Date = Date(0)

    @JvmField var baseType: Class<*>? = null
    @JvmField var stringValue: String = ""
    @JvmField var booleanValue: Boolean = false
    @JvmField var doubleValue: Double = 0.0
    @JvmField var listValue: List<String> = emptyList()

    private constructor()

    constructor(value: Int) {
        // Int values are tagged as Long, so baseValue returns numberValue and callers never see an
        // Int type.
        baseType = Long::class.java
        booleanValue = value == 1
        numberValue = value.toLong()
        doubleValue = value.toDouble()
        stringValue = value.toString()
    }

    constructor(value: String?) {
        baseType = String::class.java
        stringValue = value ?: ""
    }

    constructor(value: Float) {
        baseType = Double::class.java
        booleanValue = value == 1f
        numberValue = value.toLong()
        doubleValue = value.toDouble()
        stringValue = value.toString()
    }

    constructor(value: Double) {
        baseType = Double::class.java
        booleanValue = value == 1.0
        numberValue = value.toLong()
        doubleValue = value
        stringValue = value.toString()
    }

    constructor(value: Long) {
        baseType = Long::class.java
        booleanValue = value == 1L
        numberValue = value
        doubleValue = value.toDouble()
        stringValue = value.toString()
    }

    constructor(value: Date?) {
        baseType = Date::class.java
        // A null date keeps Date(0), numberValue 0 and stringValue "", yet baseType is still Date.
        dateValue = value ?: Date(0)
        if (value != null) {
            numberValue = value.time
            stringValue = value.toString()
        }
    }

    constructor(value: List<String>) {
        baseType = List::class.java
        listValue = value
    }

    constructor(value: Boolean) {
        baseType = Boolean::class.java
        booleanValue = value
        numberValue = if (value) 1 else 0
        stringValue = value.toString()
    }

    override fun toString(): String {
        return stringValue
    }

    // An untyped bundle falls back to the date value
    val baseValue: Any
        get() = when (baseType) {
            Boolean::class.java -> booleanValue
            String::class.java -> stringValue
            Long::class.java -> numberValue
            Double::class.java -> doubleValue
            List::class.java -> listValue
            Date::class.java -> dateValue
            else -> dateValue
        }

    companion object {
        /**
         * Lists keep only their String elements; null or any unlisted type yields an untyped
         * bundle with every field at its default.
         */
        fun newMapBundle(value: Any?): MapBundle {
            return when (value) {
                is Boolean -> MapBundle(value)
                is String -> MapBundle(value)
                is Int -> MapBundle(value)
                is Long -> MapBundle(value)
                is Double -> MapBundle(value)
                is Float -> MapBundle(value)
                is Date -> MapBundle(value)
                is List<*> -> MapBundle(value.filterIsInstance<String>())
                else -> MapBundle()
            }
        }
    }
}
