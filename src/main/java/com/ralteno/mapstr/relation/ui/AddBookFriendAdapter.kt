/*
 * Shows user profiles in a list with one checkbox each, all checked at first. Selection is tracked
 * in a boolean array indexed by adapter position. Each checkbox change writes into that array and
 * notifies the listener, which can then read the count or the selected profiles.
 */
package com.ralteno.mapstr.relation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class AddBookFriendAdapter(
    private val contacts: List<MapUserProfile>,
    private val listener: AddBookFriendListener
) : RecyclerView.Adapter<AddBookFriendAdapter.AddBookFriendViewHolder>() {

    interface AddBookFriendListener {
        fun onSelectionChange()
    }

    class AddBookFriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val image: ImageView = view.findViewById(R.id.image)
        val name: TextView = view.findViewById(R.id.name)
        val alias: TextView = view.findViewById(R.id.alias)
    }

    /**
     * Sized once from contacts with every entry true, so the list's size must stay fixed after
     * construction.
     */
    val selected = Array(contacts.size) { true }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddBookFriendViewHolder {
        return AddBookFriendViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contact_book, parent, false)
        )
    }

    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(viewHolder: AddBookFriendViewHolder, position: Int) {
        val contact = contacts[position]

        // The listener is replaced before isChecked is set, so the state change on a recycled view
        // cannot write into its previous position's entry. It may still fire for this position,
        // but it only rewrites the same value.
        viewHolder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            selected[position] = isChecked
            listener.onSelectionChange()
        }

        viewHolder.checkBox.isChecked = selected[position]
        viewHolder.name.text = contact.name
        viewHolder.alias.text = contact.captionAlias
        viewHolder.image.setUserImageFromURL(contact.pictureUrl)
    }

    fun getSelectedCount(): Int = selected.count { it }

    /**
     * Keeps each contact whose index is true in selected, in list order.
     */
    fun getSelectedFriends(): List<MapUserProfile> = contacts.filterIndexed { i, _ -> selected[i] }
}
