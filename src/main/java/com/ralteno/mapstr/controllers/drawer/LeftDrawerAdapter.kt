/*
 * Feeds a RecyclerView for the left drawer: section headers, tag rows and a sort tutorial row,
 * with a popup for choosing tag sort and filter modes. The base DrawerAdapter flattens the
 * sections returned by getItems into rows as (section type, object) pairs; this class picks the
 * view type per row and binds it. Two flags link the steps: a tutorial click sets a flag that
 * opens the popup on the next bind of the TAG header, and the popup's custom-sort option turns on
 * drag handles. When a dragged section changes, its order is saved as the user's custom tag order.
 */
package com.ralteno.mapstr.controllers.drawer

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.drawer.DrawerAdapter.Section.Type
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.PopupLeftDrawerBinding
import com.ralteno.mapstr.maps.utils.MapMarkerCache
import com.ralteno.mapstr.maps.utils.MutablePlaceFilter.FilterMode
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

class LeftDrawerAdapter(private val mapViewModel: MapViewModel, private val clickListener: LeftDrawerClickListener) : DrawerAdapter() {

    companion object {
        /**
         * First section type held in sections; subtracting its ordinal from a type's ordinal gives
         * that type's array index.
         */
        val FROM_SECTION_TYPE = Section.Type.LIVE
    }

    /**
     * Set by a tutorial row click and cleared by the next bind of the TAG header, so the popup
     * opens only once per click.
     */
    private var openSortingPopupMenu = false
    /**
     * Shows the drag handles on TAG rows; only the custom-sort option turns it on, while the usage
     * and name options and onSliderClosed turn it off.
     */
    private var enableOrderButton = false

    /**
     * Runs after a section's rows are reordered; it copies the tags in their new row order and
     * stores them as the custom order. The cast assumes every row in the section holds a MapTag.
     */
    override fun onSectionModified(section: Section) {
        val list = section.items as List<LeftDrawerListItem<MapTag>>
        val orderedTags = mutableListOf<MapTag>()
        for (item in list) {
            orderedTags.add(item.`object`)
        }
        CurrentUser.setCustomTagsOrder(orderedTags)
    }


    /**
     * Hides the drag handles when the drawer closes, and redraws only if they were showing.
     */
    fun onSliderClosed() {
        if (enableOrderButton) {
            enableOrderButton = false
            notifyAdapterDataSetChanged()
        }
    }

    /**
     * Marks every tag row in the TAG section as selected and skips rows of other kinds, such as
     * the tutorial row. It does not notify, so the change shows on the next rebind.
     */
    fun selectAll() {
        for (item in sections[Section.Type.TAG.ordinal - FROM_SECTION_TYPE.ordinal].items) {
            if (item !is LeftDrawerListItem<*>) continue
            item.isSelected = true
        }
    }

    /**
     * Replaces a section's rows; the type must lie between FROM_SECTION_TYPE and TAG, or the index
     * falls outside the array.
     */
    fun setSection(section: Section.Type, items: List<LeftDrawerListItem<MapTag>>) {
        sections[section.ordinal - FROM_SECTION_TYPE.ordinal].items = items
    }

    /**
     * One section per type from FROM_SECTION_TYPE through TAG, inclusive. For example, if LIVE had
     * ordinal 2 and TAG ordinal 4, the size is 4 - (2 - 1) = 3, with indices 0 to 2.
     */
    private val sections: Array<Section> = Array(Type.TAG.ordinal - (FROM_SECTION_TYPE.ordinal - 1)) {
        Section(Type.fromInt(FROM_SECTION_TYPE.ordinal + it))
    }

    override fun getItems(): Array<Section> = sections

