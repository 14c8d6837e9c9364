/*
 * Shows the current user's profile screen (name, picture, alias, follower, friend and place
 * counts) with entry points to edit, share, friends, followers, settings, help and premium. On
 * view creation it wires the click listeners and paints the screen from the locally stored
 * profile. It then calls updateUserInfo, which fetches the current user and repaints from the
 * refreshed profile and the followers list. A switch moves the account between public and private
 * through UserServices; the dontTriggerPublicFlow flag lets code move that switch without
 * re-entering its listener. An account switcher is built only when a map is displayed and the
 * network is up, and a successful switch reruns the refresh behind the shared progress dialog.
 */
package com.ralteno.mapstr.controllers.settings

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.SkuDetails
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.AppNavigationManager.addFragment
import com.ralteno.mapstr.controllers.AppNavigationManager.removeFragment
import com.ralteno.mapstr.controllers.help.HelpFragment
import com.ralteno.mapstr.controllers.imports.ImportController
import com.ralteno.mapstr.controllers.main.DonationPopup
import com.ralteno.mapstr.controllers.main.DonationThanksFragment
import com.ralteno.mapstr.controllers.main.MainActivity
import com.ralteno.mapstr.controllers.premium.SubscriptionFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.analytics.Property
import com.ralteno.mapstr.core.billing.BillingManager
import com.ralteno.mapstr.core.billing.DonationManager
import com.ralteno.mapstr.core.sharing.SharingManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.core.system.MenuEntryPointFragment
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.core.user.Account
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getFriends
import com.ralteno.mapstr.data.getInviting
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.Log.printStackTrace
import com.ralteno.mapstr.utils.helpers.Tools
import com.ralteno.mapstr.utils.helpers.Tools.isNetworkConnected
import com.parse.ParseException

/**
 * Back presses reach this fragment through BackPressHandler, and onBackPressed claims one only to
 * close the account switcher popup.
 */
class ProfileFragment : MenuEntryPointFragment(), AppNavigationManager.BackPressHandler {
    private val mFriends = ArrayList<MapUserProfile>()

    /**
     * Created in onViewCreated. The result callbacks test isInitialized, so a result delivered
     * before that is dropped instead of throwing UninitializedPropertyAccessException.
     */
    private lateinit var importController: ImportController

