/*
 * Fragment base that checks permissions and then calls onPermissionGranted or onPermissionDenied,
 * asking the system at most once per round. mFirstAttemptWithPermissions marks the round: a
 * missing permission is requested only while it is true; otherwise denial is reported and the flag
 * is reset.
 */
package com.ralteno.mapstr.core.system;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.utils.helpers.Tools;

public abstract class PermissionsFragment extends Fragment {
    public static final int PERM_GENERIC = 99;

    int mRequestCode;
    /**
     * Set false when a result for mRequestCode arrives, and back to true after any denial. After a
     * grant it stays false, so a later check with the permission missing reports denial without
     * asking.
     */
    boolean mFirstAttemptWithPermissions = true;

    public void checkPermissions(String[] perms) {
        checkPermissions(perms, PERM_GENERIC);
    }

    public void checkPermissions(String[] perms, int requestCode) {
        if (Tools.checkPermissions(getActivity(), perms)) {
            onPermissionGranted();
        } else if (mFirstAttemptWithPermissions) {
            mRequestCode = requestCode;
            ActivityCompat.requestPermissions(getActivity(), perms, requestCode);
        } else {
            onPermissionDenied();
            mFirstAttemptWithPermissions = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) {
            mFirstAttemptWithPermissions = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
                mFirstAttemptWithPermissions = true;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected abstract void onPermissionGranted();
    protected abstract void onPermissionDenied();
}
