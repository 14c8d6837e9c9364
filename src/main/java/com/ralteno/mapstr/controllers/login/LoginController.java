/*
 * Drives the email and password login form of onboarding, and also a reduced form that logs in to
 * one given account. The submit button starts a chain of steps. Local checks come first, then a
 * server check of the address that may show CheckEmailDialog, then a lookup of whether the user
 * exists. From there an existing user is logged in through AccountManager and a new one is sent to
 * the sign-up screen. Login results from both email and Facebook arrive in AccountCallback, which
 * routes a new user to account setup, an existing user into the app, or an account-only login back
 * to its caller. A view tag on the button tracks the enable state shared by the text watcher, the
 * checks and the callbacks.
 */
package com.ralteno.mapstr.controllers.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.MainActivity;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.onboarding.ui.LoginFragmentDirections;
import com.ralteno.mapstr.onboarding.ui.OnBoardingNavigation;
import com.ralteno.mapstr.onboarding.ui.SignUpFragment;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseUser;

import java.util.Locale;

public class LoginController {

    private final FragmentActivity mActivity;
    private View mView;
    private View mLoginForm;
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private View mSignupButton;
    private View mFacebookSignupButton;
    private View mPasswordForgotText;
    private ProgressDialog mProgressDialog;
    private String mMultiAccountLoginName;
    private Callback<Account> mMultiAccountCallback;

    public LoginController(FragmentActivity activity, View view) {
        mActivity = activity;
        setup(view);
    }

    /**
     * Passing a login name switches to the account-only mode. The email is fixed, Facebook is
     * hidden, an unknown-user check is skipped, and the finished Account goes to the callback
     * instead of into the app.
     */
    public LoginController(FragmentActivity activity, View view, String loginName, Callback<Account> callback) {
        mActivity = activity;
        mMultiAccountLoginName = loginName;
        mMultiAccountCallback = callback;
        setup(view);
    }

    /**
     * The static form only turns onboarding off and starts MainActivity. The instance form below
     * also closes the keyboards and dismisses the progress dialog.
     */
    public static void softCloseOnboarding(Context context) {
        new Preferences(context).setShowOnboarding(false);
        context.startActivity(new Intent(context, MainActivity.class));
    }

    private void setup(View view) {
        mView = view;
        mLoginForm = view.findViewById(R.id.login_credential_box);
        mEmailEditText = view.findViewById(R.id.login_credential_email);
        mPasswordEditText = view.findViewById(R.id.login_credential_password);
        mSignupButton = view.findViewById(R.id.login_credential_button);
        mFacebookSignupButton = view.findViewById(R.id.login_facebook_button);
        mPasswordForgotText = view.findViewById(R.id.login_credential_password_forgotten);
        mProgressDialog = Tools.getProgressDialog(view.getContext(), mActivity.getString(R.string.Loading___));
        mProgressDialog.setCanceledOnTouchOutside(false);

        setupComponents();
    }

