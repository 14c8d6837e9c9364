/*
 * Base dialog fragment that reports its own end through displayCompletable, which completes when
 * the dialog is dismissed; PopUpManager waits on it to chain popups.
 */
package com.ralteno.mapstr.controllers.main

import android.app.Activity
import android.content.DialogInterface
import com.ralteno.mapstr.utils.extensions.FullScreenDialogFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.CompletableSubject

open class PopUpFragment : FullScreenDialogFragment(), PopUp {

    /**
     * A CompletableSubject replays its completion, so a subscriber arriving after dismissal still
     * completes.
     */
    private val internalDisplayCompletable = CompletableSubject.create()
    override val displayCompletable: Completable
        get() = internalDisplayCompletable
    override val asFragment: PopUpFragment
        get() = this

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        internalDisplayCompletable.onComplete()
    }

    /**
     * Empty because fragment popups are shown through a FragmentManager instead.
     */
    override fun onShow(activity: Activity) {
    }

}
