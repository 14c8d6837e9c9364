package com.ralteno.mapstr.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.databinding.ActivityChatBinding
import com.ralteno.mapstr.databinding.InboxTabLayoutBinding

/**
 * The Inbox tab: the user's conversations, latest first (a tap opens one, the new message buttons
 * pick a friend to write to), and the entry to the notifications with the count of unread ones.
 * The lists are MainActivity's, which shows the unread counts on the tab.
 */
class ConversationsFragment : Fragment() {

    private val chatModel: ChatViewModel by activityViewModels()
    private val notificationViewModel: NotificationViewModel by activityViewModels()
    private var _binding: ActivityChatBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ChatOverviewAdapter(chatModel) { conversation ->
            val participants = ChatFragment.Participants().apply { addAll(conversation.participants ?: emptyList()) }
            findNavController().navigate(NavGraphDirections.actionGlobalChatFragment(participants, conversation.objectId))
        }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter

        val newMessage = View.OnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalContactsListFragment())
        }
        binding.newConversationButton.setOnClickListener(newMessage)
        binding.newMessageButton.setOnClickListener(newMessage)

        val notificationsTab = InboxTabLayoutBinding.inflate(layoutInflater, binding.toolbar, true)
        notificationsTab.text.setText(R.string.notifications)
        notificationsTab.root.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalNotificationFragment())
        }
        notificationViewModel.unreadCount.observe(viewLifecycleOwner) { count ->
            notificationsTab.newLayout.visibility = if ((count ?: 0) > 0) View.VISIBLE else View.GONE
            notificationsTab.newText.text = (count ?: 0).toString()
        }

        binding.swipeRefresh.setOnRefreshListener { chatModel.loadConversationsFromAPI() }
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.map_primary))
        // Every answer, even an empty one, ends the refresh; no conversation shows the empty state.
        chatModel.conversations.observe(viewLifecycleOwner) { conversations ->
            binding.swipeRefresh.isRefreshing = false
            val empty = conversations.isNullOrEmpty()
            binding.emptyStateNoMessage.visibility = if (empty) View.VISIBLE else View.GONE
            binding.swipeRefresh.visibility = if (empty) View.GONE else View.VISIBLE
            adapter.notifyDataSetChanged()
        }

        // Loaded each time the list shows, so coming back from a chat shows its new messages.
        binding.swipeRefresh.isRefreshing = true
        chatModel.loadConversationsFromAPI()
        chatModel.refreshUnreadMessage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
