/*
 * Adapts Instagram import items for the list. On construction each item gets a selected tag named
 * by its header tag index, coloured with the matching existing tag's colour, or with the Instagram
 * import colour when no tag matches. All rows share one header. The tag chooser always opens with
 * the Instagram colour, whatever colour the caller passes.
 */
package com.ralteno.mapstr.controllers.imports.instagram;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.controllers.imports.SelectedTag;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;

/**
 * Import Instagram data source adapter
 *
 */
public class ImportInstagramAdapter extends ImportAdapter {

    //region Members
    public final String TAG = ImportInstagramAdapter.class.getSimpleName();
    //endregion

    //region Constructors
    public ImportInstagramAdapter(ImportFragment iv, List<ImportListItem> items) {
        super(iv, items);

        for (ImportListItem item : items) {
            MapTag mainTag = getTagByName(item.getHeaderTagIndex());
            item.getSelectedTags().add(new SelectedTag(
                    item.getHeaderTagIndex(),
                    mainTag == null ? Tools.getColor(getActivity(), R.color.import_instagram) : mainTag.getColor()));
        }
    }
    //endregion

    //region Override
    @Override
    public long getHeaderId(int position) {
        // Returning the same id for every position puts all rows under a single header.
        return 0;
    }
    //endregion

    //region Override ImportAdapter
    @Override
    public void showChooseTagsFragment(int position, int tagColorResource) {
        super.showChooseTagsFragment(position, R.color.import_instagram);
    }
    //endregion
}
