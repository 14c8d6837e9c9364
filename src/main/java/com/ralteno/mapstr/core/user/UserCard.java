/*
 * Builds and drives a card view for one map profile, which may be a person or a map, and picks
 * which action buttons it shows from the viewer's relationship to that profile. A caller
 * constructs it with an Activity and calls a buildWith overload to inflate and fill the layout. It
 * may then set a card type and a callback, and attach the hosting Dialog so that dismiss can close
 * it. updateStatus fetches the relationship through RelationshipManager, stores it in mCardType,
 * then runs setUpButton's step, which posts the button layout to the UI thread. Button handlers
 * call the relationship, friends and store managers and then rebuild the buttons from the new
 * status.
 */
package com.ralteno.mapstr.core.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.MainActivity;
import com.ralteno.mapstr.controllers.viewer.HUDInterface;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.social.FriendsManager;
import com.ralteno.mapstr.core.social.RelationshipManager;
import com.ralteno.mapstr.core.sharing.SharingManager;
import com.ralteno.mapstr.core.store.StoreManager;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.StringUtils;
import com.ralteno.mapstr.utils.helpers.Tools;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The fluent methods return this cast unchecked to T, so callers chain calls under whatever T they
 * declare.
 */
public class UserCard<T> {
    /**
     * Mirrors RelationshipTag with two extra states: INVITE for a profile with no relationship,
     * which shows the add, follow or store button, and MAP for a card whose profile is handled as
     * a MapInfo.
     */
    public enum CardType {
        INVITE,
        INCOMING_PENDING_INVITE,
        OUTGOING_PENDING_INVITE,
        FOLLOWER,
        FRIEND,
        MAP,
        ME,
        UNSET;

        /**
         * A null tag and UNDEFINED both give UNSET. No tag maps to INVITE or MAP, so those two
         * states are only set by updateStatus or by callers.
         */
        public static CardType getFromTag(MapUserProfile.RelationshipTag tag) {
            if (tag == null) return UNSET;
            switch (tag) {

                case PENDING_INCOMING:
                    return INCOMING_PENDING_INVITE;
                case PENDING_OUTGOING:
                    return OUTGOING_PENDING_INVITE;
                case FOLLOWER:
                    return FOLLOWER;
                case FRIEND:
                    return FRIEND;
                case ME:
                    return ME;
                case UNDEFINED:
                default:
                    return UNSET;
            }
        }

        /**
         * Not a full inverse of getFromTag: INVITE, UNSET and MAP (through default) all collapse
         * to UNDEFINED, so getFromTag(toTag(INVITE)) yields UNSET. A null argument throws
         * NullPointerException at the switch.
         */
        public static MapUserProfile.RelationshipTag toTag(CardType t) {
            switch (t) {

                case INCOMING_PENDING_INVITE:
                    return MapUserProfile.RelationshipTag.PENDING_INCOMING;
                case OUTGOING_PENDING_INVITE:
                    return MapUserProfile.RelationshipTag.PENDING_OUTGOING;
                case FOLLOWER:
                    return MapUserProfile.RelationshipTag.FOLLOWER;
                case FRIEND:
                    return MapUserProfile.RelationshipTag.FRIEND;
                case ME:
                    return MapUserProfile.RelationshipTag.ME;
                case INVITE:
                case UNSET:
                default:
                    return MapUserProfile.RelationshipTag.UNDEFINED;
            }
        }
    }
    private static final String TAG = UserCard.class.getSimpleName();

    protected Activity mActivity;
    protected Callback<CardType> mCallback;
    /**
     * While the type is UNSET, updateStatus queries the server even when no forced update is asked
     * for.
     */
    protected CardType mCardType = CardType.UNSET;

    /**
     * May hold a user profile or a MapInfo; every per-person read goes through
     * getMapUserProfile().
     */
    protected IMapProfile mUserProfile;
    protected MapUserProfile mInvite;

