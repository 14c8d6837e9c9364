/*
 * Runs a Facebook login that asks for the public_profile read permission and hands the result to a
 * stored callback. The first time the view is created, login() builds a CallbackManager, logs out
 * any earlier session, forces the web-view login and registers a FacebookCallback before starting
 * the login from this fragment. The login's activity result comes back through onActivityResult,
 * which forwards it to the CallbackManager so that the registered callback fires. Success and
 * error are passed to the stored callback, while a cancel reports nothing. The fragment is
 * retained across activity recreation, so its manager survives and a second login is not started.
 */
package com.ralteno.mapstr.controllers.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralteno.mapstr.Callback;

import java.util.Collections;

public class FacebookConnectFragment extends Fragment {

    public final static String TAG = "ImportFragment";
    public final static String permission = "public_profile";

    private CallbackManager mCallbackManager;

    private Callback<LoginResult> mCallback;

    public static FacebookConnectFragment newInstance(String email, Callback<LoginResult> callback) {
        FacebookConnectFragment fragment = new FacebookConnectFragment();
        fragment.setCallback(callback);
        // Retaining the instance keeps mCallbackManager non-null after a configuration change,
        // which stops onCreateView from starting the login again.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void setCallback(Callback<LoginResult> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the FacebookCallback registered in login() would never receive
        // the outcome.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null manager marks a fragment whose login has not yet started.
        if (mCallbackManager == null) {
            login(getActivity(), null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void login(Activity activity, Callback<Void> callback) {
        // The manager is created before the login starts, so it already exists when
        // onActivityResult forwards the result.
        mCallbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // Logging out first makes each run a fresh login rather than reusing an earlier Facebook
        // session.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mCallback.success(loginResult);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {
                        mCallback.failure(e);
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singleton(permission));
    }
}
