/*
 * ArrayAdapter for a selectable friends list built on ListView rows. getView binds each ListItem's
 * name and badge, info line, picture and selection look. Hidden items get a row 1 px high instead
 * of being removed, so the owner filters by toggling the visibility and selection flags on the
 * shared items. The ViewHolder's activate and deactivate switch the text between normal and
 * pending styling.
 */
package com.ralteno.mapstr.controllers.settings.friends;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;

public class ListAdapter extends ArrayAdapter<ListItem> {

    private static final String TAG = "ListAdapter";

    private Context mMainActivity;
    private List<ListItem> mListItems;
    /**
     * When false, every row is drawn unselected whatever the items' selected flags say.
     */
    private boolean mSelection;

    public ListAdapter(Context context, List<ListItem> listItems, boolean selection) {
        super(context, -1, listItems);
        this.mMainActivity = context;
        this.mListItems = listItems;
        setSelection(selection);
    }

    public void setSelection(boolean selection) {
        mSelection = selection;
    }

    public boolean hasSelection() {
        return mSelection;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.friends_list_item, parent, false);
        }

        // A holder is built on each call and stored as the view's tag; it only looks up the child
        // views.
        ViewHolder viewHolder = new ViewHolder(convertView);

        ListItem listItem = mListItems.get(position);

        if (listItem.isProAccount()) {
            viewHolder.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0);
            viewHolder.textViewName.setCompoundDrawablePadding((int) convertView.getContext().getResources().getDimension(R.dimen.base_side_margin) / 4);
            // Official accounts show the full profile name from getProName, while other rows show
            // only the first name from getName.
            viewHolder.textViewName.setText(listItem.getProName());
        } else {
            if (listItem.isAmbassador()) {
                viewHolder.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ambassador, 0);
                viewHolder.textViewName.setCompoundDrawablePadding((int) convertView.getContext().getResources().getDimension(R.dimen.base_side_margin) / 4);
            } else {
                // Badge and padding are cleared so a reused row does not keep the badge of the
                // item it showed before.
                viewHolder.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.textViewName.setCompoundDrawablePadding(0);
            }
            viewHolder.textViewName.setText(listItem.getName());
        }

        // Outgoing pending requests get greyed italic text and the pending label in place of the
        // places count.
        if (listItem.getMapUserProfile().getTag() == MapUserProfile.RelationshipTag.PENDING_OUTGOING) {
            viewHolder.deactivate(mMainActivity);
            viewHolder.textViewInfo.setText(R.string.pending___);
        } else {
            // activate must undo everything deactivate changes, both the colours and the italic
            // typeface, because convertView may come from a pending row.
            viewHolder.activate(mMainActivity);
            viewHolder.textViewInfo.setText(listItem.getInfo(mMainActivity));
        }

        String pictureUrl = listItem.getPictureUrl();

        Graphic.loadUserImageUrlInto(getContext(), pictureUrl, viewHolder.imageView);


        // The alpha is set on the picture's parent, so the whole icon container fades, not just
        // the image.
        View iconView = (View) viewHolder.imageView.getParent();

        // In selection mode, selected rows show the icon at full opacity and textViewBack in place
        // of the info line. Unselected rows fade the icon to 40% and keep the info line.
        if (mSelection) {

            if (listItem.isSelected()) {
                iconView.setAlpha(1f);
                viewHolder.textViewBack.setVisibility(View.VISIBLE);
                viewHolder.textViewInfo.setVisibility(View.INVISIBLE);

            } else {
                iconView.setAlpha(0.4f);
                viewHolder.textViewBack.setVisibility(View.INVISIBLE);
                viewHolder.textViewInfo.setVisibility(View.VISIBLE);
            }
        } else {
            iconView.setAlpha(1f);
            viewHolder.textViewBack.setVisibility(View.INVISIBLE);
            viewHolder.textViewInfo.setVisibility(View.VISIBLE);
        }

        // Hidden items keep a row 1 px high, so adapter positions still match the list, while
        // visible items wrap their content.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                listItem.isVisible() ? AbsListView.LayoutParams.WRAP_CONTENT : 1));


        return convertView;
    }

    static class ViewHolder {
        public ImageView imageView;
        public TextView textViewName;
        public TextView textViewInfo;
        public TextView textViewBack;

        public ViewHolder(View view) {
            if (view != null) {
                imageView = (ImageView) view.findViewById(R.id.friends_list_item_icon);
                textViewName = (TextView) view.findViewById(R.id.friends_list_item_name);
                textViewInfo = (TextView) view.findViewById(R.id.friends_list_item_info);
                textViewBack = (TextView) view.findViewById(R.id.friends_list_item_back);
                view.setTag(this);
            }
        }

        public ViewHolder deactivate(Context context) {
            Tools.setItalic(textViewInfo);
            textViewInfo.setTextColor(Tools.getColor(context, R.color.map_text_sub_title));
            textViewName.setTextColor(Tools.getColor(context, R.color.map_text_sub_title));
            return this;
        }

        public ViewHolder activate(Context context) {
            textViewName.setTextColor(Tools.getColor(context, R.color.map_text_title));
            textViewInfo.setTextColor(Tools.getColor(context, R.color.map_text_sub_title));
            textViewInfo.setTypeface(null, Typeface.NORMAL);
            return this;
        }
    }
}
