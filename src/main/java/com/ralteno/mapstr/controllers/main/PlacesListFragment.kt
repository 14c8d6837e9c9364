package com.ralteno.mapstr.controllers.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.MotionEventCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.crashlytics.android.Crashlytics
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.generics.EditText
import com.ralteno.mapstr.controllers.place.ListAdapter
import com.ralteno.mapstr.controllers.place.ListItem
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.Tools
import kotlin.concurrent.thread
import kotlin.math.abs

class PlacesListFragment : Fragment() {

    companion object {
        private const val TAG = "PlacesListFragment"
    }

    enum class SortMode {
        DISTANCE, NAME, DATE
    }

    private lateinit var mapViewModel: MapViewModel
    var mListAdapter: ListAdapter? = null
    var mListItems: List<ListItem>? = null
    private val mXY: IntArray = IntArray(2)
    private var mListContainerHeight: Int = 0
    private var mListItemHeight: Int = 0
    private var mListItemImageHeight: Int = 0
    private var mSortMode: SortMode = SortMode.DISTANCE

    /**
     * Deleted places and places rejected by the activity's filter are skipped, and the rest is
     * sorted by the current mode. Returns an empty list when no map is displayed.
     */
    fun getPlacesListItems(): List<ListItem> {

        val list = mutableListOf<ListItem>()


        Crashlytics.log("getPlacesListItemsForEach begin")

        mapViewModel.displayedMap.value?.mapPlaces?.forEach { mapPlace ->
            if (!mapPlace.isDeleted) {
                (activity as MainActivity).placeFilter.let {
                    if (it.filter(mapPlace)) list.add(ListItem.create(activity as MainActivity, mapPlace, true))
                }
            }
        }
        Crashlytics.log("getPlacesListItemsForEach end")

        return sortList(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sharing the activity's ViewModel needs an activity, so this fails fast without one.
        mapViewModel = if (activity != null) {
            activity!!.run {
                ViewModelProviders.of(this).get(MapViewModel::class.java)
            }
        } else {
            throw NullPointerException()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.CrashlyticsLog("PlacesListFragment onViewCreated")

        (activity as MainActivity?)?.placesListFragment = this

        // The ViewModel is scoped to the activity. Changes to the displayed map or to tags from
        // elsewhere rebuild this list.
        mapViewModel.displayedMap.observe(this, Observer { updatePlacesListAdapter() })
        mapViewModel.tagsListItem.observe(this, Observer { updatePlacesListAdapter() })
        // view.height is 0 until the first layout pass. Sizes and adapter setup wait for it.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // resources needs an attached context. Without it the listener stays registered
                // and tries again on the next layout.
                if (isDetached || context == null) return
                // Removed first so the setup runs only once.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mListContainerHeight = view.height
                mListItemHeight = resources.getDimension(R.dimen.places_list_item_height).toInt()
                mListItemImageHeight = resources.getDimension(R.dimen.places_list_item_image_height).toInt()

                setUpPlacesListView()
                setPlacesListAdapter()
                requireView().findViewById<RadioGroup>(R.id.filter_layout).visibility = View.GONE
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpPlacesListView() {
        requireView().findViewById<EditText>(R.id.list_search_bar).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                mListAdapter?.filter?.filter(editable.toString())
            }
        })

        // Losing focus closes the keyboard, and the keyboard closing clears focus, so the two stay
        // in step.
        requireView().findViewById<EditText>(R.id.list_search_bar).onFocusChangeListener = View.OnFocusChangeListener { _, focusState ->
            if (!focusState) Tools.closeKeyboard(activity, requireView().findViewById(R.id.list_search_bar))
        }

        requireView().findViewById<EditText>(R.id.list_search_bar).setOnKeyboardListener(object : EditText.KeyboardListener {
            override fun onStateChanged(editText: EditText, opened: Boolean) {
                if (!opened) requireView().findViewById<EditText>(R.id.list_search_bar).clearFocus()
            }
        })

        // Clearing the text triggers afterTextChanged, which resets the filter with an empty
        // query.
        requireView().findViewById<View>(R.id.list_search_cancel).setOnClickListener { requireView().findViewById<EditText>(R.id.list_search_bar).setText(null as String?) }

        requireView().findViewById<ListView>(R.id.main_places_list).isSoundEffectsEnabled = false
        requireView().findViewById<ListView>(R.id.main_places_list).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            Analytics.send(Event(Event.Type.SelectPlace, hashMapOf("method" to MapBundle("list"))))
            // When the search bar has focus, the first tap only dismisses it and does not select a
            // place.
            if (requireView().findViewById<EditText>(R.id.list_search_bar).hasFocus()) {
                requireView().findViewById<EditText>(R.id.list_search_bar).clearFocus()
            } else {
                // A position with no place id, or an id missing from the displayed map, is
                // ignored.
                val placeId = mListAdapter!!.getPlaceId(position) ?: return@OnItemClickListener
                val mapPlace = Tools.getMapPlaceById(mapViewModel.displayedMap.value, placeId) ?: return@OnItemClickListener
                (activity as MainActivity).run {
                    showHandlesMapListAndBottomButtons()
                    toggleMapListButton()
                    mapPlace.clusterItemMarker?.let { item ->
                        mapFragment.zoomToMarker(item, true)
                    }
                }
            }
        }