    // UI
    protected SwitchCompat mAlertButton;
    protected View mRootView;
    protected ImageView mUserIcon;
    protected TextView mPendingInviteButton;
    protected TextView mInviteButton;
    protected TextView mAcceptInviteButton;
    protected TextView mActionButton;
    protected TextView mAlertText;
    protected ProgressBar mProgressBar;
    protected ImageButton mShareButton;
    protected TextView mFollowButton;
    protected View mAlertContainer;
    /**
     * These three pro views are bound only when the big layout is inflated for an official
     * profile, and they stay null otherwise.
     */
    private TextView mProLink;
    private TextView mProDescriptionText;
    private View mProContainer;
    /**
     * Read only for the global notifications flag in setupObserveButton.
     */
    private Preferences mPreferences;

    public UserCard(Activity activity) {
        this.mActivity = activity;
        this.mPreferences = new Preferences(activity);
    }

    /**
     * With a null profile the plain layout is still inflated and bound, but no data is loaded and
     * no status fetch runs. The card then shows the layout's defaults.
     */
    public T buildWith(IMapProfile user) {

        this.mUserProfile = user;

        // Create view
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Official profiles get the big layout with the pro section, and only this branch binds
        // the pro fields.
        if (mUserProfile != null && mUserProfile.getMapUserProfile().isOfficial()) {
            mRootView = inflater.inflate(R.layout.user_card_big, null);
            mProContainer = mRootView.findViewById(R.id.pro_holder);
            mProLink = mRootView.findViewById(R.id.pro_link);
            mProDescriptionText = mRootView.findViewById(R.id.pro_desc);
            // Lets a long description scroll inside its fixed text box instead of being cut off.
            mProDescriptionText.setMovementMethod(new ScrollingMovementMethod());
        }
        else
            mRootView = inflater.inflate(R.layout.user_card, null);
        mUserIcon = mRootView.findViewById(R.id.invite_preview_icon);
        TextView usernameTextView = mRootView.findViewById(R.id.invite_preview_name);
        TextView userAliasTextView = mRootView.findViewById(R.id.invite_preview_alias);
        TextView placesTextView = mRootView.findViewById(R.id.invite_placecount);
        mInviteButton = mRootView.findViewById(R.id.user_card_button_invite);
        mPendingInviteButton = mRootView.findViewById(R.id.user_card_button_pending);
        mAcceptInviteButton = mRootView.findViewById(R.id.user_card_button_accept);
        mActionButton = mRootView.findViewById(R.id.user_card_button_action);
        mProgressBar = mRootView.findViewById(R.id.user_card_progress);
        mShareButton = mRootView.findViewById(R.id.share_button);
        mFollowButton = mRootView.findViewById(R.id.follow_button);
        mAlertContainer = mRootView.findViewById(R.id.alert_switch_layout);
        mAlertButton = mRootView.findViewById(R.id.alert_switch);
        mAlertText = mRootView.findViewById(R.id.alert_switch_text);
        // Tapping the label goes through performClick, so the switch's own checked-change listener
        // fires just as on a direct tap.
        mAlertText.setOnClickListener(v -> mAlertButton.performClick());

        if (mUserProfile != null) {

            // Load user into view
            if (mUserProfile.getMapUserProfile().isOfficial()) {

                // Load PRO user name with icon
                usernameTextView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                Graphic.getDrawable(mActivity, R.drawable.badge_proname),
                                null);
                // The name is set here for official profiles, so the blank-text fallback further
                // down leaves it unchanged.
                usernameTextView.setText(mUserProfile.getMapName());

                // Add PRO user description text & links
                String desc = mUserProfile.getMapUserProfile().getDescription();
                // An empty or null description hides the whole pro container, not just the text.
                if (Tools.isNullOrEmpty(desc))
                    mProContainer.setVisibility(View.GONE);
                else {
                    mProContainer.setVisibility(View.VISIBLE);
                    mProDescriptionText.setText(desc);
                }
                String link = mUserProfile.getMapUserProfile().getWebsite();
                if (Tools.isNullOrEmpty(link))
                    mProLink.setVisibility(View.GONE);
                else {
                    // The href is the raw website string, while the visible label is the shortened
                    // form from getSimpleUrl.
                    String html = "<a style=\"text-decoration:none\" href=\""
                            + link + "\">"
                            + StringUtils.getSimpleUrl(link)
                            + "</a>";
                    // fromHtml turns the anchor into a clickable span. The underline is stripped
                    // next, and LinkMovementMethod is what makes the span respond to taps.
                    Spanned html_formatted = Html.fromHtml(html);
                    mProLink.setText(html_formatted);
                    StringUtils.stripUnderlines(mProLink);
                    mProLink.setVisibility(View.VISIBLE);
                    mProLink.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else if (mUserProfile.getMapUserProfile().isAmbassador()) {

                // Load Ambassador with star
                usernameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ambassador, 0);
                // The gap is a quarter of base_side_margin, with the cast truncating first: a
                // margin of 18.5px becomes 18, then 18/4 = 4px.
                usernameTextView.setCompoundDrawablePadding(((int)mActivity.getResources().getDimension(R.dimen.base_side_margin))/4);
            }

            // Non-official profiles reach this point with the layout's own text, so the map name
            // fills it whenever that text is blank.
            if(usernameTextView.getText().toString().trim().length() == 0)
                usernameTextView.setText(mUserProfile.getMapName());

            Graphic.loadUserImageUrlInto(mActivity, mUserProfile.getPictureUrl(), mUserIcon);
            userAliasTextView.setText(mUserProfile.getMapUserProfile().getCaptionAlias());
            placesTextView.setText(mUserProfile.getMapUserProfile().getPlaceCountCaption(mActivity));

            // Forces a server fetch. The fetched tag replaces mCardType, except that UNDEFINED
            // keeps a MAP type and otherwise yields INVITE.
            setUpButton(true);
            // Seeds the UserCardViewed "action" record with "dismiss". The buttons record share,
            // view_map, unfriend or add_friend under the same key, and sendAnalytics reads that
            // key back.
            Analytics.INSTANCE.record(Event.Type.UserCardViewed, "action", new MapBundle("dismiss"));
        }
        return (T) this;
    }

