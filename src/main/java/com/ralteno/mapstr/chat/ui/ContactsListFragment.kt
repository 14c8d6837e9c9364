/*
 * Shows the user's friends in a searchable list and opens a chat with the contact the user taps.
 * The list comes from the saved bundle when one holds it; otherwise onViewCreated observes
 * FriendsManager.friends, copies the first non-null value and runs itself again to build the
 * toolbar, adapter and search field. Text typed in the search field goes to the adapter's filter.
 * A tap navigates to the chat with that contact plus the current user and removes this screen from
 * the back stack.
 */
package com.ralteno.mapstr.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile

class ContactsListFragment : Fragment() {

    /**
     * The user's friends, or restored from saved state. Until they are loaded the fragment waits
     * for them.
     */
    internal var contacts: List<MapUserProfile>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contacts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the list written by onSaveInstanceState; a missing bundle or key leaves
        // contacts untouched, which is null on first creation.
        savedInstanceState?.getParcelableArrayList<MapUserProfile>(CONTACTS_LIST_BUNDLE_KEY)?.let {
            contacts = it
        }

        // Without a saved list the contacts are the user's friends, set up once they are loaded.
        if (contacts == null) {
            // The observer lives as long as the view, but only the first non-null emission acts,
            // because contacts is set from then on, so the screen is built once per view.
            FriendsManager.friends.observe(viewLifecycleOwner) { friends ->
                if (friends != null && contacts == null) {
                    contacts = ArrayList(friends)
                    // Re-enters with a null bundle so the restore step is skipped, and with
                    // contacts now set the early return is passed and the views are set up.
                    onViewCreated(view, null)
                }
            }
            FriendsManager.loadFriendsIfNeeded()
            // Until friends arrive the view stays unbuilt: no adapter, listeners or toolbar icon.
            return
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        // contacts cannot be null here because the branch above returns in that case.
        val contactsAdapter = ContactsAdapter(contacts!!)
        // A tap on a contact opens the conversation with them.
        contactsAdapter.setOnItemClickListener { profile -> onConfirm(listOf(profile)) }

        requireView().findViewById<EditText>(R.id.search_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change reruns the filter with the field's whole current text, not just the
                // typed characters.
                contactsAdapter.getFilter().filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })



        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = contactsAdapter

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // contacts is always an ArrayList (or null while the friends are loading).
        outState.putParcelableArrayList(CONTACTS_LIST_BUNDLE_KEY, contacts as ArrayList<MapUserProfile>?)
    }

    private fun onConfirm(selectedParticipants: List<MapUserProfile>) {
        // An empty list does nothing; the adapter listener always passes exactly one profile.
        if (!selectedParticipants.isEmpty()) {

            val exhibitParticipants = ChatFragment.Participants()
            exhibitParticipants.addAll(selectedParticipants)
            // The current user is added after the chosen contacts; with no profile available this
            // throws and no navigation happens.
            exhibitParticipants.add(CurrentUser.getUserProfile() ?: throw NullPointerException())

            // The chat takes this screen's place, so Back from it returns to the conversations.
            findNavController().navigate(
                ContactsListFragmentDirections.actionContactsListFragmentToChatFragment(exhibitParticipants, null),
                NavOptions.Builder().setPopUpTo(R.id.contactsListFragment, true).build()
            )
        }
    }

    companion object {

        /**
         * Used both to save and to restore the list, so the two must match.
         */
        private val CONTACTS_LIST_BUNDLE_KEY = "ContactsListFragmentBundleKey"
    }

}
