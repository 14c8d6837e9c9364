/*
 * Builds the account settings screen. It wires buttons for back, disconnect, reload help,
 * visibility, deletion and data export, plus two switches that write default place privacy and
 * proximity alerts to the current Parse user as soon as they change. Deletion, and disconnecting
 * while online, consult the MultiAccountController's saved sessions: if another session remains
 * they switch to the first other account and persist the list; otherwise
 * AccountManager.kickCurrentUser signs the user out. Deletion and the sign-out path of disconnect
 * show a non-cancelable progress dialog while their request runs, and the deletion and export
 * callbacks check for an attached activity before touching it.
 */
package com.ralteno.mapstr.controllers.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.core.user.UserManager;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.services.CloudServices;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.helpers.Log;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSettingsFragment extends Fragment {

    private SwitchCompat mDefaultAlertSwitch;
    private SwitchCompat mDefaultPlacePrivacySwitch;

    /**
     * Only set through newInstance, so a fragment built any other way leaves it null. A null
     * controller sends disconnect down the sign-out path and makes deletion stop early.
     */
    MultiAccountController mMultiAccountController;

    public static AccountSettingsFragment newInstance(MultiAccountController multiAccountController) {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        fragment.mMultiAccountController = multiAccountController;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.back_button).setOnClickListener(v -> AppNavigationManager.removeFragment(AccountSettingsFragment.this));
        view.findViewById(R.id.disconnect_button).setOnClickListener(v -> disconnect());
        view.findViewById(R.id.having_issue).setOnClickListener(v -> showHavingIssue());
        view.findViewById(R.id.account_visibility).setOnClickListener(v -> showAccountVisibility());
        view.findViewById(R.id.delete_account_button).setOnClickListener(v -> deleteMyAccount());
        view.findViewById(R.id.export_map).setOnClickListener(v -> exportMap());
        
        // The switch shows the inverse of the stored flag: checked means places are public by
        // default, so a stored private-by-default of true shows the switch off.
        mDefaultPlacePrivacySwitch = view.findViewById(R.id.private_place_switch);
        mDefaultPlacePrivacySwitch.setChecked(!UserServices.INSTANCE.getPlacePrivateByDefault(CurrentUser.parseUser()));
        // Listeners are attached only after setChecked, so loading the stored values neither
        // writes them back nor sends an analytics event.
        mDefaultPlacePrivacySwitch.setOnCheckedChangeListener(mOnPlacePrivacyCheckChangeListener);

        mDefaultAlertSwitch = view.findViewById(R.id.proximity_alert_switch);
        mDefaultAlertSwitch.setChecked(UserServices.getProximityAlertsByDefault(CurrentUser.parseUser()));
        mDefaultAlertSwitch.setOnCheckedChangeListener(mOnProximityAlertsCheckChangeListener);

        // Display version name
        final TextView versionName = view.findViewById(R.id.version_name);
        versionName.setText("Version 1.9.7");
    }

    /**
     * Both listeners ignore isChecked and let the save methods read the switches directly.
     */
    private CompoundButton.OnCheckedChangeListener mOnPlacePrivacyCheckChangeListener = (buttonView, isChecked) -> savePlacePrivacySettings();

    private CompoundButton.OnCheckedChangeListener mOnProximityAlertsCheckChangeListener = (buttonView, isChecked) -> saveProximitySettings();

    /**
     * Confirms with three choices. Cancel does nothing, Disconnect runs the regular sign-out, and
     * the positive button deletes the account on the server, then moves to another saved session
     * or signs out.
     */
    private void deleteMyAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alertDialogStyle);
        builder.setCancelable(true);
        builder.setMessage(R.string.do_you_really_want_to_permanently_delete_your_account);
        builder.setNeutralButton(R.string.Cancel, (dialoginterface, i) -> {});

        builder.setNegativeButton(R.string.Disconnect, (dialogInterface, i) -> disconnect());

        builder.setPositiveButton(R.string.delete_my_account, (dialogInterface, i) -> {
            // Without an attached activity or a network connection, deletion is abandoned before
            // any dialog is shown or request is made.
            if (getActivity() == null || !Tools.checkNetwork(getActivity())) {
                return;
            }

            if (mMultiAccountController == null) {
                Log.d("AccountSettingsFragment", "Null mMultiAccountController/MainActivity");
                return;
            }

            // Save session information
            final List<String[]> sessionInformation = mMultiAccountController.getSessionInfo();

            MapUserProfile profile = (MapUserProfile) UserManager.getCurrentUserProfile();
            final FragmentActivity activity = getActivity();

            // The user cannot dismiss the progress dialog; the code paths below dismiss it
            // themselves.
            final ProgressDialog progressDialog = Tools.getProgressDialog(activity, getString(R.string.Loading___));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // A missing profile or Parse user skips the server call and signs the user out
            // straight away.
            final ParseUser user = profile != null ? profile.getParseUser() : null;
            if (user == null) {
                progressDialog.dismiss();
                AccountManager.kickCurrentUser(getActivity());
            } else {
                // The session list captured before this call decides what happens once deletion
                // succeeds.
                AccountManager.deleteUserAndData(user.getObjectId(), new Callback<Object>() {
                    @Override
                    public void success(Object object) {
                        // Returns if the fragment lost its activity while the request ran, since
                        // every step below needs the activity.
                        if (isDetached() || getActivity() == null) {
                            return;
                        }

                        // Login name of the deleted account
                        String loggedOut = mMultiAccountController.getCurrentUserLoginName();

                        // Switch to next account or go back to connect page if no accounts left
                        if (Tools.isNullOrEmpty(loggedOut)) {
                            progressDialog.dismiss();
                            AccountManager.kickCurrentUser(getActivity());
                            return;
                        }

                        // With several saved sessions, the deleted one is removed and the first
                        // other one becomes current. For sessions A, B, C with B deleted, the
                        // search stops at index 1, B is removed, and the app switches to A.
                        if (sessionInformation.size() != 1) {
                            // Remove current session
                            int index = 0;
                            for (; index < sessionInformation.size(); index++) {
                                String[] info =  sessionInformation.get(index);
                                // The third element of each session entry holds the login name
                                // compared against the deleted account.
                                if (info[2].equals(loggedOut)) {
                                    break;
                                }
                            }
                            sessionInformation.remove(index);

                            for (String[] info: sessionInformation) {
                                if (!info[2].equals(loggedOut)) {
                                    // Switch to this account
                                    mMultiAccountController.switchAccount(info);
                                    mMultiAccountController.writeAccounts(); // Persist the changes

                                    // Close the settings screen
                                    AppNavigationManager.removeFragment(AccountSettingsFragment.this);
                                    break;
                                }
                            }

                            // Hide loading drawable
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } else {
                            // Reached when exactly one session was saved: the user is signed out
                            // and the hosting activity is finished.
                            AccountManager.kickCurrentUser(activity);

                            // Hide loading drawable
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            if (sessionInformation.size() == 1) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isDetached() || getActivity() == null) {
                            return;
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // The base Callback handling runs after the dialog is gone, and the error
                        // is also sent to Crashlytics as a logged exception.
                        super.failure(error);
                        Crashlytics.logException(new Exception("Profile delete error: " + error));
                    }
                });
            }
        });
        builder.create().show();
    }

    /**
     * Asks the user to confirm sending the map as CSV to the profile email; with no email on the
     * profile it only shows a toast. Editing the email opens the profile editor, and once that
     * reports success, exportMap runs again so the dialog reopens with the new address.
     */
    final void exportMap() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (Tools.isNullOrEmpty(CurrentUser.getEmail())) {
            Tools.toast(getActivity(), getActivity().getString(R.string.you_must_add_a_valid_email_address_to_your_profile_to_export_your_data));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.reviewDialogStyle);
        builder.setTitle(getActivity().getString(R.string.export_my_data));
        // The address is inserted as bold HTML between line breaks, which is why the message goes
        // through Html.fromHtml.
        builder.setMessage(Html.fromHtml(getActivity().getString(R.string.an_email_will_be_sent_to_x_with_your_map_as_a_csv_file, "<br/><b>" + CurrentUser.getEmail() + "</b><br/>")));
        builder.setNegativeButton(getActivity().getString(android.R.string.cancel), null);
        // Buttons are created with null listeners and given real click handlers in the show
        // listener. getButton returns them only once the dialog is shown, and handlers set this
        // way do not close the dialog on their own.
        builder.setPositiveButton(getActivity().getString(android.R.string.ok), null);
        builder.setNeutralButton(getActivity().getString(R.string.edit_email), null);
        AlertDialog dlg = builder.create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);

        dlg.setOnShowListener(dialogInterface -> {
            Button okBtn = dlg.getButton(AlertDialog.BUTTON_POSITIVE); // ok
            okBtn.setOnClickListener(view -> {
                dlg.dismiss();

                // Call export map cloud function
                CloudServices.call("exportMap", new Callback<Boolean>() {
                    @Override
                    public void success(Boolean object) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (object) {
                            Tools.toast(getActivity(), getActivity().getString(R.string.the_email_containing_your_data_has_been_sent));
                        } else {
                            Tools.toast(getActivity(), getString(R.string.ooooops_something_went_wrong));
                        }
                    }
                });
            });

            Button cancelBtn = dlg.getButton(AlertDialog.BUTTON_NEGATIVE); // cancel
            cancelBtn.setOnClickListener(view -> dlg.dismiss());

            Button editBtn = dlg.getButton(AlertDialog.BUTTON_NEUTRAL); // edit email
            editBtn.setOnClickListener(view -> {
                // Offline, the tap does nothing and the dialog stays open, which is why this
                // button needs its own handler.
                if (!Tools.isNetworkConnected(getActivity())) {
                    return;
                }

                dlg.dismiss();

                ProfileEditFragment favPlacesDetailsFragment = ProfileEditFragment.Companion.newInstance(new Callback<Void>() {
                    @Override
                    public void success(Void object) {
                        exportMap();
                    }
                });
                AppNavigationManager.addFragment(getActivity(), favPlacesDetailsFragment, true);
            });
        });

        dlg.show();
    }

    /**
     * Signs out of the current account. With a controller, more than one saved session and a
     * network connection, it drops the current session and switches to the first other one.
     * Otherwise, for example offline with two sessions, it shows a progress dialog and calls
     * kickCurrentUser, whose success callback dismisses it.
     */
    private void disconnect() {
        // The empty default keeps sessionInfo.size() usable when the controller is null.
        List<String[]> sessionInfo = Collections.emptyList();
        if (mMultiAccountController != null) {
            sessionInfo = mMultiAccountController.getSessionInfo();
        }

        boolean connected = Tools.isNetworkConnected(getActivity());

        // Send analytics event
        Analytics.INSTANCE.send(Event.Type.Logout);

        // If network is ok and multi account is in use, switch to next user
        if (mMultiAccountController != null && sessionInfo.size() > 1 && connected) {

            // Same search as in deletion: the loop stops at the entry whose third element matches
            // the current login name, and that entry is removed before the next account is picked.
            String loggedOut = mMultiAccountController.getCurrentUserLoginName();
            int index = 0;
            for (; index < sessionInfo.size(); index++) {
                String[] info =  sessionInfo.get(index);
                if (info[2].equals(loggedOut)) {
                    break;
                }
            }
            sessionInfo.remove(index);

            for (String[] info: sessionInfo) {
                if (!info[2].equals(loggedOut)) {
                    // Disconnect from current account
                    mMultiAccountController.switchAccount(info);

                    // Persist the changes
                    mMultiAccountController.writeAccounts();

                    AppNavigationManager.removeFragment(this);
                    break;
                }
            }
        } else {
            Log.CrashlyticsLog("ProfileFragment disconnecting...");

            final FragmentActivity activity = getActivity();
            final ProgressDialog progressDialog = Tools.getProgressDialog(getActivity(), getString(R.string.Loading___));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            AccountManager.kickCurrentUser(activity, new Callback<Boolean>() {
                @Override
                public void success(Boolean object) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Stores the inverse of the switch, since checked means public, and logs the stored private
     * flag under the key value. Nothing happens without a signed-in Parse user.
     */
    private void savePlacePrivacySettings() {
        ParseUser parseUser = CurrentUser.parseUser();
        if (parseUser != null) {
            UserServices.setPlacePrivateByDefault(parseUser, !mDefaultPlacePrivacySwitch.isChecked());

            Map<String, MapBundle> bundle = new HashMap<>();
            bundle.put("value", new MapBundle(!mDefaultPlacePrivacySwitch.isChecked()));
            Analytics.INSTANCE.send(new Event(Event.Type.BtnSettingsPrivacy, bundle));
        }
    }

    /**
     * Unlike privacy, the proximity switch maps directly to the stored flag and sends no
     * analytics.
     */
    private void saveProximitySettings() {
        final ParseUser parseUser = CurrentUser.parseUser();
        if (parseUser != null) {
            UserServices.setProximityAlertsByDefault(parseUser, mDefaultAlertSwitch.isChecked());
        }
    }

    private void showHavingIssue() {
        // The host is cast to MainActivity, so this screen expects to be shown there.
        final MainActivity activity = (MainActivity) getActivity();
        if (Tools.isNetworkConnected(activity)) {
            Tools.showDialogOkCancel(activity, getString(R.string.reload_data), getString(R.string.if_you_experience_some_issues_with_the_locally_saved_data_on_your_phone_such_as_missing_places_or_ta), R.string.Reload, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The Reload button asks MainActivity to resync local data from the server;
                    // Cancel has no action.
                    activity.forceSyncFromServer();
                }
            }, null);

        } else {
            Tools.showAlert(activity, null, getString(R.string.you_need_a_network_connection), android.R.string.ok);
        }
    }

    private void showAccountVisibility() {
        final AccountVisibilitySettingsFragment fragment = AccountVisibilitySettingsFragment.newInstance();
        AppNavigationManager.addFragment(getActivity(), fragment, true);
    }
}
