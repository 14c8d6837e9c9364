/*
 * Forwards analytics to Facebook App Events: events and user properties go to an AppEventsLogger,
 * and errors go to Crashlytics. Construction activates the app session and creates the logger
 * before any send. Each event is logged under its own name with its attributes in a Bundle.
 * Signup, Login and completed-tutorial events are then relogged as Facebook's standard events with
 * keys renamed. Property updates are keyed by name, typed into a Bundle and attached to the
 * current user's id, and all exceptions in sending are dropped.
 */
package com.ralteno.mapstr.core.analytics

import android.app.Application
import android.os.Bundle
import com.android.billingclient.api.SkuDetails
import com.crashlytics.android.Crashlytics
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.ralteno.mapstr.data.CurrentUser
import java.math.BigDecimal
import java.util.Currency
import java.util.Date

class FacebookAnalytics(application: Application) : AnalyticsProvider, PropertyManager, AnalyticsUserIdHandler {
    private var mLogger: AppEventsLogger? = null

    init {
        startSession(application)
        FacebookSdk.setIsDebugEnabled(true)
        mLogger = AppEventsLogger.newLogger(application)
    }

    override fun send(event: Event) {
        try {
            when (event.type) {
                // Blocked-notification events are never forwarded to Facebook.
                Event.Type.BlockedNotificationReceived -> return
                else -> {}
            }
            sendGenericEvent(event)
        } catch (e: Exception) {
        }
    }

    fun logPurchase(sku: SkuDetails, productName: String, authorName: String) {
        val bundle = Bundle()
        bundle.putString("name", productName)
        bundle.putString("author", authorName)
        // Price micros become units, e.g. 4990000 / 1000000.0 = 4.99. The currency comes from the
        // ISO code, and a missing logger throws.
        mLogger!!.logPurchase(
            BigDecimal.valueOf(sku.priceAmountMicros / 1000000.0),
            Currency.getInstance(sku.priceCurrencyCode), bundle
        )
    }

    private fun sendGenericEvent(event: Event) {
        // Events are dropped when the logger was not created.
        if (mLogger == null)
            return


        val bundle = Bundle()
        if (event.attributes != null) {
            for (entry in event.attributes.entries) {
                if (entry.value.baseType == Boolean::class.javaPrimitiveType) {
                    bundle.putLong(entry.key, entry.value.numberValue)
                } else if (entry.value.baseType == Long::class.javaPrimitiveType) {
                    bundle.putInt(entry.key, entry.value.numberValue.toString().toInt())
                } else {
                    bundle.putString(entry.key, entry.value.stringValue)
                }
            }
        }

        // Every event is logged under its own name first; the standard-event copy below is extra.
        this.mLogger!!.logEvent(event.name, bundle)

        try {
            // Works on the same bundle, so the renamed keys replace the originals for the standard
            // events only.
            convertBundle(event.type, bundle)

            when (event.type) {
                Event.Type.Signup -> this.mLogger!!.logEvent("fb_mobile_complete_registration", bundle)
                Event.Type.Login -> this.mLogger!!.logEvent("fb_mobile_complete_registration", bundle)
                Event.Type.OnboardingCompletedTutorial -> this.mLogger!!.logEvent("fb_mobile_tutorial_completion", bundle)
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun convertBundle(eventType: Event.Type, bundle: Bundle): Bundle {
        for (s in bundle.keySet()) {
            // "method" is renamed only for Signup and Login, while "type" and "success" are
            // renamed for any event.
            if ((eventType == Event.Type.Signup || eventType == Event.Type.Login) && "method" == s) {
                bundle.putString("fb_registration_method", bundle.getString(s))
                bundle.remove(s)
            } else if ("type" == s) {
                bundle.putString("fb_content_type", bundle.getString(s))
                bundle.remove(s)
            } else if ("success" == s) {
                bundle.putLong("fb_success", bundle.getLong(s))
                bundle.remove(s)
            }
        }

        return bundle
    }

    override fun send(error: Throwable) {
        Crashlytics.logException(error)
    }

    override fun updateProperty(property: Property) {
        updateProperties(listOf(property))
    }

    override fun updateProperties(properties: List<Property>) {
        // Names become keys; on duplicate names the last property wins.
        updateProperties(properties.associate { it.name to it.value })
    }

    override fun updateProperties(properties: Map<String, MapBundle>) {
        try {
            val currentUser = CurrentUser.parseUser()
            // Without a current user nothing is sent, and the user id is set from that user's
            // objectId first.
            if (currentUser != null) {
                AppEventsLogger.setUserID(currentUser.objectId)
                val bundle = Bundle()

                for (entry in properties.entries) {
                    val baseType = entry.value.baseType

                    if (baseType == String::class.java) {
                        bundle.putString(entry.key, entry.value.stringValue)
                    } else if (baseType == Boolean::class.javaPrimitiveType || baseType == Number::class.java || baseType == Long::class.javaPrimitiveType) {
                        bundle.putLong(entry.key, entry.value.numberValue)
                    } else if (baseType == Date::class.java) {
                        // Real Date values are stored as Serializable; other Date-typed values are
                        // stored as epoch milliseconds. Types matching no branch are left out.
                        if (entry.value.baseValue is Date) {
                            bundle.putSerializable(entry.key, entry.value.dateValue)
                        } else {
                            bundle.putLong(entry.key, entry.value.dateValue.time)
                        }
                    }
                }

                AppEventsLogger.updateUserProperties(bundle, null)
            }
        } catch (e: Exception) {
        }
    }

    override fun setUserId(userId: String) {
        AppEventsLogger.setUserID(userId)
    }

    override fun incrementProperty(propertyType: Property.Type) {

    }

    companion object {

        fun startSession(app: Application) {
            if (isValidSession()) {
                AppEventsLogger.activateApp(app)
            }
        }

        private fun isValidSession(): Boolean {
            return true
        }
    }
}
