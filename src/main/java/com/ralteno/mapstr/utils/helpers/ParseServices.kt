/*
 * Wraps Parse SDK background tasks as RxJava 3 Single and Completable values for config, object
 * queries, cloud functions, saving, fetching and user authentication. Most methods create the
 * Parse task immediately and hand it to ParseRxJavaUtils. This means the request starts when the
 * method is called, not when it is subscribed. The two cloud-function wrappers instead start their
 * call on subscription and subscribe on the io scheduler.
 */
package com.ralteno.mapstr.utils.helpers

import com.parse.ParseCloud
import com.parse.ParseConfig
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.rxjava.ParseRxJavaUtils
import io.reactivex.rxjava3.annotations.CheckReturnValue
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Contains parse functions and their rxjava versions.
 */
object ParseServices {
    /*
     * Parse Config
     */

    /**
     * @return A Single of ParseConfig.
     */
    @CheckReturnValue
    fun getConfig(): Single<ParseConfig> {
        // The config request is already running before any subscriber attaches.
        return ParseRxJavaUtils.toSingle(ParseConfig.getInBackground())
    }


    /*
     * Parse DataBase
     */

    @CheckReturnValue
    fun <R : ParseObject> get(clazz: Class<R>, objectId: String): Single<R> {
        val query = ParseQuery.getQuery(clazz)
        // The query is built for the given ParseObject subclass and looks up a single row by its
        // objectId.
        return ParseRxJavaUtils.toSingle(query.getInBackground(objectId))
    }

    /*
     * Parse Cloud
     */

    /*
     * Call a cloud method.
     */
    @CheckReturnValue
    fun <R : Any> callFunction(name: String, params: Map<String, *>): Single<R> {
        // Because of defer, each subscription triggers its own cloud call rather than sharing one
        // started when this method runs.
        return Single.defer { ParseRxJavaUtils.toSingle<R>(ParseCloud.callFunctionInBackground(name, params)) }
            .subscribeOn(Schedulers.io())
    }

    @CheckReturnValue
    fun callCompletableFunction(name: String, params: Map<String, *>): Completable {
        // The create lambda runs once per subscription, and the function's return value is
        // discarded. Only success or failure reaches the subscriber.
        return Completable.create{ emitter ->
            ParseCloud.callFunctionInBackground<Any>(name, params).continueWith<Any?> {
                // After the subscriber disposes, the task's outcome is ignored instead of being
                // signalled.
                if (emitter.isDisposed) {
                    return@continueWith null
                } else if (it.isCancelled) {
                    // A cancelled cloud call is reported as completion, not as an error.
                    emitter.onComplete()
                } else if (it.isFaulted) {
                    emitter.onError(it.error)
                } else {
                    emitter.onComplete()
                }
                return@continueWith null
            }
        }.subscribeOn(Schedulers.io())
    }


    /*
     * Parse Object
     */

    fun <R : ParseObject> save(`object`: R): Completable {
        // The save begins as soon as this is called. The returned Completable only reports its
        // result.
        return ParseRxJavaUtils.toCompletable(`object`.saveInBackground())
    }

    @CheckReturnValue
    fun <R : ParseObject> fetch(`object`: R): Single<R> {
        return ParseRxJavaUtils.toSingle(`object`.fetchInBackground())
    }

    /*
     * Auth functions
     */

    /*
     * Become the custom user.
     */
    @CheckReturnValue
    fun become(sessionToken: String): Single<ParseUser> {
        return ParseRxJavaUtils.toSingle(ParseUser.becomeInBackground(sessionToken))
    }

    /*
 * Log the user inside the app.
 */
    @CheckReturnValue
    fun logIn(username: String, password: String): Single<ParseUser> {
        return ParseRxJavaUtils.toSingle(ParseUser.logInInBackground(username, password))
    }

    @CheckReturnValue
    fun logInWith(authType: String, authData: Map<String, String>): Single<ParseUser> {
        return ParseRxJavaUtils.toSingle(ParseUser.logInWithInBackground(authType, authData))
    }

    /*
	 * Log user out.
	 */
    fun logOut(): Completable {
        return ParseRxJavaUtils.toCompletable(ParseUser.logOutInBackground())
    }

    /*
	 * Request a password reset.
	 */
    fun resetPassword(email: String): Completable {
        return ParseRxJavaUtils.toCompletable(ParseUser.requestPasswordResetInBackground(email))
    }

    /**
     * Overload for files. It is chosen by argument type because ParseFile is not a ParseObject,
     * and the upload starts immediately.
     */
    fun save(file: ParseFile): Completable {
        return ParseRxJavaUtils.toCompletable(file.saveInBackground())
    }

}
