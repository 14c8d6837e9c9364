package com.ralteno.mapstr.utils.helpers

import com.parse.ParseCloud
import com.parse.ParseObject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * RxJava 2 forms of Parse calls, for the code still on RxJava 2 (ParseServices has the RxJava 3
 * ones). The calls run on the io scheduler.
 */
object ParseObservable {

    /** Calls a cloud function and emits its answer once. */
    fun <T : Any> callFunction(name: String, params: Map<String, *>): Observable<T> =
        Observable.fromCallable { ParseCloud.callFunction<T>(name, params) }
            .subscribeOn(Schedulers.io())

    fun save(parseObject: ParseObject): Completable =
        Completable.fromAction { parseObject.save() }
            .subscribeOn(Schedulers.io())
}
