/*
 * Shows registered popups one at a time, in registration order. Each builder is taken off the
 * queue and asked whether it applies, and it is then either shown or skipped. The manager waits
 * for a shown popup's displayCompletable before trying the next one, and any error simply moves
 * on. Builders must be registered before start, which is gated by the user's run count.
 */
package com.ralteno.mapstr.controllers.main

import androidx.fragment.app.FragmentActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

class PopUpManager {

    /**
     * First-in, first-out queue in which each builder is tried at most once.
     */
    private val popupList = mutableListOf<PopUp.Builder>()

    fun register(popUpBuilder: PopUp.Builder): PopUpManager {
        popupList.add(popUpBuilder)
        return this
    }

    fun start(activity: FragmentActivity) {
        // The chain runs only after more than four launches; for example, a count of 5 starts it,
        // while 4 leaves the queue untouched.
        if (CurrentUser.getRunCount() > 4) {
            launchNextPopup(activity)
        }
    }

    private fun launchNextPopup(activity: FragmentActivity) {
        if (popupList.isNotEmpty()) {
            val popupBuilder = popupList[0]
            // Removed before the asynchronous check, so a later launchNextPopup call never sees
            // this builder again.
            popupList.removeAt(0)
            // An error or a false result skips to the next builder; true shows this popup, and the
            // chain resumes only when that popup ends.
            popupBuilder.canBeDisplayed()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        launchNextPopup(activity)
                    },
                    onSuccess = {
                        if (it) {
                            showPopup(activity, popupBuilder)
                        } else {
                            launchNextPopup(activity)
                        }
                    }
                )
        }
    }

    private fun showPopup(activity: FragmentActivity, popUpBuilder: PopUp.Builder) {
        val popup = popUpBuilder.build()
        // Subscribed before showing, so the next launch follows this popup's dismissal or error.
        popup.displayCompletable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    launchNextPopup(activity)
                },
                onComplete = {
                    launchNextPopup(activity)
                }
            )
        // Shown from the navigation host, so that a pop-in's buttons reach its NavController.
        popup.asFragment?.also {
            // Uses the activity's own manager when no nav host fragment is found; no tag is given.
            it.show(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager
                ?: activity.supportFragmentManager, null)
        } ?: run {
            // Reached only when asFragment is null, because also returns the non-null fragment and
            // so stops the elvis fallback.
            popup.onShow(activity)
        }
    }

}
