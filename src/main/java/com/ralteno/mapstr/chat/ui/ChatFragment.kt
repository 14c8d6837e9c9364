/*
 * Shows one conversation with its messages, a text bar, a bottom sheet for picking places from the
 * user's map, and picture sending. onViewCreated fills ConversationViewModel from the saved bundle
 * or the navigation arguments, then builds ChatAdapter around a reversed list, wires every button
 * and watcher, and loads the first page of messages. chatAdapter.items is shared state: newest
 * message first, with a null at the end while an older page is loading. Sends go through
 * ConversationViewModel and are added at index 0 by onMessageSent. The bottom sheet's state drives
 * place loading, back handling and the send-place button.
 */
package com.ralteno.mapstr.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import android.widget.ImageView
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.ConversationViewModel
import com.ralteno.mapstr.controllers.generics.PictureChoosingFragmentCompat
import com.ralteno.mapstr.controllers.place.ImagesPagerActivity
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.chat.ConversationManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.Message
import com.ralteno.mapstr.data.places.source.PlaceSource
import com.ralteno.mapstr.data.services.ParseFileServices
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment.Mode
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.utils.animation.AnimationUtils
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.Tools

import java.io.Serializable

/**
 * onPictureSelected, setPictureSelector and currentPhotoPath come from
 * PictureChoosingFragmentCompat; onBackPressed is the BackPressHandler hook that the toolbar's
 * dispatcher callback calls first.
 */
class ChatFragment : PictureChoosingFragmentCompat(), AppNavigationManager.BackPressHandler {

    companion object {
        val TAG: String = ChatFragment::class.java.simpleName

        /**
         * Bundle keys written in onSaveInstanceState and read in onViewCreated only when the model
         * has no data yet.
         */
        private const val KEY_CONVERSATION_ID = "conversationIdBundleKey"
        private const val KEY_PARTICIPANTS = "participantsBundleKey"
        private const val KEY_CURRENT_PATH = "currentPathBundleKey"
    }

    /** The profiles of a conversation (the navigation argument "participants"). */
    class Participants : ArrayList<MapUserProfile>()

    /**
     * Navigation arguments, used for conversationId and participants when no saved bundle supplies
     * them.
     */
    private val args: ChatFragmentArgs by navArgs()

    private lateinit var conversationModel: ConversationViewModel
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var selectPlaceAdapter: SelectPlaceAdapter
    private lateinit var bottomSheet: BottomSheetBehavior<View>

    /**
     * Set once an older page comes back empty and never cleared here; after that a page result
     * only removes the loading placeholder.
     */
    private var noMoreItems = false
    /**
     * Holds the local image placeholder while its upload and send run; set to null once the sent
     * message arrives.
     */
    private var uploadTmpMessage: Message? = null

