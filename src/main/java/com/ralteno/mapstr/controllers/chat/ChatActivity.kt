/*
 * Runs the chat screen, which shows a list of conversations backed by a ChatViewModel and layers
 * either a single conversation or a contact picker over it inside a container. onCreate feeds the
 * shared friends LiveData into the model and sets up the toolbar and the list adapter. It then
 * observes the model's conversations, which switches between the empty state and the list and
 * stops the refresh spinner. Both the pull-to-refresh gesture and the first load call
 * loadConversationsFromAPI. Opened fragments go on the back stack, and popping the last one
 * reloads the list.
 */
package com.ralteno.mapstr.controllers.chat

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.chat.model.ChatViewModel
import com.ralteno.mapstr.controllers.chat.ui.ChatFragment
import com.ralteno.mapstr.controllers.chat.ui.ChatOverviewAdapter
import com.ralteno.mapstr.controllers.chat.ui.ContactsListFragment
import com.ralteno.mapstr.core.social.FriendsManager
import kotlinx.android.synthetic.main.activity_chat.*

class ChatActivity : AppCompatActivity() {

    // Must be assigned before initAdapter runs, because the adapter is built from this model.
    private lateinit var chatModel: ChatViewModel
    private lateinit var chatOverviewAdapter: ChatOverviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        // Initialize MVVM
        chatModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        // Each friends update from FriendsManager is copied into the model, so the contact picker
        // reads the current list.
        FriendsManager.friends.observe(this, Observer { friends ->
            chatModel.updateFriends(friends)
        })
        FriendsManager.loadFriendsIfNeeded()

        initToolBar()
        // Runs after chatModel is set, because the adapter takes the model as its data source.
        initAdapter()

        new_conversation_button.setOnClickListener {onClickNewMessage()}
        new_conversation_button.isClickable = true

        // Initialize SwipeRefreshLayout
        swipe_refresh.setOnRefreshListener {
            chatModel.loadConversationsFromAPI()
        }
        swipe_refresh.setColorSchemeColors(ContextCompat.getColor(this,R.color.map_primary))

        chatModel.conversations.observe(this, Observer { notes ->
            swipe_refresh.isRefreshing = false
            // The elvis operator binds tighter than ==, so this reads as (size ?: 0) == 0. For
            // example, a null list gives 0 and shows the empty state, while 3 items show the list.
            val showEmptyState = chatModel.conversations.value?.size ?: 0 == 0
            empty_state.visibility = if(showEmptyState) View.VISIBLE else View.GONE
            swipe_refresh.visibility = if(showEmptyState) View.GONE else View.VISIBLE
            chatOverviewAdapter.notifyDataSetChanged()
        })

        // Load conversations
        swipe_refresh.isRefreshing = true
        // The spinner was turned on just above and is turned off by the conversations observer
        // when data arrives.
        chatModel.loadConversationsFromAPI()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_chat, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_conversation) onClickNewMessage()
        // Returns the superclass result even after handling add_conversation.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    // The top fragment gets the first chance to handle back if it implements BackPressHandler, and
    // a true result means it consumed the press. Otherwise the entry is popped. With no back
    // stack, the default behaviour runs.
    override fun onBackPressed() {
        if (supportFragmentManager == null) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Treats the last entry of the fragments list as the fragment currently on top.
            if (supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1] is AppNavigationManager.BackPressHandler) {
                val result =
                    (supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1] as AppNavigationManager.BackPressHandler).onBackPressed()
                if (result) {
                    return
                }
            }
            supportFragmentManager.popBackStackImmediate()
            // Once the stack is empty the list is visible again, so it is refreshed with the
            // spinner shown.
            if (supportFragmentManager.backStackEntryCount == 0) {
                swipe_refresh.isRefreshing = true
                chatModel.loadConversationsFromAPI()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun initToolBar() {
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        }
    }

    private fun initAdapter() {

        // A tapped conversation replaces the container with a ChatFragment. Its participants must
        // be non-null, because the !! throws otherwise.
        chatOverviewAdapter = ChatOverviewAdapter(chatModel,
            { conversation ->
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.container,
                        ChatFragment.newInstance(this, conversation.participants!!, conversation.objectId),
                        ChatFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null).commit()
            })
        recycler.adapter = chatOverviewAdapter
    }

    // The picker receives the model's friendsList, which is filled by the FriendsManager observer
    // set up in onCreate.
    private fun onClickNewMessage() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container,
                ContactsListFragment.newInstance(chatModel.friendsList),
                ContactsListFragment::class.java.simpleName)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .addToBackStack(null).commit()
    }
}
