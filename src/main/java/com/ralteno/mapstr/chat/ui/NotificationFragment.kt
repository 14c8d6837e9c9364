/*
 * Shows the notifications held by the activity-scoped NotificationViewModel in a RecyclerView, and
 * switches to an empty state when there are none. The view model's notifications LiveData feeds
 * the adapter's items, whose setter redraws the whole list. A tap on a card goes back through the
 * fragment's click lambda, which marks the entry read and, for a non-blank link, hands the link to
 * MainActivity.handlePath. init is called after the observer is registered, each time the view is
 * created.
 */
package com.ralteno.mapstr.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.chat.model.INotification
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.databinding.FragmentNotificationBinding
import com.ralteno.mapstr.databinding.FragmentNotificationItemBinding

/**
 * The notification inbox, newest first: an unread entry carries a dot; a tap marks it read and
 * opens its link. The list is MainActivity's, which also counts the unread ones for the Inbox tab.
 */
class NotificationFragment : Fragment() {

    private val viewModel: NotificationViewModel by activityViewModels()
    private var _binding: FragmentNotificationBinding? = null
    private val binding get() = _binding!!
    /**
     * The adapter is created with the fragment, not the view, so it outlives each view.
     * onDestroyView detaches it from the RecyclerView, so it stops referring to the old view.
     */
    private val adapter = NotificationAdapter { notification ->
        viewModel.setNotificationRead(notification)
        // Blank links, such as the empty string of an entry without one, only mark the entry read.
        // Outside MainActivity the cast yields null, and the link is ignored.
        if (notification.deeplink.isNotBlank()) (activity as? MainActivity)?.handlePath(notification.deeplink)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        binding.markAllRead.setOnClickListener { viewModel.markAllAsRead() }
        viewModel.notifications.observe(viewLifecycleOwner) { notifications ->
            adapter.items = notifications ?: emptyList()
            // Emptiness is read from adapter.items after a null list has been replaced with an
            // empty one, so a null value also shows the empty state.
            binding.emptyState.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            binding.list.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.list.adapter = null
        _binding = null
    }

    class NotificationAdapter(private val onClick: (INotification) -> Unit) :
        RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

        /**
         * Any assignment redraws all rows, with no diff between the old and new lists.
         */
        var items: List<INotification> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class ViewHolder(val binding: FragmentNotificationItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(FragmentNotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val notification = items[position]
            holder.binding.title.text = notification.title
            holder.binding.body.text = notification.body
            // The time is measured against the clock at bind time, with a resolution of seconds,
            // in abbreviated form; a date 90 seconds old shows as one minute ago. It is not
            // updated until the row is bound again.
            holder.binding.time.text = DateUtils.getRelativeTimeSpanString(notification.date.time,
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL)
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows are laid
            // out alike.
            holder.binding.dot.visibility = if (notification.isUnread) View.VISIBLE else View.INVISIBLE
            // The listener is set again on every bind, so a recycled holder always reports the
            // entry it now shows.
            holder.binding.card.setOnClickListener { onClick(notification) }
        }
    }
}
