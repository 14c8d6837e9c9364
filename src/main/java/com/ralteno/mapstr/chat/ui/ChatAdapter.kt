/*
 * Chat messages are shown in a RecyclerView, with each Message drawn as a text, image, shared
 * place or shared profile bubble, aligned right when the current user wrote it and left otherwise;
 * null entries in items become loading rows. onCreateViewHolder builds non-text bubbles by
 * inflating a side-specific container and adding a shared content view into its chat_content
 * layout, and onBindViewHolder then fills the holder from the message content and the matching
 * entry in participants. Place and profile holders fetch their data asynchronously and remember
 * the id they were last bound to, dropping results that arrive after the holder was reused. A
 * scroll listener set up in init calls onLoadMore near the end of the list and blocks further
 * calls until setLoaded is called.
 */
package com.ralteno.mapstr.chat.ui

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bolts.Task

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.Message
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.data.places.source.PlaceSource
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

/**
 * The recyclerView argument is only used to attach the paging scroll listener; onLoadMore is the
 * paging request and mOnItemClicked receives every tap forwarded by the holders.
 */
class ChatAdapter(
    recyclerView: RecyclerView,
    private val onLoadMore: () -> Unit,
    private val mOnItemClicked: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Values 0 to 8 are view types returned by getItemViewType; VISIBLE_THRESHOLD shares the block
     * but is a row count used by the scroll listener, not a view type.
     */
    companion object {
        private const val VIEW_TEXT_RIGHT = 0
        private const val VIEW_TEXT_LEFT = 1
        private const val VIEW_PLACE_RIGHT = 2
        private const val VIEW_PLACE_LEFT = 3
        private const val VIEW_PROFILE_RIGHT = 4
        private const val VIEW_PROFILE_LEFT = 5
        private const val VIEW_IMAGE_RIGHT = 6
        private const val VIEW_IMAGE_LEFT = 7
        private const val VIEW_LOAD = 8
        /**
         * Paging starts once the last visible row is within this many rows of the end, e.g. 40
         * items and last visible position 31 gives 40 <= 31 + 9, so onLoadMore fires.
         */
        private const val VISIBLE_THRESHOLD = 9
    }

    /**
     * Implemented by the screen hosting the chat; holders call these from click listeners they
     * attach while binding.
     */
    interface OnItemClickListener {
        fun onSourceClick(placeSource: PlaceSource)
        fun onPlaceShowClick(owner: MapUserProfile, place: MapPlace)
        fun onAddToMyMapClick(owner: MapUserProfile, place: MapPlace)
        fun onProfileClicked(profile: MapUserProfile)
        fun onPictureClicked(participant: MapUserProfile)
        fun onImageClick(pictureUrl: String?)
    }

    /**
     * Callers fill and reorder this list directly and must notify the adapter themselves; a null
     * entry renders as a loading row, and binding compares each message with the entry at the next
     * index, so the order matters.
     */
    val items: MutableList<Message?> = java.util.ArrayList()
    /**
     * Set to true right after onLoadMore is called and cleared only by setLoaded, so at most one
     * load request is outstanding until the caller reports it finished.
     */
    private var mIsLoading = false
    /**
     * A message is bound only when its author's objectId matches an entry here; authors absent
     * from this list leave their rows unbound.
     */
    val participants: MutableList<MapUserProfile> = java.util.ArrayList()

    /**
     * The side is chosen by comparing the author's objectId with the current user, then the
     * message type picks the bubble, e.g. type "places" from someone else gives VIEW_PLACE_LEFT
     * (3); an unknown type gives -1, which onCreateViewHolder turns into a loading row.
     */
    override fun getItemViewType(position: Int): Int {
        val message = items[position]
        if (message != null) {
            // The local profile is preferred, and the other CurrentUser profile is used only when
            // no local one exists.
            var currentUser = CurrentUser.getLocalUserProfile()
            if (currentUser == null) {
                currentUser = CurrentUser.getUserProfile()!!
            }
            if (currentUser.objectId == message.author!!.objectId) {
                return when (message.type) {
                    "text" -> {
                        VIEW_TEXT_RIGHT
                    }
                    "image" -> {
                        VIEW_IMAGE_RIGHT
                    }
                    "places" -> {
                        VIEW_PLACE_RIGHT
                    }
                    "profile" -> {
                        VIEW_PROFILE_RIGHT
                    }
                    else -> {
                        return -1
                    }
                }
            } else {
                return when (message.type) {
                    "text" -> {
                        VIEW_TEXT_LEFT
                    }
                    "image" -> {
                        VIEW_IMAGE_LEFT
                    }
                    "places" -> {
                        VIEW_PLACE_LEFT
                    }
                    "profile" -> {
                        VIEW_PROFILE_LEFT
                    }
                    else -> {
                        return -1
                    }
                }
            }
        }
        // Reached only for null entries, the placeholders used for the loading row.
        return VIEW_LOAD
    }

    /**
     * Text bubbles have their own left and right layouts; every other bubble is a left or right
     * container with a shared content layout added into its chat_content view, so the holder finds
     * ids from both layouts through itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            VIEW_TEXT_RIGHT -> {
                val view: View = inflater.inflate(R.layout.item_chat_right, parent, false)
                return MessageTextViewHolder(view)
            }
            VIEW_TEXT_LEFT -> {
                val view: View = inflater.inflate(R.layout.item_chat_left, parent, false)
                return MessageTextViewHolder(view)
            }
            VIEW_PLACE_RIGHT -> {
                val view: View = inflater.inflate(
                    R.layout.item_chat_container_right,
                    parent,
                    false
                )
                // Inflating against the container with attachToRoot false gives the content view
                // layout params from that parent; it is then attached explicitly to chat_content.
                val placeHolder: View = inflater.inflate(
                    R.layout.item_chat_shared_place,
                    view as ViewGroup,
                    false
                )
                val placeContainer = view.findViewById<LinearLayout>(R.id.chat_content)
                placeContainer.addView(placeHolder)
                val holder = PlaceViewHolder(view)

                // Remove action buttons from right aligned place viewholders
                val button = view.findViewById<View>(R.id.btn_add_to_my_map)
                button.visibility = View.GONE
                val separator = view.findViewById<View>(R.id.btn_separator)
                separator.visibility = View.GONE
                return holder
            }
            VIEW_PLACE_LEFT -> {
                val view: View = inflater.inflate(
                    R.layout.item_chat_container_left,
                    parent,
                    false
                )
                val placeHolder: View = inflater.inflate(
                    R.layout.item_chat_shared_place,
                    view as ViewGroup,
                    false
                )
                val placeContainer = view.findViewById<LinearLayout>(R.id.chat_content)
                placeContainer.addView(placeHolder)
                val holder = PlaceViewHolder(view)

                // Set visible action buttons from left aligned place viewholders
                val button = view.findViewById<View>(R.id.btn_add_to_my_map)
                // Left bubbles are messages from other users, so the add-to-map action is shown
                // for them only.
                button.visibility = View.VISIBLE
                val separator = view.findViewById<View>(R.id.btn_separator)
                separator.visibility = View.VISIBLE
                return holder
            }
            VIEW_PROFILE_RIGHT -> {
                val view: View = inflater.inflate(
                    R.layout.item_chat_container_right, parent,
                    false
                )
                val profileHolder: View = inflater.inflate(
                    R.layout.item_chat_shared_profile, view as ViewGroup, false
                )
                val placeContainer: LinearLayout = view.findViewById(R.id.chat_content)
                placeContainer.addView(profileHolder)
                return ProfileViewHolder(view)
            }
            VIEW_PROFILE_LEFT -> {
                val view: View = inflater.inflate(
                    R.layout.item_chat_container_left, parent,
                    false
                )
                val profileHolder: View = inflater.inflate(
                    R.layout.item_chat_shared_profile, view as ViewGroup, false
                )
                val placeContainer: LinearLayout = view.findViewById(R.id.chat_content)
                placeContainer.addView(profileHolder)
                return ProfileViewHolder(view)
            }
            VIEW_IMAGE_RIGHT -> {
                val view: View = inflater.inflate(
                    R.layout.item_chat_container_right, parent,
                    false
                )
                val profileHolder: View = inflater.inflate(
                    R.layout.item_chat_shared_picture, view as ViewGroup, false
                )
                val placeContainer: LinearLayout = view.findViewById(R.id.chat_content)
                placeContainer.addView(profileHolder)
                return PictureViewHolder(view)
            }
            VIEW_IMAGE_LEFT -> {
                val view: View = inflater.inflate(
                    R.layout.item_chat_container_left, parent,
                    false
                )
                val profileHolder: View = inflater.inflate(
                    R.layout.item_chat_shared_picture, view as ViewGroup, false
                )
                val placeContainer: LinearLayout = view.findViewById(R.id.chat_content)
                placeContainer.addView(profileHolder)
                return PictureViewHolder(view)
            }
            // Both VIEW_LOAD and the -1 returned for unknown message types get the loading row, as
            // does any other value through the else branch.
            VIEW_LOAD, -1 -> {
                val view: View = inflater.inflate(R.layout.item_load_more, parent, false)
                return LoadMoreViewHolder(view)
            }
            else -> {
                val view: View = inflater.inflate(R.layout.item_load_more, parent, false)
                return LoadMoreViewHolder(view)
            }
        }
    }

    /**
     * The message at position + 1, when there is one, is used only to decide whether the text
     * header repeats the same author; a message whose author is not in participants returns
     * without binding.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val previousMessage: Message? =
            if (position < items.size - 1) items[position + 1] else null
        val message: Message? = items[position]
        if (message != null) {
            val participant: MapUserProfile = findParticipant(message.author!!.objectId)
                ?: return
            val viewType = viewHolder.itemViewType
            when (viewType) {
                VIEW_TEXT_RIGHT, VIEW_TEXT_LEFT -> {
                    val holder: MessageTextViewHolder = viewHolder as MessageTextViewHolder
                    // String concatenation accepts any value stored under "text" and shows its
                    // string form.
                    holder.message.text = "" + message.content["text"]
                    // The header with avatar and time is hidden when the next index has the same
                    // author, e.g. items [A1, A2, B1] hide the header on A1 and show it on A2 and
                    // B1, so each run of one author shows it on its last index.
                    if (previousMessage != null && previousMessage.author!!.objectId == message.author!!
                            .objectId
                    ) {
                        holder.header.visibility = View.GONE
                    } else {
                        holder.header.visibility = View.VISIBLE
                        holder.setImageIfNeeded(participant)
                        val createdAt = message.createdAt
                        if (createdAt != null) {
                            holder.timeText.text = ChatViewModel.getFormattedTimeFor(createdAt)
                        }
                    }
                }
                VIEW_PLACE_RIGHT, VIEW_PLACE_LEFT -> {
                    val placeHolder: PlaceViewHolder = viewHolder as PlaceViewHolder
                    val placesValue: Any? = message.content["places"]
                    // Only a missing value or a List is accepted here; a value of any other type
                    // leaves the holder unbound.
                    if (placesValue == null || placesValue is List<*>) {
                        var list: List<String>? = null
                        if (placesValue != null) {
                            // This local list shadows the adapter's items for the rest of the
                            // block.
                            val items = java.util.ArrayList<String>()
                            for (placeId in placesValue as List<*>) {
                                // Non-String entries are dropped, e.g. ["p1", 5] becomes ["p1"].
                                if (placeId is String) {
                                    items.add(placeId)
                                }
                            }
                            list = items
                        }
                        // An empty result skips binding; PlaceViewHolder.setup also returns unless
                        // exactly one id remains, so ["p1", "p2"] binds nothing.
                        if (list != null && list.isNotEmpty()) {
                            placeHolder.setup(list)
                            placeHolder.setImageIfNeeded(participant)
                        }
                    }
                }
                VIEW_PROFILE_RIGHT, VIEW_PROFILE_LEFT -> {
                    val proHolder: ProfileViewHolder = viewHolder as ProfileViewHolder
                    proHolder.setImageIfNeeded(participant)
                    val profileValue: Any? = message.content["profile"]
                    // Only the first String entry of the list is shown; the avatar is set before
                    // this check, so it appears even when the profile list is absent.
                    if (profileValue is List<*>) {
                        var list: MutableList<String> = java.util.ArrayList()
                        for (proId in profileValue) {
                            if (proId is String) {
                                list.add(proId)
                            }
                        }
                        if (list.isNotEmpty()) proHolder.setup(list[0])
                    }
                }
                VIEW_IMAGE_LEFT, VIEW_IMAGE_RIGHT -> {
                    val picHolder: PictureViewHolder = viewHolder as PictureViewHolder
                    picHolder.setImageIfNeeded(participant)
                    // The cast requires the "image" content to be a non-null String URL.
                    val pictureUrl: String = message.content["image"] as String
                    picHolder.setup(pictureUrl)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Must be called by the owner after a load triggered by onLoadMore finishes; until then the
     * scroll listener triggers no further loads.
     */
    fun setLoaded() {
        mIsLoading = false
    }

    /**
     * Used for null items and unknown types; nothing is bound to it.
     */
    inner class LoadMoreViewHolder(v: View?) : RecyclerView.ViewHolder(v!!)

    /**
     * header groups the avatar and timestamp, which onBindViewHolder hides for consecutive
     * messages from the same author.
     */
    inner class MessageTextViewHolder(v: View) : ImageBaseViewHolder(v) {
        val message: TextView = v.findViewById(R.id.text)
        val header: View = v.findViewById(R.id.message_header)
        val timeText: TextView = v.findViewById(R.id.message_time)
    }

    /**
     * image is looked up by R.id.image in whatever layout the subclass uses and is null when that
     * layout has no such view, in which case setImageIfNeeded does nothing.
     */
    open inner class ImageBaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var image: ImageView? = null

        fun setImageIfNeeded(participant: MapUserProfile?) {
            if (image != null && participant != null) {
                Graphic.loadUserImageUrlInto(
                    itemView.context, participant.getPictureUrl(),
                    image
                )
                // The listener is replaced on every bind so a recycled holder reports the
                // participant it currently shows.
                image!!.setOnClickListener { mOnItemClicked.onPictureClicked(participant) }
            }
        }

        init {
            image = v.findViewById(R.id.image)
        }
    }

    inner class PlaceViewHolder(v: View) : ImageBaseViewHolder(v) {
        private var placeName: TextView = v.findViewById(R.id.place_name)
        private var placeAddress: TextView = v.findViewById(R.id.place_address)
        private var placePicture: ImageView = v.findViewById(R.id.place_main_pic)
        private var tagsContainer: LinearLayout = v.findViewById(R.id.place_tags_container)

        internal var sourceContainer: View = itemView.findViewById(R.id.place_source_container)
        internal var sourceAvatar: ImageView = itemView.findViewById(R.id.source_avatar)
        internal var sourceName: TextView = itemView.findViewById(R.id.source_name)
        internal var sourceProBadge: ImageView = itemView.findViewById(R.id.source_probadge)
        /**
         * Holds the id from the latest setup call; asynchronous results compare against it so a
         * holder that RecyclerView has reused for another message ignores results meant for the
         * earlier one.
         */
        private var boundPlaceId: String? = null

        fun setup(placeIds: List<String>?) {
            // Only a single shared place is displayed; null or any other count leaves the view as
            // it was.
            if (placeIds == null || placeIds.size != 1) {
                return
            }
            boundPlaceId = placeIds[0]
            // The second lambda handles errors and ignores them, so a failed lookup leaves the
            // previous content in place.
            PlaceServices.retrievePlace(placeIds[0])
                .subscribe({ t: MapPlace? ->
                    val place: MapPlace? = t
                    // UI changes are posted to the main looper because the retrieval callback is
                    // not known to run on the main thread; the id check happens inside the post so
                    // it uses the binding current at that time.
                    val handler = Handler(itemView.context.mainLooper)
                    handler.post {
                        if (place != null && boundPlaceId == placeIds[0]) {

                            // Post
                            Glide.with(
                                itemView.context
                            )
                                .load(place.firstImageUrl)
                                .into(placePicture)
                            placeName.text = place.name
                            placeAddress.text = place.address

                            // Source
                            if (place.placeSource != null) {
                                sourceContainer.visibility = View.VISIBLE
                                val placeSource: PlaceSource = place.placeSource!!
                                // The source is refreshed asynchronously, so its success callback
                                // checks boundPlaceId again before touching the views.
                                placeSource.update(place,
                                    object : Callback<PlaceSource>() {
                                        override fun success(result: PlaceSource) {
                                            if (boundPlaceId != placeIds[0]) return
                                            Graphic.loadUserImageUrlInto(
                                                sourceAvatar.context,
                                                placeSource.getPictureUrl(),
                                                sourceAvatar
                                            )
                                            sourceName.text = placeSource.getText()
                                            sourceProBadge.visibility =
                                                if (placeSource.isProAccount) View.VISIBLE else View.INVISIBLE
                                            sourceContainer.setOnClickListener { mOnItemClicked.onSourceClick(placeSource) }
                                        }
                                    })
                            } else {
                                sourceContainer.visibility = View.GONE
                            }
                            // Tags are cleared first because a recycled holder still contains the
                            // tag views from its previous place.
                            tagsContainer.removeAllViews()
                            Tools.addTagTextViews(itemView.context, tagsContainer, place.tags)
                            itemView.findViewById<View>(R.id.btn_show_place)
                                .setOnClickListener {
                                    // The owner profile is looked up on each tap from the place's
                                    // addedBy id, and the listener is called with it once that
                                    // lookup succeeds.
                                    UserServices.getMapUserProfile(place.addedBy!!.objectId)
                                        .onSuccess { t: Task<MapUserProfile?> ->
                                            val profile: MapUserProfile? = t.result
                                            mOnItemClicked.onPlaceShowClick(profile!!, place)
                                            null
                                        }
                                }
                            itemView.findViewById<View>(R.id.btn_add_to_my_map)
                                .setOnClickListener {
                                    UserServices.getMapUserProfile(place.addedBy!!.objectId)
                                        .onSuccess { t: Task<MapUserProfile?> ->
                                            val profile: MapUserProfile? = t.result
                                            mOnItemClicked.onAddToMyMapClick(profile!!, place)
                                            null
                                        }
                                }
                        }
                    }
                }, { })
        }
    }

    /**
     * Shows a shared user profile, with extra details and a badge next to the name for official
     * accounts.
     */
    inner class ProfileViewHolder(itemView: View) : ImageBaseViewHolder(itemView) {
        internal var proInfosContainer: View = itemView.findViewById(R.id.pro_infos_container)
        internal var userPic: ImageView = itemView.findViewById(R.id.profile_pic)
        internal var userName: TextView = itemView.findViewById(R.id.user_name)
        internal var placeCount: TextView = itemView.findViewById(R.id.place_count)
        internal var userDescription: TextView = itemView.findViewById(R.id.description)
        /**
         * Same role as boundPlaceId in PlaceViewHolder, keyed by user id.
         */
        private var boundUserId: String? = null

        fun setup(userId: String?) {
            boundUserId = userId
            UserServices.retrieveUserProfileById(userId,
                object : Callback<MapUserProfile>() {
                    override fun success(result: MapUserProfile) {
                        // The callback can arrive after the view is gone from the screen, so a
                        // missing context or a holder rebound to another profile ends the update.
                        if (itemView.context == null || boundUserId != userId) {
                            return
                        }
                        // The bound id is checked again inside the posted block because another
                        // bind can happen between the callback and the post running.
                        val handler = Handler(itemView.context.mainLooper)
                        handler.post {
                            if (boundUserId != userId) return@post
                            Graphic.loadUserImageUrlInto(
                                itemView.context,
                                result.getPictureUrl(),
                                userPic
                            )
                            userName.text = result.name
                            if (result.isOfficial) {
                                proInfosContainer.visibility = View.VISIBLE
                                // Official accounts also show the pro info container with the
                                // description and get a badge drawable at the end of the name.
                                placeCount.text = result.getFormattedPlaceCount(itemView.context)
                                userDescription.text = result.getDescription()
                                userName.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    Graphic.getDrawable(
                                        itemView.context,
                                        R.drawable.badge_proname
                                    ),
                                    null
                                )
                            } else {
                                proInfosContainer.visibility = View.GONE
                                placeCount.text = result.getFormattedPlaceCount(itemView.context)
                            }
                        }
                        // A tap on the whole bubble opens the profile that was fetched; this
                        // listener is set from the callback, not from the posted block.
                        itemView.setOnClickListener { mOnItemClicked.onProfileClicked(result) }
                    }
                })
        }
    }

    /**
     * placeHolder is the optional chat_loading view, shown while the picture loads; layouts
     * without it skip those steps.
     */
    inner class PictureViewHolder(v: View) : ImageBaseViewHolder(v) {
        private val sentImage: ImageView = v.findViewById(R.id.sent_image)
        private val placeHolder: View? = v.findViewById(R.id.chat_loading)

        fun setup(pictureUrl: String?) {
            // The loading view is shown at the start of every bind and hidden only when Glide
            // reports the image ready.
            if (placeHolder != null) placeHolder.setVisibility(View.VISIBLE)
            if (pictureUrl != null) {
                Glide.with(itemView.context).load(pictureUrl)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide handle the failure itself; the loading
                            // view stays visible.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (placeHolder != null) placeHolder.setVisibility(View.GONE)
                            // Returning false lets Glide still put the drawable into sentImage
                            // itself after the loading view is hidden.
                            return false
                        }
                    }).into(sentImage)
                // The tap listener is set only when a URL was given, and passes that same URL on.
                sentImage.setOnClickListener { mOnItemClicked.onImageClick(pictureUrl) }
            }
        }

    }

    /**
     * Linear search returning the first participant whose objectId equals the given id, or null if
     * none matches or the list is empty.
     */
    private fun findParticipant(objectId: String?): MapUserProfile? {
        for (participant in participants) {
            if (participant.objectId == objectId) return participant
        }
        return null
    }

    /**
     * The scroll listener is attached once, when the adapter is built, and remains on the
     * RecyclerView passed in.
     */
    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast below requires the RecyclerView to use a LinearLayoutManager.
                val totalItemCount: Int = recyclerView.layoutManager!!.itemCount
                val lastVisibleItem: Int = (recyclerView.
                    layoutManager as androidx.recyclerview.widget.LinearLayoutManager)
                    .findLastVisibleItemPosition()
                // mIsLoading keeps repeated scroll events from sending more requests while one is
                // in progress.
                if (!mIsLoading && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    // End has been reached
                    onLoadMore()
                    // The flag is set after the callback returns, so a setLoaded call made
                    // synchronously inside onLoadMore is overwritten and no further loads are
                    // triggered until setLoaded is called again.
                    mIsLoading = true
                }
            }
        })
    }
}
