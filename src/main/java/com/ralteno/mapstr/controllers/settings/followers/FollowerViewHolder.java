/*
 * Binds one follower's profile into a list row: the name with an official badge when the account
 * is official, the caption alias, and the profile picture or a placeholder.
 */
package com.ralteno.mapstr.controllers.settings.followers;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;

/**
 * {@link RecyclerView.ViewHolder} that holds the view for a single follower item
 */
class FollowerViewHolder extends RecyclerView.ViewHolder {

    private ImageView mPicture;
    private TextView mName;
    private TextView mAlias;

    FollowerViewHolder(View itemView) {
        super(itemView);
        mPicture = (ImageView) itemView.findViewById(R.id.follower_item_icon);
        mName = (TextView) itemView.findViewById(R.id.follower_item_name);
        mAlias = (TextView) itemView.findViewById(R.id.follower_item_alias);
    }

    void onBindViewHolder(MapUserProfile item) {
        // A null item leaves every view as it was.
        if (item == null) { return; }

        String profileName = item.getName();
        mName.setText(profileName);

        if (item.getAccountType() == MapUserProfile.AccountType.OFFICIAL) {
            // The padding is the side margin cast to whole pixels and then divided by four as an
            // integer: a margin of 18.5 px gives 18 / 4 = 4 px.
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0);
            mName.setCompoundDrawablePadding((int) itemView.getContext().getResources().getDimension(R.dimen.base_side_margin) / 4);
        } else {
            // Both badge and padding are cleared so a row that showed an official account does not
            // keep them.
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mName.setCompoundDrawablePadding(0);
        }

        mAlias.setText(item.getCaptionAlias());

        String pictureUrl = item.getPictureUrl();
        // Null and empty URLs both fall back to the placeholder drawable.
        if (pictureUrl != null && !pictureUrl.isEmpty()) {
            Graphic.loadUserImageUrlInto(itemView.getContext(), Uri.parse(pictureUrl), mPicture);
        } else {
            mPicture.setImageDrawable(Graphic.getDrawable(itemView.getContext(), R.drawable.drawer_user_placeholder));
        }
    }
}