    /**
     * View type 0 is a section header, 3 is the tutorial row, and 1 is any other row, which is
     * bound as a tag; onCreateViewHolder must use the same codes.
     */
    override fun getItemViewType(position: Int): Int {
        val rowObject = getItem(position).second
        return if (rowObject is Section) 0
        else if (rowObject is LeftDrawerListItemTuto) 3 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.friend_list_section, parent, false)
                // The header's option control opens the sort popup anchored at this header, using
                // the listener's current sort mode.
                DrawerSectionView(parent.context, v) { openSortingPopupMenu(parent.context, v, clickListener.sortMode) }
            }
            1 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.tags_list_item, parent, false)
                TagViewHolder(parent.context, v)
            }
            3 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.tags_list_item_tuto, parent, false)
                TagSortTutoViewHolder(v)
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val rowObject = item.second
        if (rowObject is Section) {
            val section = rowObject
            (viewHolder as DrawerSectionView).apply {
                // The header's look depends on whether a filter text is active and on the base
                // class's hasRelation.
                setFrom(section, filterText.isNotEmpty(), hasRelation)
                // Deferred opening: the tutorial click asked for the popup, and it is shown here
                // because the TAG header's view now exists to anchor it.
                if (openSortingPopupMenu && section.type == Type.TAG) {
                    openSortingPopupMenu = false
                    openSortingPopupMenu(viewHolder.itemView.context, option, clickListener.sortMode)
                }
            }
        } else if (viewHolder is TagViewHolder) {
            val tagItem = rowObject as LeftDrawerListItem<MapTag>
            viewHolder.apply {
                // Drag handles appear only in the TAG section, and only while enableOrderButton is
                // set.
                setFrom(tagItem, enableOrderButton && item.first == Type.TAG)
                itemView.isClickable = true
                itemView.setOnClickListener {
                    clickListener.onItemClicked(item.first as Type, tagItem)
                }
                itemView.setOnLongClickListener {
                    clickListener.onItemLongClicked(tagItem)
                    true
                }
                // A press on the handle starts a drag at once, without waiting for a long press;
                // returning false leaves the event unconsumed.
                reorderView.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        touchHelper?.startDrag(viewHolder)
                    }
                    false
                }
            }
        } else if (viewHolder is TagSortTutoViewHolder) {
            // Records that the tutorial was clicked, asks for the popup on the next TAG header
            // bind, and reports the click with a fresh tutorial item.
            viewHolder.itemView.setOnClickListener {
                openSortingPopupMenu = true
                Preferences(viewHolder.itemView.context).setSortTutorialClicked()
                clickListener.onItemClicked(Section.Type.TAG, LeftDrawerListItemTuto())
            }
        }
    }

    override fun computeFiltering() {

    }

    /**
     * The popup is focusable, so a touch outside it dismisses it; it drops down below the header's
     * option text rather than the whole header.
     */
    private fun openSortingPopupMenu(context: Context, anchorView: View, sortMode: Int) {
        val inflater = LayoutInflater.from(context)
        val popupLeftDrawerBinding = PopupLeftDrawerBinding.inflate(inflater)
        val popupWindow = PopupWindow(popupLeftDrawerBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.showAsDropDown(anchorView.findViewById(R.id.friend_list_section_option_text))

        with(popupLeftDrawerBinding) {
            popupLeftDrawerUsageOption.setOnClickListener {
                // Choosing a sort by usage or by name hides the drag handles; the filter options
                // below leave them as they are.
                clickListener.onSortModeChange(Tools.SORT_COUNT_DESC)
                enableOrderButton = false
                popupWindow.dismiss()
            }
            popupLeftDrawerNameOption.setOnClickListener {
                clickListener.onSortModeChange(Tools.SORT_ALPHABETIC)
                enableOrderButton = false
                popupWindow.dismiss()
            }
            popupLeftDrawerIncluseOption.setOnClickListener {
                clickListener.onFilteringModeChange(FilterMode.AND)
                popupWindow.dismiss()
            }
            popupLeftDrawerAdditiveOption.setOnClickListener {
                clickListener.onFilteringModeChange(FilterMode.OR)
                popupWindow.dismiss()
            }

            val isCurrentUserMap = mapViewModel.isCurrentUserMap()
            // Custom order can be chosen on the user's own map, or on a map that already has one,
            // but it can be edited only on the user's own map.
            if (isCurrentUserMap || mapViewModel.doesContainsCustomOrder()) {
                popupLeftDrawerCustomOption.visibility = View.VISIBLE
                popupLeftDrawerCustomOption.setOnClickListener {
                    clickListener.onSortModeChange(Tools.SORT_CUSTOM)
                    enableOrderButton = isCurrentUserMap
                    popupWindow.dismiss()
                }
            } else {
                // Its check icon is hidden too, so a hidden option shows no check mark.
                popupLeftDrawerCustomOption.visibility = View.GONE
                popupLeftDrawerCustomOptionIcon.visibility = View.GONE
            }
        }

        displaySelectedSortOption(popupLeftDrawerBinding, sortMode)
        // The filter check mark comes from the stored preference, not from the listener.
        val filterMode = Preferences(context).tagsSort.toFilterMode()
        displaySelectedFilteringOption(popupLeftDrawerBinding, filterMode)
    }

    /**
     * Shows the check icon beside the active sort mode only; any other mode leaves the icons as
     * the layout sets them.
     */
    private fun displaySelectedSortOption(popupLeftDrawerBinding: PopupLeftDrawerBinding, sortOption: Int) {
        with(popupLeftDrawerBinding) {
            when (sortOption) {
                Tools.SORT_ALPHABETIC -> {
                    popupLeftDrawerUsageOptionIcon.visibility = View.INVISIBLE
                    popupLeftDrawerNameOptionIcon.visibility = View.VISIBLE
                    popupLeftDrawerCustomOptionIcon.visibility = View.INVISIBLE
                }
                Tools.SORT_COUNT_DESC -> {
                    popupLeftDrawerUsageOptionIcon.visibility = View.VISIBLE
                    popupLeftDrawerNameOptionIcon.visibility = View.INVISIBLE
                    popupLeftDrawerCustomOptionIcon.visibility = View.INVISIBLE
                }
                Tools.SORT_CUSTOM -> {
                    popupLeftDrawerUsageOptionIcon.visibility = View.INVISIBLE
                    popupLeftDrawerNameOptionIcon.visibility = View.INVISIBLE
                    popupLeftDrawerCustomOptionIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * AND checks the inclusive option and OR the additive one; other modes leave both icons as
     * inflated.
     */
    private fun displaySelectedFilteringOption(popupLeftDrawerBinding: PopupLeftDrawerBinding, filteringOption: FilterMode) {
        with(popupLeftDrawerBinding) {
            when (filteringOption) {
                FilterMode.AND -> {
                    popupLeftDrawerIncluseOptionIcon.visibility = View.VISIBLE
                    popupLeftDrawerAdditiveOptionIcon.visibility = View.INVISIBLE
                }
                FilterMode.OR -> {
                    popupLeftDrawerIncluseOptionIcon.visibility = View.INVISIBLE
                    popupLeftDrawerAdditiveOptionIcon.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * The context is kept only to convert the icon size from dp to pixels.
     */
    class TagViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
        private val tagNameTextView: TextView = view.findViewById(R.id.tag_list_item_name)
        private val tagIconView: ImageView = view.findViewById(R.id.tag_list_item_icon)
        val reorderView: ImageView = view.findViewById(R.id.reorder_tag)
        private val subscribeCircle: ImageView = view.findViewById(R.id.subscribed_circle)

        fun setFrom(tagItem: LeftDrawerListItem<MapTag>, orderButtonEnabled: Boolean) {
            tagNameTextView.text = tagItem.`object`.name
            tagNameTextView.setTextColor(tagItem.`object`.color)
            reorderView.visibility = if (orderButtonEnabled) View.VISIBLE else View.GONE

            // bitmap cache to avoid regenerating marker everytime
            val tagPin = if (tagItem.isSelected) tagItem.count else 0
            // An unselected tag uses pin 0, so every unselected tag of one color shares a bitmap.
            // For example, color -65536 gives "-65536_5_" when selected with count 5, and
            // "-65536_0_" when unselected.
            val iconKey = "${tagItem.`object`.color}_${tagPin}_"

            var bitmap: Bitmap? = MapMarkerCache.bitmapCache.get(iconKey)
            if (bitmap == null) {
                bitmap = Graphic.getTagIconColor(tagItem.`object`.color, Graphic.dpToPx(context, 16f), tagPin)
                MapMarkerCache.bitmapCache.put(iconKey, bitmap)
            }
            // Unselected tags are drawn faded at 30% opacity.
            itemView.alpha = if (tagItem.isSelected) 1f else 0.3f
            tagIconView.setImageBitmap(bitmap)
            subscribeCircle.visibility = if (tagItem.`object`.isToNotify) View.VISIBLE else View.GONE
        }
    }

    /**
     * Carries no fields; its click handler is attached in onBindViewHolder.
     */
    class TagSortTutoViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
