/*
 * Shows the member screen: a toolbar whose back arrow pops the back stack, a description holding
 * the current user's email, and a button that navigates to the change-subscription screen.
 */
package com.ralteno.mapstr.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.databinding.FragmentMemberBinding

class MemberFragment : Fragment() {

    /**
     * Set in onCreateView, so reading it before then throws.
     */
    private lateinit var binding: FragmentMemberBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        // The email is read when the view is created, so a later change to it shows only after the
        // view is rebuilt.
        binding.memberDescription.text = getString(
            R.string.you_ll_receive_in_priority_news_and_good_plans_on_your_x_email_address,
            CurrentUser.parseUser().email
        )
        binding.memberButton.setOnClickListener {
            findNavController().navigate(MemberFragmentDirections.actionMemberFragmentToMemberChangeSubscriptionFragment())
        }
    }
}