        requireView().findViewById<ListView>(R.id.main_places_list).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {}
            override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Parallax: shift each item's image according to its vertical position in the list
                for (i in 0 until visibleItemCount) {
                    val child: ViewGroup = absListView.getChildAt(i) as ViewGroup
                    child.getLocationInWindow(mXY)
                    // Ratio runs from about -0.5 for an item at the top of the container to 0.5 at
                    // the bottom. mListContainerHeight is set before this listener is attached, so
                    // it is not zero here.
                    val yOffsetRatio: Float = mXY[1].toFloat() / mListContainerHeight - 0.5f
                    val offset = (mListItemImageHeight - mListItemHeight) / 2

                    // Child 1 is taken to be the image. Example: image 300, item 200 gives offset
                    // 50, so top is -25 at the top edge, -50 mid-list and -75 at the bottom. The
                    // image slides across its 100px of overflow as the row scrolls.
                    child.getChildAt(1).top = -(offset.toFloat() * yOffsetRatio).toInt() - offset
                }
                mListAdapter?.onScroll(firstVisibleItem, visibleItemCount)
            }
        })

        // Swiping down shows the search bar and buttons, swiping up hides them
        requireView().findViewById<ListView>(R.id.main_places_list).setOnTouchListener(object : View.OnTouchListener {
            var y = 0
            var yDown = 0

            // Last direction acted on: 'd', 'u', or ' ' before any move. Show and hide fire only
            // when the direction changes, not on every move event.
            var prevMov = ' '
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // With fewer than two items the list cannot scroll, so the bars are left as they
                // are.
                if (mListItems!!.size < 2) return false
                // Extra pointers are consumed so a second finger cannot toggle the bars.
                if (event.pointerCount > 1) return true
                if (event.getPointerId(0) != 0) return true

                y = event.rawY.toInt()
                when (MotionEventCompat.getActionMasked(event)) {

                    MotionEvent.ACTION_MOVE -> 
                        if (abs(y - yDown) > Tools.getTouchSlop(activity)) {

                            if (y > yDown) {
                                if (prevMov == 'u' || prevMov == ' ') {
                                    prevMov = 'd'

                                    (activity as MainActivity).showHandlesMapListAndBottomButtons()
                                    showPlacesSearchBar()
                                }
                            }


                            if (y < yDown) {
                                if (prevMov == 'd' || prevMov == ' ') {
                                    prevMov = 'u'

                                    (activity as MainActivity).hideHandlesMapListAndBottomButtons()
                                    hidePlacesSearchBar()
                                }
                            }

                            // The reference point moves only after a move passes the touch slop.
                            // Each direction is measured from the last point that counted.
                            yDown = y
                        }

                    MotionEvent.ACTION_DOWN -> yDown = y
                }

                // Returns false so the ListView still receives the gesture and scrolls.
                return false
            }
        })

        // The tag holds the open state as a Boolean. It must be set before the click handler casts
        // it.
        requireView().findViewById<FrameLayout>(R.id.filter_button).tag = false
        requireView().findViewById<FrameLayout>(R.id.filter_button).setOnClickListener {
            val filterButton = requireView().findViewById<FrameLayout>(R.id.filter_button)
            val isOpen = filterButton.tag as Boolean
            toggleFilterVisibility(!isOpen)
        }

        // The sort mode must be updated before the list is rebuilt, because sortList reads it.
        requireView().findViewById<RadioGroup>(R.id.filter_layout).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.filter_date -> mSortMode = SortMode.DATE
                R.id.filter_distance -> mSortMode = SortMode.DISTANCE
                R.id.filter_name -> mSortMode = SortMode.NAME
            }
            getPlacesListItems().let {
                // Nothing is pushed when the result is empty or the adapter is not built yet.
                if (!Tools.isNullOrEmpty(it) && mListAdapter != null) updatePlacesListAdapter(it)
            }
        }
    }

    /**
     * The dots animate between offsets proportional to the button width. The radio group's
     * visibility changes at once, without waiting for the 200 ms animation.
     */
    private fun toggleFilterVisibility(visible: Boolean) {
        val filterButton = requireView().findViewById<FrameLayout>(R.id.filter_button)
        filterButton.tag = visible
        val va =
                if (visible) {
                    ValueAnimator.ofFloat(0.toFloat(), 1.toFloat())
                } else {
                    ValueAnimator.ofFloat(1.toFloat(), 0.toFloat())
                }
        va.addUpdateListener { animation: ValueAnimator ->
            val movePercent = animation.animatedValue as Float
            requireView().findViewById<ImageView>(R.id.dot_top).translationX = -(movePercent * filterButton.width * 0.25f)
            requireView().findViewById<ImageView>(R.id.dot_middle).translationX = movePercent * filterButton.width * 0.8f
            requireView().findViewById<ImageView>(R.id.dot_bottom).translationX = -(movePercent * filterButton.width * 0.8f)
        }
        va.duration = 200
        va.start()
        if (visible) requireView().findViewById<RadioGroup>(R.id.filter_layout).visibility = View.VISIBLE
        else requireView().findViewById<RadioGroup>(R.id.filter_layout).visibility = View.GONE
    }

    fun hidePlacesSearchBar() {
        val animationDuration: Int = resources.getInteger(R.integer.default_animation_duration)
        // Hiding moves the bar up by its own height and puts the list back at 0.
        // showPlacesSearchBar does the reverse.
        requireView().findViewById<View>(R.id.main_places_list_search).animate().translationY(-requireView().findViewById<View>(R.id.main_places_list_search).height.toFloat()).duration = animationDuration.toLong()
        requireView().findViewById<ListView>(R.id.main_places_list).animate().translationY(0f).apply {
            duration = animationDuration.toLong()
        }
    }

    fun showPlacesSearchBar() {
        val animationDuration: Int = resources.getInteger(R.integer.default_animation_duration)
        requireView().findViewById<View>(R.id.main_places_list_search).animate().translationY(0f).duration = animationDuration.toLong()
        requireView().findViewById<ListView>(R.id.main_places_list).animate().translationY(requireView().findViewById<View>(R.id.main_places_list_search).height.toFloat()).duration = animationDuration.toLong()
    }

    fun setPlacesListAdapter() {

        mListItems = getPlacesListItems()
        val locale = resources.configuration.locale
        val activity = activity

        mListAdapter = try {
            // isO3Country throws when the locale has no three-letter country code. The catch then
            // builds the adapter with the flag false.
            val isUSorMMR = locale.isO3Country.equals("usa", true) || locale.isO3Country.equals("mmr", true)
            ListAdapter(activity, mListItems, isUSorMMR)
        } catch (e: Exception) {
            ListAdapter(activity, mListItems, false)
        }

        (activity as MainActivity).placeFilter.let { mListAdapter?.setPlaceFilter(it) }
        val listView = requireView().findViewById<ListView>(R.id.main_places_list)
        listView.adapter = mListAdapter
    }

    private fun updatePlacesListAdapter(listItems: List<ListItem>? = null) {
        Crashlytics.log("PlacesListFragmentupdatePlacesListAdapter " + listItems?.size)

        // The list is built off the main thread. Adapter and view changes are posted back to the
        // UI thread, and they are skipped if the activity is gone.
        thread {
            mListItems = listItems ?: getPlacesListItems()
            activity?.runOnUiThread {
                mListAdapter?.let { listAdapter ->
                    listAdapter.setItems(mListItems)
                    // With search text present the filter is run again so new items stay filtered.
                    // Otherwise a plain refresh is enough.
                    if ((requireView().findViewById<EditText>(R.id.list_search_bar)?.text) != null) {
                        if ((requireView().findViewById<EditText>(R.id.list_search_bar).text)?.isEmpty() == false) {
                            listAdapter.filter.filter(requireView().findViewById<EditText>(R.id.list_search_bar).text.toString())
                        } else {
                            listAdapter.notifyDataSetChanged()
                        }
                    } else {
                        listAdapter.notifyDataSetChanged()
                    }
                }
                // An empty list hides the search bar and shows the empty state. The text depends
                // on whether the current map or another user's map is displayed.
                if (Tools.isNullOrEmpty(mListItems) && requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_1) != null && requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_2) != null) {

                    (activity as MainActivity).run {
                        if (isCurrentMap()) {
                            requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_1).text = resources.getString(R.string.you_have_no_places_yet)
                            requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_2).text = resources.getString(R.string.use_the_button_below_to_add_your_first_one)
                        } else {
                            if (displayedMapUser != null) {
                                requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_1).text = resources.getString(R.string.x_has_no_places_yet, displayedMapUser.mapUserProfile.firstName)
                            } else {
                                requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_1).text = resources.getString(R.string.x_has_no_places_yet)
                            }
                            requireView().findViewById<TextView>(R.id.main_places_list_empty_state_text_2).text = null
                        }
                    }
                    requireView().findViewById<View>(R.id.main_places_list_search).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.main_places_list_empty_state).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.main_places_list_search) != null && requireView().findViewById<LinearLayout>(R.id.main_places_list_empty_state) != null) {
                    requireView().findViewById<View>(R.id.main_places_list_search).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.main_places_list_empty_state).visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun sortList(listItems: List<ListItem>): List<ListItem> {
        return when (mSortMode) {
            SortMode.DISTANCE -> {
                listItems.sortedBy { it.locationDistance }
            }
            SortMode.DATE -> {
                listItems.sortedBy { it.creationDate }
            }
            else -> {
                // Names are lowercased so the order ignores case.
                listItems.sortedBy { it.name.toLowerCase() }
            }
        }
    }
}
