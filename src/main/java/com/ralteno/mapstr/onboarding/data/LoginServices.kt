package com.ralteno.mapstr.onboarding.data

import com.parse.ParseObject
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.services.UserServices
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/** Account steps of the onboarding that are not screens. */
object LoginServices {

    /** How an account signs in; ExistingAccount reads it from the back end's "connectWith". */
    enum class ConnectingMethod {
        /** E-mail and password. */
        NORMAL,
        FACEBOOK,
        GOOGLE,
    }

    /**
     * Gives the signed-in user [newAlias] (cloud "askForNewAlias"), blanks and control characters
     * at both ends left out. An empty alias, or the one the user has ([originalAlias]), keeps the
     * alias without a request. Completes once saved; errors when the server refuses it. The
     * UserNameValidated event says whether it changed. [activity] is the host whose signed-in user
     * it is (SetAliasFragment's); nothing is asked of it here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setAlias(activity: MainActivity, originalAlias: String, newAlias: String): Completable {
        val alias = newAlias.trim { it <= ' ' }
        if (alias.isEmpty() || alias == originalAlias) {
            return Completable.fromAction {
                Analytics.send(Event(Event.Type.UserNameValidated, "username_changed", "0"))
            }
        }
        return UserServices.askForNewAlias(alias)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                // The profile held on this device gets the new alias too.
                Completable.fromAction { CurrentUser.getUserProfile()?.fetch<ParseObject>() }
                    .onErrorComplete()
            }
            .doOnComplete {
                Analytics.send(Event(Event.Type.UserNameValidated, "username_changed", "1"))
            }
    }
}
