package com.ralteno.mapstr.store

import android.view.View
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.share.SignedInApp

/**
 * Folded into share/SignedInApp. Left only for relation/UserSearchTest (another developer's file), forwarding
 * to SignedInApp: once that test calls SignedInApp (waitFor -> waitForValue), delete this file.
 */
object AsAUser {
    fun <T : Any> waitFor(what: String, read: () -> T?): T = SignedInApp.waitForValue(what, read = read)

    fun find(root: View, text: String): View? = SignedInApp.find(root, text)

    fun tap(view: View) = SignedInApp.tap(view)

    fun tapTab(activity: MainActivity, label: String) = SignedInApp.tapTab(activity, label)
}
