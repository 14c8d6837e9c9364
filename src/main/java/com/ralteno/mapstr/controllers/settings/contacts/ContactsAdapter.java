/*
 * Fills one row of a cursor-backed contact list with the contact's thumbnail, display name and
 * phone number. The row's invite button sends an invitation to that number through SharingManager.
 * The cursor must expose the thumbnail URI, display name and number columns that bindView reads.
 */
package com.ralteno.mapstr.controllers.settings.contacts;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.core.sharing.SharingManager;
import com.ralteno.mapstr.utils.graphic.Graphic;

public class ContactsAdapter extends SimpleCursorAdapter {

    /**
     * Kept as an Activity because the image loader and the invite share call both receive it,
     * rather than the Context passed to bindView.
     */
    private Activity mContext;

    public ContactsAdapter(Activity context, int layout, Cursor c,
                           String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.mContext = context;
    }

    public void bindView(View view, Context context, Cursor cursor) {

        // A fresh holder is built on each bind; it only gathers the row's child views.
        ViewHolder holder = new ViewHolder(view);

        // connect contacts cache to it's views
        String thumbUriString = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
        // Contacts without a photo have a null thumbnail URI and get the placeholder drawable,
        // which also replaces any image left from the contact the row showed before.
        if (thumbUriString != null) {
            Graphic.loadUserImageUrlInto(mContext, Uri.parse(thumbUriString), holder.contactIcon);
        } else {
            holder.contactIcon.setImageDrawable(Graphic.getDrawable(context, R.drawable.drawer_user_placeholder));
        }

        holder.contactName.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));

        // Final so the click listener captures this row's number; the listener is replaced on each
        // bind, so a reused row invites the contact it now shows.
        final String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        holder.contactPhoneNumber.setText(phoneNumber);

        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { SharingManager.shareInviteInBackground(mContext, phoneNumber); }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView contactIcon;
        public TextView contactName;
        public TextView contactPhoneNumber;
        public TextView inviteButton;

        public ViewHolder(View v) {
            super(v);
            contactIcon = (ImageView) v.findViewById(R.id.contact_icon);
            contactName = (TextView) v.findViewById(R.id.contact_name);
            contactPhoneNumber = (TextView) v.findViewById(R.id.contact_phone_number);
            inviteButton = (TextView) v.findViewById(R.id.contact_button);
        }
    }
}
