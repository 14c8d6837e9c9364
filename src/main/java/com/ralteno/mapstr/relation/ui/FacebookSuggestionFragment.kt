/*
 * Shows the Facebook suggestions on the shared relation-suggestion layout. The layout's
 * phone-number controls are hidden, and its list is filled from FacebookSuggestionViewModel. The
 * view model's loading flag drives the phone loading indicator. Each list it posts replaces the
 * adapter and turns on the empty state when the list is empty. init is called only after the
 * observers are attached.
 */
package com.ralteno.mapstr.relation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.databinding.FragmentRelationSuggestionBinding
import com.ralteno.mapstr.relation.viewmodel.FacebookSuggestionViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The user's Facebook friends on the app (AddFriendFragment's Facebook button), each with its
 * follow button; the suggestion screen's phone part is not used here.
 */
@AndroidEntryPoint(Fragment::class)
class FacebookSuggestionFragment : Hilt_FacebookSuggestionFragment() {

    private lateinit var binding: FragmentRelationSuggestionBinding
    private val viewModel: FacebookSuggestionViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRelationSuggestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        // This screen takes no phone number, so every control of the number entry is hidden.
        binding.phoneInputLayout.isVisible = false
        binding.phoneInputCard.isVisible = false
        binding.phoneInput.isVisible = false
        binding.spinner.isVisible = false
        binding.validatePhoneNumberButton.isVisible = false
        binding.validatePhoneNumberIcon.isVisible = false
        binding.suggestionList.layoutManager = LinearLayoutManager(requireContext())
        // Hidden until the first list arrives, so the empty message does not show while loading.
        binding.suggestionEmptyState.isVisible = false
        // The number-validation indicator serves as this screen's loading spinner.
        viewModel.isLoadingContacts.observe(viewLifecycleOwner) { binding.validatePhoneNumberLoading.isVisible = it }
        viewModel.suggestions.observe(viewLifecycleOwner) {
            binding.suggestionEmptyState.isVisible = it.isEmpty()
            // The list is rebuilt with a new adapter on each emission rather than updated in
            // place.
            binding.suggestionList.adapter = VerticalProfileAdapter(this, it, "facebook_suggestion")
        }
        // Runs on every view creation, after the observers are in place.
        viewModel.init()
    }
}
