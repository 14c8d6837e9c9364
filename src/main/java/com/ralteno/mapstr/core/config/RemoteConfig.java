/*
 * Wraps the Firebase Remote Config singleton. init fetches remote values and activates them once
 * the fetch task ends. The getters start another fetch without waiting for it and return the value
 * that is currently active. logToken writes the instance ID token to the debug log.
 */
package com.ralteno.mapstr.core.config;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfig {

    public static void init() {
        // fetch from firebase
        FirebaseRemoteConfig.getInstance().fetch()
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        // continueWith runs this whether the fetch succeeded or failed, because
                        // the task's result is never checked.
                        FirebaseRemoteConfig.getInstance().activateFetched();
                        return null;
                    }
                });

    }

    public static Double getDoubleConfig(String key){
        FirebaseRemoteConfig.getInstance().fetch(); // fetch
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    public static String getStringConfig(String key){
        FirebaseRemoteConfig.getInstance().fetch(); // fetch
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static void logToken(){
        Log.d("IID_TOKEN", String.valueOf(FirebaseInstanceId.getInstance().getToken()));
    }
}
