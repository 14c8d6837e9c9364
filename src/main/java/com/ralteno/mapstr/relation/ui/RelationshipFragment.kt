/*
 * Shows the follower and following counts of the profile held by UserViewModel as a title above a
 * two-tab pager, with a back button that pops the navigation stack. The title observes the
 * activity-scoped view model, so it updates whenever the shared profile changes. The starting tab
 * comes from the navigation argument.
 */
package com.ralteno.mapstr.relation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.FragmentRelationshipBinding
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import com.ralteno.mapstr.utils.helpers.StringUtils

class RelationshipFragment : Fragment() {

    private lateinit var binding: FragmentRelationshipBinding

    /**
     * Scoped to the activity, so this fragment shares its UserViewModel instance with the
     * activity's other fragments. It is lazy because requireActivity only works once the fragment
     * is attached.
     */
    private val userViewModel by lazy {
        ViewModelProvider(requireActivity())[UserViewModel::class.java]
    }

    lateinit var adapter: RelationshipViewPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRelationshipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentRelationshipBackButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Tied to the view lifecycle, so updates stop when the view is destroyed. A null profile
        // leaves the title as it was.
        userViewModel.profile.observe(viewLifecycleOwner) { profile ->
            profile?.let {
                setTitle(profile)
            }
        }

        adapter = RelationshipViewPagerAdapter(this)
        binding.fragmentRelationshipViewPager.adapter = adapter

        // Swiping between pages is turned off, so pages change only through the tabs or
        // setCurrentItem.
        binding.fragmentRelationshipViewPager.isUserInputEnabled = false

        // Needs the adapter to be set on the pager first, because attaching reads it to build one
        // tab per page, each titled by getPageTitle.
        TabLayoutMediator(
            binding.fragmentRelationshipTabLayout, binding.fragmentRelationshipViewPager
        ) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
        binding.fragmentRelationshipTabLayout.setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.base_text_color),
            ContextCompat.getColor(requireContext(), R.color.map_primary)
        )

        val args = RelationshipFragmentArgs.fromBundle(requireArguments())
        // Runs after the adapter is set. Index 1 is the second page, 0 the first. Set without the
        // smooth scroll, which the pager, not laid out yet, would drop (staying on the first page).
        binding.fragmentRelationshipViewPager.setCurrentItem(if (args.showFollowingFirst) 1 else 0, false)
    }

    private fun setTitle(profile: MapUserProfile) {
        // The plural form is chosen from the raw count, while the text shows the formatted number.
        // A count of 1 therefore takes the singular form, whatever the formatting prints.
        val followersString = resources.getQuantityString(
            R.plurals.x_follower,
            profile.followersCount,
            StringUtils.formatNumberToKM(profile.followersCount)
        )

        val followingsString = resources.getQuantityString(
            R.plurals.x_following,
            profile.followeesCount,
            StringUtils.formatNumberToKM(profile.followeesCount)
        )

        binding.fragmentRelationshipTitle.text = "$followersString, $followingsString"
    }
}
