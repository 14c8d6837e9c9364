/*
 * Runs app start-up off the main thread and routes the launching activity, which must be an
 * Activity, to the main screen, the map viewer or onboarding, then finishes it. It first logs an
 * app-launch event, then waits for the update check and does all routing inside that callback. An
 * invalid session with onboarding not due, or an exception while routing, leaves a message in
 * mMessage. onPostExecute turns that message into clearing session info and running onboarding.
 * Branch deep-link data and stored referral preferences choose between map viewer and onboarding,
 * and pause/resume only gate starting the main activity.
 */
package com.ralteno.mapstr.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.main.MainActivity
import com.ralteno.mapstr.controllers.onboarding.OnboardingActivity
import com.ralteno.mapstr.controllers.settings.MultiAccountController
import com.ralteno.mapstr.controllers.viewer.MapViewerActivity
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.sharing.BranchDeepLink
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import java.lang.ref.WeakReference
import java.util.Date

class Init : AsyncTask<Context, Void, Void>() {

    companion object {
        private val TAG = "Init"
    }

    /**
     * Non-null and non-empty means start-up failed; onPostExecute reads it to fall back to
     * onboarding.
     */
    private var mMessage: String? = null
    /**
     * Held weakly, so onPostExecute skips the fallback when the activity has already been
     * collected.
     */
    private var mContext: WeakReference<Context>? = null
    private var mRes: Resources? = null
    /**
     * Set by pause(); while true the main activity is not started, though the launching activity
     * is still finished.
     */
    private var mIsPaused = false

    override fun doInBackground(vararg contexts: Context): Void? {
        // Only the first context is used, and it is cast to Activity below, so callers must pass
        // an Activity.
        mContext = WeakReference(contexts[0])
        mRes = contexts[0].resources

        val props = HashMap<String, Any?>()
        // The stored "referred" record from an earlier launch is attached to this launch event,
        // and may be null.
        props["referred"] = Analytics.getRecord(Event.Type.AppLaunched, "referred")

        Analytics.send(Event(Event.Type.AppLaunched, props))

        Log.d(TAG, "check update")
        AppConfigManager.checkUpdateNeeded(contexts[0] as Activity, object : Callback<Void>() {
            // A failed update check finishes the launching activity without routing anywhere.
            override fun failure(error: Throwable?) {
                Log.d(TAG, "check update error")
                (contexts[0] as Activity).finish()
            }

            override fun success(result: Void) {
                Log.d(TAG, "check update success")
                try {
                    val context = contexts[0]
                    val currentPreferences = Preferences(context)

                    // Check analytics creation date
                    val creationDate = currentPreferences.analyticsCreationDate
                    // A stored value of -1 counts as unset and is replaced with the current time
                    // before being recorded as the signup creation date.
                    if (creationDate != null && creationDate == -1L)
                        currentPreferences.setAnalyticsCreationDate(Date())
                    Analytics.record(
                        Event.Type.Signup, "creation_date",
                        MapBundle(Date(currentPreferences.analyticsCreationDate!!))
                    )

                    val hasAValidSession = CurrentUser.isValidSession(contexts[0])

                    // showOnboarding is force-unwrapped, so a null value throws and ends in the
                    // catch below, which sets the generic error message.
                    if (!hasAValidSession && currentPreferences.showOnboarding!!) {
                        com.ralteno.mapstr.utils.helpers.Log.CrashlyticsLog("Init start onboarding activity")
                        dispatchOnboarding(contexts[0] as Activity)
                    } else if (!hasAValidSession) {
                        com.ralteno.mapstr.utils.helpers.Log.CrashlyticsLog("Init Issue with current user, logging out...")
                        // No activity is started here; the non-empty message makes onPostExecute
                        // clear session info and dispatch onboarding.
                        mMessage = "logging out..."
                    } else {
                        com.ralteno.mapstr.utils.helpers.Log.CrashlyticsLog("Init start main activity")

                        val intentStart = newIntentFrom(
                            contexts[0],
                            MainActivity::class.java,
                            (contexts[0] as Activity).intent
                        )

                        if (!mIsPaused)
                            contexts[0].startActivity(intentStart)
                        (contexts[0] as Activity).finish()
                    }
                } catch (e: Exception) {
                    Log.i(TAG, e.toString())
                    // Keeps a message already set, such as the logout one, instead of overwriting
                    // it with the generic error.
                    if (mMessage == null)
                        mMessage =
                            mRes!!.getString(R.string.were_sorry_but_it_seems_an_error_occurred_please_try_again_later)
                }

            }
        })

        return null
    }

    fun resume() {
        mIsPaused = false
    }

    fun pause() {
        mIsPaused = true
    }

    /**
     * Branch session init is posted to the main looper and routing waits for its listener.
     * Exceptions while setting this up are only printed, so the activity stays open in that case.
     */
    private fun dispatchOnboarding(context: Activity) {
        try {
            val intent = context.intent
            val branchInstance = Branch.getInstance()
            branchInstance.setRetryCount(1)

            // Branch init
            Handler(context.mainLooper).post {
                branchInstance.initSession(object :
                    Branch.BranchUniversalReferralInitListener {
                    override fun onInitFinished(
                        universalObject: BranchUniversalObject?,
                        linkProperties: LinkProperties?,
                        error: BranchError?
                    ) {
                        // Branch order: guest-mode link, which saves its referring link and
                        // deep-link path first, then a stored referred link, then a stored
                        // referred map user, go to the map viewer; otherwise onboarding.
                        if (BranchDeepLink.isGuestModeAllowed(universalObject)) {
                            val preferences = Preferences(context)
                            preferences.lastReferredLink =
                                    universalObject!!.contentMetadata.customMetadata["~referring_link"]
                            preferences.lastDeepLink =
                                    universalObject.contentMetadata.customMetadata["\$deeplink_path"]
                            forwardIntent(context, MapViewerActivity::class.java, intent)
                        } else if (Preferences(context).lastReferredLink != null)
                            forwardIntent(context, MapViewerActivity::class.java, intent)
                        else if (Preferences(context).lastReferredMapUserId != null)
                            forwardIntent(context, MapViewerActivity::class.java, intent)
                        else
                            forwardIntent(context, OnboardingActivity::class.java, intent)

                        // Runs after every branch, so the launching activity always closes once
                        // Branch answers.
                        context.finish()
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the target activity with the launching intent's type, data and extras carried over.
     */
    internal fun forwardIntent(context: Context, newActivityClass: Class<*>, intent: Intent?) {
        context.startActivity(newIntentFrom(context, newActivityClass, intent))
    }

    /**
     * Only type, data and extras are copied from the source intent. Action and flags are not
     * copied, and a null source yields a bare explicit intent.
     */
    private fun newIntentFrom(context: Context, newActivityClass: Class<*>, intent: Intent?): Intent {
        val newIntent = Intent(context, newActivityClass)

        if (intent != null) {
            newIntent.type = intent.type
            if (intent.data != null) {
                // Intent.setData clears the type, so when the source has data the type copied
                // above does not survive.
                newIntent.data = intent.data
            }
            if (intent.extras != null) {
                newIntent.putExtras(intent.extras!!)
            }
        }

        return newIntent
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        // An empty message is treated like no message, so nothing happens.
        if (mMessage != null && mMessage!!.isNotEmpty()) {
            Crashlytics.logException(Throwable("Initialization Failed, fallback to onboarding"))
            val activity = mContext?.get()
            if (activity != null) {
                MultiAccountController.deleteSessionInfoFile(activity)
                dispatchOnboarding(activity as Activity)
            }
        }
    }
}
