/*
 * RecyclerView adapter for the friends list, where each row shows a ListItem's picture, its name
 * with an official or ambassador badge, and either a pending label or the caption alias. Tapping
 * the row logs a user-card event and opens an InvitePreview for that profile. Tapping the status
 * icon prompts to cancel the invite or the friendship through RelationshipManager. A successful
 * preview or prompt calls refresh, which runs the Callable passed in by the owner so it can reload
 * the list.
 */
package com.ralteno.mapstr.controllers.settings.friends;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.settings.InvitePreview;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.social.RelationshipManager;
import com.ralteno.mapstr.core.user.UserCard;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adapter that display a list of {@link ListItem}
 */
public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.ViewHolder> {

    // Variables
    private Activity mActivity;
    /**
     * Held by reference, not copied; the item count and binding read it directly, so the owner's
     * changes show once the adapter is notified.
     */
    private List<ListItem> mListItems;
    /**
     * Optional; refresh skips it when null.
     */
    private Callable mRefreshCallback;


    public FriendsListAdapter(Activity activity, List<ListItem> listItems, Callable refreshCallback) {
        this.mActivity = activity;
        this.mListItems = listItems;
        this.mRefreshCallback = refreshCallback;
    }

    @Override
    public FriendsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_item, parent, false);

        return new FriendsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendsListAdapter.ViewHolder holder, int position) {
        final ListItem friendsListItem = mListItems.get(position);
        final MapUserProfile mapUserProfile = friendsListItem.getMapUserProfile();
        String pictureUrl = friendsListItem.getPictureUrl();

        Graphic.loadUserImageUrlInto(mActivity, pictureUrl, holder.userIcon);
        holder.userName.setText(mapUserProfile.getName());

        // Official status takes precedence: a profile that is both official and an ambassador
        // shows only the official badge.
        if (friendsListItem.isProAccount()) {
            holder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0);
            // Side margin cast to int, then divided by four as an integer, so a margin of 18.5 px
            // gives 4 px.
            holder.userName.setCompoundDrawablePadding((int) holder.itemView.getContext().getResources().getDimension(R.dimen.base_side_margin) / 4);
        } else if (friendsListItem.isAmbassador()) {
            holder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ambassador, 0);
            holder.userName.setCompoundDrawablePadding((int) holder.itemView.getContext().getResources().getDimension(R.dimen.base_side_margin) / 4);
        } else {
            holder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Pending rows show the pending string in place of the caption alias; the same flag sets
        // the name colour and picks the status icon below.
        holder.userInfos.setText(friendsListItem.isPending() ? mActivity.getString(R.string.pending___) : friendsListItem.getMapUserProfile().getCaptionAlias());

        Tools.setTextColor(mActivity, holder.userName, !friendsListItem.isPending());

        holder.statusIcon.setImageResource(friendsListItem.isPending() ? R.drawable.button_pending_request : R.drawable.button_friendship);

        ///////////////////////////////////////////////////////////////
        // set onClickListener
        ///////////////////////////////////////////////////////////////
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Read at click time, so the profile the item holds when tapped is the one
                // previewed.
                final MapUserProfile mapUserProfile = friendsListItem.getMapUserProfile();

                Analytics.INSTANCE.record(Event.Type.UserCardViewed, "source", new MapBundle("friends"));

                // A pending item opens the outgoing-invite card; otherwise the card type comes
                // from the profile's relationship tag.
                new InvitePreview(mActivity)
                        .setCardType(friendsListItem.isPending() ? UserCard.CardType.OUTGOING_PENDING_INVITE : UserCard.CardType.getFromTag(mapUserProfile.getTag()))
                        .addCallback(new Callback<UserCard.CardType>() {
                            @Override
                            public void success(UserCard.CardType cardType) {
                                refresh();
                            }
                        })
                        .buildWith(mapUserProfile)
                        .show();

            }
        });

        // Set event to the statusIcon for unfriending or canceling pending request depending on the status of the user
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shared by both prompts; any success result reloads the list through refresh.
                Callback callback = new Callback() {
                    @Override
                    public void success(Object object) {
                        refresh();
                    }
                };

                // This choice uses the profile's relationship tag, while the row's text and icon
                // use the item's pending flag. ListItem sets that flag from the same tag at
                // creation, but setPending can change it on its own.
                if (friendsListItem.getMapUserProfile().getTag() == MapUserProfile.RelationshipTag.PENDING_OUTGOING) {
                    RelationshipManager.promptCancelInvite(mActivity, friendsListItem.getMapUserProfile(), callback);
                } else {
                    RelationshipManager.promptCancelFriendship(mActivity, friendsListItem.getMapUserProfile(), callback);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    /**
     * Runs the owner's reload Callable; any exception it throws is caught here and not passed on,
     * so the click handlers that call refresh are not interrupted by it.
     */
    private void refresh() {

        if(null != mRefreshCallback) {
            try {
                mRefreshCallback.call();
            } catch (Exception exp) {

            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView userIcon;
        public TextView userName;
        public TextView userInfos;
        public ImageView statusIcon;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            userIcon = (ImageView) v.findViewById(R.id.friends_item_icon);
            userName = (TextView) v.findViewById(R.id.friends_item_name);
            userInfos = (TextView) v.findViewById(R.id.friends_item_alias);
            statusIcon = (ImageView) v.findViewById(R.id.friends_item_status_icon);
        }
    }
}
