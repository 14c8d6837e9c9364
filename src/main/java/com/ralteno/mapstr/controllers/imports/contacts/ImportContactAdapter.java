/*
 * Builds the adapter for the contact import list. On construction it gives each row one
 * preselected tag named by the row's getHeaderTagIndex(); the tag takes the colour of the matching
 * existing MapTag, or the import_contact colour when there is none. Tag choosing is routed through
 * that same colour.
 */
package com.ralteno.mapstr.controllers.imports.contacts;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.controllers.imports.SelectedTag;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;

public class ImportContactAdapter extends ImportAdapter {

    public final String TAG = ImportContactAdapter.class.getSimpleName();


    public ImportContactAdapter(ImportFragment fragment, List<ImportListItem> items) {
        super(fragment, items);

        // Runs once per item, so each row gains exactly one SelectedTag here, added after any tags
        // the row already held.
        for (ImportListItem item : items) {

            MapTag tag = getTagByName(item.getHeaderTagIndex());
            int color = (tag != null) ? tag.getColor() : Tools.getColor(getActivity(), R.color.import_contact);
            item.getSelectedTags().add(new SelectedTag(item.getHeaderTagIndex(), color));

        }


    }


    /**
     * Returns the same id, 0, for every position, so all rows share one header id.
     */
    @Override
    public long getHeaderId(int position) {
        return 0L;
    }

    /**
     * The caller's tagColorResource is ignored, and import_contact is always passed on.
     */
    @Override
    public void showChooseTagsFragment(int clickedPosition, int tagColorResource) {
        super.showChooseTagsFragment(clickedPosition, R.color.import_contact);
    }
}
