/*
 * Checks e-mail syntax with Android's address pattern on the trimmed text, rejecting blank input
 * first.
 */
package com.ralteno.mapstr.core.system

import android.util.Patterns
import javax.inject.Inject

class SystemService @Inject constructor() : ISystemService {

    override fun isValidEmailSyntax(email: String): Boolean =
        email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
