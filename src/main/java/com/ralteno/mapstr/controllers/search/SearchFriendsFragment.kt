/*
 * Lets the user search other users by text and start a friend invite from a result. The friends
 * list must be handed in through newInstance before the view is created; without it the fragment
 * removes itself at once. Typing schedules a debounced searchText on a main-looper handler.
 * FriendsManager answers through a callback that swaps the recycler, empty state and spinner.
 * Tapping a row opens an invite preview, and the card type chosen there marks that row as pending
 * in the adapter.
 */
package com.ralteno.mapstr.controllers.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.controllers.settings.FriendCanvassFragment
import com.ralteno.mapstr.controllers.settings.InvitePreview
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.user.UserCard
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.utils.helpers.Tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class SearchFriendsFragment : Fragment(),
    AppNavigationManager.BackPressHandler {

    /**
     * Created in onViewCreated and holds any pending debounced search, so every new keystroke or
     * explicit search can cancel the previous one.
     */
    private lateinit var mHandler: Handler
    /**
     * Set only by newInstance and never stored in the fragment arguments, so an instance built any
     * other way finds null here and dismisses itself in onViewCreated.
     */
    private var mFriendsCache: List<MapUserProfile>? = null
    private lateinit var mFriendAdapter: SearchFriendsAdapter

    private val mDismissListener = View.OnClickListener { dismiss() }

    /**
     * Clears only when there is text; on an empty field the list is left as it is.
     */
    private val mOnDeleteSearchClickListener = View.OnClickListener {
        if (requireView().findViewById<EditText>(R.id.search_text).text.isNotEmpty()) {
            clearSelection()
        }
    }

    private val mSearchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Cancelling first means only the last edit inside the delay window triggers a search.
            // If the text becomes empty, the pending search is cancelled, nothing new is posted,
            // and the shown results stay.
            mHandler.removeCallbacksAndMessages(null)

            if (s.isEmpty()) {
                return
            }

            // Short queries wait longer before searching: "a" waits 800 ms, "ab" 500 ms, and "abc"
            // or longer 300 ms.
            val delay = when (s.length) {
                1 -> 800L
                2 -> 500L
                else -> 300L
            }

            // Set a delay to search matches
            mHandler.postDelayed(
                {
                    // The delayed task can fire after the fragment has left its activity; it is
                    // skipped then because searchText needs the view.
                    if (isDetached or (activity == null)) return@postDelayed

                    searchText()
                },
                delay
            )
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private val mItemListener = object : SearchFriendsAdapter.ItemListener {
        override fun onItemClicked(item: MapUserProfile) {

            Analytics.record(
                Event.Type.UserCardViewed,
                "source",
                MapBundle("add_friends_search")
            )

            // Opens the preview with an UNSET card type. The type the callback returns is turned
            // into a tag and set as pending on the clicked row. This is done on the UI thread, and
            // not at all if the activity is gone.
            InvitePreview(activity)
                .setCardType(UserCard.CardType.UNSET).addCallback(object : Callback<UserCard.CardType>() {

                    override fun success(result: UserCard.CardType) {
                        activity?.runOnUiThread {
                            mFriendAdapter.setPending(
                                item,
                                UserCard.CardType.toTag(result)
                            )
                        }
                    }
                })
                .buildWith(item).show()
        }
    }

    private val mOnSearchTextKeyListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Every editor action is consumed by returning true, but only DONE starts a search
            // right away.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchText()
            }
            return true
        }
    }

    private val mAddFriendsClickListener = View.OnClickListener {
        Analytics.send(Event(Event.Type.BtnAddFriendInviteFriends, "from_search", "1"))
        // Swaps this screen for FriendCanvassFragment rather than stacking it on top.
        AppNavigationManager.removeFragment(this@SearchFriendsFragment)
        AppNavigationManager.addFragment(activity, FriendCanvassFragment(), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a cache there is nothing to show, so the fragment removes itself and none of the
        // listeners or the handler are set up.
        if (mFriendsCache == null) {
            dismiss()
            return
        }

        mHandler = Handler(Looper.getMainLooper())
        // The adapter gets its own copy of the cache. Clearing or replacing its items after a
        // search therefore leaves mFriendsCache untouched.
        mFriendAdapter = SearchFriendsAdapter((activity as MainActivity), mItemListener, ArrayList(mFriendsCache!!))

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mFriendAdapter
        }
        requireView().findViewById<EditText>(R.id.search_text).addTextChangedListener(mSearchTextWatcher)
        requireView().findViewById<EditText>(R.id.search_text).setOnEditorActionListener(mOnSearchTextKeyListener)

        view.findViewById<View>(R.id.title_back).setOnClickListener(mDismissListener)
        view.findViewById<View>(R.id.search_delete).setOnClickListener(mOnDeleteSearchClickListener)
        view.findViewById<View>(R.id.add_friends).setOnClickListener(mAddFriendsClickListener)

        // The alias comes from the local profile when there is one. Otherwise it is loaded in the
        // background and delivered on the main thread, and it is dropped if the fragment has lost
        // its context by then. The formatted string is parsed as HTML, so the resource can style
        // the alias.
        CurrentUser.getLocalUserProfile()?.let {
            val message = getString(R.string.your_username_is_x, it.alias)
            val usernameView = requireView().findViewById<TextView>(R.id.my_username)
            usernameView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } ?: run {
            UserServices.loadCurrentUserAliasInBackground()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { alias: String ->
                    if (context == null) return@subscribeBy

                    val message = getString(R.string.your_username_is_x, alias)
                    val usernameView = requireView().findViewById<TextView>(R.id.my_username)
                    usernameView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                })
        }
        // Focuses the field and opens the keyboard so the user can type at once.
        requireView().findViewById<EditText>(R.id.search_text).requestFocus()
        Tools.openKeyboard(activity, requireView().findViewById(R.id.search_text))
    }

    override fun onBackPressed(): Boolean {
        // First back press with text clears the search and empties the list; with no text it
        // removes the fragment. It always returns true, so back never reaches the next handler.
        if (requireView().findViewById<EditText>(R.id.search_text) != null && requireView().findViewById<EditText>(R.id.search_text).text.isNotEmpty()) {
            clearSelection()
            return true
        }

        dismiss()
        return true
    }

    override fun onPause() {
        // Close keyboard
        Tools.closeKeyboard(activity, view)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The check is needed because an early dismiss in onViewCreated leaves the handler unset.
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    private fun clearSelection() {
        // Setting empty text fires the watcher, which cancels any pending search and posts none.
        requireView().findViewById<EditText>(R.id.search_text).setText("")
        if (mFriendAdapter.itemCount > 0) {
            mFriendAdapter.items.clear()
            mFriendAdapter.notifyDataSetChanged()
        }
    }

    private fun dismiss() {
        AppNavigationManager.removeFragment(this)
    }

    internal fun searchText() {
        // Stops a debounced search still queued, so a DONE press and the timer do not both query.
        mHandler.removeCallbacksAndMessages(null)

        // Trimming every char up to ' ' strips spaces and control characters at both ends; an
        // all-blank field still searches with an empty string.
        val search = requireView().findViewById<EditText>(R.id.search_text).text.toString().trim { it <= ' ' }

        setProgressVisibility(true)

        FriendsManager.searchForUsers(search, object : Callback<List<MapUserProfile>>() {
            override fun success(results: List<MapUserProfile>?) {
                when {
                    results == null -> return
                    // A missing empty_state view means the view is gone, so the callback stops
                    // before touching it.
                    isDetached || (view?.findViewById<LinearLayout>(R.id.empty_state) == null) -> return
                }

                setProgressVisibility(false)

                // No matches shows the empty state together with the invite-friends button.
                if (results.isEmpty()) {
                    // Display no results and add friends option
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.empty_state).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.add_friends).visibility = View.VISIBLE
                } else {
                    // Display results
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.empty_state).visibility = View.GONE
                }

                // Results replace the list wholesale. Removal relies on equality with the current
                // user's profile, so [A, me, B] shows as [A, B].
                mFriendAdapter.items.clear()
                // current user should not display in results
                mFriendAdapter.items.addAll(
                    ArrayList(results).apply { remove(CurrentUser.getUserProfile()) }
                )
                mFriendAdapter.notifyDataSetChanged()
            }

            // On error the list is emptied and the empty state shown, while the recycler's
            // visibility is left as it was.
            override fun failure(error: Throwable) {
                if (isDetached or (activity == null)) return

                Log.d(TAG, "Results: $error")
                mFriendAdapter.items.clear()
                mFriendAdapter.notifyDataSetChanged()

                // Hide spinner
                setProgressVisibility(false)

                // Display error message
                requireView().findViewById<LinearLayout>(R.id.empty_state).visibility = View.VISIBLE
            }
        })
    }

    private fun setProgressVisibility(visibility: Boolean) {
        if (isDetached or (activity == null)) return

        // Posting to the view defers the change to the UI thread, since the search callbacks may
        // call this from elsewhere. Attachment is checked again inside because the fragment can
        // detach before the post runs. INVISIBLE keeps the spinner's layout space.
        requireView().findViewById<ProgressBar>(R.id.friends_search_progress).post {
            if (isDetached or (activity == null)) return@post
            Tools.setVisibility(requireView().findViewById(R.id.friends_search_progress),
                if (visibility) View.VISIBLE else View.INVISIBLE)
        }
    }

    companion object {

        private val TAG = SearchFriendsFragment::class.java.simpleName

        /**
         * This is the only path that supplies the friends cache.
         */
        fun newInstance(friendsCache: List<MapUserProfile>): SearchFriendsFragment {
            return SearchFriendsFragment().apply {
                mFriendsCache = friendsCache
            }
        }
    }
}
