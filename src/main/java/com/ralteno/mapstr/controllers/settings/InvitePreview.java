/*
 * Shows a user card as a dialog. buildWith fills the card through the superclass, then wraps its
 * root view in an AlertDialog and a PopupCard; show and sendAnalytics act on that dialog. Any
 * dismissal of the dialog runs sendAnalytics through the dismiss listener.
 */
package com.ralteno.mapstr.controllers.settings;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.PopupCard;
import com.ralteno.mapstr.core.user.UserCard;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.utils.helpers.Log;

public class InvitePreview extends UserCard<InvitePreview> {

    private PopupCard mPopupCard;

    public InvitePreview(Activity activity) {
        super(activity);
    }

    /**
     * The dialog and PopupCard both use mRootView after super.buildWith has run. The method
     * returns this, so callers can chain it into show().
     */
    @Override
    public InvitePreview buildWith(IMapProfile profile)
    {
        super.buildWith(profile);
        setDialog(buildDialog());
        mPopupCard = new PopupCard();
        mPopupCard.build(mActivity, mRootView);
        return this;
    }

    /**
     * The builder marks the dialog as non-cancelable, but touching outside the dialog still closes
     * it. However it closes, the dismiss listener calls sendAnalytics.
     */
    private Dialog buildDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity, R.style.userCardDialogStyle);
        alertDialogBuilder.setView(mRootView);
        alertDialogBuilder.setCancelable(false);

        Dialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setOnDismissListener(dialogInterface -> sendAnalytics());

        return alertDialog;
    }

    /**
     * Any failure while showing is logged to Crashlytics instead of being thrown to the caller.
     */
    public void show()
    {
        try
        {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getContext() != null) {
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            Log.CrashlyticsLog("Usercard show error: " + ex.getMessage());
        }
    }

    @Override
    public void sendAnalytics() {
        // Calling sendAnalytics directly also closes the card; while the card is showing, the
        // analytics are left to the dismiss listener. When it runs from the dismiss listener,
        // the dialog is already dismissed and dismiss() does nothing.
        Dialog current = getDialog();
        if (current == null || !current.isShowing()) {
            super.sendAnalytics();
        }
        // A failing dismiss is logged like a failing show and is not rethrown.
        try {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getContext() != null) {
                dialog.dismiss();
            }
        }
        catch (Exception ex)
        {
            Log.CrashlyticsLog("Usercard dismiss error: " + ex.getMessage());
        }
    }
}
