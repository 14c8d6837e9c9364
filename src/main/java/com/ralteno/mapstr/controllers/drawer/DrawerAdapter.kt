/*
 * Flattens an ordered array of drawer sections into one RecyclerView position list and supports
 * drag reordering inside a section. Each section adds rows as decided by Section.getSize, which
 * depends on whether a filter is active and on the shared hasRelation flag. Subclasses supply the
 * sections and filtering, and must call notifyAdapterDataSetChanged after data changes so that
 * hasRelation and the cached count are recomputed before RecyclerView reads them. Positions map
 * back to a section and an offset by walking the sections in order. DragHelper sends same-section
 * moves to onViewMoved, which reorders the section's list in place.
 */
package com.ralteno.mapstr.controllers.drawer

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.getFollowees
import com.ralteno.mapstr.data.getInvited
import com.ralteno.mapstr.data.getPurchases
import com.parse.ParseObject

abstract class DrawerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var touchHelper: ItemTouchHelper? = null
    /**
     * A non-empty value counts as filtering in every getSize call, so it changes both row counts
     * and position lookups.
     */
    protected var filterText: String = ""
    /**
     * Cached row total, returned by getItemCount; it stays stale until notifyAdapterDataSetChanged
     * runs.
     */
    private var itemSize = 0
    /**
     * True when any of INVITATION, FAVORITE, MAP or REQUEST has items; PODIUM shows only when this
     * is true and no filter is active.
     */
    var hasRelation: Boolean = false

    /**
     * computeItemCount looks sections up by Type ordinal, so the array index of each section is
     * expected to equal its type's ordinal; a missing index counts as empty.
     */
    protected abstract fun getItems(): Array<Section>

    protected abstract fun computeFiltering()
    /**
     * The order matters: filtering first so counts reflect filtered items, then the count, then
     * the notify, so getItemCount is current when RecyclerView asks.
     */
    fun notifyAdapterDataSetChanged() {
        computeFiltering()
        computeItemCount(getItems())
        notifyDataSetChanged()
    }

    private fun computeItemCount(sections: Array<Section>) {
        if (sections.getOrNull(Section.Type.INVITATION.ordinal)?.items.isNullOrEmpty()) {
            if (sections.getOrNull(Section.Type.FAVORITE.ordinal)?.items.isNullOrEmpty()) {
                if (sections.getOrNull(Section.Type.MAP.ordinal)?.items.isNullOrEmpty()) {
                    hasRelation =
                        !sections.getOrNull(Section.Type.REQUEST.ordinal)?.items.isNullOrEmpty()
                } else {
                    hasRelation = true
                }
            } else {
                hasRelation = true
            }
        } else {
            hasRelation = true
        }
        val isFiltering = filterText.isNotEmpty()

        // Sums the rows of all sections; for example, FAVORITE with 3 items gives 4 and an empty
        // INVITATION gives 0, for a total of 4.
        itemSize =
            sections.asIterable().fold(0) { size, section -> size + section.getSize(isFiltering, hasRelation) }
    }


    override fun getItemCount(): Int {
        return itemSize
    }

    /**
     * Header rows use the type ordinal (0 to 8) as id, and other rows hash the ParseObject
     * objectId, so item rows must hold ParseObjects or the cast throws.
     */
    override fun getItemId(position: Int): Long {
        val (type, item) = getItem(position)
        return when {
            item is Section -> item.type.ordinal.toLong()
            type == Section.Type.PODIUM -> (-1L) // special id for podium
            type == Section.Type.ADD_ITEM -> (-2L) // special id for add button
            type == Section.Type.FILTER -> (-3L) // special id for filter
            else -> (item as ParseObject).objectId.hashCode().toLong()
        }
    }

    /**
     * Offset 0 is the section itself, and offset n maps to items[n - 1]; for example, FAVORITE
     * with size 4 maps offsets 1 to 3 to items 0 to 2.
     */
    protected fun getItem(position: Int): Pair<Section.Type, Any> {
        val (section, indexInSection) = getSectionForPosition(position)

        return if (indexInSection == 0) {
            Pair(section.type, section)
        } else if (indexInSection > section.getSize(
                filterText.isNotEmpty(),
                hasRelation
            )
        ) {
            throw IndexOutOfBoundsException()
        } else {
            when (section.type) {
                Section.Type.ADD_ITEM, Section.Type.PODIUM, Section.Type.FILTER -> Pair(
                    section.type,
                    section
                )

                else -> {
                    Pair(
                        section.type,
                        section.items[indexInSection - 1]
                    )
                }
            }
        }
    }

    /**
     * Converts the position delta into list indices; for example, old position 5 at offset 2 gives
     * index 1, and new position 7 gives newIndex 1 + 2 = 3.
     */
    fun onViewMoved(oldPosition: Int, newPosition: Int) {
        val (section, indexInSection) = getSectionForPosition(oldPosition)
        val index = indexInSection - 1
        val newIndex = newPosition - oldPosition + index
        if (newIndex >= 0) {
            // the section's list is reordered in place
            val list = section.items as MutableList<Any>
            val oldItem = list[index]
            list.removeAt(index)
            list.add(newIndex, oldItem)
            // Gives subclasses a chance to react to the new order; the default does nothing.
            onSectionModified(section)
        }
        // The view move is reported even when newIndex is negative and the list was left
        // unchanged.
        notifyItemMoved(oldPosition, newPosition)
    }

    open fun onSectionModified(section: Section) {}

    /**
     * Compares only section types; both positions must resolve to a row or getItem throws.
     */
    fun isFromSameSection(positionA: Int, positionB: Int): Boolean {
        return getItem(positionA).first == getItem(positionB).first
    }

    /**
     * Example: with sizes [1, 0, 4], position 3 passes the first section (index 1), skips the
     * empty one, and 3 - 1 = 2 < 4 gives (third section, 2).
     */
    private fun getSectionForPosition(position: Int): Pair<Section, Int> {
        var index = 0
        for (section in getItems()) {
            val size = section.getSize(filterText.isNotEmpty(), hasRelation)
            if (size <= 0) continue
            if (position - index < size) {
                return Pair(section, position - index)
            }
            index += size
        }
        throw IndexOutOfBoundsException()
    }

    /**
     * Binds a section header row; tapping the option text calls onOptionClicked.
     */
    class DrawerSectionView(
        private val context: Context,
        itemView: View,
        private val onOptionClicked: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val count: TextView = itemView.findViewById<TextView>(R.id.friend_list_section_count)
        private val title: TextView = itemView.findViewById<TextView>(R.id.friend_list_section_title)
        val option: TextView = itemView.findViewById<TextView>(R.id.friend_list_section_option_text)
        private val hint: TextView = itemView.findViewById<TextView>(R.id.friend_list_section_hint)

        private fun setSectionWithOption(titleString: String) {
            title.text = titleString
            option.visibility = View.VISIBLE
            option.text = "•••"
            option.setOnClickListener {
                onOptionClicked()
            }
        }

        private fun setSectionWithoutOption(titleString: String) {
            title.text = titleString
            option.visibility = View.GONE
        }

        /**
         * The hint is hidden first on every bind because recycled holders may still show it from
         * an earlier section.
         */
        fun setFrom(section: Section, isFiltering: Boolean, hasRelation: Boolean) {
            val type = section.type
            hint.visibility = View.GONE
            count.text =
                if (type == Section.Type.PODIUM || type == Section.Type.INVITATION) "" else "(" + section.items.size + ")"
            when (type) {
                Section.Type.FAVORITE -> {
                    setSectionWithOption(context.getString(R.string.Favorites))
                    // This matches getSize, which keeps one header row for an empty FAVORITE
                    // section when no filter is active.
                    if (!isFiltering && section.items.isEmpty()) {
                        hint.visibility = View.VISIBLE
                    }
                }

                Section.Type.INVITATION -> setSectionWithoutOption(context.getString(R.string.Invites))
                Section.Type.REQUEST -> setSectionWithoutOption(context.getString(R.string.Invited))
                Section.Type.MAP -> setSectionWithoutOption(context.getString(R.string.Map))
                Section.Type.LIVE -> setSectionWithoutOption(context.getString(R.string.Filters))
                Section.Type.TAG -> setSectionWithOption(context.getString(R.string.Tags))
                else -> setSectionWithoutOption("")
            }
        }
    }

    /**
     * Holds one section's type and rows; items must be a mutable list for drag reordering to work.
     */
    class Section(val type: Type) {
        var items: List<Any> = emptyList()

        /**
         * Returns the header plus item rows; for example, TAG with 2 items gives 3, and an empty
         * section other than FAVORITE gives 0.
         */
        fun getSize(isFiltering: Boolean, hasRelation: Boolean): Int {
            var addition = 0
            when (type) {
                Type.ADD_ITEM -> return 1
                Type.FILTER -> {
                    // FILTER ignores its own items and shows one row if FriendsManager.relations
                    // has any followees, invited or purchases.
                    val hasFollowees = FriendsManager.relations.getFollowees().isNotEmpty()
                    val hasInvited = FriendsManager.relations.getInvited().isNotEmpty()
                    val hasPurchases = FriendsManager.relations.getPurchases().isNotEmpty()
                    return if (!hasFollowees && !hasInvited && !hasPurchases)
                        return 0
                    else 1
                }
                Type.PODIUM -> return if (isFiltering or !hasRelation) 0 else 1
                // A non-empty INVITATION always takes 2 rows: the header and items[0], whatever
                // the item count.
                Type.INVITATION -> return if (items.isEmpty() or isFiltering) 0 else 2
                Type.FAVORITE -> {
                    if (items.isEmpty()) return if (isFiltering) 0 else 1
                    addition = 1
                }
                else -> {
                    if (items.isEmpty()) return 0
                    addition = 1
                }
            }
            return items.size + addition
        }

        /**
         * Ordinals serve as array indices in computeItemCount and as header ids, so reordering the
         * constants changes both.
         */
        enum class Type {
            FILTER, PODIUM, ADD_ITEM, INVITATION, FAVORITE, MAP, REQUEST, LIVE, TAG;

            fun isMapSection(): Boolean {
                return when (this) {
                    MAP, FAVORITE -> true
                    else -> false
                }
            }

            companion object {
                /**
                 * Maps an ordinal back to its constant and throws for anything outside 0 to 8.
                 */
                fun fromInt(value: Int): Type {
                    if (value == PODIUM.ordinal) return PODIUM
                    if (value == INVITATION.ordinal) return INVITATION
                    if (value == FAVORITE.ordinal) return FAVORITE
                    if (value == MAP.ordinal) return MAP
                    if (value == REQUEST.ordinal) return REQUEST
                    if (value == ADD_ITEM.ordinal) return ADD_ITEM
                    if (value == FILTER.ordinal) return FILTER
                    if (value == LIVE.ordinal) return LIVE
                    if (value == TAG.ordinal) return TAG
                    throw IndexOutOfBoundsException()
                }
            }
        }
    }

    /**
     * Allows vertical drags only and no swipes; with long-press drag off, a drag begins only when
     * startDrag is called on the ItemTouchHelper.
     */
    class DragHelper(private val adapter: DrawerAdapter) :
        ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Returning true across view types reports the move as handled without moving
            // anything, and moves between sections are ignored the same way.
            if (target.itemViewType != source.itemViewType) return true
            if (adapter.isFromSameSection(
                    source.bindingAdapterPosition,
                    target.bindingAdapterPosition
                )
            ) {
                adapter.onViewMoved(source.bindingAdapterPosition, target.bindingAdapterPosition)
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    }
}