    /**
     * Stays null when setupSpinner returns early (no displayed map or no network). That is why
     * every use goes through safe calls, and AccountSettingsFragment can receive null.
     */
    private var mMultiAccountController: MultiAccountController? = null
    /**
     * One dialog shared by the refresh and the account switcher. It is made non-cancelable, shown
     * when an account switch succeeds, and hidden when a user fetch finishes or fails.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * User's profile.
     */
    internal var profile: MapUserProfile? = null
    /**
     * One-shot guard raised just before code itself changes the public-account switch. The
     * listener sees it, clears it and returns, so no public/private flow or dialog starts. This
     * relies on setChecked calling the listener synchronously, and only when the checked state
     * really changes.
     */
    internal var dontTriggerPublicFlow = false
    /**
     * Replaced by the list from getFollowers and handed to FollowersFragment. It stays empty until
     * that callback has run.
     */
    private var mFollowers: List<MapUserProfile> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.profile_back)
                .setOnClickListener {
                    removeFragment(this@ProfileFragment)
                }
        requireView().findViewById<View>(R.id.profile_edit)
                .setOnClickListener { edit() }

        requireView().findViewById<View>(R.id.friends_text_view)
                .setOnClickListener { showFriends() }

        requireView().findViewById<View>(R.id.profile_share_button)
                .setOnClickListener { shareAlias() }

        requireView().findViewById<View>(R.id.account_settings)
                .setOnClickListener { showAccountSettings() }

        requireView().findViewById<View>(R.id.app_settings)
                .setOnClickListener { showAppSettings() }

        requireView().findViewById<View>(R.id.help)
                .setOnClickListener { showHelp() }



        // Premium users never see the upgrade button. Others get a subscription screen for the
        // SETTINGS page, and its callback hides the button when invoked.
        if (CurrentUser.getPremiumRights().isPremium()) {
            val b: LinearLayout = requireView().findViewById<LinearLayout>(R.id.profile_premium_button)
            b.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.profile_premium_button)
                    .setOnClickListener {
                        addFragment(activity
                                , SubscriptionFragment.newInstance(SubscriptionFragment.SliderPage.SETTINGS) {
                            val b : LinearLayout? = requireView().findViewById<LinearLayout>(R.id.profile_premium_button)
                            b?.visibility = View.GONE
                        })
                    }
        }

        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here, after the listeners are set.
        importController = ImportController(activity as MainActivity
                , this, view)

        // Built here but not shown yet. Both touch-outside and back cancellation are disabled, so
        // it can only go away through hide or dismiss in the callbacks.
        mProgressDialog = Tools.getProgressDialog(
                view.context, getString(R.string.Loading___)).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        // Order matters: the cached profile is painted and the switch listener installed first, so
        // the screen is filled at once. updateUserInfo then overwrites it with fetched data.
        this.setFromLocalData()

        // Any exception while reading the current map's places is only logged, and the count label
        // keeps its previous text.
        if (getActivity() is MainActivity) {
            try {
                val nbPlace = (activity as MainActivity).getCurrentMap().getMapPlaces().size
                requireView().findViewById<TextView>(R.id.invite_preview_places_count).setText(
                        MapUserProfile.getPlaceCaption(nbPlace, activity as MainActivity?))
            } catch (e: Exception) {
                printStackTrace(e)
            }

        }
        // fromInit is true here, so dontTriggerPublicFlow stays false during this first refresh's
        // switch update.
        updateUserInfo(true)
        setupSpinner()

        // For enums === gives the same result as ==. A null profile reports false for the
        // public-account property.
        val userProfile = CurrentUser.getUserProfile()
        setPublicAccountAnalyticsProperty(
                userProfile?.getAccountType() === MapUserProfile.AccountType.PUBLIC)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (this::importController.isInitialized) {
            importController.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this::importController.isInitialized) {
            importController.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Paints from the locally cached profile. With no cached profile it returns at once, leaving
     * layout defaults and the switch without a change listener.
     */
    private fun setFromLocalData() {
        profile = CurrentUser.getLocalUserProfile()

        if (profile == null) {
            return
        }

        // Profile image
        setProfilePicture(profile!!.getPictureUrl())

        // Name
        requireView().findViewById<TextView>(R.id.account_settings_name)
                .setText(profile!!.getName())
        // Official accounts get a trailing badge with padding of half the base side margin (a 16
        // px margin gives 8 px). The followers row is shown and the places row hidden, and the
        // alias is not written on this branch.
        if (profile!!.getAccountType() == MapUserProfile.AccountType.OFFICIAL) {
            requireView().findViewById<TextView>(R.id.account_settings_name)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0)
            requireView().findViewById<TextView>(R.id.account_settings_name).setCompoundDrawablePadding(
                            resources.getDimension(R.dimen.base_side_margin).toInt() / 2)
            requireView().findViewById<LinearLayout>(R.id.follower_text_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.places_info).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.account_settings_name)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            requireView().findViewById<TextView>(R.id.account_settings_name).setCompoundDrawablePadding(0)

            // Alias
            requireView().findViewById<TextView>(R.id.account_settings_alias).setText(profile!!.getCaptionAlias())
            // Non-official accounts show the followers row only when public, and always show the
            // places row.
            if (profile!!.getAccountType() === MapUserProfile.AccountType.PUBLIC) requireView().findViewById<LinearLayout>(R.id.follower_text_view)
                    .visibility = View.VISIBLE
            else requireView().findViewById<LinearLayout>(R.id.follower_text_view).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.places_info).visibility = View.VISIBLE
        }


        // Follower cell
        updateFollowerCell("")

        // Official profiles never get the public/private switch; the whole row is hidden.
        if (!profile!!.isOfficial()) {
            // Public account switch
            requireView().findViewById<Switch>(R.id.profile_public_account_switch)
                    .setChecked(profile!!.getAccountType() === MapUserProfile.AccountType.PUBLIC)
            requireView().findViewById<Switch>(R.id.profile_public_account_switch)
                    .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener setOnCheckedChangeListener@{ buttonView, isChecked ->
                        if (dontTriggerPublicFlow) {
                            // The change came from code, not the user. Clearing the flag here lets
                            // the next real tap through, and the flow below is skipped.
                            dontTriggerPublicFlow = false
                            return@setOnCheckedChangeListener
                        }
                        // Switching on while offline puts the switch back off at once. Online,
                        // setPublicAccount(true, false) is called, and the tutorial screen opens
                        // with the outcome whether it succeeds or fails.
                        if (isChecked) {
                            if (isNetworkConnected(context)) {
                                UserServices.setPublicAccount(true, false, object : Callback<Void>() {

                                    override fun success(result: Void?) {
                                        goToPublicAccountTutorial(true)
                                    }

                                    override fun failure(error: Throwable) {
                                        // The failure may arrive after the view is gone, so it
                                        // stops when the switch cannot be found. Otherwise it
                                        // opens the tutorial with false and turns the switch off
                                        // under the guard.
                                        if (view?.findViewById<Switch>(R.id.profile_public_account_switch) == null) {
                                            return
                                        }
                                        goToPublicAccountTutorial(false)
                                        dontTriggerPublicFlow = true
                                        requireView().findViewById<Switch>(R.id.profile_public_account_switch).setChecked(false)
                                    }
                                })
                            } else {
                                dontTriggerPublicFlow = true
                                requireView().findViewById<Switch>(R.id.profile_public_account_switch).setChecked(false)
                            }
                        } else {
                            // Switching off asks whether to keep followers: Yes calls
                            // switchAccountToPrivate(false), No passes true. Cancelling the dialog
                            // turns the switch back on under the guard, so the dialog does not
                            // reopen.
                            AlertDialog.Builder(context)
                                    .setTitle(R.string.back_to_private)
                                    .setMessage(R.string.with_a_private_account_you_won_t_have_any_new_followers_do_you_want_to_keep_the_existing_ones)
                                    .setPositiveButton(R.string.yes
                                    ) { di, i -> switchAccountToPrivate(false) }
                                    .setNegativeButton(R.string.No
                                    ) { di, i -> switchAccountToPrivate(true) }
                                    .setOnCancelListener {
                                        dontTriggerPublicFlow = true
                                        requireView().findViewById<Switch>(R.id.profile_public_account_switch).setChecked(true)
                                    }
                                    .create()
                                    .show()
                        }
                    })
        } else {
            requireView().findViewById<LinearLayout>(R.id.profile_public_account).visibility = View.GONE
        }

    }

    /**
     * Success records the "off" event and sets the property to false. Failure turns the switch
     * back on under the guard, so the user's choice is undone without asking again.
     */
    internal fun switchAccountToPrivate(removeFollowers: Boolean) {
        UserServices.setPublicAccount(false, removeFollowers, object : Callback<Void>() {
            override fun success(result: Void?) {
                sendPublicAccountAnalytics("off")
                setPublicAccountAnalyticsProperty(false)
            }

            override fun failure(error: Throwable) {
                dontTriggerPublicFlow = true
                requireView().findViewById<Switch>(R.id.profile_public_account_switch)?.setChecked(true)
            }
        })
    }

    private fun setUpDonation() {
        if (isNetworkConnected(activity!!)) {
            DonationManager.fetchConfig(0, object : DonationManager.DonationHandler {

                override fun showPopup() {}

                override fun showBanner() {
                    val wrapper = activity!!.findViewById<View>(R.id.donation_btn)
                    wrapper.setVisibility(View.VISIBLE)

                    val skuDetailsList = ArrayList<SkuDetails>()
                    val manager = BillingManager(activity, object : Callback<List<SkuDetails>>() {

                        override fun success(result: List<SkuDetails>) {
                            skuDetailsList.addAll(result)
                        }
                    })

                    updateDonationText()

                    wrapper.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (skuDetailsList.size > 0) {

                                val callback = object : Callback<Boolean>() {

                                    override fun success(hasDonated: Boolean) {
                                        if (hasDonated) {
                                            Preferences(activity).setDonationStatus(-1)
                                            addFragment(activity, DonationThanksFragment(), true)
                                        }
                                    }
                                }


                                addFragment(activity, DonationPopup.newInstance(manager, skuDetailsList, callback), true)

                            }
                        }
                    })
                }

                override fun hideEverything() {
                    if (activity != null) {
                        activity!!.findViewById<View>(R.id.donation_btn)?.setVisibility(View.GONE)
                    }
                }
            })
        }

    }

    /**
     * Rewrites the label only while the donation wrapper is visible, using the profile's first
     * name. Profile must be non-null when the wrapper is visible, or the !! throws.
     */
    internal fun updateDonationText() {
        val wrapper = requireView().findViewById<LinearLayout>(R.id.donation_btn)
        if (wrapper.getVisibility() == View.VISIBLE) {
            val label = requireView().findViewById<TextView>(R.id.dontation_label)
            label.setText(activity!!.getString(R.string.donation_text, profile!!.getFirstName()))
        }
    }

    /**
     * Back is consumed only when the switcher popup exists and its overlay is visible; that popup
     * is then dismissed. Returning false leaves back handling to the navigation manager.
     */
    public override fun onBackPressed(): Boolean {
        if (mMultiAccountController?.getDroppyMenuPopup() != null
                && mMultiAccountController?.mAccountSwitchOverlay != null
                && mMultiAccountController?.mAccountSwitchOverlay!!.visibility == View.VISIBLE) {
            mMultiAccountController!!.getDroppyMenuPopup().dismiss(false)
            return true
        }
        return false
    }

    /**
     * Fetch failure only hides the progress dialog. On success the profile is reloaded and the
     * whole header, switch, followers, places, drawer labels and friend counts are repainted. The
     * dialog is then hidden.
     */
    private fun updateUserInfo(fromInit: Boolean) {
        CurrentUser.fetch(object : Callback<Void>() {
            override fun failure(error: Throwable) {
                mProgressDialog?.hide()
            }

            override fun success(voids: Void?) {
                // Everything below uses requireView, so the callback stops if the fragment is
                // detached or the name field is gone. In that case the progress dialog is left
                // untouched.
                if (isDetached || view?.findViewById<TextView>(R.id.account_settings_name) == null) {
                    // Abort if activity or some elements of the view have been
                    // destroyed.
                    return
                }

                //Refresh the profile
                profile = CurrentUser.getUserProfile()

                // Parse's fetchIfNeeded throws ParseException on failure. The error is only
                // printed, and the profile as already loaded is used.
                try {
                    profile?.fetchIfNeeded()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // Badge and followers row are reset first. A previous account's badge or followers
                // row then does not linger after an account switch when the new profile lacks
                // them.
                requireView().findViewById<TextView>(R.id.account_settings_name)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                requireView().findViewById<LinearLayout>(R.id.follower_text_view).visibility = View.GONE

                if (profile != null) {

                    //Profile image
                    setProfilePicture(profile!!.getPictureUrl())

                    // Name
                    requireView().findViewById<TextView>(R.id.account_settings_name).setText(profile!!.getName())
                    // On a later refresh (fromInit false) the guard is raised, so setting the
                    // switch to the fetched state does not start the flow. It is cleared right
                    // after, because setChecked fires nothing when the state is unchanged. On the
                    // first refresh the guard stays false.
                    dontTriggerPublicFlow = !fromInit

                    requireView().findViewById<Switch>(R.id.profile_public_account_switch)
                            .setChecked(profile!!.getAccountType() === MapUserProfile.AccountType.PUBLIC)
                    dontTriggerPublicFlow = false


                    // Only the badge is reapplied here; the drawable padding set earlier in
                    // setFromLocalData is left as it was.
                    if (profile!!.getAccountType() === MapUserProfile.AccountType.OFFICIAL) {
                        requireView().findViewById<TextView>(R.id.account_settings_name)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0)
                    }
                    // Followers arrive asynchronously. The list is kept for showFollowers, and its
                    // size is sent as an analytics property even when zero. The row is shown only
                    // for a non-empty list: three followers shows the row with "3" and makes it
                    // clickable.
                    RelationshipManager.getFollowers(object: Callback<List<MapUserProfile>?>(){
                        override fun success(result: List<MapUserProfile>?) {
                            result?.let {
                                mFollowers = it
                                Analytics.updateProperty(Property(Property.Type.FollowersCount, it.size))
                                if (requireView().findViewById<LinearLayout>(R.id.follower_text_view) == null
                                        || it.isEmpty()) {
                                    return
                                }
                                requireView().findViewById<LinearLayout>(R.id.follower_text_view).visibility = View.VISIBLE
                                updateFollowerCell(it.size.toString())
                            }
                        }
                    })

                    // Alias
                    requireView().findViewById<TextView>(R.id.account_settings_alias).setText(profile!!.getCaptionAlias())
                    // Only present when setupSpinner built the controller. It receives the
                    // refreshed alias and picture.
                    mMultiAccountController?.updateSpinner(profile!!.getAlias(), profile!!.getPictureUrl())
                }

                // The place count and the left drawer header are refreshed after each fetch.
                // Failures are logged and do not stop the counts below.
                val fragmentActivity = activity
                if (fragmentActivity is MainActivity) {
                    try {
                        val nbPlace = fragmentActivity.getCurrentMap().getMapPlaces().size
                        requireView().findViewById<TextView>(R.id.invite_preview_places_count).setText(
                                MapUserProfile.getPlaceCaption(nbPlace, fragmentActivity))
                        val leftDrawerFragment = fragmentActivity.leftDrawerFragment
                        leftDrawerFragment?.refreshHeaderLabels()
                    } catch (e: Exception) {
                        printStackTrace(e)
                    }

                }

                // The dialog is hidden only after repainting. The friends notice shows when the
                // cached relations contain any inviting entry. The count is the number of friends
                // in those same relations.
                mProgressDialog?.hide()
                requireView().findViewById<TextView>(R.id.account_settings_friends_notif).visibility = if (getInviting(FriendsManager.getRelations()).isEmpty())
                    View.GONE
                else
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.account_settings_friends_count).setText(getFriends(FriendsManager.getRelations()).size.toString())
            }
        })
    }

    /**
     * The account switcher is built only when the displayed map's value is non-null and the
     * network is up. Otherwise mMultiAccountController stays null and the switch views get no
     * controller.
     */
    private fun setupSpinner() {

        if ((activity as MainActivity).mapViewModel.getDisplayedMap().value == null
                || !isNetworkConnected(activity!!)) {
            return
        }

        val fragmentActivity = activity

        mMultiAccountController = MultiAccountController(activity!!, mProgressDialog,
                (requireView().findViewById<View>(R.id.profile_account_switch_wiew) as LinearLayout),
                requireView().findViewById<View>(R.id.profile_account_switch_arrow) as ImageView,
                requireView().findViewById<View>(R.id.profile_account_switch_overlay) as ImageView,

                object : Callback<Account>() {
                    // After switching account, the blocking dialog is shown and the map's virtual
                    // location cleared. A non-initial refresh and a relations refresh are then
                    // started; updateUserInfo hides the dialog when it completes.
                    override fun success(account: Account?) {

                        //Avoid calls on an unattached fragment
                        if (isDetached) {
                            return
                        }
                        Log.d("*** Change account OK")
                        (fragmentActivity as MainActivity).mapFragment.setVirtualLocation(null)
                        mProgressDialog?.show()
                        mProgressDialog?.setCancelable(false)
                        updateUserInfo(false)
                        FriendsManager.refreshRelations()
                    }

                    // A failed switch dismisses the dialog rather than hiding it. Nothing runs
                    // once the fragment is detached.
                    override fun failure(error: Throwable) {
                        //Avoid calls on an unattached fragment
                        if (isDetached) {
                            return
                        }
                        mProgressDialog?.dismiss()
                    }
                }

        )

    }

    /**
     * Does nothing offline. The edit screen's success callback repaints the profile and donation
     * label and closes the keyboard, but only while a context and the name field still exist.
     */
    private fun edit() {
        if (!isNetworkConnected(activity!!)) {
            return
        }
        addFragment(activity
                , ProfileEditFragment.newInstance(object : Callback<Void>() {
            override fun success(voids: Void?) {
                if (context != null && requireView().findViewById<TextView>(R.id.account_settings_name) != null) {

                    updateUserInfo(false)
                    updateDonationText()
                    Tools.closeKeyboard(context, requireView().findViewById<TextView>(R.id.account_settings_name))
                }
            }
        }),
                true)
    }

    /**
     * The invite event is recorded with method "settings" before the relationship list opens. The
     * list is told to ignore the entry point.
     */
    private fun showFriends() {
        Analytics.record(Event.Type.InviteMapstrUser, "method",
                MapBundle("settings"))

        val relationshipFragment = RelationshipFragment().apply {
            setIgnoreEntryPoint(true)
        }
        addFragment(activity, relationshipFragment, true)
    }

    /**
     * The URL may be null and is passed to Graphic unchanged.
     */
    internal fun setProfilePicture(pictureURL: String?) {
        Graphic.loadUserImageUrlInto(activity, pictureURL, requireView().findViewById<View>(R.id.profile_image) as ImageView)
    }

    private fun shareAlias() {
        SharingManager.shareAliasInBackground(activity)
    }

    /**
     * An empty text, as passed from setFromLocalData, blanks the count without adding a click
     * listener. A non-empty count makes the row open the followers list. A listener once set is
     * not removed by a later empty call.
     */
    internal fun updateFollowerCell(followersCountText: String) {
        requireView().findViewById<TextView>(R.id.account_settings_followers_count).text = followersCountText
        if (followersCountText.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.follower_text_view)
                    .setOnClickListener { showFollowers() }
        }
    }

    /**
     * Uses the latest mFollowers, which is empty if getFollowers has not returned yet.
     */
    private fun showFollowers() {
        val followerListFragment : Fragment = FollowersFragment.newInstance(mFollowers)
        addFragment(activity, followerListFragment, true)
    }

    /**
     * The controller may be null when setupSpinner returned early.
     */
    private fun showAccountSettings() {
        addFragment(activity,
                AccountSettingsFragment.newInstance(mMultiAccountController), true)
    }

    private fun showAppSettings() {
        addFragment(activity,
                ApplicationSettingsFragment.newInstance(mFriends), true)
    }

    private fun showHelp() {
        addFragment(activity, HelpFragment(), true)
    }

    /**
     * Sends "on" when succeed is true, else "not_allowed". Only success sets the public-account
     * property, and the tutorial opens in both cases with the outcome.
     */
    internal fun goToPublicAccountTutorial(succeed: Boolean) {
        sendPublicAccountAnalytics(("on".takeIf { succeed } ?: "not_allowed"))
        if (succeed) {
            setPublicAccountAnalyticsProperty(true)
        }
        val fragment = PublicAccountFragment.newInstance(succeed)
        addFragment(activity, fragment, true)
    }

    /**
     * Each count is built with toString on a nullable value. A missing friends list or a missing
     * map therefore sends the text "null", not a number.
     */
    private fun sendPublicAccountAnalytics(action: String) {
        Analytics.send(Event(
                Event.Type.PublicSwitchedTapped,
                "action", action,
                "friends_count", FriendsManager.getFriends()?.value?.size.toString(),
                "pendings_count", getInviting(FriendsManager.getRelations()).size.toString(),
                "places_count", (this.activity as MainActivity?)?.getCurrentMap()?.getPlacesCount().toString()))
    }

    /**
     * Set at creation from the fetched profile and after each successful switch in either
     * direction.
     */
    private fun setPublicAccountAnalyticsProperty(value: Boolean) {
        Analytics.updateProperty(Property(Property.Type.PublicAccount, value))
    }
}
