/*
 * Shows collaboration history as one flat list in which each section contributes a header row
 * followed by its entry rows. refresh stores the sections and precomputes the row count.
 * getItemViewType and onBindViewHolder map a flat position back to a section by walking the
 * section sizes. onSwiped and deleteAllFor remove rows, ask the server to cancel the matching
 * history entries, and keep size and the change notifications in step with the edited sections.
 * Headers show either a contributor's name or a creation date, and their button deletes the whole
 * section after confirmation.
 */
package com.ralteno.mapstr.settings.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.CollaborationHistoryItemBinding
import com.ralteno.mapstr.databinding.CollaborationHistoryTitleItemBinding
import com.ralteno.mapstr.settings.data.CollaborationServices
import com.ralteno.mapstr.settings.model.CollaborationHistory
import com.ralteno.mapstr.settings.model.CollaborationHistorySection
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CollaborationHistoryAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * onCreateViewHolder inflates an entry row only for ENTRY_VIEW_TYPE; any other value gets
         * a header.
         */
        const val HEADER_VIEW_TYPE = 0
        const val ENTRY_VIEW_TYPE = 1
    }

    class CollaborationHistoryViewHolder(private val binding: CollaborationHistoryItemBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Exposes the item's foreground view to code outside the holder.
         */
        val foregroundContainer get() = binding.collaborationHistoryItemForeground

        fun bind(revision: CollaborationHistory) {
            // Without a contributor, the header text is empty and the picture is hidden.
            binding.collaborationHistoryItemHeader.text = ""
            binding.collaborationHistoryItemProfilePicture.visibility = View.INVISIBLE
            revision.contributor?.let {
                binding.collaborationHistoryItemHeader.text =
                    binding.collaborationHistoryItemHeader.context.getString(
                        when(revision.type) {
                            CollaborationHistory.Type.DELETE_PLACE -> R.string.x_deleted_a_place
                            else -> R.string.x_added_a_place
                        }, it.name
                    )
                binding.collaborationHistoryItemProfilePicture.set(it)
                binding.collaborationHistoryItemProfilePicture.visibility = View.VISIBLE
            }
            // String templates print null as text, so a missing place shows as "null - null".
            binding.collaborationHistoryItemTitle.text = "${revision.place?.name} - ${revision.place?.address}"
        }
    }

    class CollaborationHistoryTitle(private val binding: CollaborationHistoryTitleItemBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * The header is bound from the section's first entry. Contributor sections show that
         * entry's contributor name. Any other section type shows the place's creation date as day,
         * full month name and year in the device locale.
         */
        fun bind(revision: CollaborationHistory, type: CollaborationHistorySection.Type, onCancel: () -> Unit) {
            if (type == CollaborationHistorySection.Type.CONTRIBUTOR) {
                binding.collaborationHistoryTitleItemTitle.text = revision.contributor?.name
            }
            else {
                val cal = Calendar.getInstance()
                cal.time = revision.place!!.createdAt
                binding.collaborationHistoryTitleItemTitle.text = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(cal.time)
            }
            // onCancel comes from onBindViewHolder and opens the delete-all confirmation for this
            // section.
            binding.collaborationHistoryTitleItemCancelButton.setOnClickListener { onCancel() }
        }
    }

    private var sections = listOf<CollaborationHistorySection>()
    /**
     * The total row count is one header per section plus all of that section's entries.
     * getItemCount returns it directly, so refresh, onSwiped and deleteAllFor must keep it
     * matching sections.
     */
    private var size = 0

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(newSections: List<CollaborationHistorySection>) {
        // For example, sections of 2 and 3 entries give 1+2 + 1+3 = 7 rows.
        size = 0
        newSections.forEach {
            size+=1
            size+=it.data.size
        }
        sections = newSections
        notifyDataSetChanged()
    }

    /**
     * During the walk, pos is the flat index of each section's header, and a section owns rows pos
     * through pos+data.size. For example, with sections of 2 and 3 entries, position 4 fails the
     * first check (0+2+1 = 3), so pos becomes 3 and the second section matches with entry index
     * 4-3-1 = 0.
     */
    fun onSwiped(viewHolder: CollaborationHistoryViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        var pos = 0
        for (section in sections) {          // loop through all sections
            if (((pos+section.data.size+1)>position)) {      // we found the correct section
                // The cancel request is started without waiting and its errors are ignored, so the
                // row is removed locally whatever the server does.
                CollaborationServices.cancelCollaborationHistory(listOf(section.data[position-pos-1].objectId)).subscribeBy(onError = {})
                // A section with one entry loses its header too. That header sits at position-1,
                // so two rows go and size drops by 2.
                if (section.data.size == 1) {
                    sections = sections.filter { it != section }
                    size -= 2
                    notifyItemRangeRemoved(position-1, 2)
                    notifyItemRangeChanged(position-1, size - (position-1))
                }
                else {
                    size -= 1
                    // The entry is removed from the section's data as well, so later position
                    // lookups follow the new numbering.
                    section.data.removeAt(position-pos-1)
                    notifyItemRemoved(position)
                    // Every row from the removed position to the end is rebound so each one shows
                    // its new position.
                    notifyItemRangeChanged(position, size - position)
                }
                break
            }
            pos += section.data.size + 1
        }
    }

    private fun deleteAllFor(section: CollaborationHistorySection) {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.are_you_sure))
            .setNegativeButton(R.string.Cancel) { _, _ -> }
            .setPositiveButton(R.string.yes) { _, _ ->
                var pos = 0
                // The loop ends with pos at this section's header, which is the sum of the row
                // counts of the sections before it.
                for (other in sections) {
                    if (other == section) break
                    pos += other.data.size + 1
                }
                sections = sections.filter { it != section }
                // header row plus every entry row of the section
                notifyItemRangeRemoved(pos, section.data.size + 1)
                size -= (section.data.size + 1)
                // The rows that moved up into the header's position onwards.
                notifyItemRangeChanged(pos, size - pos)
                // All of the section's entries are cancelled in one request, and, as in onSwiped,
                // errors are ignored.
                CollaborationServices.cancelCollaborationHistory(section.data.map { it.objectId }).subscribeBy(onError = {})
            }
            .show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        = if (viewType == ENTRY_VIEW_TYPE) {
            CollaborationHistoryViewHolder(
                CollaborationHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        else {
            CollaborationHistoryTitle(
                CollaborationHistoryTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    override fun getItemCount(): Int = size


    /**
     * This uses the same walk as onSwiped. The header position binds the section's first entry,
     * and a later position inside the section binds entry position-pos-1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var pos = 0
        for (section in sections) {          // loop through all sections
            if (position == pos) {                    // if current view is the title for given a section
                (holder as CollaborationHistoryTitle).bind(section.data.first(), section.type) { deleteAllFor(section) }
                break
            } else if ((pos+1+section.data.size)>position) {      // we found the correct section
                (holder as CollaborationHistoryViewHolder).bind(section.data[position-pos-1])
                break
            }
            pos += section.data.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int  {
        var pos = 0
        for (section in sections) {          // loop through all sections
            if (position == pos) {           // current view is the header for given a section
                return HEADER_VIEW_TYPE
            } else if ((pos+1+section.data.size)>position) {            // we found the correct section
                return ENTRY_VIEW_TYPE
            }
            pos += 1+section.data.size
        }
        // Positions past every section fall back to the header type.
        return HEADER_VIEW_TYPE
    }
}
