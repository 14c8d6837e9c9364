/*
 * Reads A/B test assignments from a server map: two tests are exposed as typed values, and every
 * simple assignment is forwarded to analytics. A null map leaves both tests off and makes the
 * analytics update do nothing.
 */
package com.ralteno.mapstr.data

import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.MapBundle

class ABTest(private val data: Map<String, Any>?) {
    // region test
    val isTestingReferralMessage = (data?.get("referral_message") as String?) == "millions"
    /** The launch offer's variant: the full subscription page or the smaller popup; null outside this test. */
    val premiumFreeTrial = FreeTrial.values().firstOrNull { it.name.lowercase() == data?.get("premium_free_trial") }

    /**
     * Matched against the lowercased constant name, so "popup" selects POPUP.
     */
    enum class FreeTrial { POPUP_PREMIUM, POPUP }
    // endregion

    // region analytics
    fun updateAnalyticsProperties() {

        data?.let { data ->
            val dataMap = data.toList()

                .filter {
                    // Only these three types pass, so the Number branch below only ever sees an
                    // Int; the key "x" becomes the property "test_x".
                    it.second is String || it.second is Int || it.second is Boolean
                }

                .map {
                    return@map when (it.second) {
                        is Boolean -> "test_${it.first}" to MapBundle(it.second as Boolean)
                        is Number -> "test_${it.first}" to MapBundle(it.second as Int)
                        else -> "test_${it.first}" to MapBundle(it.second as String)
                    }
                }

                .toMap()

            Analytics.updateProperties(dataMap)
        }

    }
    // endregion
}
