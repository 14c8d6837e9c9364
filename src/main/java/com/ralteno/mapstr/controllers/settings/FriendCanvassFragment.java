/*
 * Offers two ways to find friends: a Facebook invite and the device contacts list. Both buttons
 * send the same BtnAddFriendCanvass event. The Facebook path first links a Facebook account if the
 * user lacks one, then retries. The contacts path opens ContactsFragment only when the contacts
 * permission is held; otherwise it requests the permission, and onRequestPermissionsResult opens
 * the list once access is granted.
 */
package com.ralteno.mapstr.controllers.settings;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.sharing.SharingManager;
import com.ralteno.mapstr.core.system.PermissionHelper;
import com.ralteno.mapstr.core.user.UserManager;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.helpers.Tools;

public class FriendCanvassFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_canvass_friends, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRootView.findViewById(R.id.find_facebook_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(Event.Type.BtnAddFriendCanvass);
                inviteWithFacebook();
            }
        });

        mRootView.findViewById(R.id.find_contact_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.INSTANCE.send(Event.Type.BtnAddFriendCanvass);
                showInviteContacts();
            }
        });

        mRootView.findViewById(R.id.generics_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigationManager.removeFragment(FriendCanvassFragment.this);
            }
        });
    }

    /**
     * After a successful link this method calls itself again, so the invite goes back through the
     * isFacebookUser check. It does nothing when the fragment has no activity.
     */
    private void inviteWithFacebook() {
        if (getActivity() == null) return;
        if (UserManager.isFacebookUser()) {
            SharingManager.facebookInvite(getActivity());
        } else {
            UserServices.linkFacebook(getActivity(), new Callback<Void>() {
                @Override
                public void success(Void object) {
                    inviteWithFacebook();
                }

                @Override
                public void failure(Throwable t) {
                    // The callback can arrive after the fragment has lost its activity, and both
                    // the toast and getResources need one.
                    if (getActivity() == null) return;
                    Tools.toast(getActivity(), getResources().getString(R.string.ooooops_something_went_wrong));
                }
            });
        }
    }

    private void showInviteContacts() {
        // Below API 23 the permission is granted at install, so the list opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.canAccessContacts(getActivity())) {
                PermissionHelper.askContactPermission(this);
            } else AppNavigationManager.addFragment(getActivity(), new ContactsFragment(), true);

        } else AppNavigationManager.addFragment(getActivity(), new ContactsFragment(), true);
    }

    /**
     * Analytics are sent for every result. ContactsFragment opens only for request code 104 with a
     * granted first result; a denied or empty result leaves this screen as it is. The toolbar
     * colour is reset after any result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.sendAnalytics(requestCode, grantResults);
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppNavigationManager.addFragment(getActivity(), new ContactsFragment(), true);
            }
        }
        AppNavigationManager.setToolbarColorSecondary(getActivity());
    }
}
