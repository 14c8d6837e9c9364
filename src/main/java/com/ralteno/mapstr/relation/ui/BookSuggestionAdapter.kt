/*
 * Shows phone-book contact suggestions in a RecyclerView. Each holder wraps an inflated
 * ContactSuggestionViewBinding. Binding a holder fills in the contact's name and a pluralised
 * friend count, and sets its button to share the user's profile to that contact's phone number.
 * The adapter reads the list it is given by position and takes its size as the item count.
 */
package com.ralteno.mapstr.relation.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.databinding.ContactSuggestionViewBinding

/**
 * Adapter to hold a list of phone contact for display.
 */
class BookSuggestionAdapter(
  private val activity: Activity,
  private val contacts: List<BooksManager.ContactBookSuggestion>,
) : RecyclerView.Adapter<BookSuggestionAdapter.ContactSuggestionViewHolder>() {
  class ContactSuggestionViewHolder(
    private val activity: Activity,
    private val binding: ContactSuggestionViewBinding,
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(contact: BooksManager.ContactBookSuggestion) {
      binding.name.text = contact.firstName + " " + contact.lastName
      // friendCount serves twice: once to pick the plural form and once as the format argument.
      // For example, with English plurals, 1 picks the one form and 3 picks the other form.
      binding.info.text =
          binding.root.context.resources.getQuantityString(
              R.plurals.i_friend_on_mapstr, contact.friendCount, contact.friendCount
          )
      // The listener is replaced on each bind, so a reused holder always shares to the contact it
      // currently shows.
      binding.button.setOnClickListener { Share.myProfile(activity, contact.phoneNumber, "add_friends") }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactSuggestionViewHolder {
    val binding = ContactSuggestionViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ContactSuggestionViewHolder(activity, binding)
  }

  override fun onBindViewHolder(holder: ContactSuggestionViewHolder, position: Int) =
      holder.bind(contacts[position])

  override fun getItemCount() = contacts.size
}
