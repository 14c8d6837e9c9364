package com.ralteno.mapstr.controllers.main

import android.app.Activity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * A pop-in that PopUpManager shows in turn: as a dialog fragment when it is one, else by onShow.
 * displayCompletable completes when it is gone, and the next one is tried.
 */
interface PopUp {
    val displayCompletable: Completable
    val asFragment: PopUpFragment?
    fun onShow(activity: Activity)

    /** Decides whether its pop-in is worth showing now, then builds it. */
    interface Builder {
        fun canBeDisplayed(): Single<Boolean>
        fun build(): PopUp
    }
}
