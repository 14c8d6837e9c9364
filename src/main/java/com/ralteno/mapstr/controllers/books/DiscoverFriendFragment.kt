/*
 * Shows the screen that asks the user to share their phone contacts to find friends, or to skip
 * that step. The main button checks the READ_CONTACTS permission: if it is already granted,
 * processContacts runs at once; otherwise the permission launcher asks for it and runs
 * processContacts only when it is granted. processContacts uploads the contacts through
 * BooksManager on an IO thread and handles the result on the main thread. On success it moves on
 * to the phone-number screen; on failure it restores the button and shows an error dialog.
 * Skipping hands control to the onDone callback when one was given, and otherwise opens the user's
 * own map.
 */
package com.ralteno.mapstr.controllers.books

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.databinding.FragmentDiscoverFriendsBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.utils.helpers.LinkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class DiscoverFriendFragment : Fragment() {
    private lateinit var binding: FragmentDiscoverFriendsBinding
    private var handler: Handler? = null
    /**
     * Holds the upload error dialog so that onDestroy can dismiss it if it is still on screen.
     */
    private var alertDialog: AlertDialog? = null
    /** Set by the older screens' [newInstance]: their way on when the user skips. */
    private var onDone: Callback<Void>? = null

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, before it starts, as the Activity Result API requires; if the user denies the
     * permission, nothing happens and the button stays clickable.
     */
    private val permissionContacts: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { succeed: Boolean ->
        if (succeed)
            processContacts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentDiscoverFriendsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handler = Handler(Looper.getMainLooper())

        // Records the "later" choice. When onDone was supplied, the lambda returns right after
        // calling it, so neither onUserConnected nor the map navigation runs.
        binding.discoverFriendSkip.setOnClickListener { view ->
            sendAnalytics(false)
            onDone?.let { return@setOnClickListener it.success(null) }
            (requireActivity() as MainActivity).onUserConnected()
            findNavController().navigate(UserMapScreenFragment.goToMyMapAction())
        }

        binding.discoverFriendsButton.setOnClickListener { view ->
            val context = activity
            if (context != null) {
                val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
                // Only the first entry is checked, which is the single contacts permission in the
                // array.
                if (ActivityCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    processContacts()
                } else {
                    permissionContacts.launch(Manifest.permission.READ_CONTACTS)
                }
            }
        }

        binding.discoverFriendsDisclaimer.setOnClickListener { v ->
            LinkUtils.open((activity as MainActivity), "https://company.example/privacy.html")
        }

        // Starts idle: spinner hidden, label shown and button clickable.
        setIsProcessing(false)
    }

    /**
     * Dismisses a still-visible error dialog so it does not outlive the fragment that showed it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

    private fun processContacts() {
        binding.discoverFriendsButtonProgress.isVisible = true
        setIsProcessing(true)
        // The upload runs on an IO thread and its callbacks run on the main thread, so views can
        // be changed and navigation done directly inside them.
        BooksManager.uploadBookContacts(requireActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { error: Throwable ->
                            if (!isDetached && context != null) {
                                setIsProcessing(false)
                                alertDialog = AlertDialog.Builder(requireContext(), R.style.alertDialogStyle)
                                        .setMessage(R.string.ooooops_something_went_wrong)
                                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                                            dialog.dismiss()
                                        }
                                        .show()
                            }
                        },
                        onComplete = {
                            if (!isDetached && context != null) {
                                //redirect user to phone number
                                findNavController().navigate(
                                        DiscoverFriendFragmentDirections.actionDiscoverFriendFragmentToPhoneNumberFragment())
                            }
                        }
                )
        // Sent right after subscribing, so "ok" records the tap rather than whether the upload
        // succeeded.
        sendAnalytics(true)
    }

    private fun setIsProcessing(isProcessing: Boolean) {
        // Shares the same host guard as the upload callbacks; binding is only set once
        // onCreateView has run.
        if (!isDetached && context != null) {
            binding.discoverFriendsButtonProgress.isVisible = isProcessing
            binding.discoverFriendsButtonText.isGone = isProcessing
            binding.discoverFriendsButton.isClickable = !isProcessing
        }
    }

    /**
     * Every event is tagged "from" = "menu"; accept true gives action "ok", false gives "later".
     */
    private fun sendAnalytics(accept: Boolean) {
        Analytics.send(
                Event(
                        Event.Type.ContactAccessTapped,
                        "from", "menu", "action", if (accept) "ok" else "later"
                )
        )
    }

    companion object {
        /** The older screens' entry (onboarding or the add-friends menu); [onDone] runs on skip. */
        @JvmStatic
        fun newInstance(@Suppress("UNUSED_PARAMETER") fromOnboarding: Boolean, onDone: Callback<Void>?) =
            DiscoverFriendFragment().also { it.onDone = onDone }
    }
}
