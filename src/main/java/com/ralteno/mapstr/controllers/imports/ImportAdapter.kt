/*
 * Shows a filterable list of import candidates in a RecyclerView. A header row is inserted before
 * each shown item whose getHeaderId differs from the previous shown item. Rows are computed lazily
 * into a cached list of indices, where a negative entry -i - 1 is the header for item i. filter
 * and the tag choice clear that cache and notify, and the next getItemCount rebuilds it. Item rows
 * bind a checkbox to the item's selection. A header tap opens ChooseTagsFragment and writes the
 * chosen tags and privacy back to every item that shares the header id.
 */
package com.ralteno.mapstr.controllers.imports

import android.app.Activity
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.FragmentImportsHeaderItemBinding
import com.ralteno.mapstr.databinding.FragmentImportsItemBinding
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.utils.graphic.Graphic

/**
 * The candidate places of an import, grouped under a header wherever getHeaderId changes; the
 * header shows the tags the group's places will get. Subclasses fill each item's selected tags and
 * the header of each position.
 */
open class ImportAdapter(private val fragment: ImportFragment, val listItems: List<ImportListItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Position in listItems → header tag of that item. */
    val headerIds = SparseArray<String>()

    /**
     * This is null when the fragment is not attached, and showChooseTagsFragment checks for that.
     */
    val activity: Activity? get() = fragment.activity

    /** Shown rows: the index in listItems, negative (-index - 1) for the header above that item. */
    private var rows: List<Int> = emptyList()

    private var query: String? = null

    private class Holder(val item: FragmentImportsItemBinding?, val header: FragmentImportsHeaderItemBinding?) :
        RecyclerView.ViewHolder(item?.root ?: header!!.root)

    fun getTagByName(name: String?): MapTag? = name?.let { MainViewModel.userMap.value?.findTag(it) }

    /**
     * Items without an entry in headerIds all map to the same id, so they form one group.
     */
    open fun getHeaderId(position: Int): Long = (headerIds.get(position) ?: "").hashCode().toLong()

    /** Keeps the places whose name or address holds the text. */
    fun filter(text: String?) {
        // Blank or whitespace-only text becomes null, which shows every item.
        query = text?.trim()?.takeIf { it.isNotEmpty() }
        rows = emptyList()
        notifyDataSetChanged()
    }

    private fun rows(): List<Int> {
        // An empty cache is the signal to rebuild, so an empty filter result is recomputed on each
        // call. An empty listItems returns at once.
        if (rows.isEmpty() && listItems.isNotEmpty()) {
            val q = query
            val shown = listItems.indices.filter { i ->
                q == null || listItems[i].name?.contains(q, true) == true || listItems[i].address?.contains(q, true) == true
            }
            // Headers compare each item with the previous shown item, not with its neighbour in
            // listItems. For example, shown indices 0, 1, 2 with header ids A, A, B give the rows
            // -1, 0, 1, -3, 2, which are headers above items 0 and 2.
            rows = shown.flatMapIndexed { n, i ->
                if (n == 0 || getHeaderId(shown[n - 1]) != getHeaderId(i)) listOf(-i - 1, i) else listOf(i)
            }
        }
        return rows
    }

    override fun getItemCount() = rows().size

    /**
     * View type 1 is a header and 0 is a place; onCreateViewHolder relies on the same numbers.
     */
    override fun getItemViewType(position: Int) = if (rows()[position] < 0) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) Holder(null, FragmentImportsHeaderItemBinding.inflate(inflater, parent, false))
        else Holder(FragmentImportsItemBinding.inflate(inflater, parent, false), null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        holder as Holder
        val row = rows()[position]
        holder.header?.let { header ->
            val index = -row - 1
            // The tag chips are rebuilt on each bind, because a recycled holder may have shown
            // another group.
            header.tagsChooseList.removeAllViews()
            for (tag in listItems[index].selectedTags) {
                header.tagsChooseList.addView(TextView(header.root.context).apply {
                    text = tag.name
                    background = Graphic.roundedCornersRectangle(context, tag.color)
                })
            }
            // index is a position in listItems, which is what getHeaderId expects. The colour
            // passed is the group's first tag colour, or 0 when the item has no tags.
            header.root.setOnClickListener { showChooseTagsFragment(index, listItems[index].selectedTags.firstOrNull()?.color ?: 0) }
        }
        holder.item?.let { item ->
            val importListItem = listItems[row]
            item.importsName.text = importListItem.name
            item.importsAddress.text = importListItem.address
            if (importListItem.imageUrl != null) {
                // The drawable is the placeholder while the URL loads, and the only image when
                // there is no URL.
                Glide.with(item.importsIcon).load(importListItem.imageUrl).placeholder(importListItem.imageDrawable).into(item.importsIcon)
            } else {
                item.importsIcon.setImageDrawable(importListItem.imageDrawable)
            }
            // The listener is removed before isChecked is set. Otherwise a recycled holder's old
            // listener would write the new state into the previous item.
            item.importsSelected.setOnCheckedChangeListener(null)
            item.importsSelected.isChecked = importListItem.isSelected
            item.importsSelected.setOnCheckedChangeListener { _, checked -> importListItem.setSelected(checked) }
            // Tapping the row toggles the checkbox, and the checkbox listener then updates the
            // item.
            item.root.setOnClickListener { item.importsSelected.toggle() }
        }
    }

    /**
     * Lets the user choose the tags (and privacy) of the group of the place at position; every place
     * of that group gets them.
     */
    open fun showChooseTagsFragment(position: Int, tagColor: Int) {
        val headerId = getHeaderId(position)
        // The scan covers all items, including those hidden by the filter, so the choice also
        // reaches hidden places of the group.
        val group = listItems.indices.filter { getHeaderId(it) == headerId }.map { listItems[it] }
        val first = group.firstOrNull() ?: return
        val map = MainViewModel.userMap.value
        // Tags are looked up by name in the user's map. Names not found there are dropped, and
        // with no map the starting selection is empty.
        val chosen = TagsAndKeepPrivate(first.selectedTags.mapNotNull { map?.findTag(it.name) }.toMutableList(), first.isPrivate)
        val context = activity ?: return
        com.ralteno.mapstr.controllers.AppNavigationManager.addFragment(context,
            com.ralteno.mapstr.controllers.tags.ChooseTagsFragment.create(first.headerTagIndex, chosen, java.util.concurrent.Callable<Any?> {
                // The callback replaces each group item's tags with new SelectedTag copies of
                // chosen.tags and sets their privacy, so the whole group ends up with the same
                // choice.
                for (item in group) {
                    item.selectedTags.clear()
                    chosen.tags.forEach { item.selectedTags.add(SelectedTag(it.name, it.color)) }
                    item.isPrivate = chosen.isPrivate
                }
                // Clearing the row cache makes the next layout rebuild the rows and the header
                // chips with the new tags.
                rows = emptyList()
                notifyDataSetChanged()
                // The Callable's result is not used here; null satisfies its Any? type.
                null
            }), true)
    }
}
