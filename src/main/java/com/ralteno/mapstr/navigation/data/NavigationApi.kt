package com.ralteno.mapstr.navigation.data

import com.google.gson.Gson
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.system.Env
import com.ralteno.mapstr.data.services.APICall
import io.reactivex.rxjava3.core.Observable
import java.io.IOException

/**
 * One GET to a route provider's web API, its JSON read into [type]. No answer, an HTTP error or
 * an unreadable body ends the Observable with an error, which the sheet shows as n/a.
 */
internal object NavigationApi {

    /** A setting (service address or key) from the app's resources. */
    fun setting(id: Int): String = Env.getContext().getString(id)

    fun <T> get(url: String, type: Class<T>, headers: Map<String, String> = emptyMap()): Observable<T> =
        Observable.create { emitter ->
            val call = APICall(object : Callback<String>() {
                override fun success(result: String?) {
                    val value = try {
                        result?.let { Gson().fromJson(it, type) }
                    } catch (e: Exception) {
                        null
                    }
                    if (value == null) {
                        emitter.tryOnError(IOException("No answer from $url"))
                    } else {
                        emitter.onNext(value)
                        emitter.onComplete()
                    }
                }
            })
            call.setProperties(headers)
            call.execute(url)
        }
}