    /**
     * The invite must be non-null: a null one leaves mUserProfile null, and the next line then
     * throws NullPointerException.
     */
    public T buildWith(final MapUserProfile invite, String caption) {

        final T usercard = buildWith(invite);
        // mProLink is non-null here, because official profiles inflated the big layout.
        if (mUserProfile.getMapUserProfile().isOfficial()) {
            mAlertContainer.setVisibility(View.GONE);
            mProLink.setVisibility(View.GONE);
            mFollowButton.setVisibility(View.GONE);
        }

        mActionButton.setText(mActivity.getString(R.string.view_map));

        // add a view map button action
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any success result, true or false, opens the map. On failure the map is not
                // opened, and only Callback's default failure handling runs.
                RelationshipManager.inviteUser(invite, new Callback<Boolean>() {

                    @Override
                    public void success(Boolean result) {
                        showUserMap();
                    }

                });
            }

        });
        return usercard;
    }

    /**
     * Only stores the type and does not redraw the buttons. The next setUpButton uses it, unless a
     * forced fetch replaces it first.
     */
    public T setCardType(CardType type) {
        mCardType = type;
        return (T) this;
    }

    public CardType getCardType() {
        return mCardType;
    }

    /**
     * With forcedUpdate true the status is always refetched; with false the cached mCardType is
     * reused unless it is UNSET. View changes inside the Callable are posted with runOnUiThread.
     */
    private void setUpButton(final boolean forcedUpdate) {
        updateStatus(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // INVITE takes its own branch, so the switch below never sees it.
                boolean forceAdd = mCardType == CardType.INVITE;
                // BUTTON SETUP

                // Invite
                boolean isNotCurrentUser = !CurrentUser.is(mUserProfile.getMapUserProfile());
                mInviteButton.setEnabled(isNotCurrentUser);
                if (forceAdd) {
                    // Returning here skips the rest of call(), including the share listener and
                    // hiding the progress bar.
                    if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
                        return null;
                    mActivity.runOnUiThread(() -> {
                        // Official accounts get a store button instead of add or follow.
                        if (mUserProfile.getMapUserProfile().getAccountType() == MapUserProfile.AccountType.OFFICIAL) {
                            // only allow buying options to official users
                            mInviteButton.setText(mActivity.getString(R.string.mapStore));
                            // The path is "author/" plus the id for a MapUserProfile and
                            // "mapinfo/" plus the id otherwise: a MapInfo with id abc goes to
                            // "mapinfo/abc". The click casts the activity to MainActivity, so this
                            // button only works when the card is hosted there.
                            mInviteButton.setOnClickListener(v -> ((MainActivity)mActivity).handlePath((mUserProfile instanceof MapUserProfile ? "author/" : "mapinfo/") + mUserProfile.getObjectId()));
                        } else {
                            // PUBLIC accounts are labelled Follow and every other non-official
                            // type is labelled Add. Both call inviteUser.
                            if (mUserProfile.getMapUserProfile().getAccountType() == MapUserProfile.AccountType.PUBLIC) {
                                mInviteButton.setText(mActivity.getString(R.string.Follow));
                            } else {
                                mInviteButton.setText(mActivity.getString(R.string.Add));
                            }
                            mInviteButton.setOnClickListener(v -> inviteUser());
                        }
                        // Only one of the four primary buttons stays visible. The others are made
                        // INVISIBLE, so they keep their layout space, while the alert row and
                        // follow button are GONE.
                        revealButton(mInviteButton);
                        mPendingInviteButton.setVisibility(View.INVISIBLE);
                        mAcceptInviteButton.setVisibility(View.INVISIBLE);
                        mActionButton.setVisibility(View.INVISIBLE);
                        mAlertContainer.setVisibility(View.GONE);
                        mFollowButton.setVisibility(View.GONE);
                    });
                } else {
                    if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
                        return null;
                    mActivity.runOnUiThread(() -> {
                        // Each handled case reveals one primary button and hides the other three
                        // primary buttons.
                        switch (mCardType) {
                            case OUTGOING_PENDING_INVITE:
                                // Invited

                                mPendingInviteButton.setText(mActivity.getString(R.string.Invited));
                                // The Invited button only shows a toast and starts no server call.
                                mPendingInviteButton.setOnClickListener(v -> notifyInviteIsPending());
                                revealButton(mPendingInviteButton);
                                mAcceptInviteButton.setVisibility(View.INVISIBLE);
                                mInviteButton.setVisibility(View.INVISIBLE);
                                mActionButton.setVisibility(View.INVISIBLE);
                                mAlertContainer.setVisibility(View.GONE);
                                mFollowButton.setVisibility(View.GONE);
                                break;
                            case INCOMING_PENDING_INVITE:
                                // Accept Invite

                                mAcceptInviteButton.setText(mActivity.getString(R.string.Accept));
                                mAcceptInviteButton.setOnClickListener(v -> acceptPendingInvite());
                                revealButton(mAcceptInviteButton);
                                mPendingInviteButton.setVisibility(View.INVISIBLE);
                                mInviteButton.setVisibility(View.INVISIBLE);
                                mActionButton.setVisibility(View.INVISIBLE);
                                mAlertContainer.setVisibility(View.GONE);
                                mFollowButton.setVisibility(View.GONE);
                                break;
                            // A friend gets view map, the alert switch, and a follow button
                            // labelled with the singular of the Friend plural. Tapping that follow
                            // button asks before removing the friend.
                            case FRIEND:
                                mActionButton.setText(mActivity.getString(R.string.view_map));
                                mActionButton.setOnClickListener(v -> showUserMap());
                                revealButton(mActionButton);
                                revealButton(mAlertContainer);
                                mAcceptInviteButton.setVisibility(View.INVISIBLE);
                                mPendingInviteButton.setVisibility(View.INVISIBLE);
                                mInviteButton.setVisibility(View.INVISIBLE);
                                mFollowButton.setVisibility(View.VISIBLE);
                                mFollowButton.setText(mActivity.getResources().getQuantityText(R.plurals.Friend, 1));
                                mFollowButton.setOnClickListener(v -> promptRemoveFromFriends());

                                // The switch state arrives asynchronously, and setupObserveButton
                                // posts the result back to the UI thread.
                                RelationshipManager.isObservingUser(mUserProfile.getMapUserProfile(), new Callback<Boolean>() {

                                    @Override
                                    public void success(Boolean result) {
                                        setupObserveButton(result);
                                    }

                                });
                                break;
                            // Same as FRIEND except for the Following label.
                            // promptRemoveFromFriends picks the unfollow wording from the stored
                            // FOLLOWER tag.
                            case FOLLOWER:
                                mActionButton.setText(mActivity.getString(R.string.view_map));
                                mActionButton.setOnClickListener(v -> showUserMap());
                                revealButton(mActionButton);
                                revealButton(mAlertContainer);
                                mAcceptInviteButton.setVisibility(View.INVISIBLE);
                                mPendingInviteButton.setVisibility(View.INVISIBLE);
                                mInviteButton.setVisibility(View.INVISIBLE);
                                mFollowButton.setVisibility(View.VISIBLE);
                                mFollowButton.setText(mActivity.getString(R.string.Following));
                                mFollowButton.setOnClickListener(v -> promptRemoveFromFriends());

                                RelationshipManager.isObservingUser(mUserProfile.getMapUserProfile(), new Callback<Boolean>() {

                                    @Override
                                    public void success(Boolean result) {
                                        setupObserveButton(result);
                                    }

                                });
                                break;
                            // A MAP card casts the profile to MapInfo, so this type must only be
                            // used with MapInfo profiles.
                            case MAP:
                                mActionButton.setText(mActivity.getString(R.string.view_map));
                                mActionButton.setOnClickListener(v -> showUserMap());
                                revealButton(mActionButton);
                                revealButton(mAlertContainer);
                                mAcceptInviteButton.setVisibility(View.INVISIBLE);
                                mPendingInviteButton.setVisibility(View.INVISIBLE);
                                mInviteButton.setVisibility(View.INVISIBLE);
                                mFollowButton.setVisibility(View.VISIBLE);
                                mFollowButton.setText(mActivity.getString(R.string.Hide));
                                mFollowButton.setOnClickListener(v -> {
                                    // Hide deactivates the store purchase for the map's product.
                                    // Results are observed on the main thread so that dismiss runs
                                    // there, and errors are ignored.
                                    StoreManager.INSTANCE.setStorePurchaseActive(((MapInfo) mUserProfile).getProductIdentifier(), false)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new SingleObserver<Object>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onSuccess(Object o) {
                                                    FriendsManager.INSTANCE.refreshRelations();
                                                    dismiss();
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                            });
                                });

                                RelationshipManager.isObservingUser(mUserProfile.getMapUserProfile(), new Callback<Boolean>() {

                                    @Override
                                    public void success(Boolean result) {
                                        setupObserveButton(result);
                                    }

                                });
                                break;
                            // UNSET reaches here when the server returns a null tag, and it leaves
                            // the buttons as they are.
                            case INVITE:
                            case UNSET:
                            default:
                                break;
                        }
                    });
                }

                // Share
                mShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.INSTANCE.record(Event.Type.UserCardViewed, "action", new MapBundle("share"));
                        SharingManager.shareAliasInBackground(mActivity, mUserProfile.getMapUserProfile());
                    }
                });

                // Finished
                mProgressBar.setVisibility(View.INVISIBLE);
                return null;
            }
        }, forcedUpdate);

    }

    /**
     * Records the action, closes any HUD drawers, and closes the dialog before navigating. Any
     * exception is only logged at debug level.
     */
    final void showUserMap() {
        try {
            Analytics.INSTANCE.record(Event.Type.UserCardViewed, "action", new MapBundle("view_map"));

            // close drawers if app already running
            if(mActivity instanceof HUDInterface){
                ((HUDInterface) mActivity).closeDrawers();
            }

            dismiss();

            // if we are in the main activity context
            if (mActivity instanceof com.ralteno.mapstr.controllers.main.MainActivity) {
                final com.ralteno.mapstr.controllers.main.MainActivity ma = (com.ralteno.mapstr.controllers.main.MainActivity)mActivity;
                final IMapProfile currently_dispayed_user_map = ma.getDisplayedMapUser();

                // load new map if different from current displayed map or if we aren't on a map but on the planet.
                if(currently_dispayed_user_map == null || !currently_dispayed_user_map.equals(mUserProfile)) {
                    AppNavigationManager.land();
                    ma.loadExternalMap(mUserProfile);
                }

            } else {
                // otherwise launch main activity with user map loading as intent param
                Intent openMainActivity = new Intent(mActivity, MainActivity.class);
                // Only the profile's object id travels in the extra, and the receiving activity is
                // expected to load the map from it.
                openMainActivity.putExtra("com.ralteno.mapstr.action_open_user_map", mUserProfile.getObjectId());
                openMainActivity.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                mActivity.startActivity(openMainActivity);
                // The app's MainActivity (singleTask) takes the intent itself and stays.
                if (!(mActivity instanceof MainActivity)) mActivity.finish();
            }
        } catch (Exception e) {
            // The failure is swallowed, so the user gets no feedback.
            Log.d(TAG, "Error while loading map from user card: " + e.getMessage());
        }
    }

    /**
     * Called from isObservingUser callbacks, which may run off the UI thread, so the work is
     * posted. The activity check avoids posting to a finishing or destroyed activity.
     */
    public void setupObserveButton(boolean isObserving) {

        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
            return;
        mActivity.runOnUiThread(() -> {
            // When notifications are off globally, the switch is forced off and disabled, and no
            // listener is attached on this path.
            if(! mPreferences.isNotificationsEnabled()) {
                mAlertButton.setChecked(false);
                mAlertButton.setEnabled(false);
                return;
            } else {
                mAlertButton.setEnabled(true);
            }

            // set switch state
            mAlertButton.setChecked(isObserving);

            mAlertButton.setOnCheckedChangeListener(mOnAlertSwitchChange);
        });
    }

    /**
     * The toast and switch state change at once, before the server answers. On failure the switch
     * is reverted with the listener detached, so the revert starts no opposite call.
     */
    private CompoundButton.OnCheckedChangeListener mOnAlertSwitchChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Analytics.INSTANCE.record(Event.Type.BtnObserveUser,"action", new MapBundle(isChecked ? "observe" : "unobserve"));
            if (isChecked) {
                Toast.makeText(mActivity, R.string.you_activated_notifications, Toast.LENGTH_SHORT).show();

                // Only the observe direction sends BtnObserveUser right away; both directions
                // record it.
                Analytics.INSTANCE.send(Event.Type.BtnObserveUser);
                RelationshipManager.observeUser(mUserProfile.getMapUserProfile(), new Callback<Void>() {
                    @Override
                    public void success(Void result) {
                    }
                    @Override
                    public void failure(Throwable e) {
                        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
                            return;
                        mActivity.runOnUiThread(() -> {
                            // Inside the lambda, super still refers to Callback, because a lambda
                            // keeps the enclosing anonymous class as this.
                            super.failure(e);

                            // Checked again because the activity can finish between posting and
                            // running.
                            if(mActivity.isFinishing() || mActivity.isDestroyed())
                                return;
                            // revert the switch without triggering the listener again
                            mAlertButton.setOnCheckedChangeListener(null);
                            mAlertButton.setChecked(false);
                            mAlertButton.setOnCheckedChangeListener(mOnAlertSwitchChange);

                            Toast.makeText(mActivity, R.string.you_deactivated_notifications, Toast.LENGTH_SHORT).show();
                        });
                    }

                });

            }
            else {
                // A failed unobserve turns the switch back on and shows both the activated toast
                // and an error toast. A failed observe shows only the deactivated toast.
                Toast.makeText(mActivity, R.string.you_deactivated_notifications, Toast.LENGTH_SHORT).show();
                RelationshipManager.unobserveUser(mUserProfile.getMapUserProfile(), new Callback<Void>() {
                    @Override
                    public void failure(Throwable e) {
                        super.failure(e);

                        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
                            return;
                        mActivity.runOnUiThread(() -> {
                            mAlertButton.setOnCheckedChangeListener(null);
                            mAlertButton.setChecked(true);
                            mAlertButton.setOnCheckedChangeListener(mOnAlertSwitchChange);

                            Toast.makeText(mActivity, R.string.you_activated_notifications, Toast.LENGTH_SHORT).show();
                            Toast.makeText(mActivity, R.string.ooooops_something_went_wrong, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void success(Void result) {
                    }
                });
            }
        }
    };

    /**
     * When no fetch is needed, the Callable runs at once on the calling thread. Only success is
     * overridden on the fetch, so after a failure the Callable never runs and the buttons and
     * progress bar keep their previous state.
     */
    private void updateStatus(Callable<Void> afterStatusUpdated, boolean forceUpdate) {
        // Get status from server
        if (mCardType == CardType.UNSET || forceUpdate) {

            RelationshipManager.retrieveUserStatus(mUserProfile.getMapUserProfile(), new Callback<MapUserProfile.RelationshipTag>() {

                @Override
                public void success(MapUserProfile.RelationshipTag tag) {
                    // The tag is stored on the profile because promptRemoveFromFriends reads it
                    // later to choose its wording.
                    mUserProfile.getMapUserProfile().setTag(tag);
                    // For example, PENDING_INCOMING becomes INCOMING_PENDING_INVITE. UNDEFINED
                    // keeps a MAP card as MAP, and any other card becomes INVITE.
                    if (tag != MapUserProfile.RelationshipTag.UNDEFINED) {
                        mCardType = CardType.getFromTag(tag);
                    } else if (mCardType != CardType.MAP){
                        mCardType = CardType.INVITE;
                    }
                    // Exceptions from the Callable are printed and not passed on to the caller.
                    try {
                        if (afterStatusUpdated != null)
                            afterStatusUpdated.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            try {
                if (afterStatusUpdated != null)
                    afterStatusUpdated.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used so that every reveal in setUpButton goes through one method.
     */
    final void revealButton(View button) {
        button.setVisibility(View.VISIBLE);
    }

    /**
     * The title uses unfollow_x for a FOLLOWER tag and remove_x_from_your_friends otherwise,
     * formatted with the profile name. Cancelling the dialog does nothing.
     */
    final void promptRemoveFromFriends() {
        String messageTitle = String.format(
                mActivity.getString((mUserProfile.getMapUserProfile().getTag() == MapUserProfile.RelationshipTag.FOLLOWER ? R.string.unfollow_x : R.string.remove_x_from_your_friends)),
                mUserProfile.getMapUserProfile().getName());
        Tools.showDialogOkCancel(mActivity, null, messageTitle, R.string.OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startLoading();

                FriendsManager.INSTANCE.cancelFriend(mUserProfile.getMapUserProfile(), new Callback<Void>() {

                    @Override
                    public void success(Void result) {
                        stopLoading();
                        Analytics.INSTANCE.record(Event.Type.UserCardViewed, "action", new MapBundle("unfriend"));

                        // mCallback is not null-checked here, so addCallback must be called before
                        // a removal can succeed.
                        mCallback.success(CardType.INVITE);
                        // stopLoading above already rebuilt the buttons from the cached type. This
                        // forced call then refetches, so the buttons settle on the server's new
                        // status.
                        setUpButton(true);

                    }

                    @Override
                    public void failure(Throwable e) {
                        super.failure(e);
                        // stopLoading rebuilds the buttons from the unchanged type, which brings
                        // back the friend controls.
                        stopLoading();
                        Tools.toast(mActivity, mActivity.getString(R.string.ooooops_something_went_wrong));
                    }

                });
            }

        }, null);
    }

    final void notifyInviteIsPending() {
        Tools.toast(mActivity, mActivity.getString(R.string.this_user_has_not_answered_yet));
    }

    final void acceptPendingInvite() {
        startLoading();

        // accept from friends
        Analytics.INSTANCE.send(new Event(Event.Type.InviteProcessed, "action", "accepted"));
        Callback callback = new Callback<Object>() {

            @Override
            public void success(Object result) {
                try {
                    Analytics.INSTANCE.record(Event.Type.UserCardViewed, "action", new MapBundle("add_friend"));

                    // FRIEND is set first, but the forced setUpButton refetches and replaces it
                    // with whatever tag the server now returns.
                    setCardType(CardType.FRIEND);
                    setUpButton(true);
                    FriendsManager.INSTANCE.refreshRelations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(Throwable e) {
                super.failure(e);
                // The refetch on failure restores the buttons and hides the progress bar that
                // startLoading showed.
                setUpButton(true);
                Tools.toast(mActivity, mActivity.getString(R.string.ooooops_something_went_wrong));
            }
        };
        RelationshipManager.acceptInvite(mUserProfile.getMapUserProfile(), callback);
    }

    /**
     * Shared by the Add and Follow labels. A true result is reported as FRIEND and false as
     * OUTGOING_PENDING_INVITE, and both paths then refetch the status.
     */
    final void inviteUser() {
        startLoading();

        RelationshipManager.inviteUser(mUserProfile.getMapUserProfile(), new Callback<Boolean>() {

            @Override
            public void success(Boolean accepted) {
                Analytics.INSTANCE.record(Event.Type.UserCardViewed, "action", new MapBundle("add_friend"));
                // Unlike the removal path, the callback is optional here.
                if(mCallback != null)
                    mCallback.success(accepted ? CardType.FRIEND : CardType.OUTGOING_PENDING_INVITE);

                setUpButton(true);
            }

            @Override
            public void failure(Throwable e) {
                Tools.toast(mActivity, mActivity.getString(R.string.ooooops_something_went_wrong));
                setUpButton(true);
            }

        });
    }
    /**
     * Supplied by the caller through setDialog. dismiss does nothing while it is null.
     */
    private Dialog mDialog;


    /**
     * Returns null until a buildWith overload has run.
     */
    public View getView() {
        return mRootView;
    }

    /**
     * Hides only the four primary buttons. The alert row, follow button and share button stay as
     * they are.
     */
    public void startLoading() {
        mPendingInviteButton.setVisibility(View.INVISIBLE);
        mInviteButton.setVisibility(View.INVISIBLE);
        mAcceptInviteButton.setVisibility(View.INVISIBLE);
        mActionButton.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds from the cached type without a server call, unless the type is still UNSET.
     */
    public void stopLoading() {
        setUpButton(false);
    }

    /**
     * Holds a single callback, and a later call replaces it.
     */
    public T addCallback(Callback<CardType> callback) {
        mCallback = callback;
        return (T) this;
    }

    /**
     * Adds user_id and the lowercased account type only when a profile exists, so PUBLIC is sent
     * as "public". The action and source values are read back from what was recorded under
     * UserCardViewed.
     */
    public void sendAnalytics() {
        Map<String, MapBundle> params = new HashMap<>();
        if (mUserProfile != null) {
            params.put("user_id", new MapBundle(mUserProfile.getMapUserProfile().getUserId()));
            params.put("type", new MapBundle(mUserProfile.getMapUserProfile().getAccountType().toString().toLowerCase()));
        }

        params.put("action", Analytics.INSTANCE.getRecord(Event.Type.UserCardViewed, "action"));
        params.put("source", Analytics.INSTANCE.getRecord(Event.Type.UserCardViewed, "source"));

        Analytics.INSTANCE.send(new Event(Event.Type.UserCardViewed, params));
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setDialog(Dialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * Closes the hosting dialog when one was attached. showUserMap and the Hide action both end
     * with this call.
     */
    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }
}
