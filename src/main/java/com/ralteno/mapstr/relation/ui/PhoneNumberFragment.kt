/*
 * Collects the user's phone number, saves it, and then picks the next screen from the contacts
 * found. A text watcher enables Next only while `validatePhone` returns a code and number pair.
 * Next saves the number through `BooksManager.updateUserPhone`; Skip goes straight on. Both paths
 * log analytics and run `goToNextScreen`. That method chains two profile lookups, removes
 * duplicates, the current user and existing relations, then navigates. The loading state lives in
 * the progress views' visibility, and `dismissLoading` restores the buttons when a step fails.
 */
package com.ralteno.mapstr.relation.ui

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getFollowees
import com.ralteno.mapstr.data.getFriends
import com.ralteno.mapstr.data.getInvited
import com.ralteno.mapstr.utils.helpers.Tools
import com.ralteno.mapstr.utils.phone.PhoneFragment
import com.parse.ParseUser
import com.ralteno.mapstr.databinding.FragmentPhoneNumberBinding
import androidx.navigation.fragment.findNavController

class PhoneNumberFragment : PhoneFragment() {

    /**
     * Only used to set the analytics "from" value to "onboarding" or "menu".
     */
    private var fromOnBoarding = false
    private var alertDialog: AlertDialog? = null
    private var callback: Callback<Void>? = null

    companion object {
        /**
         * Builds an instance with the analytics source flag and callback set directly on its
         * fields.
         */
        fun newInstance(inFromOnBoarding: Boolean, inCallback: Callback<Void>?): PhoneNumberFragment {
            val f = PhoneNumberFragment()
            f.callback = inCallback
            f.fromOnBoarding = inFromOnBoarding
            return f
        }
    }

