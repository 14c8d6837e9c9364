/*
 * Shows a map's current collaborators and a user search for adding more, with both lists backed by
 * the activity-scoped CollaborationSettingsViewModel. Trimmed query text from the search view goes
 * to the view model through setSearchText. The fragment observes the contributors and searchResult
 * LiveData and uses them to refresh the two adapters, the counts and which layouts are visible.
 * LiveData observers are bound to viewLifecycleOwner. The Rx search subscription sits in a
 * CompositeDisposable that is cleared in onDestroyView.
 */
package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.databinding.FragmentCollaborationUserBinding
import com.ralteno.mapstr.settings.viewmodel.CollaborationSettingsViewModel
import com.jakewharton.rxbinding3.widget.queryTextChanges
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class CollaborationUserFragment : Fragment() {
    companion object {
        fun newInstance(): CollaborationUserFragment {
            return CollaborationUserFragment()
        }
    }

    private lateinit var binding: FragmentCollaborationUserBinding
    /**
     * Scoped to the host activity, so anything else using that activity's provider shares this
     * instance. Being lazy, the first access must happen while the fragment is attached, because
     * requireActivity throws otherwise.
     */
    private val viewModel: CollaborationSettingsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CollaborationSettingsViewModel::class.java)
    }
    /**
     * Both adapters take the shared view model and are created lazily on first use in
     * onViewCreated.
     */
    private val contributorAdapter: CollaborationExistingUserAdapter by lazy {
        CollaborationExistingUserAdapter(viewModel)
    }
    private val searchAdapter: CollaborationAddUserAdapter by lazy {
        CollaborationAddUserAdapter(viewModel)
    }

    /**
     * Cleared rather than disposed in onDestroyView, so it can still accept the subscription made
     * when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCollaborationUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 5 when there are no collaboration settings. The same formatted text fills
        // both the limit label and the empty-state label.
        val maxContributor = CurrentUser.getCollaborationSettings()?.limit ?: 5
        val textToShowWhenNoUsersFound = getString(R.string.add_up_to_i_contacts_to_let_them_to_collaborate_on_your_map, maxContributor)

        binding.collabLimitLabel.text = textToShowWhenNoUsersFound
        binding.collabEmptyLimitLabel.text = textToShowWhenNoUsersFound

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Contributor List
        binding.fragmentCollaborationUserList.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@CollaborationUserFragment.context, RecyclerView.VERTICAL, false)
            adapter = contributorAdapter
        }

        // Search List
        binding.fragmentCollaborationSearchList.apply {
            layoutManager = LinearLayoutManager(this@CollaborationUserFragment.context, RecyclerView.VERTICAL, false)
            adapter = searchAdapter
        }

        // Search
        binding.fragmentCollaborationUserSearch.setOnClickListener {
            // Expands the search view when any part of it is clicked, not only its icon.
            binding.fragmentCollaborationUserSearch.isIconified = false
        }
        // RxBinding emits the current query as soon as it subscribes, so the view model also
        // receives the initial, usually empty, text. The bridge converts the RxJava 2 stream to
        // RxJava 3.
        RxJavaBridge.toV3Observable(
            binding.fragmentCollaborationUserSearch
                .queryTextChanges()
                .map { it.trim().toString() }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    viewModel.setSearchText(it)
                }
            )
            .addTo(disposables)

        viewModel.contributors.observe(viewLifecycleOwner) { contributors ->
            // Empty state
            binding.fragmentCollaborationEmptyStateLayout.visibility = if (contributors?.isNotEmpty() == true) View.GONE else View.VISIBLE

            // Label
            val contributorsCount = contributors?.size ?: 0

            binding.fragmentCollaborationUserTitle.text =
                resources.getQuantityString(R.plurals.i_collaborator, contributorsCount, contributorsCount)

            // With a limit of 5 and 3 contributors, 2 is passed both as the plural quantity and as
            // the format argument.
            val contributorsLeft = maxContributor - contributorsCount

            binding.fragmentCollaborationUserInfo.text =
                resources.getQuantityString(R.plurals.you_can_still_add_i_collaborator, contributorsLeft, contributorsLeft)

            // A null list is treated as empty here and in the empty-state and count logic above.
            contributorAdapter.refresh(contributors ?: emptyList())
        }

        // The search results section is shown only when there is at least one result.
        viewModel.searchResult.observe(viewLifecycleOwner) { searchResult ->
            binding.fragmentCollaborationSearchLayout.visibility = if (searchResult?.isNotEmpty() == true) View.VISIBLE else View.GONE

            searchAdapter.refresh(searchResult ?: emptyList())
        }
    }

    override fun onDestroyView() {
        // Clearing stops search text from reaching the view model once the view and its binding
        // are gone.
        disposables.clear()
        super.onDestroyView()
    }
}
