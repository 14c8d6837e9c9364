package com.ralteno.mapstr.core.system

/** Checks that depend on the device rather than on the back end. */
interface ISystemService {
    fun isValidEmailSyntax(email: String): Boolean
}
