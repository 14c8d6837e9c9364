/*
 * Wraps the app's store, featured-item, coupon, suggestion and referral server calls, each method
 * building a parameter map and invoking a cloud function by name. The Single methods go through
 * ParseServices.callFunction, whose typed result is the method's return type. The Observable
 * methods for the store pages go through callRx2 and a converter that turns the raw answer into
 * typed values. The object keeps no state, so the methods can be called in any order.
 */
package com.ralteno.mapstr.core.store

import android.location.Location
import com.ralteno.mapstr.controllers.main.FeaturedPopIn
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.utils.helpers.ParseServices
import com.parse.ParseCloud
import com.parse.ParseUser
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.model.StoreSectionFactory
import io.reactivex.rxjava3.core.Single

object StoreManager {

    // region store
    fun searchStore(
        countryCode: String,
        query: String
    ): Single<List<Any>> {

        // Both flags are fixed at the integer 1, so only the country and the query change from one
        // search to the next.
        val params = mapOf(
            "countryCode" to countryCode,
            "query" to query,
            "unified" to 1,
            "withExplore" to 1
        )
        return ParseServices.callFunction("searchStore", params)
    }

    fun retrieveReferralFreeMaps(): Single<List<MapInfo>> {
        // The function takes no arguments, but an empty map is still passed as its parameters.
        return ParseServices.callFunction("retrieveStoreGiveableMaps", mapOf<String, Any>())
    }

    fun confirmTransaction(
        productIdentifier: String,
        purchaseToken: String?,
        orderId: String?,
        productType: String?,
        coupon: String?,
    ): Single<Any> {

        // Every value sent here is a string, so the map is typed String to String.
        val params = mutableMapOf<String, String>()

        params["productIdentifier"] = productIdentifier

        // The token and the order id are sent only as a pair: with a token "t" and a null order
        // id, neither key is added and only productIdentifier, plus any coupon or type, goes out.
        if (purchaseToken != null && orderId != null) {
            params["purchaseToken"] = purchaseToken
            params["orderId"] = orderId
        }

        coupon?.let { params["coupon"] = it }

        // The product type goes to the server under the key "type", not "productType".
        productType?.let { params["type"] = it }

        return ParseServices.callFunction("validateAndroidStorePurchase", params)
    }

    fun retrieveStoreMapMainTags(mapId: String): Single<List<MapTag>> {

        val params = mapOf(
            "mapId" to mapId
        )
        return ParseServices.callFunction("retrieveStoreMapMainTags", params)
    }

    fun setStorePurchaseActive(productIdentifier: String, active: Boolean): Single<Any> {
        // One flag picks between two server functions: true calls restoreStorePurchase and false
        // calls hideStorePurchase, with the same single parameter.
        return ParseServices.callFunction(
            if (active) "restoreStorePurchase" else "hideStorePurchase",
            mapOf("productIdentifier" to productIdentifier)
        )
    }
    // endregion

