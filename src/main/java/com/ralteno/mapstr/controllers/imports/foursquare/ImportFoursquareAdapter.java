package com.ralteno.mapstr.controllers.imports.foursquare;

import android.util.SparseArray;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.controllers.imports.SelectedTag;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;

/**
 * Adapter that groups Foursquare import items under their header tag and preselects that tag on
 * each item.
 */
@SuppressWarnings("WeakerAccess")
public class ImportFoursquareAdapter extends ImportAdapter {

    public final String TAG = "ImportFoursquareAdapter";

    /**
     * Creates a new adapter using the selected importFragment listFragment.
     *
     * @param importFragment The fragment that backs the adapter.
     */
    ImportFoursquareAdapter(ImportFragment importFragment, List<ImportListItem> values) {
        // getListItems() order decides the header ids, so callers pass items already sorted by
        // header tag.
        super(importFragment, values);

        // set selected tag for each importListItem
        String headerTitle = "";
        int index = 0;
        for (ImportListItem importListItem : getListItems()) {

            // handle tag
            List<SelectedTag> selectedTags = importListItem.getSelectedTags();

            // After this, headerTitle always equals the current item's header tag index.
            if (!importListItem.getHeaderTagIndex().equals(headerTitle)) {
                headerTitle = importListItem.getHeaderTagIndex();
            }

            // only add tag, not to be added if already contained in the tag array
            boolean isContained = false;
            for (SelectedTag tag : selectedTags) {
                if (tag.name.equals(headerTitle)) {
                    isContained = true;
                    break;
                }
            }

            // Only the item's own header is added as a tag. Its color comes from the existing tag
            // of that name, or the Foursquare color when no such tag exists.
            if (!isContained) {
                MapTag mapTag = getTagByName(importListItem.getHeaderTagIndex());
                selectedTags.add(new SelectedTag(importListItem.getHeaderTagIndex(), (mapTag == null ? Tools.getColor(getActivity(), R.color.import_foursquare) : mapTag.getColor())));
            }
            // end handle tag
            getHeaderIds().put(index++, headerTitle);
        }
    }

    @Override
    public void showChooseTagsFragment(int position, int color) {
        // The color argument is ignored; the Foursquare color resource is always passed.
        super.showChooseTagsFragment(position, R.color.import_foursquare);
    }
}
