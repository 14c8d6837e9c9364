/*
 * Wraps Parse cloud-function calls in two styles. The callback overloads translate the SDK's
 * (result, exception) pair into success or failure. The Task overloads return the SDK's bolts Task
 * directly. Convenience overloads supply an empty parameter map or build one from alternating
 * key/value strings.
 */
package com.ralteno.mapstr.data.services;

import bolts.Task;

import com.ralteno.mapstr.Callback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class CloudServices {

    /**
     * The three-argument overload is reached with an empty map, so the function runs with no
     * parameters.
     */
    static public <T> void call(String functionName,
                                final Callback<T> callback) {
        call(functionName, new HashMap<String, Object>(), callback);
    }

    static public <T> void call(String functionName,
                         HashMap<String, ?> params,
                         final Callback<T> callback) {
        ParseCloud.callFunctionInBackground(functionName, params, new FunctionCallback<T>() {
            @Override
            public void done(T object, ParseException e) {
                // With a null callback the call still runs, but its result and any error are
                // dropped.
                if (callback != null) {
                    if (e == null) {
                        callback.success(object);
                    } else {
                        callback.failure(e);
                    }
                }
            }
        });
    }

    static public <T> Task<T> call(String functionName,
                            Map<String, ?> params) {
        return ParseCloud.callFunctionInBackground(functionName, params);
    }

    static public <T> Task<T> call(String functionName,
                            String... params) {

        // params are key/value pairs; a trailing unpaired key is ignored
        HashMap<String, Object> paramObj = new HashMap<>();
        if (params.length > 0) {
            // For params ("a", "1", "b") the loop runs once at i=0 and produces {a=1}. At i=2 the
            // test 3 < 3 fails, so "b" is skipped.
            for (int i = 0; i + 1 < params.length; i += 2) {
                paramObj.put(params[i], params[i + 1]);
            }
        }
        return ParseCloud.callFunctionInBackground(functionName, paramObj);
    }

    static public <T> Task<T> call(String functionName) {
        HashMap<String, Object> params = new HashMap<>();
        // With two arguments, a HashMap resolves to the Map overload rather than the varargs one;
        // the explicit <T> fixes the Task's result type.
        return CloudServices.<T>call(functionName, params);
    }
}
