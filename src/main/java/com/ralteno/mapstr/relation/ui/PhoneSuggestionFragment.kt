/*
 * Sets up a region spinner and phone-number entry, then starts the suggestions. If an upload
 * answer was stored earlier, it goes straight to PhoneSuggestionViewModel.init. Otherwise a dialog
 * that cannot be cancelled asks, stores the answer and then calls init. Suggestions arrive through
 * LiveData and replace the list's adapter. The number is saved through
 * BooksManager.updateUserPhone; its callback result comes back on the UI thread and is dropped
 * when the activity or view is gone.
 */
package com.ralteno.mapstr.relation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.books.BooksManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.databinding.FragmentReferBookPermissionPopupBinding
import com.ralteno.mapstr.databinding.FragmentRelationSuggestionBinding
import com.ralteno.mapstr.relation.viewmodel.PhoneSuggestionViewModel
import com.ralteno.mapstr.utils.phone.PhoneNumbers
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * The phone book's contacts with their friends on the app, each with an SMS invite
 * (AddFriendFragment's contacts button, once contacts may be read). The book is uploaded only
 * once the user agreed to it (asked here the first time); the user may give their own number so
 * that their contacts find them.
 */
@AndroidEntryPoint(Fragment::class)
class PhoneSuggestionFragment : Hilt_PhoneSuggestionFragment() {

    private lateinit var binding: FragmentRelationSuggestionBinding
    private val viewModel: PhoneSuggestionViewModel by viewModels()
    /**
     * Region codes in spinner order; the spinner shows labels made from them, so a selected
     * position indexes this list.
     */
    private var regions: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRelationSuggestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = Preferences(requireContext())
        // Recorded on every view creation, before the rest of the setup.
        preferences.setHasVisitedPhoneSuggestion()
        binding.backButton.setOnClickListener { findNavController().popBackStack() }

        regions = PhoneNumbers.regionsByName()
        binding.spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, regions.map { PhoneNumbers.label(it) })
        // Preselects the device's country when it is a known region: a locale country "fr" becomes
        // "FR". If it is absent, indexOf gives -1 and the spinner keeps its first entry.
        regions.indexOf(Locale.getDefault().country.uppercase(Locale.ROOT)).takeIf { it >= 0 }?.let { binding.spinner.setSelection(it) }
        // Stays hidden until a save is in progress.
        binding.validatePhoneNumberLoading.isVisible = false
        binding.validatePhoneNumberButton.setOnClickListener { updateUserPhone() }

        binding.suggestionList.layoutManager = LinearLayoutManager(requireContext())
        // Hidden until the first list arrives, so it does not show while loading.
        binding.suggestionEmptyState.isVisible = false
        viewModel.suggestions.observe(viewLifecycleOwner) {
            binding.suggestionEmptyState.isVisible = it.isEmpty()
            binding.suggestionList.adapter = BookSuggestionAdapter(requireActivity(), it)
        }

        val agreed = preferences.hasAgreedToContactUpload()
        // null means the user was never asked. A stored true or false skips the dialog, so the
        // question comes up only once.
        if (agreed != null) viewModel.init(agreed) else askContactUpload(preferences)
    }

    /** Asks once whether the phone book may be sent to the server; the answer is kept. */
    private fun askContactUpload(preferences: Preferences) {
        // The referral permission popup layout is reused with the contact-upload texts.
        val popup = FragmentReferBookPermissionPopupBinding.inflate(layoutInflater)
        popup.title.setText(R.string.contact_upload_title)
        popup.description.setText(R.string.contact_upload_description)
        popup.okButton.setText(R.string.contact_upload_agree)
        popup.cancelButton.setText(R.string.contact_upload_refuse)
        // The dialog cannot be cancelled, so it closes only through one of the two buttons; an
        // answer is then always stored and init always runs.
        val dialog = AlertDialog.Builder(requireContext()).setView(popup.root).setCancelable(false).show()
        // The answer is stored before init, so later visits skip the dialog. Either answer starts
        // loading; false only skips the upload.
        val answer = { agree: Boolean ->
            preferences.setContactUploadAgreed(agree)
            dialog.dismiss()
            viewModel.init(agree)
        }
        popup.okButton.setOnClickListener { answer(true) }
        popup.cancelButton.setOnClickListener { answer(false) }
    }

    private fun updateUserPhone() {
        // getOrNull covers an invalid position, such as -1 when nothing is selected.
        val region = regions.getOrNull(binding.spinner.selectedItemPosition)
        val number = region?.let { PhoneNumbers.toInternational(it, binding.phoneInput.text.toString()) }
        // Either a missing region or a null from toInternational shows the invalid-number message,
        // and nothing is sent.
        if (region == null || number == null) {
            showMessage(R.string.invalide_phone_number)
            return
        }
        // The indicator shows and the check icon hides until the callback ends the save.
        binding.validatePhoneNumberLoading.isVisible = true
        binding.validatePhoneNumberIcon.isVisible = false
        BooksManager.updateUserPhone(region, number, object : Callback<ParseUser>() {
            override fun success(result: ParseUser?) {
                // The callback may arrive off the main thread. Once the fragment is detached,
                // activity is null and the result is dropped.
                activity?.runOnUiThread { onPhoneSaved(R.string.phone_number_saved) }
            }

            override fun failure(error: Throwable?) {
                // Failure ends the loading state exactly like success; only the message differs.
                super.failure(error)
                activity?.runOnUiThread { onPhoneSaved(R.string.invalide_phone_number) }
            }
        })
    }

    private fun onPhoneSaved(message: Int) {
        // The view may be gone by the time the callback runs; returning here avoids touching a
        // stale binding and calling requireContext.
        if (view == null) return
        binding.validatePhoneNumberLoading.isVisible = false
        binding.validatePhoneNumberIcon.isVisible = true
        showMessage(message)
    }

    private fun showMessage(message: Int) {
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
