/*
 * Lists contact profiles as checkable rows showing a name, an alias and a picture. A Boolean array
 * indexed by position records which rows are ticked. Every row starts selected. Each tick change
 * updates the array and notifies the listener, which can then read getSelectedCount or
 * getSelectedFriends.
 */
package com.ralteno.mapstr.controllers.books

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.graphic.Graphic

class AddBookFriendAdapter(
    private val activity: Activity,
    private val contacts: List<MapUserProfile>,
    private val listener: AddBookFriendListener
) :
    RecyclerView.Adapter<AddBookFriendAdapter.AddBookFriendViewHolder>() {

    /**
     * The array is sized once from contacts, so the contacts list must keep its length or the
     * indexes go out of step.
     */
    val selected = Array(contacts.size) { true }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddBookFriendViewHolder {
        return AddBookFriendViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_contact_book,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = contacts.size

    override fun onBindViewHolder(viewHolder: AddBookFriendViewHolder, position: Int) {
        val contact = contacts[position]
        // The listener is replaced before isChecked is set. When a recycled row's state changes,
        // it therefore fires this position's handler with the stored value, not the previous
        // row's. The write changes nothing, but onSelectionChange still runs.
        viewHolder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            selected[position] = isChecked
            listener.onSelectionChange()
        }
        viewHolder.checkBox.isChecked = selected[position]
        viewHolder.name.text = contact.name
        viewHolder.alias.text = contact.captionAlias
        // Setting the placeholder first means a recycled row never keeps the previous contact's
        // picture, whether the URL is still loading or pictureUrl is null.
        viewHolder.image.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.drawer_user_placeholder))
        contact.pictureUrl?.apply { Graphic.loadUserImageUrlInto(activity, this, viewHolder.image) }
    }

    /**
     * Counts the true entries: with three contacts and one unticked, this gives 2.
     */
    fun getSelectedCount() = selected.filter { it }.size
    fun getSelectedFriends() = contacts.filterIndexed { i, _ -> selected[i] }

    interface AddBookFriendListener {
        fun onSelectionChange()
    }

    class AddBookFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val image: ImageView = itemView.findViewById(R.id.image)
        val name: TextView = itemView.findViewById(R.id.name)
        val alias: TextView = itemView.findViewById(R.id.alias)
    }

}
