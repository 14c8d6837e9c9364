/*
 * Shows a dialog that sets an email address the user typed beside a suggested correction, and
 * reports whichever address the user picks. newInstance stores both addresses and the callback in
 * fields. onViewCreated fills two texts from those fields and wires two buttons. Each button
 * dismisses the dialog and then passes its address to the callback.
 */
package com.ralteno.mapstr.controllers.login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;

public class CheckEmailDialog extends DialogFragment {

    public static String TAG = CheckEmailDialog.class.getSimpleName();
    public static String ARG_GOOD_EMAIL = TAG + ".good_email";
    public static String ARG_WRONG_EMAIL = TAG + ".bad_email";

    private String mBadEmail;
    private String mGoodEmail;
    private Callback<String> mCallback;

    /**
     * The addresses and callback are held in plain fields rather than in fragment arguments, so
     * they exist only on the instance built here.
     */
    public static CheckEmailDialog newInstance(String badEmail, String goodEmail, Callback<String> callback) {
        CheckEmailDialog cardDialog = new CheckEmailDialog();
        cardDialog.mBadEmail = badEmail;
        cardDialog.mGoodEmail = goodEmail;
        cardDialog.mCallback = callback;
        return cardDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.userCardDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.email_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView emailError = (TextView) view.findViewById(R.id.email_error);
        // Each string resource is a format that takes one address, the typed one here and the
        // suggestion below.
        emailError.setText(getString(R.string.x_really, mBadEmail));
        TextView emailCorrection = (TextView) view.findViewById(R.id.email_correction);
        emailCorrection.setText(getString(R.string.did_you_mean_x_instead, mGoodEmail));

        // Choosing this button keeps the address exactly as typed, even though the email check
        // proposed another one.
        view.findViewById(R.id.wrong_email).setOnClickListener(v->{
            dismiss();
            mCallback.success(mBadEmail);
        });

        // Accepting the suggestion hands the corrected address on, so the login flow continues
        // with it in place of the typed one.
        view.findViewById(R.id.ok).setOnClickListener(v->{
            dismiss();
            mCallback.success(mGoodEmail);
        });
    }
}
