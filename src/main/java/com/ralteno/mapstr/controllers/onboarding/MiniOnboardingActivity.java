/*
 * Shows a minimal onboarding screen with a Facebook sign-up button and an email button that opens
 * a login fragment. Facebook sign-up runs through AccountManager with an AccountCallback. New
 * users follow the referrer and get a set-alias fragment, while returning users close onboarding
 * at once. Closing onboarding turns off the onboarding preference, then either hands off to the
 * login fragment or clears navigation and starts MainActivity. Back presses try the navigation
 * back stack first, then the login fragment, then a referred map viewer, and otherwise send the
 * task to the background.
 */
package com.ralteno.mapstr.controllers.onboarding;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.onboarding.ui.LoginFragment;
import com.ralteno.mapstr.onboarding.ui.SignUpFragment;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.viewer.MapViewerActivity;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils;

public class MiniOnboardingActivity extends AppCompatActivity implements SignUpFragment.Listener {

    private final String TAG = "MiniOnboarding";

    /**
     * Set only when the email button opens login. Its presence routes back presses, signup
     * dismissals and closing onboarding through the fragment.
     */
    private LoginFragment mLoginFragment;

    public MiniOnboardingActivity() {
    }

    @Override
    public void onBackPressed() {
        // The fallback order below runs only when popBackStackIfNeeded returns false.
        if (!AppNavigationManager.popBackStackIfNeeded()) {
            if (mLoginFragment != null && mLoginFragment.isAdded()) {
                mLoginFragment.finish();
            } else {
                // A stored referred map user id sends the user to the map viewer, marked as coming
                // from a back press, instead of leaving the app.
                String referredId = new Preferences(this).getLastReferredMapUserId();
                if (referredId != null) {
                    Intent viewerIntent = new Intent(this, MapViewerActivity.class);
                    viewerIntent.putExtra("FROM_BACK_PRESSED", true);
                    startActivity(viewerIntent);
                    finish();
                } else {
                    moveTaskToBack(true);
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.removeBackground(getWindow());
        setContentView(R.layout.onboarding_mini);

        TextView facebookButton = findViewById(R.id.login_facebook_button);
        // Both buttons get rounded backgrounds in their own colours and are brought above sibling
        // views.
        facebookButton.setBackground(Graphic.roundedCornersRectangle(this,
                ContextCompat.getColor(this, R.color.facebook)));
        facebookButton.bringToFront();
        facebookButton.setOnClickListener(v -> facebook());

        TextView emailButton = findViewById(R.id.onboarding_text_email);
        emailButton.setBackground(Graphic.roundedCornersRectangle(this, Color.WHITE));
        emailButton.bringToFront();
        emailButton.setOnClickListener(v -> openLogin());

        Analytics.INSTANCE.send(Event.Type.OnboardingShown);
    }


    private void openLogin() {
        // Each tap creates a new login fragment and replaces the stored reference with it.
        mLoginFragment = LoginFragment.Companion.newInstance();
        Tools.addFragment(this, R.id.signup_container, mLoginFragment);
    }

    private void facebook () {
        AccountManager.signUpOnFacebook(this, new AccountCallback());
    }

    private void closeOnBoarding() {
        Preferences preferences = new Preferences(this);
        // The preference is turned off before either exit path, so onboarding is marked done
        // however it closes.
        preferences.setShowOnboarding(false);
        // Once login has been opened, the fragment decides how onboarding ends. Otherwise the
        // navigation stack is cleared and MainActivity replaces this activity.
        if (mLoginFragment != null) {
            mLoginFragment.closeOnboarding();
        } else {
            AppNavigationManager.clear();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook helper, so a login started from this
        // screen can complete.
        ParseFacebookUtils.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignupDismiss(SignUpFragment fragment) {
        // Signup dismissals are passed on only when a login fragment exists; otherwise they are
        // ignored.
        if (mLoginFragment != null) {
            mLoginFragment.onSignupDismiss(fragment);
        }
    }

    @Override
    public void onSignupSuccess(SignUpFragment fragment) {
        // Close onboarding only when signing up
        closeOnBoarding();
    }

    /**
     * Receives the Facebook sign-up outcome. Both methods first check that the activity is neither
     * destroyed nor finishing, since the result may arrive after the screen is gone.
     */
    private class AccountCallback extends Callback<Account> {

        @Override
        public void success(Account account) {
            if (!isDestroyed() && !isFinishing()) {
                // New users follow the referrer first, then set an alias. Once the alias is set,
                // a loading dialog is shown and onboarding is closed.
                if (account.newUser) {
                    // Finally follow the referrer for the new user
                    AccountManager.followReferralAndResetPreferences(MiniOnboardingActivity.this);
                    // Onboarding closes only from the alias fragment's success callback, so a new
                    // user stays here until the alias step succeeds.
                    AppNavigationManager.addFragment(
                            MiniOnboardingActivity.this,
                            SetAliasFragment.Companion.newInstance(
                                    account,
                                    new Callback<SetAliasFragment>() {
                                        @Override
                                        public void success(SetAliasFragment setAliasFragment) {
                                            if (!isDestroyed() && !isFinishing()) {
                                                // The dialog cannot be cancelled and is dismissed
                                                // right after closeOnBoarding returns, so it covers
                                                // only that call.
                                                ProgressDialog dialog = Tools.getProgressDialog(
                                                        MiniOnboardingActivity.this,
                                                        getResources().getString(R.string.Loading___)
                                                );
                                                dialog.setCancelable(false);
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();
                                                closeOnBoarding();
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                            )
                    );
                }
                else { // old user
                    // Returning users skip the alias step and close onboarding behind the same
                    // non-cancellable dialog.
                    ProgressDialog dialog = Tools.getProgressDialog(
                            MiniOnboardingActivity.this,
                            getResources().getString(R.string.Loading___)
                    );
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    closeOnBoarding();
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void failure(Throwable t) {
            if (!isDestroyed() && !isFinishing()) {
                // A failure whose message is exactly "invalid login parameters" shows no toast;
                // any other failure shows its localized message.
                if (!"invalid login parameters".equals(t.getMessage())) {
                    Tools.toast(MiniOnboardingActivity.this, t.getLocalizedMessage());
                }
            }
        }
    }
}