    /**
     * Assigned in `onCreateView`, so any use before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: FragmentPhoneNumberBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FragmentPhoneNumberBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI(view)
        initCodes(activity)

        // On screens shorter than 1.8 * width, hide the header picture while the phone field has focus
        if (resources.displayMetrics.heightPixels.toFloat()/resources.displayMetrics.widthPixels < 1.8f) {

            // For example, a 1080x1920 screen has a ratio of about 1.78, so the header hides on
            // focus. A 1080x2340 screen has a ratio of about 2.17, so no listener is set.
            binding.phone.setOnFocusChangeListener { _, hasFocus ->
               binding.discoverFriendsHeadPic.visibility = if (hasFocus) View.GONE else View.VISIBLE
            }
        }

        // Shows the skip spinner in place of the button and disables Next. The text watcher checks
        // that spinner's visibility, so typing during the skip flow cannot re-enable Next.
        binding.phoneNumberSkip.setOnClickListener {
            binding.phoneNumberSkip.visibility = View.GONE
            binding.phoneNumberSkipProgress.visibility = View.VISIBLE
            binding.phoneNumberNext.isClickable = false

            sendAnalytics(false)
            goToNextScreen()
        }
        // Next starts disabled. Its disabled colour is applied later, by `checkNextButton`.
        binding.phoneNumberNext.isClickable = false
        binding.phoneNumberNext.setOnClickListener {
            updateUserPhone()
        }
        binding.phoneNumberSkipProgress.isIndeterminate = true
        // `SRC_ATOP` tints the indeterminate spinner with the white colour resource.
        binding.phoneNumberSkipProgress.indeterminateDrawable.setColorFilter(ContextCompat.getColor(context!!, R.color.map_white), PorterDuff.Mode.SRC_ATOP);

        binding.phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Skipped while the skip spinner is visible, so Next stays disabled until
                // `dismissLoading` hides it.
                if (binding.phoneNumberSkipProgress.visibility != View.VISIBLE) {
                    checkNextButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        alertDialog?.let {
            // Dismisses a dialog that is still open when the fragment is destroyed, so no window
            // outlives it.
            if (it.isShowing) {
                alertDialog?.dismiss()
            }
        }
    }

    private fun checkNextButton() {
        // Returns early when not attached. Otherwise keeps clickability and background colour in
        // step with the validation result.
        val context = context ?: return

        val phone = validatePhone()
        if (phone != null) {
            binding.phoneNumberNext.isClickable = true
            binding.phoneNumberNext.setCardBackgroundColor(ContextCompat.getColor(context, R.color.map_white))
        } else {
            binding.phoneNumberNext.isClickable = false
            binding.phoneNumberNext.setCardBackgroundColor(ContextCompat.getColor(context, R.color.map_white_disabled))
        }
    }

    private fun updateUserPhone() {
        // The spinner shows and Next is disabled before validation, so repeated taps cannot start
        // a second save. Both the invalid-number path and the failure path restore the buttons
        // through `dismissLoading`.
        binding.phoneNumberNextProgress.visibility = View.VISIBLE
        binding.phoneNumberNextText.visibility = View.GONE
        binding.phoneNumberNext.isClickable = false

        val phone = validatePhone()
        if (phone != null) {
            val code = phone.first
            val number = phone.second

            BooksManager.updateUserPhone(code, number, object : Callback<ParseUser>() {
                override fun success(result: ParseUser) {
                    // The save completes asynchronously, so the fragment may already be detached
                    // or have no activity. In that case nothing is done.
                    if (!isDetached && activity != null) {
                        sendAnalytics(true)
                        goToNextScreen()
                    }
                }

                override fun failure(error: Throwable) {
                    super.failure(error)
                    if (!isDetached && activity != null) {
                        dismissLoading()

                        alertDialog = AlertDialog.Builder(activity)
                                .setMessage(R.string.invalide_phone_number)
                                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                                .show()
                    }
                }
            })
        } else {
            dismissLoading()

            alertDialog = AlertDialog.Builder(activity)
                    .setMessage(R.string.invalide_phone_number)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    private fun goToNextScreen() {
        // Contacts-book profiles are fetched first, then phone-number profiles. If either list is
        // null, the chain stops without navigating.
        BooksManager.retrieveUserProfilesFromContactsBook(object : Callback<List<MapUserProfile>?>() {
            override fun success(bookProfiles: List<MapUserProfile>?) {
                bookProfiles ?: return

                BooksManager.retrieveUserProfilesFromPhoneNumber(object : Callback<List<MapUserProfile>?>() {
                    override fun success(phoneProfiles: List<MapUserProfile>?) {
                        phoneProfiles ?: return
                        // For example, book [A, B] plus phone [B, C] gives [A, B, B, C]. The
                        // duplicate B is removed in `onReadyToGoToNextScreen`.
                        onReadyToGoToNextScreen(bookProfiles + phoneProfiles)
                    }

                    override fun failure(error: Throwable) {
                        super.failure(error)
                        dismissLoading()
                    }
                })
            }

            override fun failure(error: Throwable) {
                super.failure(error)
                dismissLoading()
            }
        })
    }

    internal fun dismissLoading() {
        // Returns if the view is gone, so the binding is not touched after the view is destroyed.
        // Ends with `checkNextButton`, so Next is re-enabled only if the number is still valid.
        view ?: return
        binding.phoneNumberSkipProgress.visibility = View.GONE
        binding.phoneNumberNextProgress.visibility = View.GONE
        binding.phoneNumberNextText.visibility = View.VISIBLE
        binding.phoneNumberSkip.visibility = View.VISIBLE

        checkNextButton()
    }

    internal fun onReadyToGoToNextScreen(contacts: List<MapUserProfile>) {
        // Friends, invited users and followees together form the set of users to exclude.
        val friends = getFriends(FriendsManager.relations) + getInvited(FriendsManager.relations) + getFollowees(FriendsManager.relations)
        val hashSet = HashSet<String?>()
        val friendsFromBook = ArrayList<MapUserProfile>()
        contacts.forEach {
            // `add` returns false for a `userId` already seen, so the first occurrence of each id
            // is kept in order. Entries with a null id collapse to one.
            if (hashSet.add(it.userId)) {
                friendsFromBook.add(it)
            }
        }

        // Drops the current user and anyone already in `friends`. For example, [A, B, C] with
        // friend B and current user C leaves [A].
        val filteredUsers = friendsFromBook.filter {
            val currUser = CurrentUser.getUserProfile()
            it.userId != currUser?.userId && !friends.any { e -> e.userId == it.userId }
        }

        // Posted to the UI thread because it closes the keyboard and uses the nav controller.
        activity?.runOnUiThread {
            Tools.closeKeyboard(activity, binding.phoneNumberTitle)

            // With no new contacts left, it goes to the no-friend screen. Otherwise it opens the
            // add-book-friend screen.
            if (filteredUsers.isEmpty()) {
                findNavController().navigate(PhoneNumberFragmentDirections.actionPhoneNumberFragmentToDiscoverNoFriendFragment())
            } else {
                findNavController().navigate(PhoneNumberFragmentDirections.actionPhoneNumberFragmentToAddBookFriendFragment())
            }
        }
    }

    /**
     * "action" is "ok" after a saved number and "later" after Skip.
     */
    private fun sendAnalytics(accept: Boolean) {
        Analytics.send(Event(Event.Type.ContactPhoneTapped,
                "from", if (fromOnBoarding) "onboarding" else "menu",
                "action", if (accept) "ok" else "later"))
    }
}
