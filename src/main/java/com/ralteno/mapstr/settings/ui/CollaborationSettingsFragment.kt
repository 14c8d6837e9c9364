/*
 * Shows and edits the collaboration settings of the signed-in user's map. The switch starts from
 * CurrentUser's collaboration settings. Each change is written into the user's "collaborativeMode"
 * map and saved in the background, and the layout below the switch shows only while it is on. The
 * collaborator count comes from the activity-scoped CollaborationSettingsViewModel, refreshed when
 * the view is created. The rows navigate to the collaborator list and to the history screen.
 */
package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.databinding.FragmentCollaborationSettingsOnBinding
import com.ralteno.mapstr.settings.viewmodel.CollaborationSettingsViewModel

/**
 * Settings' collaboration row: the switch that makes the user's map collaborative (the user's
 * "collaborativeMode"), the count of its collaborators, which opens CollaborationUserFragment, and
 * the link to what they changed (CollaborationHistoryFragment).
 */
class CollaborationSettingsFragment : Fragment() {

    private lateinit var binding: FragmentCollaborationSettingsOnBinding

    /** Shared with CollaborationUserFragment, which reads the same activity-scoped view model. */
    private val viewModel: CollaborationSettingsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CollaborationSettingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCollaborationSettingsOnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        val collaborative = CurrentUser.getCollaborationSettings()?.isCollaborative == true
        // The checked state is set before the listener is attached, so showing the stored value
        // doesn't save it again.
        binding.fragmentCollaborationSettingsToggleSwitch.isChecked = collaborative
        binding.fragmentCollaborationSettingsEnabledLayout.isVisible = collaborative
        binding.fragmentCollaborationSettingsToggleSwitch.setOnCheckedChangeListener { _, checked ->
            binding.fragmentCollaborationSettingsEnabledLayout.isVisible = checked
            CurrentUser.parseUser()?.let { user ->
                user.put("collaborativeMode", HashMap(user.getMap<Any>("collaborativeMode") ?: emptyMap()).apply { put("collaborative", checked) })
                user.saveInBackground()
            }
        }
        binding.fragmentCollaborationSettingsEnabledCollaboratorLayout.setOnClickListener {
            findNavController().navigate(CollaborationSettingsFragmentDirections.actionCollaborationSettingsFragmentToCollaborationUserFragment())
        }
        binding.info.setText(R.string.collaboration_history_link)
        binding.info.setOnClickListener { findNavController().navigate(R.id.collaborationHistoryFragment) }

        viewModel.contributors.observe(viewLifecycleOwner) { contributors ->
            val count = contributors?.size ?: 0
            binding.fragmentCollaborationSettingsEnabledCollaboratorCount.text =
                resources.getQuantityString(R.plurals.i_collaborator, count, count)
            binding.fragmentCollaborationSettingsEmptyState.isVisible = count == 0
        }
        viewModel.refresh()
    }
}
