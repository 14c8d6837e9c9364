/*
 * Wraps a LoginController in a fragment and relays its result to the callback given to
 * newInstance. A Facebook login needs an extra Parse login with the Facebook token before success
 * is reported, while other logins succeed at once. The fragment removes itself from navigation on
 * every outcome.
 */
package com.ralteno.mapstr.controllers.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.login.LoginController;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public class MultiAccountLoginFragment extends Fragment {

	private Callback<Account> mCallback;
	private String mLoginName;
	private LoginController mLoginController;

	/**
	 * The callback and login name are plain fields, not fragment arguments, so they are not
	 * restored if the system re-creates the fragment.
	 */
	public static MultiAccountLoginFragment newInstance(final String loginName, final Callback<Account> callback) {
		MultiAccountLoginFragment fragment = new MultiAccountLoginFragment();
		fragment.setCallback(callback);
		fragment.setLoginName(loginName);
		return fragment;
	}

	public void setCallback(final Callback<Account> callback) {
		mCallback = callback;
	}

	public void setLoginName(final String loginName) {
		mLoginName = loginName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_login, container, false);

		// The controller works on the inflated login layout and fills in the given login name,
		// which may be null.
		mLoginController = new LoginController(getActivity(), view, mLoginName, new Callback<Account>() {

			@Override
			public void success(final Account account) {
				if (account != null) {
					// The fragment is removed at once; for Facebook, done calls finish again when
					// the Parse login answers.
					finish();
					if (account.facebookToken != null) {
						// A null Parse user means failure, passed on with Parse's exception;
						// otherwise the original account is reported.
						ParseFacebookUtils.INSTANCE.logInInBackground(account.facebookToken, new LogInCallback() {

							@Override
							public void done(ParseUser parseUser, ParseException e) {
								finish();
								if (parseUser == null) {
									mCallback.failure(e);
								}
								else {
									mCallback.success(account);
								}
							}

						});
					}
					else {
						mCallback.success(account);
					}
				}
				else {
					// A null account counts as a failure with a null throwable.
					mCallback.failure(null);
				}
			}

			@Override
			public void failure(final Throwable ex) {
				finish();
				mCallback.failure(ex);
			}

		});

		return view;
	}

	public LoginController getController() {
		return mLoginController;
	}

	public void finish() {
		AppNavigationManager.removeFragment(this);
	}

	/**
	 * Activity results are ignored by this fragment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreateView having run, since that is where mLoginController is set.
		mLoginController.enableLoginButton();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The null check covers detaching before any view, and so any controller, was created.
		if (mLoginController != null) {
			mLoginController.finishDialog();
		}
	}

}
