package com.ralteno.mapstr.onboarding.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.NavGraphDirections;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.Date;

/**
 * Creates an e-mail account: e-mail, password, first and last name (or Facebook). Opened from the
 * onboarding (NavGraphDirections.actionGlobalSignUpFragment) or from the log-in screen, which
 * passes the e-mail and password it was given ({@link #arguments}). A new account goes on to the
 * alias (OnBoardingNavigation.openNewAccount).
 */
public class SignUpFragment extends Fragment {
    /**
     * Optional argument keys; onCreate reads them back into mEmail and mPassword, which prefill
     * the form.
     */
    private static final String ARG_EMAIL = "email";
    private static final String ARG_PASSWORD = "password";

    private String mEmail;
    private String mPassword;
    private Dialog mDialog;
    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private EditText mFirstNameEdit;
    private EditText mLastNameEdit;
    private View mSignupForm;
    private View mSignupButton;

    /** The arguments that open this screen with the e-mail and password filled in. */
    public static Bundle arguments(String email, String password) {
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PASSWORD, password);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the e-mail and password fields start empty.
        if (getArguments() != null) {
            mEmail = getArguments().getString(ARG_EMAIL);
            mPassword = getArguments().getString(ARG_PASSWORD);
        }

        // Sent on every onCreate, so recreating the fragment sends it again.
        Analytics.INSTANCE.send(Event.Type.SignupShown);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        mSignupForm = view.findViewById(R.id.signup_name_box);
        mSignupForm.setBackground(
                Graphic.roundedCornersRectangle(getActivity(),
                        ContextCompat.getColor(getActivity(), R.color.map_white)));

        mEmailEdit = view.findViewById(R.id.signup_credential_email);
        mPasswordEdit = view.findViewById(R.id.signup_credential_password);
        if (mEmail != null) mEmailEdit.setText(mEmail);
        if (mPassword != null) mPasswordEdit.setText(mPassword);
        mFirstNameEdit = view.findViewById(R.id.signup_name_first);
        mLastNameEdit = view.findViewById(R.id.signup_name_last);
        // GO on the last-name keyboard runs the same validation as the button; returning false for
        // other actions keeps the default editor behaviour.
        mLastNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                signupValidation();
                return true;
            }
            return false;
        });

        // "Already an account": back to the log-in screen this one came from, or to a new one.
        view.findViewById(R.id.signup_already_account_text).setOnClickListener(v -> {
            NavController navController = NavHostFragment.findNavController(this);
            if (!navController.popBackStack(R.id.loginFragment, false)) {
                navController.navigate(NavGraphDirections.Companion.actionGlobalLoginFragment());
            }
        });
        view.findViewById(R.id.signup_facebook_button).setOnClickListener(v ->
                AccountManager.signUpOnFacebook(requireActivity(), new AccountCallback()));
        view.findViewById(R.id.signup_google_button).setVisibility(View.GONE);

        mSignupButton = view.findViewById(R.id.signup_credential_button);
        mSignupButton.setBackground(
                Graphic.roundedCornersRectangle(getActivity(),
                        Tools.getColor(getActivity(), R.color.map_white)));
        mSignupButton.setOnClickListener(v -> signupValidation());

        (mEmail == null ? mEmailEdit : mFirstNameEdit).requestFocus();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The stored creation date must be non-null, because unboxing a null Long for new
        // Date(long) throws. This event is also recorded again on each signup attempt.
        Long creationDate = new Preferences(context).getAnalyticsCreationDate();
        Analytics.INSTANCE.record(Event.Type.Signup, "creation_date", new MapBundle(new Date(creationDate)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The e-mail must be valid and the password six characters or more, else the credential box
     * shakes. Both names must be non-empty and longer than 2 characters. "Al" is rejected and
     * "Ali" passes. Nothing is trimmed, so three spaces pass. Empty names shake the whole form;
     * short names shake only the offending field.
     */
    private void signupValidation() {
        mEmail = mEmailEdit.getText().toString().trim();
        mPassword = mPasswordEdit.getText().toString();
        // The same rule as the log-in screen: a valid address and six characters or more.
        if (!Tools.isValidEmail(mEmail) || mPassword.length() <= 5) {
            requireView().findViewById(R.id.signup_credential_box).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            return;
        }

        String firstName = mFirstNameEdit.getText().toString();
        String lastName = mLastNameEdit.getText().toString();

        if (firstName.isEmpty() || lastName.isEmpty()) {
            mSignupForm.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            return;
        } else if (firstName.length() <= 2 || lastName.length() <= 2) {
            if (firstName.length() <= 2) {
                mFirstNameEdit.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            }
            if (lastName.length() <= 2) {
                mLastNameEdit.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            }
            return;
        }

        signup(firstName, lastName);
    }

    /**
     * The button stays deactivated and the progress dialog cannot be cancelled until the request
     * ends. Both failure and the MainActivity success path reactivate the button.
     */
    private void signup(String firstName, String lastName) {

        // Disable signup button
        if (!mSignupButton.isEnabled()) return;
        mSignupButton.setEnabled(false);
        mSignupButton.setActivated(false);

        final ProgressDialog progressDialog =
                Tools.getProgressDialog(getActivity(),
                        getResources().getString(R.string.Saving___));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        mDialog = progressDialog;

        Long creationDate = new Preferences(getActivity()).getAnalyticsCreationDate();
        Analytics.INSTANCE.record(Event.Type.Signup, "creation_date", new MapBundle(new Date(creationDate)));

        AccountManager.signUp(mEmail, mPassword,
                firstName, lastName, new Callback<Account>() {
            @Override
            public void success(Account account) {

                progressDialog.dismiss();

                // Exit if no more attached
                if (isDetached() || getActivity() == null) return;

                // The account is flagged as new before it goes on to the alias.
                account.newUser = true;
                if (mSignupButton != null) mSignupButton.setEnabled(true);
                if (mSignupButton != null) mSignupButton.setActivated(true);
                OnBoardingNavigation.openNewAccount(requireActivity(), NavHostFragment.findNavController(SignUpFragment.this));
            }

            @Override
            public void failure(Throwable t) {
                // The toast needs an attached fragment with a context; dismissing the dialog,
                // forwarding the error and reactivating the button happen regardless.
                if (!isDetached() && getContext() != null) {
                    Tools.toast(getActivity(), t.getLocalizedMessage());
                }
                progressDialog.dismiss();
                if (mSignupButton != null) mSignupButton.setEnabled(true);
                if (mSignupButton != null) mSignupButton.setActivated(true);
            }
        });
    }

    /** Facebook: a new account goes on to the alias, an existing one opens the app. */
    private class AccountCallback extends Callback<Account> {
        @Override
        public void success(Account account) {
            if (isDetached() || getActivity() == null) return;
            if (account.newUser) {
                OnBoardingNavigation.openNewAccount(requireActivity(), NavHostFragment.findNavController(SignUpFragment.this));
            } else {
                OnBoardingNavigation.openApp(requireActivity(), NavHostFragment.findNavController(SignUpFragment.this));
            }
        }

        @Override
        public void failure(Throwable error) {
            if (error != null && getContext() != null) Tools.toast(getActivity(), error.getLocalizedMessage());
        }
    }

    /** What the older onboarding activities and MainActivity implement (the first commit's SignupFragment.Listener). */
    public interface Listener {
        void onSignupSuccess(SignUpFragment signupFragment);
        void onSignupDismiss(SignUpFragment signupFragment);
    }
}
