package com.ralteno.mapstr.data

/**
 * Base class wrapping the raw data of a user map.
 */
open class UserMap
/**
 * Object constructor
 * @param data The raw data of the map
 */
(var data: Map<String, Any?>?)
{
    protected fun getBooleanValueOf(key: String): Boolean {
        // Null or empty data reads as false without any lookup.
        val bool = if (this.data == null || this.data!!.size == 0) false else this.data!![key]
        // A missing key, or a value that is not a Boolean, reads as false.
        return bool is Boolean && bool
    }

    @Suppress("UNCHECKED_CAST")
    protected fun setBooleanValueOf(key: String, value: Any) {
        // A mutable map is written in place, so anyone holding the same map sees the change. Any
        // other map is replaced by a new map holding only this key.
        if (data is MutableMap<*, *>) {
            (data as MutableMap<String, Any>)[key] = value
        } else {
            data = hashMapOf(Pair(key, value))
        }
    }
}
