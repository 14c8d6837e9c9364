/*
 * Builds the list adapter for file imports. On construction it walks the items in list order and
 * makes sure each item's selected tags include one named after its header tag index, coloured from
 * the matching MapTag. It also records that header tag index under the item's position in the
 * header id map.
 */
package com.ralteno.mapstr.controllers.imports.file;

import android.util.SparseArray;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.controllers.imports.SelectedTag;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;

public class ImportFileAdapter extends ImportAdapter {
    public final String TAG = "ImportFileAdapter";

    public ImportFileAdapter(ImportFragment listener, List<ImportListItem> items) {

        super(listener, items);

        String headerTagIndex = "";
        int i = 0;
        for (ImportListItem model : getListItems()) {
            List<SelectedTag> selectedTags = model.getSelectedTags();
            if (!model.getHeaderTagIndex().equals(headerTagIndex)) {
                headerTagIndex = model.getHeaderTagIndex();
            }
            boolean found = false;
            for (SelectedTag st : selectedTags) {
                if (st.name.equals(headerTagIndex)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // getTagByName may return null for a header that names no existing tag; the
                // generic import colour is then used.
                MapTag tag = getTagByName(model.getHeaderTagIndex());
                selectedTags.add(new SelectedTag(model.getHeaderTagIndex(),
                        tag == null ? Tools.getColor(getActivity(), R.color.import_generic) : tag.getColor()));
            }
            SparseArray<String> headerIds = getHeaderIds();
            // Keys run 0, 1, 2… in the order of getListItems(), so the map gives the header tag
            // index for each row position.
            headerIds.put(i++, headerTagIndex);
        }
    }

    @Override
    public void showChooseTagsFragment(int position, int tagColor) {
        super.showChooseTagsFragment(position, R.color.import_generic);
    }
}
