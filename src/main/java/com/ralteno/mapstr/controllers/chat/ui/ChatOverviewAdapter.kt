package com.ralteno.mapstr.controllers.chat.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.chat.model.ChatViewModel
import com.ralteno.mapstr.controllers.chat.model.ConversationViewModel
import com.ralteno.mapstr.data.Conversation
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.graphic.Graphic

class ChatOverviewAdapter(
        private val chatModel: ChatViewModel, private val onItemClickListener: (Conversation) -> Unit) : RecyclerView.Adapter<ChatOverviewAdapter.ViewHolder>() {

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_overview, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount is 0 while the list is null, so a row is only bound once the conversations
        // list exists.
        val conversation = chatModel.conversations.value!![position]

        /**
         * Get the other participants in the conversations,
         * if there are no other participants then we are in
         * a convo wth ourselves.
         */
        var otherParticipant = ConversationViewModel.getOtherParticipants(conversation.participants!!)
        if (otherParticipant.isEmpty()) {
            otherParticipant = listOf(MapUserProfile.getCurrentUserProfile()!!)
        }

        // hide separator for last item
        holder.separator.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        // get name and photo
        Graphic.loadUserImageUrlInto(holder.itemView.context, otherParticipant[0].pictureUrl, holder.image)
        // The picture comes from the first participant only, but the name is built from every
        // other participant.
        holder.name.text = ChatViewModel.getConversationName(otherParticipant)

        // Date
        holder.lastMessageDate.text = conversation.lastMessageDate?.let { date ->
            ChatViewModel.getFormattedTimeFor(date)
        }

        // Last message
        holder.lastMessage.text = conversation.lastMessagePreview

        // Click listener
        holder.itemView.setOnClickListener {
            // The list and adapterPosition are read at click time, so a row that has since moved
            // still opens the conversation it now shows. A click is ignored while the list is
            // null.
            chatModel.conversations.value?.let { l ->
                onItemClickListener(l[holder.adapterPosition])
            }
        }

        // If the current user hasn't read the conversation, show it in bold
        if (conversation.read[CurrentUser.getUserProfile()!!.objectId] != true) {
            // Both branches set the dot, typeface and colour, because a recycled holder would
            // otherwise keep the previous row's unread styling. INVISIBLE keeps the dot's space,
            // so the layout does not shift.
            holder.read.visibility = View.VISIBLE
            holder.name.setTypeface(null, Typeface.BOLD)
            holder.lastMessage.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.base_text_color))
        } else {
            holder.read.visibility = View.INVISIBLE
            holder.name.setTypeface(null, Typeface.NORMAL)
            holder.lastMessage.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.chat_time_color))
        }
    }

    override fun getItemCount(): Int {
        // A null list shows as zero rows.
        return chatModel.conversations.value?.count() ?: 0
    }
}
