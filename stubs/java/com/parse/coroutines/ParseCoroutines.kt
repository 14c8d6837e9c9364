// Stand-in for the Parse coroutines helpers (com.parse.coroutines): not the real library.
// Top-level suspend functions that really await a bolts Task (as the Parse SDK's *InBackground
// calls return it) and call cloud functions through ParseCloud.
package com.parse.coroutines

import bolts.Continuation
import bolts.Task
import com.parse.ParseCloud
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the task finishes and returns its result. A faulted task throws its error; a
 * cancelled task cancels the caller with a CancellationException.
 */
suspend fun <T> Task<T>.suspendGet(): T = suspendCancellableCoroutine { continuation ->
    continueWith(Continuation<T, Void?> { finished ->
        when {
            finished.isCancelled -> continuation.cancel(CancellationException("The Parse task was cancelled"))
            finished.isFaulted -> continuation.resumeWithException(finished.error)
            else -> continuation.resume(finished.result)
        }
        null
    })
}

/**
 * Suspends until the task finishes, dropping its result. A faulted task throws its error.
 */
suspend fun <T> Task<T>.suspendRun() {
    suspendGet()
}

/**
 * Calls the cloud function through ParseCloud and suspends until it answers; returns what it
 * returned (decoded by the Parse SDK: maps, lists, ParseObjects...). An error of the function is
 * thrown as the ParseException the SDK reports.
 */
suspend fun <T> callCloudFunction(functionName: String, params: Map<String, *> = emptyMap<String, Any?>()): T =
    ParseCloud.callFunctionInBackground<T>(functionName, params).suspendGet()
