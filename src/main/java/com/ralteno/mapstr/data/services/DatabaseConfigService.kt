package com.ralteno.mapstr.data.services

import com.parse.ParseConfig
import com.parse.rxjava.ParseRxJavaUtils
import io.reactivex.rxjava3.core.Single
import java.util.Date

/**
 * Each call fetches the config again through ParseConfig.getInBackground; nothing is cached here.
 */
object DatabaseConfigService {

    private const val FREE_PREMIUM_END_DATE = "freePremiumEndDate"
    private const val SOCIAL_EMAIL_KEY = "email_friends_activity"
    private const val MINIMUM_VERSION_CODE_KEY = "androidMinimumVersionCode"
    private const val DONATION_AT_LAUNCH_KEY = "donationAtLaunchEnabled"
    private const val DONATION_BANNER_KEY = "donationBannerEnabled"

    /**
     * Public so callers can pass it as the key to getInt.
     */
    const val PUBLIC_ACCOUNT_MIN_FRIEND = "publicAccountFriendsMinimum"

    /**
     * Unlike the other getters this has no error fallback, and RxJava 3 rejects a null from map,
     * so a missing key fails the Single.
     */
    fun getPremiumEndDate(): Single<Date> =
            ParseRxJavaUtils.toSingle(ParseConfig.getInBackground()).map { it.getDate(FREE_PREMIUM_END_DATE) }

    fun getInt(key: String?, defaultValue: Int): Single<Int> =
            ParseRxJavaUtils.toSingle(ParseConfig.getInBackground()).map { it.getInt(key, defaultValue) }

    // Falls back to the app's own version code when the config can't be read
    fun getMinimumVersionCode(): Single<Int> =
            ParseRxJavaUtils.toSingle(ParseConfig.getInBackground()).map { it.getInt(MINIMUM_VERSION_CODE_KEY, 525) }.onErrorReturn { 525 }

    /**
     * A failed fetch reads as disabled, the same as a missing key.
     */
    fun socialEmailSettingsEnabled(): Single<Boolean> =
            ParseRxJavaUtils.toSingle(ParseConfig.getInBackground()).map { it.getBoolean(SOCIAL_EMAIL_KEY, false) }.onErrorReturnItem(false)

    /**
     * Whether the donation pop-in opens at launch and the donation banner shows. They block (the
     * donation check runs them off the main thread); a failed fetch reads as disabled.
     */
    @JvmStatic
    fun donationAtLaunchEnabled(): Boolean =
            runCatching { ParseConfig.get().getBoolean(DONATION_AT_LAUNCH_KEY, false) }.getOrDefault(false)

    @JvmStatic
    fun donationBannerEnabled(): Boolean =
            runCatching { ParseConfig.get().getBoolean(DONATION_BANNER_KEY, false) }.getOrDefault(false)
}
