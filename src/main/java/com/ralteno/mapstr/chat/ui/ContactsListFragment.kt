package com.ralteno.mapstr.controllers.chat.ui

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
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import org.apmem.tools.layouts.FlowLayout

class ContactsListFragment : Fragment() {

    /**
     * Filled by newInstance or restored from saved state. Null at view creation makes the fragment
     * remove itself.
     */
    internal var contacts: List<MapUserProfile>? = null
    val mSelectedViews = HashMap<String, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contacts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is set as a plain field, not as fragment arguments, so after recreation it only
        // comes back through this bundle.
        savedInstanceState?.getParcelableArrayList<MapUserProfile>(CONTACTS_LIST_BUNDLE_KEY)?.let {
            contacts = it
        }

        // A recreated fragment with no saved list has nothing to show, so it removes itself
        // instead of rendering an empty picker.
        if (contacts == null) {
            (activity as FragmentActivity).supportFragmentManager.apply {
                beginTransaction().remove(this@ContactsListFragment).commit()
            }
            return
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        // Safe to assert here because the null case returned above.
        val contactsAdapter = ContactsAdapter(contacts!!)
        contactsAdapter.setOnItemClickListener(object : ContactsAdapter.OnItemClickListener {
            override fun onItemClick(profile: MapUserProfile, selected: Boolean) {
                if (selected) {
                    val selectedView = LayoutInflater.from(activity as Context)
                        .inflate(
                            R.layout.item_contact_selected,
                            requireView().findViewById(R.id.flow_layout),
                            false
                        )

                    selectedView.setOnClickListener {
                        requireView().findViewById<FlowLayout>(R.id.flow_layout).removeView(it)
                        contactsAdapter.unCheck(profile)
                    }

                    // Keyed by objectId so the matching chip can be found and removed when the
                    // adapter later reports a deselection.
                    mSelectedViews[profile.objectId] = selectedView
                    selectedView.findViewById<TextView>(R.id.text).text = profile.name
                    // Inserting at childCount - 1 keeps the flow layout's last child at the end.
                    // With no children the index is -1, which ViewGroup.addView treats as append.
                    requireView().findViewById<FlowLayout>(R.id.flow_layout)
                        .addView(selectedView, requireView().findViewById<FlowLayout>(R.id.flow_layout).childCount - 1)
                    // Clearing the text fires onTextChanged, so the adapter filter resets to the
                    // full list after each pick.
                    requireView().findViewById<EditText>(R.id.search_field).setText("")
                } else {
                    requireView().findViewById<FlowLayout>(R.id.flow_layout).removeView(mSelectedViews[profile.objectId])
                    mSelectedViews.remove(profile.objectId)
                }
            }
        })

        requireView().findViewById<EditText>(R.id.search_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                contactsAdapter.getFilter().filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })



        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = contactsAdapter

        view.findViewById<View>(R.id.go).setOnClickListener {
            onConfirm(contactsAdapter.getChecked())
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // newInstance must receive a list whose runtime type is ArrayList. Any other List, or
        // null, makes this cast throw.
        outState.putParcelableArrayList(CONTACTS_LIST_BUNDLE_KEY, contacts as ArrayList<MapUserProfile>)
    }

    /**
     * An empty selection does nothing. Otherwise the current user is appended to the chosen
     * contacts, and a missing user profile throws.
     */
    private fun onConfirm(selectedParticipants: List<MapUserProfile>) {
        if (!selectedParticipants.isEmpty()) {

            val exhibitParticipants = ArrayList(selectedParticipants)
            exhibitParticipants.add(CurrentUser.getUserProfile() ?: throw NullPointerException())

            // Pops the top back-stack entry synchronously, so the replace below starts from the
            // already-popped state.
            fragmentManager?.popBackStackImmediate()

            fragmentManager?.beginTransaction()?.replace(
                R.id.container,
                ChatFragment.newInstance(
                    activity ?: throw NullPointerException(),
                    exhibitParticipants,
                    null
                ),
                ChatFragment::class.java.getSimpleName()
            )?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)?.addToBackStack(null)?.commit()
        }
    }

    companion object {

        private val CONTACTS_LIST_BUNDLE_KEY = "ContactsListFragmentBundleKey"

        /**
         * Contacts are kept in a field rather than in arguments. They persist only through
         * onSaveInstanceState.
         */
        fun newInstance(contacts: List<MapUserProfile>): ContactsListFragment {
            val fragment = ContactsListFragment()
            fragment.contacts = contacts
            return fragment
        }
    }

}