    // Looks up a child of the fragment's root view
    private fun <T : View> getView(id: Int): T = requireView().findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    /**
     * The guard skips writing when onViewCreated has not assigned the model yet; currentPhotoPath
     * is saved with the conversation so it can be restored in the same step.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (::conversationModel.isInitialized) {
            outState.putString(KEY_CONVERSATION_ID, conversationModel.conversationId)
            outState.putParcelableArrayList(KEY_PARTICIPANTS, conversationModel.participants as ArrayList<MapUserProfile>)
            outState.putString(KEY_CURRENT_PATH, currentPhotoPath)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The model is scoped to this fragment, so it keeps its data across a configuration change
        // and only needs refilling on a new screen or a recreated process.
        val model = ViewModelProvider(this).get(ConversationViewModel::class.java)

        conversationModel = model

        // The model only lacks data on a new screen or after the activity was recreated; then it
        // is filled from the saved bundle, else from the navigation arguments. If it is still
        // empty, the screen is left before any view setup runs.
        if (!conversationModel.isInitialized) {
            conversationModel.apply {
                // A saved bundle takes precedence over the navigation arguments for both values.
                conversationId = savedInstanceState?.getString(KEY_CONVERSATION_ID) ?: args.conversationId
                participants = savedInstanceState?.getParcelableArrayList<MapUserProfile>(KEY_PARTICIPANTS) ?: args.participants
            }
            currentPhotoPath = savedInstanceState?.getString(KEY_CURRENT_PATH)

            if (!conversationModel.isInitialized) {
                activity?.onBackPressed()
                return
            }
        }

        setToolbar()

        bottomSheet = BottomSheetBehavior.from(getView<RelativeLayout>(R.id.bottom_sheet))

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        // Newest message at position 0, drawn at the bottom; older pages load at the end (top).
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)

        // Pages older messages: a null placeholder is appended (drawn at the top), then the
        // request uses the objectId of the last real message, at size - 2. With 20 messages the
        // placeholder goes to index 20, the cursor is items[19], and later removeAt(20) leaves
        // size 20, so notifyItemRemoved(20) names the removed slot.
        val loadMore: () -> Unit = {
            if (conversationModel.conversationId != null) {

                chatAdapter.items.add(null)
                chatAdapter.notifyItemInserted(chatAdapter.items.size - 1)

                ConversationManager.getConversation(conversationModel.conversationId!!,
                        chatAdapter.items[chatAdapter.items.size - 2]!!.objectId,
                        object : Callback<List<Message>>() {
                            override fun success(result: List<Message>) {

                                if (result.isEmpty()) {
                                    noMoreItems = true
                                }

                                // If the conversation id has become null, the placeholder is left
                                // in the list.
                                if (conversationModel.conversationId == null) {
                                    return
                                }

                                chatAdapter.items.removeAt(chatAdapter.items.size - 1)
                                chatAdapter.notifyItemRemoved(chatAdapter.items.size)

                                if (noMoreItems) {
                                    return
                                }

                                chatAdapter.items.addAll(result)
                                // setLoaded is called only when a non-empty page was added; after
                                // an empty page it is not called.
                                chatAdapter.setLoaded()
                                chatAdapter.notifyDataSetChanged()
                            }

                        })
            }
        }

        // The adapter receives the list and the paging lambda; the listener below turns taps into
        // navigation or a picture viewer.
        chatAdapter = ChatAdapter(recyclerView, loadMore, object : ChatAdapter.OnItemClickListener {
            override fun onPictureClicked(participant: MapUserProfile) {

                // Fetches the profile again by objectId and hands it to onProfileClicked; the
                // result is dropped if the fragment has left its activity.
                UserServices.retrieveUserProfileById(participant.objectId, object : Callback<MapUserProfile>() {
                    override fun success(result: MapUserProfile) {
                        if (activity == null) {
                            return
                        }

                        onProfileClicked(result)
                    }
                })
            }

            override fun onProfileClicked(profile: MapUserProfile) {
                Analytics.record(Event.Type.UserCardViewed, "source", MapBundle("chat"))
                findNavController().navigate(ChatFragmentDirections.actionShowMap(Mode.USER_MAP, profile = profile, loadFrom = "chat"))

            }

            override fun onPlaceShowClick(owner: MapUserProfile, place: MapPlace) {
                if (activity == null) {
                    return
                }

                // The owner's map opens on the place.
                findNavController().navigate(ChatFragmentDirections.actionShowMap(Mode.USER_MAP, profile = owner, place = place, placeFrom = "chat"))
            }

            override fun onAddToMyMapClick(owner: MapUserProfile, place: MapPlace) {
                if (activity != null) {
                    // The owner's map opens on the place, whose sheet copies it into the user's
                    // map; nothing happens without a place.
                    findNavController().navigate(ChatFragmentDirections.actionShowMap(Mode.USER_MAP, profile = owner, place = place, placeFrom = "chat"))
                }
            }

            override fun onSourceClick(placeSource: PlaceSource) {
                placeSource.onSourceClick(activity)
            }

            // The viewer gets a one-item list opened at position 0; a null URL throws at the !!.
            override fun onImageClick(pictureUrl: String?) {
                val images = mutableListOf<String>().apply {
                    add(pictureUrl!!)
                }

                Intent(activity, ImagesPagerActivity::class.java).apply {
                    putExtra("photosUrls", images as Serializable)
                    putExtra("position", 0)
                }.also {
                    startActivity(it)
                }
            }
        })

        // The same RecyclerView as recyclerView above, looked up again by id.
        view.findViewById<RecyclerView>(R.id.recycler).adapter = chatAdapter

        bottomSheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Lifts the message list with the sheet: the offset is the sheet height minus the
            // message bar height, scaled by slideOffset. With a 900 px sheet, a 100 px bar and
            // slideOffset 0.5, translationY is -400.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val messageContainer = view.findViewById<View>(R.id.message_send_container)

                if (messageContainer != null) {
                    val containerHeight = messageContainer.height.toFloat()
                    val recycler = getView<RecyclerView>(R.id.recycler)
                    recycler.translationY = -(bottomSheet.height - containerHeight) * slideOffset
                }
            }

            // Only the expanded state loads places; every other state, including dragging and
            // settling, hides the progress bar and send button and empties the search field, which
            // refilters the list with an empty string once the adapter exists.
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    loadPlaces()

                } else {
                    getView<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE

                    Tools.setVisibilityAlpha(getView(R.id.send_place_button), View.INVISIBLE)
                    getView<EditText>(R.id.search_place_edit_text).setText("")

                }
            }

        })

        // Cancel collapses the sheet and clears the selection directly, unlike a drag collapse,
        // which keeps the selection.
        getView<TextView>(R.id.cancel).setOnClickListener {
            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED

            selectPlaceAdapter.clearSelection()
            Tools.closeKeyboard(activity, view)
        }

        // Empty and whitespace-only text is ignored; otherwise the untrimmed text is sent and the
        // field is cleared before the reply arrives through onMessageSent.
        getView<TextView>(R.id.send).setOnClickListener {
            val message = getView<EditText>(R.id.message).text.toString()

            when {
                message.isEmpty() -> return@setOnClickListener
                message.trim().isEmpty() -> return@setOnClickListener
                else -> {
                    getView<EditText>(R.id.message).setText("")

                    conversationModel.sendTextMessage(message) { message ->
                        onMessageSent(message)
                    }
                }
            }
        }

        // Expands the places sheet only from the collapsed state; in other states the tap does
        // nothing.
        getView<ImageButton>(R.id.send_place).setOnClickListener {
            if (bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        getView<EditText>(R.id.search_place_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The adapter exists only after the first expanded load, so typing earlier filters
                // nothing.
                if (::selectPlaceAdapter.isInitialized) {
                    selectPlaceAdapter.filter.filter(charSequence)
                }
            }
        })

        getView<ImageButton>(R.id.send_plus_button).setOnClickListener {
            setChatBarButtonActive(true)
        }

        getView<EditText>(R.id.message).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Blank text hides the send button and shrinks the right padding to 12 dp; any other
            // text shows it and widens the padding to 80 dp. The + 0.5f rounds to the nearest
            // pixel: at density 2.0, 12 dp gives 24.5 → 24 px and 80 dp gives 160.5 → 160 px.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (view?.findViewById<TextView>(R.id.send) == null) {
                    return
                }

                if (s == null || s.isEmpty() || s.isBlank()) {
                    getView<TextView>(R.id.send).visibility = View.INVISIBLE

                    val paddingRight = (12 * resources.displayMetrics.density + 0.5f).toInt()

                    getView<EditText>(R.id.message).apply {
                        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    }

                    // Falls back to the plus button when the text is cleared; this call returns
                    // early if the plus button is already showing.
                    setChatBarButtonActive(false)

                } else {
                    getView<TextView>(R.id.send).visibility = View.VISIBLE

                    val paddingRight = (80 * resources.displayMetrics.density + 0.5f).toInt()

                    getView<EditText>(R.id.message).apply {
                        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    }
                }
            }
        })

        // Focus on the text field brings back the plus button; losing focus shows the place and
        // picture buttons again.
        getView<EditText>(R.id.message).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            setChatBarButtonActive(!hasFocus)
        }

        // The current user goes in first, then the other participants; a null current profile
        // throws at the !!.
        chatAdapter.participants.run {
            add(CurrentUser.getUserProfile()!!)
            addAll(conversationModel.participants)
        }

        // Without a conversation id nothing is loaded or marked read; the first page is requested
        // with a null cursor.
        if (conversationModel.conversationId != null) {

            ConversationManager.getConversation(
                    conversationModel.conversationId!!,
                    null,
                    object : Callback<List<Message>>() {
                        override fun success(result: List<Message>) {
                            chatAdapter.items.addAll(result)
                            chatAdapter.notifyDataSetChanged()
                        }
                    })

            // The read result is only logged; nothing else depends on it.
            ConversationManager.markConversationAsRead(conversationModel.conversationId!!, object : Callback<Boolean>() {
                override fun success(result: Boolean) {
                    android.util.Log.d(TAG, "Conversation read: $result")
                }
            })
        }

        setPictureSelector(getView(R.id.send_picture_btn), false)
    }

    /**
     * The title is built from the participants other than the current user. The dispatcher
     * callback is tied to viewLifecycleOwner, so it goes away with the view; when onBackPressed
     * does not consume the press, the callback disables itself and dispatches again so the next
     * handler runs.
     */
    private fun setToolbar() {
        getView<ImageView>(R.id.fragment_settings_toolbar_back_button).setOnClickListener {
            activity?.onBackPressed()
        }
        getView<TextView>(R.id.fragment_settings_toolbar_title).text =
            ChatViewModel.getConversationName(conversationModel.getOtherParticipants())
        // A back press goes to onBackPressed first, which may only collapse the places sheet.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (!onBackPressed()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * true runs the 200 ms swap from the plus button to the place and picture buttons; false runs
     * the reverse unless the plus button is already visible, so repeated calls don't restart the
     * animation.
     */
    private fun setChatBarButtonActive(active: Boolean) {

        if (active) {
            AnimationUtils.toggleViews(
                    listOf(
                            getView(R.id.send_plus_button)),
                    listOf(
                            getView(R.id.send_place),
                            getView(R.id.send_picture_btn)
                    ), 200
            )

        } else {

            if (getView<ImageButton>(R.id.send_plus_button).visibility == View.VISIBLE) {
                return
            }

            AnimationUtils.toggleViews(
                    listOf(
                            getView(R.id.send_place),
                            getView(R.id.send_picture_btn)
                    ),
                    listOf(getView(R.id.send_plus_button)), 200
            )

        }

    }

    /**
     * Builds the place picker on the first expansion that receives the user's map and reuses it
     * afterwards. Until the adapter exists, each expansion registers another observer; the
     * isInitialized check inside lets only the first delivered map build it.
     */
    private fun loadPlaces() {

        getView<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE

        if (!::selectPlaceAdapter.isInitialized) {
            MainViewModel.userMap.observe(viewLifecycleOwner) { userMap ->
                    // The user's map can arrive after the fragment has left its activity; the
                    // adapter is built from its first load only.
                    if (userMap == null || activity == null || isDetached || ::selectPlaceAdapter.isInitialized) {
                        return@observe
                    }
                    Log.d(TAG, "Map loaded")

                    // Places are sorted newest first by createdAt, in a copy of the user's map.
                    val map = userMap.copy(mapPlaces = userMap.mapPlaces.sortedByDescending { it.createdAt }.toMutableList())

                    activity?.runOnUiThread {
                        getView<ProgressBar>(R.id.progress_bar).visibility = View.GONE

                        // The callback acts only on transitions: the first selection shows the
                        // send button while it is hidden, and clearing the last one hides it while
                        // it is showing. Selecting one place shows it; a second selection changes
                        // nothing.
                        selectPlaceAdapter = SelectPlaceAdapter(map,
                                { count ->
                                    if (count > 0 && getView<Button>(R.id.send_place_button).visibility != View.VISIBLE) {

                                        Tools.setVisibilityAlpha(getView(R.id.send_place_button), View.VISIBLE)
                                        selectPlaceAdapter.notifyItemInserted(selectPlaceAdapter.itemCount - 1)

                                    } else if (count == 0 && getView<Button>(R.id.send_place_button).visibility != View.INVISIBLE) {

                                        Tools.setVisibilityAlpha(getView(R.id.send_place_button), View.INVISIBLE)
                                        selectPlaceAdapter.notifyItemRemoved(selectPlaceAdapter.itemCount)
                                    }
                                })

                        getView<RecyclerView>(R.id.places_recycler).layoutManager = LinearLayoutManager(context)
                        getView<RecyclerView>(R.id.places_recycler).adapter = selectPlaceAdapter

                        val layoutParams = getView<RecyclerView>(R.id.places_recycler).layoutParams

                        // The picker height is half the display height, e.g. 960 px on a 1920 px
                        // high screen.
                        val point = Point()
                        activity?.windowManager?.defaultDisplay?.getSize(point)
                        layoutParams.height = point.y / 2

                        getView<RecyclerView>(R.id.places_recycler).layoutParams = layoutParams

                        selectPlaceAdapter.notifyDataSetChanged()

                        getView<Button>(R.id.send_place_button).setOnClickListener {
                            sendPlaces(selectPlaceAdapter.getSelectedPlaces())
                        }

                    }

            }

        } else {

            // Reuse path: a selection kept through a drag collapse brings the send button back
            // when the sheet expands again.
            getView<ProgressBar>(R.id.progress_bar).visibility = View.GONE

            if (selectPlaceAdapter.getSelectedCount() > 0) {
                Tools.setVisibilityAlpha(getView(R.id.send_place_button), View.VISIBLE)
                selectPlaceAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Sends one place message per selected id; an empty selection sends nothing and leaves the
     * sheet as it is. The collapse and clearSelection repeat on every pass of the loop.
     */
    private fun sendPlaces(selection: List<String>) {
        Tools.closeKeyboard(activity, getView<RecyclerView>(R.id.recycler))

        for (placeId in selection) {

            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            selectPlaceAdapter.clearSelection()

            conversationModel.sendPlaceMessage(arrayListOf(placeId)) { message ->
                onMessageSent(message)
            }
        }
    }

    /**
     * Returns true when the press was used to collapse the sheet from any non-collapsed state,
     * including dragging and settling.
     */
    override fun onBackPressed(): Boolean {
        if (bottomSheet.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    /**
     * A local placeholder is shown at once, then the bitmap is uploaded. Only a non-null URL while
     * the fragment is visible leads to an image message; otherwise the placeholder stays in the
     * list. When the sent message arrives it replaces the placeholder at its index, or is added at
     * the top if the placeholder is gone.
     */
    override fun onPictureSelected(bitmap: Bitmap?) {
        if (bitmap == null) return
        val tmpMessage = ConversationViewModel.createLocalMessage("image", mapOf("image" to "http://load"))
        uploadTmpMessage = tmpMessage

        onMessageSent(tmpMessage)
        ParseFileServices.updloadFile(bitmap, object : Callback<String?>() {
            override fun success(imageUrl: String?) {
                if (imageUrl != null && isVisible) {

                    Tools.closeKeyboard(activity, requireView().findViewById<RecyclerView>(R.id.recycler))

                    conversationModel.sendImageMessage(imageUrl) { message ->
                        val tmpMessageIndex = chatAdapter.items.indexOf(tmpMessage)

                        if (tmpMessageIndex >= 0) {
                            chatAdapter.items[tmpMessageIndex] = message
                            chatAdapter.notifyItemChanged(tmpMessageIndex)

                        } else {
                            onMessageSent(message)
                        }

                        uploadTmpMessage = null
                    }

                }
            }
        })
    }

    /**
     * Index 0 is the newest item, which the reversed layout draws at the bottom, and the list then
     * scrolls there; nothing happens once the view is gone.
     */
    private fun onMessageSent(sentMessage: Message) {
        if (view?.findViewById<RecyclerView>(R.id.recycler) != null) {

            chatAdapter.apply {
                items.add(0, sentMessage)

                notifyItemInserted(0)
            }

            view!!.findViewById<RecyclerView>(R.id.recycler).smoothScrollToPosition(0)
        }
    }

}
