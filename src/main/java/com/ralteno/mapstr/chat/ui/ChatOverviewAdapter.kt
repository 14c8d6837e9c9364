/*
 * Binds each row of the conversation list from `chatModel.conversations.value` to an
 * `item_chat_overview` view held by `ViewHolder`. The row count comes from that same value, and
 * each bind reads the conversation at its position. It shows the other participants' picture and
 * name, the last message preview and its formatted time, and a read or unread style for the
 * current user. Tapping a row passes that row's `Conversation` to the callback given at
 * construction.
 */
package com.ralteno.mapstr.chat.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.ConversationViewModel
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class ChatOverviewAdapter(
	private val chatModel: ChatViewModel,
	private val onItemClickListener: (conversation: Conversation) -> Unit
) : RecyclerView.Adapter<ChatOverviewAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		val view = layoutInflater.inflate(R.layout.item_chat_overview, parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// Binding requires both the conversation list and the conversation's participants to be
		// non-null, because `!!` throws otherwise.
		val conversation = chatModel.conversations.value!![position]
		val participants = conversation.participants!!
		// getting the other participants without the current user
		var otherParticipants = ConversationViewModel.getOtherParticipants(participants)
		// When no participant other than the current user remains, the current user's own profile
		// is shown instead, so `otherParticipants[0]` below always has an element.
		if (otherParticipants.isEmpty()) {
			otherParticipants = listOf(MapUserProfile.getCurrentUserProfile()!!)
		}
		// The last row hides its separator. With 3 items, position 2 gets GONE and positions 0 and
		// 1 get VISIBLE. The else branch resets recycled holders.
		if (position == itemCount - 1) {
			holder.separator.visibility = View.GONE
		} else {
			holder.separator.visibility = View.VISIBLE
		}

		// Only the first other participant's picture is used, even in group conversations.
		holder.image.setUserImageFromURL(otherParticipants[0].pictureUrl)
		holder.name.text = ChatViewModel.getConversationName(otherParticipants)

		// A null date sets null text, which clears a recycled row's old date.
		holder.lastMessageDate.text = conversation.lastMessageDate?.let {
			ChatViewModel.getFormattedTimeFor(it)
		}
		holder.lastMessage.text = conversation.lastMessagePreview
		holder.itemView.setOnClickListener {
			// The list is checked when the row is tapped, not when it is bound. The conversation
			// passed is the one captured at bind time.
			if (chatModel.conversations.value != null) {
				onItemClickListener.invoke(conversation)
			}
		}
		// Read state is looked up by the current user's objectId. A missing key gives null, which
		// falls to the unread branch.
		val read = conversation.read[CurrentUser.getUserProfile()!!.objectId]
		if (read == true) {
			holder.read.visibility = View.INVISIBLE
			holder.name.setTypeface(null, Typeface.NORMAL)
			holder.lastMessage.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.chat_time_color))
		} else {
			holder.read.visibility = View.VISIBLE
			holder.name.setTypeface(null, Typeface.BOLD)
			holder.lastMessage.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.base_text_color))
		}
	}

	override fun getItemCount(): Int {
		return chatModel.conversations.value?.size ?: 0
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val image: ImageView = itemView.findViewById(R.id.image)
		val name: TextView = itemView.findViewById(R.id.name)
		val lastMessage: TextView = itemView.findViewById(R.id.last_message)
		val lastMessageDate: TextView = itemView.findViewById(R.id.date)
		val read: ImageView = itemView.findViewById(R.id.read)
		val badgeBg: ImageView = itemView.findViewById(R.id.badge_bg)
		val badgeText: TextView = itemView.findViewById(R.id.badge_txt)
		val separator: View = itemView.findViewById(R.id.conversation_separator)
	}
}
