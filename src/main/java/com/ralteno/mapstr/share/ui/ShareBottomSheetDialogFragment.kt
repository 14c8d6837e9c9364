/*
 * Shows a bottom sheet of share targets for a feed post and sends each tap to
 * ShareBottomSheetViewModel. The fragment passes the post and its origin to the view model, then
 * feeds it search text and the friend lists from FriendsManager. It draws the contact list the
 * view model publishes, and closes itself when either sharedTo or externalShared emits.
 */
package com.ralteno.mapstr.share.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.DialogShareBottomBinding
import com.ralteno.mapstr.databinding.ShareLineItemBinding
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.share.viewmodel.ShareBottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shares a news feed post: to a friend in the chat (the list can be filtered by name), or, from
 * the first line, to another app. The sheet closes once the post is shared.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class ShareBottomSheetDialogFragment(private val cellData: FeedCellData, private val sharedFrom: String) :
    Hilt_ShareBottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so it lives as long as the sheet.
     */
    private val viewModel: ShareBottomSheetViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogShareBottomBinding.inflate(inflater, container, false)
        // Called on each view creation, before any observer or listener below is set up.
        viewModel.init(cellData, sharedFrom)

        val adapter = Adapter()
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // A null editable is sent as an empty filter.
        binding.searchInput.doAfterTextChanged { viewModel.setFilterText(it?.toString() ?: "") }

        // The whole list is replaced and redrawn on each emission.
        viewModel.shareContacts.observe(viewLifecycleOwner) { adapter.contacts = it; adapter.notifyDataSetChanged() }
        viewModel.sharedTo.observe(viewLifecycleOwner) { dismiss() }
        viewModel.externalShared.observe(viewLifecycleOwner) { dismiss() }
        // A null friends value is skipped, and each non-null list goes to refreshFriends.
        FriendsManager.friends.observe(viewLifecycleOwner) { it?.let { viewModel.refreshFriends(it) } }
        // Runs after the friends observer is registered, so any list it loads reaches the view
        // model.
        FriendsManager.loadFriendsIfNeeded()
        return binding.root
    }

    /** A null contact is the line that shares to another app. */
    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        /**
         * Set only by the shareContacts observer.
         */
        var contacts = listOf<MapUserProfile?>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ShareLineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = contacts.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val contact = contacts[position]
            // The null entry is labelled with the Other string.
            holder.binding.name.text = contact?.name ?: getString(R.string.Other)
            holder.binding.root.setOnClickListener {
                // Each bind sets a new listener for the contact at this position, so a recycled
                // holder acts on its current row.
                if (contact == null) viewModel.externalShare() else viewModel.shareTo(contact)
            }
        }
    }

    private class Holder(val binding: ShareLineItemBinding) : RecyclerView.ViewHolder(binding.root)
}