    // region older store screens (RxJava 2, as they subscribe)
    private fun <T : Any> callRx2(name: String, params: Map<String, Any?>, convert: (Any?) -> T): io.reactivex.Observable<T> =
        io.reactivex.Observable.fromCallable { convert(ParseCloud.callFunction<Any?>(name, params)) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

    /**
     * Keeps only the map entries of a list answer and hands them to the factory; a null answer
     * becomes an empty list instead of an error.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sections(result: Any?): List<StoreSection> =
        StoreSectionFactory.from((result as List<Any?>?)?.filterIsInstance<Map<*, *>>() ?: emptyList())

    /**
     * Like the other Observable methods, this goes through callRx2, which runs the blocking
     * ParseCloud.callFunction inside fromCallable on the io scheduler once subscribed. The
     * converter runs on that same thread, and a thrown exception reaches the subscriber as
     * onError.
     */
    fun retrieveStoreHome(countryCode: String): io.reactivex.Observable<List<StoreSection>> =
        callRx2("retrieveStoreHome", mapOf("countryCode" to countryCode), ::sections)

    fun retrieveStoreCategories(countryCode: String): io.reactivex.Observable<List<StoreSection>> =
        callRx2("retrieveStoreCategories", mapOf("countryCode" to countryCode), ::sections)

    /** The maps the user bought. */
    fun retrieveStorePurchases(): io.reactivex.Observable<List<MapInfo>> =
        callRx2("retrieveStorePurchases", emptyMap()) { (it as List<*>?)?.filterIsInstance<MapInfo>() ?: emptyList() }

    /**
     * An article answer is a single map, not a list, so it goes to StoreSectionFactory.article
     * rather than through sections.
     */
    @Suppress("UNCHECKED_CAST")
    fun retrieveStoreArticle(articleId: String): io.reactivex.Observable<List<StoreSection>> =
        callRx2("retrieveStoreArticle", mapOf("articleId" to articleId)) { StoreSectionFactory.article(it as Map<String, Any>) }

    /** The sections of the cities page: the store's maps of the cities of a country. */
    fun retrieveStoreCities(countryCode: String): io.reactivex.Observable<List<StoreSection>> =
        callRx2("retrieveStoreCities", mapOf("countryCode" to countryCode), ::sections)

    /** The sections of an author's page (its maps and articles). */
    fun retrieveStoreAuthorInfo(authorId: String): io.reactivex.Observable<List<StoreSection>> =
        callRx2("retrieveStoreAuthorInfo", mapOf("authorId" to authorId), ::sections)

    /**
     * Per subscription product id, whether the user may still start its free trial (the server
     * knows who had one). A product missing from the answer is not decided here.
     */
    fun isEligibleForFreeTrial(): io.reactivex.Observable<Map<String, Boolean>> =
        callRx2("isEligibleForFreeTrial", emptyMap()) { result ->
            (result as Map<*, *>?)?.entries
                ?.filter { it.key is String && it.value is Boolean }
                ?.associate { it.key as String to it.value as Boolean } ?: emptyMap()
        }
    // endregion

    // region today item
    @JvmOverloads
    fun retrieveFeaturedItem(location: Location? = null): Single<FeaturedPopIn.FeaturedData> {

        // A location at latitude 48.85 and longitude 2.35 is sent as a nested map under
        // "location"; without a location the parameters are empty.
        val params = location?.let {
            mapOf(
                "location" to mapOf(
                    "latitude" to it.latitude,
                    "longitude" to it.longitude
                )
            )
        } ?: mapOf<String, String>()

        val single = ParseServices.callFunction<List<HashMap<String, Any?>>>(
            "retrieveStoreTodayItem",
            params
        )

        // Only the first element of the answer is used; an empty list throws inside map, and the
        // Single then fails with that error.
        return single.map { FeaturedPopIn.FeaturedData(it[0]) }
    }
    // endregion

    // region coupons
    fun validateStoreCoupon(productIdentifier: String, coupon: String): Single<Boolean> {

        return ParseServices.callFunction(
            "validateStoreCoupon",
            mapOf(
                "productIdentifier" to productIdentifier,
                "coupon" to coupon
            )
        )
    }
    // endregion

    // region map suggestions
    fun retrieveMapInfoSuggestions(): Single<List<MapInfo>> {

        val params = mapOf<String, String>()
        return ParseServices.callFunction("retrieveMapInfoSuggestions", params)
    }
    // endregion

    // region referral
    fun checkReferralCode(code: String): Single<Boolean> {

        val params = mapOf("code" to code)
        return ParseServices.callFunction("validateReferralCode", params)
    }

    fun registerReferralCode(code: String): Single<ParseUser> {

        val params = mapOf("code" to code)
        // The answer is expected to be the updated ParseUser rather than a flag.
        return ParseServices.callFunction("registerReferralCode", params)
    }
    // endregion
}
