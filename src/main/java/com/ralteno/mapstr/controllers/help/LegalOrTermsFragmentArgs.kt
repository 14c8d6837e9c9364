/*
 * Holds the two required string arguments of a navigation destination and reads them from a
 * Bundle.
 */
package com.ralteno.mapstr.controllers.help

import android.os.Bundle
import androidx.navigation.NavArgs

data class LegalOrTermsFragmentArgs(
    val title: String,
    val text: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LegalOrTermsFragmentArgs {
            bundle.classLoader = LegalOrTermsFragmentArgs::class.java.classLoader
            // A missing or null key throws IllegalArgumentException naming the argument, instead
            // of building the arguments with a null.
            val __title = bundle.getString("title")
                ?: throw IllegalArgumentException("Required argument \"title\" is missing or null")
            val __text = bundle.getString("text")
                ?: throw IllegalArgumentException("Required argument \"text\" is missing or null")
            return LegalOrTermsFragmentArgs(__title, __text)
        }
    }
}
