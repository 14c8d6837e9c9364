/*
 * Shows the add-friends screen: its rows open friend search, alias sharing, invitations, Facebook
 * linking or contact discovery, and a list of suggested people appears below them. The friends
 * LiveData from FriendsManager drives the screen. Each non-null emission replaces
 * mRelationShipCache and reloads suggestions, so suggestions are always filtered against the
 * latest friends. Suggestions are fetched only when online and when the user is a Facebook user;
 * otherwise the Facebook link button is shown instead. Dismissing removes the fragment first, then
 * runs the optional callback given to newInstance.
 */
package com.ralteno.mapstr.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.books.DiscoverFriendFragment
import com.ralteno.mapstr.controllers.generics.NonScrollableListView
import com.ralteno.mapstr.controllers.search.SearchFriendsFragment
import com.ralteno.mapstr.controllers.settings.invites.FacebookSuggestionAdapter
import com.ralteno.mapstr.controllers.settings.invites.SuggestionListItem
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.sharing.SharingManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.core.system.MenuEntryPointFragment
import com.ralteno.mapstr.core.user.UserManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.utils.helpers.Tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.Callable

class FriendsAddFragment : MenuEntryPointFragment(), AppNavigationManager.BackableFragment {
    /**
     * Rows shown in the suggestion list; cleared and rebuilt on every successful suggestion load,
     * then handed to a new adapter.
     */
    private val mSuggestions = ArrayList<SuggestionListItem>()

    /**
     * Set only through newInstance; run by dismiss after the fragment has been removed.
     */
    private var mDismissCallback: Callable<*>? = null
    /**
     * Copy of the latest friends emission, empty until the first one arrives; used to filter
     * suggestions and passed to the search screen.
     */
    private var mRelationShipCache = ArrayList<MapUserProfile>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_friends_add, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.friends_add_dismiss_button).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.friends_add_add_by_alias).setOnClickListener {
            addByAlias()
        }

        requireView().findViewById<LinearLayout>(R.id.friends_add_share_map).setOnClickListener {
            shareMap()
        }

        requireView().findViewById<LinearLayout>(R.id.friends_add_invite_people).setOnClickListener {
            invitePeople()
        }

        // The alias arrives on the main thread, possibly after the fragment has detached; the
        // context check prevents getString and requireView from running without a host.
        UserServices.loadCurrentUserAliasInBackground().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = { alias ->
                if (context != null) {
                    requireView().findViewById<TextView>(R.id.current_user_alias)?.text = getString(R.string.your_username_is_x, alias)
                }
            }
        )

        requireView().findViewById<LinearLayout>(R.id.friends_add_facebook_button).setOnClickListener {
            // A successful link calls refresh, which reruns loadSuggestions so the Facebook check
            // and the button visibility are evaluated again.
            UserServices.linkFacebook(activity, object : Callback<Void>() {
                override fun success(result: Void?) {
                    refresh()
                }
            })
        }

        requireView().findViewById<LinearLayout>(R.id.friends_add_contacts_button).setOnClickListener {
            val f = DiscoverFriendFragment()
            AppNavigationManager.addFragment(activity, f)
        }

        // Registered with the fragment as lifecycle owner; null emissions are ignored, and
        // loadFriendsIfNeeded below is what prompts the first emission.
        FriendsManager.getFriends().observe(
            this,
            Observer { friends: List<MapUserProfile>? ->
                if (friends != null) {
                    mRelationShipCache = ArrayList(friends)
                    loadSuggestions()
                }
            })

        FriendsManager.loadFriendsIfNeeded()
    }

    private fun addByAlias() {
        // Search receives whatever friends were cached at tap time, so it gets an empty list if no
        // emission has arrived yet.
        val fragment = SearchFriendsFragment.newInstance(mRelationShipCache)
        AppNavigationManager.addFragment(activity, fragment, true)

        Analytics.send(Event.Type.BtnAddFriendSearch)
    }

    private fun shareMap() {
        Analytics.send(Event.Type.BtnAddFriendShareUsername)
        SharingManager.shareAliasInBackground(activity)
    }

    private fun invitePeople() {
        // This entry point reports from_search as "0".
        Analytics.send(Event(Event.Type.BtnAddFriendInviteFriends, "from_search", "0"))

        val fragment = FriendCanvassFragment()
        AppNavigationManager.addFragment(activity, fragment, true)
    }

    fun refresh() {
        loadSuggestions()
    }

    /**
     * Returns true when there is no callback or it completes normally, and false if it throws; the
     * fragment is removed in every case.
     */
    override fun dismiss(): Boolean {
        AppNavigationManager.removeFragment(this)
        return try {
            mDismissCallback?.call()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun loadSuggestions() {
        // When offline nothing changes, and the header, button and list keep their previous state.
        if (Tools.isNetworkConnected(activity)) {
            if (UserManager.isFacebookUser()) {
                val button = requireView().findViewById<LinearLayout>(R.id.friends_add_facebook_button)
                button.visibility = View.GONE

                RelationshipManager.loadSuggestions(object : Callback<ArrayList<MapUserProfile>>() {
                    override fun success(mapUserProfiles: ArrayList<MapUserProfile>) {
                        mSuggestions.clear()
                        // add suggestion only if not already in the list
                        for (profile in mapUserProfiles) {
                            // Relies on MapUserProfile equality: for example, 5 suggestions of
                            // which 2 are already friends give 3 rows.
                            if (mRelationShipCache.contains(profile).not()) {
                                mSuggestions.add(SuggestionListItem(profile))
                            }
                        }

                        // The callback can land after the view is destroyed; this stops before any
                        // view access, though mSuggestions has already been rebuilt.
                        if (this@FriendsAddFragment.view == null) return
                        val adapter = FacebookSuggestionAdapter(activity, mSuggestions)
                        val view = requireView().findViewById<TextView>(R.id.friends_add_suggestion_list_header)
                        // An empty list hides the header with INVISIBLE, so it keeps its layout
                        // space.
                        view.visibility = if (adapter.count == 0) View.INVISIBLE else View.VISIBLE

                        val listView = requireView().findViewById<NonScrollableListView>(R.id.friends_add_suggestion_list)
                        listView.adapter = adapter
                    }
                })
            } else {
                // Non-Facebook users get the header and the link button, but no suggestion request
                // is made.
                val view = requireView().findViewById<TextView>(R.id.friends_add_suggestion_list_header)
                view.visibility = View.VISIBLE

                val button = requireView().findViewById<LinearLayout>(R.id.friends_add_facebook_button)
                button.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Generates a no-argument overload for Java callers, which leaves mDismissCallback null.
         */
        @JvmOverloads
        fun newInstance(dismissCallback: Callable<*>? = null): FriendsAddFragment {
            val fragment = FriendsAddFragment()
            fragment.mDismissCallback = dismissCallback
            return fragment
        }
    }
}
