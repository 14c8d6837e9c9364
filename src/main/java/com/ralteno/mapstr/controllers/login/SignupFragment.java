package com.ralteno.mapstr.controllers.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.generics.EditText;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SignupFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignupFragment extends Fragment {
    /**
     * Bundle keys for the factory arguments; onCreate reads the same keys back into mEmail and
     * mPassword.
     */
    private static final String ARG_EMAIL = "email";
    private static final String ARG_PASSWORD = "password";

    /**
     * Set only by the three-argument factory and kept in a field, not in the arguments, so it is
     * null on any instance built another way.
     */
    private Callback<Account> mAccountCallback;
    private String mEmail;
    private String mPassword;
    private Listener mListener;
    private Dialog mDialog;
    private EditText mFirstNameEdit;
    private EditText mLastNameEdit;
    private LinearLayout mSignupForm;
    private TextView mSignupButton;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param email E-mail of the account to create.
     * @param password Password of the account to create.
     * @return A new instance of fragment SignupFragment.
     */
    public static SignupFragment newInstance(String email, String password) {
        SignupFragment fragment = new SignupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, plus a callback that receives the account on success and
     * the throwable on failure.
     */
    public static SignupFragment newInstance(String email, String password, Callback<Account> accountCallback) {
        SignupFragment fragment = newInstance(email, password);
        fragment.mAccountCallback = accountCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without factory arguments, mEmail and mPassword stay null and are passed to
        // AccountManager.signUp as such.
        if (getArguments() != null) {
            mEmail = getArguments().getString(ARG_EMAIL);
            mPassword = getArguments().getString(ARG_PASSWORD);
        }

        // The host activity must implement Listener; otherwise creating the fragment throws before
        // the view exists.
        if (getActivity() instanceof Listener) {
            mListener = (Listener) getActivity();
        } else {
            throw new RuntimeException(getActivity().toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Sent on every onCreate, so recreating the fragment sends it again.
        Analytics.INSTANCE.send(Event.Type.SignupShown);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        mSignupForm = view.findViewById(R.id.signup_form);
        mSignupForm.setBackground(
                Graphic.roundedCornersRectangle(getActivity(),
                        ContextCompat.getColor(getActivity(), R.color.map_white)));

        mFirstNameEdit = view.findViewById(R.id.signup_firsname);
        mLastNameEdit = view.findViewById(R.id.signup_lastName);
        // GO on the last-name keyboard runs the same validation as the button; returning false for
        // other actions keeps the default editor behaviour.
        mLastNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                signupValidation();
                return true;
            }
            return false;
        });

        // Leaves without signing up; no listener method is called here.
        view.findViewById(R.id.signup_back).setOnClickListener(v -> AppNavigationManager.removeFragment(SignupFragment.this));

        mSignupButton = view.findViewById(R.id.signup_button);
        mSignupButton.setBackground(
                Graphic.roundedCornersRectangle(getActivity(),
                        Tools.getColor(getActivity(), R.color.map_white)));
        mSignupButton.setOnClickListener(v -> signupValidation());

        mFirstNameEdit.requestFocus();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The stored creation date must be non-null, because unboxing a null Long for new
        // Date(long) throws. This event is also recorded again on each signup attempt.
        Long creationDate = new Preferences(context).getAnalyticsCreationDate();
        Analytics.INSTANCE.record(Event.Type.Signup, "creation_date", new MapBundle(new Date(creationDate)));

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context instanceof Listener) {
            mListener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a signup result arriving after detach is not delivered to the old activity;
        // success checks it for null.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Both names must be non-empty and longer than 2 characters. "Al" is rejected and "Ali"
     * passes. Nothing is trimmed, so three spaces pass. Empty names shake the whole form; short
     * names shake only the offending field.
     */
    private void signupValidation() {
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
        mSignupButton.setActivated(false);

        final ProgressDialog progressDialog =
                Tools.getProgressDialog(getActivity(),
                        getResources().getString(R.string.Saving___));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Long creationDate = new Preferences(getActivity()).getAnalyticsCreationDate();
        Analytics.INSTANCE.record(Event.Type.Signup, "creation_date", new MapBundle(new Date(creationDate)));

        AccountManager.signUp(mEmail, mPassword,
                firstName, lastName, new Callback<Account>() {
            @Override
            public void success(Account account) {

                // Exit if no more attached
                if (isDetached()) return;

                progressDialog.dismiss();

                // Notify the caller and reload the user map
                if (!isDetached()) {
                    // The account is flagged as new before any callback sees it.
                    account.newUser = true;
                    if (mAccountCallback != null) mAccountCallback.success(account);
                    // The map reload runs only under MainActivity and when a callback was given.
                    // Its completion runs later, so it checks the activity again before touching
                    // mapFragment.
                    if (getActivity() instanceof MainActivity && mAccountCallback != null) {
                        MapManager.loadUserMap(((MainActivity)getActivity()), () -> {
                            if (getActivity() != null
                                    && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity())
                                        .mapFragment
                                        .requestMapUpdate();
                            }
                        });
                        if (mSignupButton != null) mSignupButton.setActivated(true);
                    }

                    // Provide callback result
                    if (mListener != null)
                        mListener.onSignupSuccess(SignupFragment.this);
                }
            }

            @Override
            public void failure(Throwable t) {
                // The toast needs an attached fragment with a context; dismissing the dialog,
                // forwarding the error and reactivating the button happen regardless.
                if (!isDetached() && getContext() != null) {
                    Tools.toast(getActivity(), t.getLocalizedMessage());
                }
                progressDialog.dismiss();
                if (mAccountCallback != null) {
                    mAccountCallback.failure(t);
                }
                if (mSignupButton != null) mSignupButton.setActivated(true);
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface Listener {
        void onSignupSuccess(SignupFragment signupFragment);
        void onSignupDismiss(SignupFragment signupFragment);
    }
}