    private void setupComponents() {
        // The tag starts as true so that the first enableLoginButton call only clears it; see
        // enableLoginButton.
        mSignupButton.setTag(mSignupButton.getId(), true);
        // The button is disabled straight away so a second tap cannot start another check while
        // one is running.
        mSignupButton.setOnClickListener(view -> {
            disableLoginButton();
            loginOrSignup();
        });
        mSignupButton.setBackground(Graphic.roundedCornersRectangle(mActivity, Tools.getColor(mActivity, R.color.map_white)));
        mFacebookSignupButton.setOnClickListener(view -> facebook());
        mSignupButton.setClickable(false);
        mLoginForm.setBackground(Graphic.roundedCornersRectangle(mActivity, Tools.getColor(mActivity, R.color.map_white)));
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A length above 5 enables submit, so six characters is the minimum. For example,
                // typing a 6th character calls enableLoginButton and deleting back to 5 calls
                // disableLoginButton.
                if (charSequence.length() > 5) {
                    enableLoginButton();
                } else {
                    disableLoginButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mPasswordForgotText.setOnClickListener((view) -> recoverPassword());

        // In the account-only mode the email cannot be edited and focus goes straight to the
        // password.
        if (!Tools.isNullOrEmpty(mMultiAccountLoginName)) {
            mFacebookSignupButton.setVisibility(View.INVISIBLE);
            mEmailEditText.setText(mMultiAccountLoginName);
            mEmailEditText.setEnabled(false);
            mPasswordEditText.requestFocus();
            Tools.openKeyboard(mActivity, mPasswordEditText);
        }
    }

    private void recoverPassword() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.recover_password_alert, null);
        final EditText editEmail = (EditText) dialogView.findViewById(R.id.recover_pw_email_field);
        // The recovery field starts with whatever is in the login email field, and the user may
        // edit it before confirming.
        editEmail.setText(mEmailEditText.getText().toString());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, R.style.alertDialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder
                .setCancelable(true);
        dialogBuilder.setPositiveButton("Ok", (dialogInterface, i) -> {
            String forgotPasswordEmail = editEmail.getText().toString();
            // The reset request runs in the background. A null exception means it was accepted,
            // and otherwise the error text is shown.
            ParseUser.requestPasswordResetInBackground(forgotPasswordEmail, (e -> {
                if (e == null) {
                    Tools.toast(mActivity, mActivity.getResources().getString(R.string.please_check_your_emails_to_reset_your_password));
                } else {
                    Tools.toast(mActivity, e.getLocalizedMessage());
                }
            }));
        });

        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    private void loginOrSignup() {

        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();

        //continue only if a valid email and a password are provided
        checkUserEmailAndPassword(email, password, new Callback<String>() {
            @Override
            public void success(String resultString) {
                // The result string is the address to use, either as typed or as chosen in
                // CheckEmailDialog.
                finishDialog();
                if (mMultiAccountLoginName == null) { // existing user, login or signup ?
                    // The existence lookup decides the path. A known address logs in with the
                    // result as given, and an unknown one goes to sign-up in lowercase.
                    AccountManager.isExistingUser(resultString, new Callback<Boolean>() {
                        @Override
                        public void success(Boolean exists) {
                            if (exists) {
                                Log.d("success : login");
                                login(resultString, password);
                            } else {
                                Log.d("success : signup");
                                signup(resultString.toLowerCase(Locale.ROOT), password);
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            // The activity may have been destroyed while the lookup ran, so the UI
                            // is touched only while it is still alive.
                            if (mActivity != null && !mActivity.isDestroyed()) {
                                mProgressDialog.dismiss();
                                Tools.toast(mActivity, e.getLocalizedMessage());
                                enableLoginButton();
                            }
                        }
                    });
                } else {//just login with multi-account
                    login(resultString, password);
                }
            }
        });
    }

    private void checkUserEmailAndPassword(String email, String password, Callback<String> callback) {
        // Each early return here re-enables the button, because the click handler disabled it
        // before calling this method.
        if (email.isEmpty() || password.isEmpty()) {
            mLoginForm.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake));
            enableLoginButton();
            return;
        } else if (!Tools.isValidEmail(email)) {
            Tools.toast(mActivity, "You must provide a valid email address");
            mLoginForm.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake));
            enableLoginButton();
            return;
        }

        // Only the success case is handled here. When the server returns a different address, the
        // user chooses between the two in CheckEmailDialog before the callback runs.
        UserServices.checkEmailValidity(email, new Callback<String>() {
            @Override
            public void success(String validEmail) {
                // For example, a typed address that the service returns in another form differs
                // under equals, so the dialog is shown; an identical answer skips it.
                if (!email.equals(validEmail)) {
                    CheckEmailDialog.newInstance(email, validEmail, new Callback<String>() {
                        @Override
                        public void success(String s) {
                            callback.success(s);
                        }
                    }).show(mActivity.getFragmentManager(), CheckEmailDialog.class.getSimpleName());
                } else {
                    callback.success(email);
                }
            }
        });
    }

    private void login(String email, String password) {
        AccountManager.login(email, password, new AccountCallback());
    }

    private void signup(String email, String password) {
        // The sign-up screen opens with this e-mail and password filled in.
        Navigation.findNavController(mView).navigate(
                LoginFragmentDirections.Companion.actionLoginFragmentToSignUpFragment().getActionId(),
                SignUpFragment.arguments(email, password));
        // The progress dialog is dismissed after the navigation has been requested.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void facebook() {
        // The presence of the account callback selects the plain Facebook sign-up or the web-view
        // variant tied to the given login name, and both report to AccountCallback.
        if (mMultiAccountCallback == null) {
            AccountManager.signUpOnFacebook(mActivity, new AccountCallback());
        } else {
            AccountManager.signUpOnFacebookWebView(mActivity, mMultiAccountLoginName, new AccountCallback());
        }
    }

    public void softCloseOnboarding() {
        Tools.closeKeyboard(mActivity, mEmailEditText);
        Tools.closeKeyboard(mActivity, mPasswordEditText);
        new Preferences(mActivity).setShowOnboarding(false);
        // Any IllegalArgumentException from dismiss is caught and only printed, so closing
        // onboarding is not interrupted.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void enableLoginButton() {
        if (mSignupButton != null) {
            // The first call after setup only flips the tag from true to false and leaves the
            // button dimmed, and every later call sets full opacity and makes it clickable. For
            // example, the first password length above 5 does not enable submit, but the next
            // keystroke does.
            if ((boolean) mSignupButton.getTag(mSignupButton.getId())) {
                mSignupButton.setTag(mSignupButton.getId(), false);
            } else {
                mSignupButton.setAlpha(1f);
                mSignupButton.setClickable(true);
            }
        }
    }

    private void disableLoginButton() {
        if (mSignupButton != null) {
            // Half opacity shows the disabled state together with the click being turned off.
            mSignupButton.setAlpha(0.5f);
            mSignupButton.setClickable(false);
        }
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Dismisses the progress dialog only when it is showing, so it can be called at any point in
     * the flow.
     */
    public void finishDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Handles the outcome of email login and both Facebook sign-ups, and relies on the
     * controller's activity, view and progress dialog.
     */
    public class AccountCallback extends Callback<Account> {

        @Override
        public void success(Account newAccount) {
            Log.d("success !");
            // Nothing is done once the activity is finishing, because the steps below navigate and
            // touch its views.
            if (mActivity == null || mActivity.isFinishing()) return;
            finishDialog();
            // New accounts first set an alias, then friend discovery follows; existing ones open
            // the app.
            if (newAccount.newUser && mMultiAccountCallback == null) {
                OnBoardingNavigation.openNewAccount(mActivity, Navigation.findNavController(mView));
            } else {
                if (mMultiAccountCallback == null) {
                    softCloseOnboarding();
                    OnBoardingNavigation.openApp(mActivity, Navigation.findNavController(mView));
                } else {
                    Tools.closeKeyboard(mActivity, mEmailEditText);
                    mMultiAccountCallback.success(newAccount);
                }
            }
        }

        @Override
        public void failure(Throwable error) {
            Log.d("failure !");
            // On failure the button is re-enabled, the progress dialog is closed and the form
            // shakes before any message is shown.
            enableLoginButton();
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            mLoginForm.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake));
            // No toast is shown when the error has no message. A message containing "403" is shown
            // as an address tied to a Facebook account, and any other error shows its own
            // localized text.
            if (error.getMessage() != null) {
                if (error.getMessage().contains("403")) {
                    Tools.toast(mActivity, mActivity.getString(R.string.this_email_is_linked_to_a_facebook_account_please_use_facebook_login_to_sign_in_to_your_account));
                } else {
                    Tools.toast(mActivity, error.getLocalizedMessage());
                }
            }
        }
    }
}
