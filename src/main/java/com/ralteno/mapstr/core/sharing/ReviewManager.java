/*
 * Decides whether to ask the current user for an app review, then runs the dialog flow.
 * promptForReviewIfNeeded checks eligibility on a background task and, if it passes, shows a "do
 * you like it" dialog on the UI thread. A yes leads to the rate prompt and a no to a feedback
 * form. Each answer saves a ReviewStatus through ParseReview and pushes the user's remind date
 * forward, and the shared diesNaturally flag tells each dismiss listener whether a button already
 * handled the answer.
 */
package com.ralteno.mapstr.core.sharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.facebook.FacebookSdk;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.EditText;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.parse.ParseReview;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseException;

import java.util.Calendar;
import java.util.Date;

public class ReviewManager {

    public static Integer DELAY_BEFORE_SHOW;
    private static Integer MINIMUM_RUN_COUNT;
    private static Integer MINIMUM_PLACE_COUNT;
    private static Integer MINIMUM_DAY_DELAY;
    private static Integer REMIND_LATER_DAY_DELAY;
    private static Integer BAD_REVIEW_DAY_DELAY;

    private ReviewStatus mReviewStatus;
    /**
     * Stays true while an open dialog has not been answered by a button; each button sets it false
     * before dismissing so the dismiss listener does not record a second answer.
     */
    private boolean diesNaturally = true;

    static {

        // The thresholds are at least 10 runs and 3 places, a first prompt 2 days after account
        // creation, 15 days after "maybe later", and 180 days after a negative answer or "no
        // thanks".
        DELAY_BEFORE_SHOW = 3000;

        MINIMUM_RUN_COUNT = 10;
        MINIMUM_PLACE_COUNT = 3;
        MINIMUM_DAY_DELAY = 2;
        REMIND_LATER_DAY_DELAY = 15;
        BAD_REVIEW_DAY_DELAY = 180;
    }

    public ReviewManager() {

        this.mReviewStatus = ReviewStatus.UNKNOWN;
    }

    public void promptForReviewIfNeeded(Activity activity) {

        // The callback runs on the AsyncTask thread, which is why showLoveMapstrReviewDialog posts
        // its work to the UI thread.
        shouldPromptForReviewAsync(new Callback<Boolean>() {

            @Override
            public void success(Boolean shouldPrompt) {

                // The activity may have been destroyed while the check ran in the background, so
                // it is checked again before any dialog is built.
                if (shouldPrompt && activity != null && !activity.isDestroyed()) {
                    showLoveMapstrReviewDialog(activity);
                }
            }
        });
    }

