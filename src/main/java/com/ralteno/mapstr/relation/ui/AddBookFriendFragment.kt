/*
 * Shows phone-book matches as a selectable list, invites the ticked ones through
 * RelationshipManager, and then sends the user to their own map. The contacts come from
 * newInstance or, when that left them null, from the view model's LiveData after init.
 * showContacts must run before refreshButton or the click handler, because both use the lateinit
 * adapter. Invitations run side by side. Counters track completions, and invitedFriends carries
 * over between attempts so that a second tap only invites friends not yet confirmed.
 */
package com.ralteno.mapstr.relation.ui

import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.relation.viewmodel.AddBookFriendViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.data.MapUserProfile
import java.util.Collections

@AndroidEntryPoint(Fragment::class)
class AddBookFriendFragment : Hilt_AddBookFriendFragment(), AddBookFriendAdapter.AddBookFriendListener {

    private val viewModel: AddBookFriendViewModel by viewModels()

    private lateinit var adapter: AddBookFriendAdapter
    private var contacts: List<MapUserProfile>? = null
    private var callback: Callback<Void>? = null
    private var fromOnBoarding: Boolean = false

    /**
     * invitationDone counts successful answers in the current round and is compared to
     * invitationLaunched. Failures are not counted, so a round with any failure never reaches
     * close through the success path.
     */
    private var invitationDone = 0
    private var invitationLaunched = 0
    /** Friends already invited, so a retry after a failure does not invite them again. */
    private val invitedFriends: MutableSet<MapUserProfile> = Collections.synchronizedSet(HashSet())

    companion object {
        fun newInstance(
            newFriendList: List<MapUserProfile>,
            inFromOnBoarding: Boolean,
            inCallback: Callback<Void>?
        ): AddBookFriendFragment {
            // The fields are set directly on the new instance, not through arguments, so they are
            // not restored if the system recreates the fragment. contacts is then null and
            // onViewCreated falls back to the view model.
            return AddBookFriendFragment().apply {
                contacts = newFriendList
                fromOnBoarding = inFromOnBoarding
                callback = inCallback
            }
        }
    }

    inner class BookFriendDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Adds 100 pixels of space below the last row only. For example, with 5 items,
            // position 4 gets a bottom offset of 100 and positions 0 to 3 get 0.
            outRect.set(
                0, 0, 0,
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) 100 else 0
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_book_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (contacts == null) {
            // As a graph destination, the matched profiles come from the view model's look-ups.
            viewModel.contacts.observe(viewLifecycleOwner) { contacts = it; showContacts() }
            viewModel.init()
            return
        }
        showContacts()
    }

    private fun showContacts() {

        // Send Analytics
        Analytics.send(Event(Event.Type.ContactResultShown,
            "from", if (fromOnBoarding) "onboarding" else "menu",
            "content", "friend_list"))

        requireView().findViewById<RecyclerView>(R.id.add_book_friend_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A fresh adapter starts with every contact selected, so the button first shows the plural
        // label for the full count.
        adapter = AddBookFriendAdapter(contacts!!, this)
        requireView().findViewById<RecyclerView>(R.id.add_book_friend_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.add_book_friend_list)
            .addItemDecoration(BookFriendDecoration())

        requireView().findViewById<ProgressBar>(R.id.add_book_friend_button_progress).isIndeterminate = true
        // Tints the spinner white so it stays visible on the button while invitations run.
        requireView().findViewById<ProgressBar>(R.id.add_book_friend_button_progress).indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.map_white), PorterDuff.Mode.SRC_ATOP
        )

        refreshButton()
        requireView().findViewById<CardView>(R.id.add_book_friend_button).apply {
            isClickable = true
            setOnClickListener { onButtonClicked() }
        }

    }

    /** The end of the phone-book discovery: the user is connected and lands on their map. */
    private fun close() {
        (requireActivity() as MainActivity).onUserConnected()
        findNavController().navigate(UserMapScreenFragment.goToMyMapAction())
    }

    override fun onSelectionChange() {
        refreshButton()
    }

    private fun refreshButton() {
        // Returns early when the fragment is detached and has no context.
        val context = context ?: return

        val selectedCount = adapter.getSelectedCount()

        requireView().findViewById<TextView>(R.id.add_book_friend_button_text).text =
            if (selectedCount != 0) {
                context.resources.getQuantityString(
                    R.plurals.add_i_friend,
                    selectedCount,
                    selectedCount
                )
            } else {
                context.getString(R.string.maybe_later)
            }
    }

    private fun onButtonClicked() {
        val action: String
        // The label and this branch use the same count, so the button does what its text says.
        if (adapter.getSelectedCount() != 0) {
            addSelectedFriends()
            action = "add"
        } else {
            close()
            action = "later"
        }
        // Send Analytics
        Analytics.send(
            Event(
                Event.Type.ContactListTapped,
                "action", action,
                "friend_suggestion", contacts!!.size.toString(),
                "friend_added", adapter.getSelectedCount().toString()
            )
        )
    }

    private fun addSelectedFriends() {
        // Drops friends confirmed in an earlier round. If every selected friend was already
        // invited, nothing is sent and the flow finishes at once.
        val friendsToInvite = adapter.getSelectedFriends().filter { it !in invitedFriends }
        if (friendsToInvite.isEmpty()) {
            close()
            callback?.success(null)
            return
        }
        // The button stays disabled and replaced by the spinner until every answer succeeds or a
        // failure restores it.
        requireView().findViewById<CardView>(R.id.add_book_friend_button).isClickable = false
        // The counters reset each round, so a retry is compared only against its own launches.
        // With 4 selected and 1 already invited, 3 are launched and close runs after the third
        // success.
        invitationLaunched = friendsToInvite.size
        invitationDone = 0
        requireView().findViewById<TextView>(R.id.add_book_friend_button_text).visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.add_book_friend_button_progress).visibility =
            View.VISIBLE

        for (friend in friendsToInvite) {
            RelationshipManager.inviteUser(friend, object : Callback<Boolean>() {
                override fun success(isReal: Boolean?) {
                    invitedFriends.add(friend)
                    invitationDone++
                    if (invitationDone == invitationLaunched) {
                        // The answer comes on a background thread; the screen changes on the main one.
                        activity?.runOnUiThread { close() }
                        // Called directly rather than inside runOnUiThread, so it can run before
                        // close does.
                        callback?.success(null)
                    }
                }

                override fun failure(error: Throwable?) {
                    // invitationDone stays short of invitationLaunched, so this round cannot
                    // complete. Re-enabling the button lets the user retry, and the friends that
                    // did succeed remain in invitedFriends.
                    super.failure(error)
                    activity?.runOnUiThread {
                        // If the view is already gone when this runs, there is nothing to restore.
                        val root = view ?: return@runOnUiThread
                        root.findViewById<TextView>(R.id.add_book_friend_button_text).visibility =
                            View.VISIBLE
                        root.findViewById<ProgressBar>(R.id.add_book_friend_button_progress).visibility =
                            View.GONE
                        root.findViewById<CardView>(R.id.add_book_friend_button).isClickable =
                            true
                    }
                }
            })
        }
    }
}