    private static void shouldPromptForReviewAsync(Callback<Boolean> callback) {

        // Runs on AsyncTask's shared executor because shouldPromptForReview makes a blocking
        // fetch.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                callback.success(shouldPromptForReview());
            }
        });
    }

    /**
     * The gates apply in order: the user's ask-for-review flag, a run count of at least 10, a
     * profile with at least 3 places, and finally a remind date already in the past.
     */
    private static boolean shouldPromptForReview() {

        /* we must be sure to have the latest data from the server */
        try {
            CurrentUser.parseUser().fetch();
        } catch (ParseException e) {
            // A failed fetch is only printed, and the gates below then use the local user data.
            e.printStackTrace();
        }

        if (!CurrentUser.toAskForReview()) {
            return false;
        }

        if (CurrentUser.getRunCount() < MINIMUM_RUN_COUNT) {
            return false;
        }

        MapUserProfile userProfile = CurrentUser.getUserProfile();
        if (userProfile == null || userProfile.getPlacesCount() < MINIMUM_PLACE_COUNT) {
            return false;
        }

        Date remindAt = CurrentUser.getRemindDate();

        // On the first check with no stored date, the remind date becomes creation time plus 2
        // days and is saved, so a user created 1 day ago gets false now and becomes eligible a day
        // later.
        if (remindAt == null) {

            Date createdAt = CurrentUser.parseUser().getCreatedAt();
            Calendar cal = Calendar.getInstance();
            cal.setTime(createdAt);
            cal.add(Calendar.DAY_OF_YEAR, MINIMUM_DAY_DELAY);
            remindAt = cal.getTime();
            CurrentUser.setRemindDate(remindAt);
            CurrentUser.parseUser().saveInBackground();
        }

        // Returns true only when the remind date is strictly before the current time.
        return remindAt.compareTo(new Date()) < 0;
    }

    /**
     * Sets the remind date to now plus the given days (15 puts the next possible prompt 15 days
     * out) and saves in the background without waiting.
     */
    private static void postponeReview(int days) {

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DAY_OF_YEAR, days);

        CurrentUser.setRemindDate(cal.getTime());
        CurrentUser.parseUser().saveInBackground();
    }

    private void unhappyAndTalkative(String email, String message) {

        this.mReviewStatus = ReviewStatus.NO_WITH_MESSAGE;
        // The feedback message and email go into the ParseReview record together with the status.
        ParseReview.buildWith(this.mReviewStatus, message, email).saveInBackground();

        ReviewManager.postponeReview(BAD_REVIEW_DAY_DELAY);
    }

    private void unhappyButSilent() {

        this.mReviewStatus = ReviewStatus.NO_WITHOUT_MESSAGE;
        ParseReview.buildWith(this.mReviewStatus).saveInBackground();

        ReviewManager.postponeReview(BAD_REVIEW_DAY_DELAY);
    }

    private void happyButRemindMeLater() {

        this.mReviewStatus = ReviewStatus.YES_REMIND_ME_LATER;
        ParseReview.buildWith(this.mReviewStatus).saveInBackground();

        ReviewManager.postponeReview(REMIND_LATER_DAY_DELAY);
    }

    private void happyButLeaveMeAlone()
    {
        // "No thanks" on the rate prompt stores YES_DO_NOT_REMIND and postpones by the same 180
        // days used for negative answers.
        this.mReviewStatus = ReviewStatus.YES_DO_NOT_REMIND;
        ParseReview.buildWith(this.mReviewStatus).saveInBackground();

        ReviewManager.postponeReview(BAD_REVIEW_DAY_DELAY);
    }

    private void showPromptForReviewDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.reviewDialogStyle);
        // Reset for this dialog, so a back press or an outside tap is handled by the dismiss
        // listener rather than by a button.
        this.diesNaturally = true;

        builder.setTitle(activity.getString(R.string.thank_you));
        builder.setMessage(activity.getString(R.string.thank_you_that_means_a_lot_and_well_do_our_best_to_keep_it_that_way_if_you_have_a_minute_it_would_be));
        // The buttons get null listeners here; AlertDialog.getButton only returns them once the
        // dialog is shown, so the real click handlers are attached in the show listener and
        // dismiss the dialog themselves.
        builder.setNegativeButton(activity.getString(R.string.no_thanks), null);
        builder.setNeutralButton(activity.getString(R.string.maybe_later), null);
        builder.setPositiveButton(activity.getString(R.string.ok_lets_do_it), null);

        AlertDialog dialog = builder.create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // A dismissal without a button press, such as back or an outside tap, counts as
                // "remind me later".
                if (ReviewManager.this.diesNaturally) {
                    ReviewManager.this.happyButRemindMeLater();
                }
            }
        });

        dialog.setOnShowListener(dialogInterface -> {

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {

                ReviewManager.this.diesNaturally = false;
                rateApp(activity);
                dialog.dismiss();
            });

            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {

                ReviewManager.this.diesNaturally = false;
                ReviewManager.this.happyButRemindMeLater();
                dialog.dismiss();
            });

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> {

                ReviewManager.this.diesNaturally = false;
                ReviewManager.this.happyButLeaveMeAlone();
                dialog.dismiss();
            });
        });

        dialog.show();
    }

    private void rateApp(Activity activity) {

        // Marks YES_RATE and clears the ask flag on the user, so the first gate in
        // shouldPromptForReview returns false afterwards.
        this.mReviewStatus = ReviewStatus.YES_RATE;
        CurrentUser.setAskForReview(false);
        ParseReview.buildWith(this.mReviewStatus).saveInBackground();

        final String appPackageName = FacebookSdk.getApplicationContext().getPackageName();

        try {
            // Tries the store's market: scheme first, and if no app handles it, falls back to the
            // web store page for the same package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void showLoveMapstrReviewDialog(Activity activity) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // This first dialog has no dismiss listener, so cancelling it records nothing and
                // leaves the remind date unchanged; the user is asked again the next time the
                // gates pass.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.reviewDialogStyle);

                builder.setTitle(activity.getString(R.string.happy_with_mapstr));
                builder.setMessage(activity.getString(R.string.hey_do_you_like_mapstr));

                builder.setNegativeButton(activity.getString(R.string.not_that_much), null);
                builder.setPositiveButton(activity.getString(R.string.yes_i_really_do), null);

                AlertDialog dialog = builder.create();

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialog.setOnShowListener(dialogInterface -> {

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {

                        // Dismisses this dialog before opening the next one, and each follow-up
                        // dialog resets diesNaturally for itself.
                        dialog.dismiss();

                        showPromptForReviewDialog(activity);
                    });

                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> {

                        dialog.dismiss();

                        showBadReviewDialog(activity);
                    });
                });

                dialog.show();
            }
        });
    }

    private void showBadReviewDialog(Activity activity) {

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_review_prompt, null);
        final EditText emailView = dialogView.findViewById(R.id.review_dialog_email_field);
        final EditText messageView = dialogView.findViewById(R.id.review_dialog_message_field);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.reviewDialogStyle);

        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.OK, null);

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnShowListener(dialogInterface -> {

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {

                // An empty message only shows a toast; the dialog stays open because this handler
                // does not dismiss it in that branch.
                if (messageView.getText() == null || messageView.getText().toString().isEmpty()) {

                    Tools.toast(activity, activity.getString(R.string.you_cant_send_an_empty_feedback));
                }
                else {

                    // The email is optional and becomes an empty string when the field has no
                    // text.
                    String email = emailView.getText() != null ? emailView.getText().toString() : "";
                    String message = messageView.getText().toString();

                    diesNaturally = false;
                    unhappyAndTalkative(email, message);
                    dialog.dismiss();

                    Tools.toast(activity, activity.getString(R.string.thanks_for_your_feedback));
                }
            });

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> {

                diesNaturally = false;
                unhappyButSilent();
                dialog.dismiss();
            });
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Closing the feedback form without a button counts as unhappy without a message.
                if (diesNaturally) {
                    unhappyButSilent();
                }
            }
        });

        // Set after the listeners and just before show, so a false value left by an earlier dialog
        // cannot suppress this dialog's dismiss handling.
        diesNaturally = true;

        dialog.show();
    }

    /**
     * Each code equals the constant's position, and fromInt indexes values() with it. For example,
     * 3 gives YES_DO_NOT_REMIND and 9 or -1 gives UNKNOWN, so reordering the constants changes the
     * mapping.
     */
    public enum ReviewStatus {

        NO_WITHOUT_MESSAGE(0),
        NO_WITH_MESSAGE(1),
        YES_REMIND_ME_LATER(2),
        YES_DO_NOT_REMIND(3),
        YES_RATE(4),
        UNKNOWN(5)
        ;

        private int code;

        ReviewStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public static ReviewStatus fromInt(int n) {

            if (n >= values().length || n < 0)
                return UNKNOWN;
            return ReviewStatus.values()[n];
        }
    }
}
