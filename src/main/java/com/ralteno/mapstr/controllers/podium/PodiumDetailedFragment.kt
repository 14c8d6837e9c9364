/*
 * Bottom sheet dialog with the details of one place: name, address, open state, distance, icon, a
 * photo banner, action buttons and a list loaded in the background from
 * PlaceServices.retrievePlaceFriends. The sheet must be built with newInstance, because
 * onViewCreated reads place right away and the add action passes onAdded to the place editor.
 * onViewCreated fills the static views, wires the buttons and starts the request, and keeps its
 * subscription so onDestroyView can dispose it. A one-time layout listener caps the list's height
 * once the sheet has been measured. onStart forces the sheet fully open.
 */
package com.ralteno.mapstr.controllers.podium

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.generics.PagerAdapter
import com.ralteno.mapstr.controllers.main.MainActivity
import com.ralteno.mapstr.controllers.place.NavigateToFragment
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.navigation.RouteManager
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.services.PlaceServices
import com.ralteno.mapstr.utils.extensions.MaxHeightRecyclerView
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

import java.util.Locale

class PodiumDetailedFragment: BottomSheetDialogFragment() {

    /**
     * Both lateinit properties are set only in newInstance; any instance built without it throws
     * UninitializedPropertyAccessException in onViewCreated.
     */
    lateinit var place: MapPlace
    lateinit var onAdded: () -> Unit
    lateinit var adapter: PodiumDetailedAdapter
    /**
     * Set in onViewCreated and read by onAdd to choose between dismissing and opening the editor.
     */
    private var alreadyOwnedPlace = false
    /**
     * Kept so onDestroyView can cancel the request before its callbacks reach a view that no
     * longer exists.
     */
    private var commentsDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is created, for the custom bottom sheet
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_podium_detailed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainActivity = activity as MainActivity
        // With no current map the place counts as not owned. When owned, the add button is
        // relabelled Show and given a done icon.
        alreadyOwnedPlace = mainActivity.currentMap?.containsPlace(place, true) ?: false
        if (alreadyOwnedPlace) {
            view.findViewById<TextView>(R.id.podium_detailed_add_text).text = getString(R.string.Show)
            view.findViewById<ImageView>(R.id.podium_detailed_add_icon).setImageDrawable(
                    ContextCompat.getDrawable(context!!, R.drawable.ic_done_white_24dp))
        }
        view.findViewById<TextView>(R.id.podium_detailed_title).text = place.name
        view.findViewById<TextView>(R.id.podium_detailed_address).text = place.address
        if (place.isCurrentlyOpened) {
            view.findViewById<TextView>(R.id.podium_detailed_open_text).text = getString(R.string.Open)
        } else {
            view.findViewById<TextView>(R.id.podium_detailed_open_text).text = getString(R.string.Closed)
            // Only the closed state changes the text color; the open state keeps the layout's
            // color.
            view.findViewById<TextView>(R.id.podium_detailed_open_text).setTextColor(Color.rgb(127, 43, 35))
        }

        // Distance from current location
        val res = resources
        val lastLocation = mainActivity.lastLocation
        // The distance to the last known location is cut to whole units by toInt. The formatter's
        // flag is true only when the default locale's three-letter country code is "usa" or "mmr",
        // compared ignoring case.
        val distance = res.getString(R.string.x_from_location,
                Tools.distanceFormat(place.getLocationDistance(lastLocation).toInt(),
                        Locale.getDefault().isO3Country.equals("usa", true) || Locale.getDefault().isO3Country.equals("mmr", true)))
        // The leading bullet separates the distance from the open/closed text shown before it.
        view.findViewById<TextView>(R.id.podium_detailed_distance_text).text = " • $distance"

        // Icon
        view.findViewById<ImageView>(R.id.podium_detailed_icon)
                .setImageDrawable(Graphic.getIconDrawable(context, place.getIconName(context)))

        // Image banner
        val imagesViews = ArrayList<ImageView>()
        // One ImageView is created per photo URL and filled asynchronously, so a place with no
        // photos leaves the banner pager empty.
        place.photosUrls.forEach {
            val imageView = ImageView(context)
            imagesViews.add(imageView)
            Graphic.loadImageUrlInto(activity, it, imageView)
        }

        val viewPager = view.findViewById<ViewPager>(R.id.podium_detailed_banner)
        val pagerAdapter = PagerAdapter()
        pagerAdapter.setImageViews(imagesViews)
        viewPager.adapter = pagerAdapter

        // Actions buttons
        view.findViewById<LinearLayout>(R.id.podium_detailed_navigation_button)
                .setOnClickListener {
                    onGetDirection()
                }
        val website = place.webSite
        if (website.isNullOrBlank()) {
            view.findViewById<LinearLayout>(R.id.podium_detailed_website_button)
                    .visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.podium_detailed_website_button)
                    .setOnClickListener {
                        onOpenWebsite()
                    }
        }
        view.findViewById<LinearLayout>(R.id.podium_detailed_share_button)
                .setOnClickListener {
                    onShare()
                }
        view.findViewById<LinearLayout>(R.id.podium_detailed_add_button)
                .setOnClickListener {
                    onAdd()
                }


        // Comments
        adapter = PodiumDetailedAdapter()
        view.findViewById<MaxHeightRecyclerView>(R.id.podium_detailed_comments).adapter = adapter
        view.findViewById<MaxHeightRecyclerView>(R.id.podium_detailed_comments).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<MaxHeightRecyclerView>(R.id.podium_detailed_comments).addItemDecoration(
                PodiumDetailedAdapter.PodiumDetailedDecoration(context!!))

        // The listener removes itself on its first call, so the sizing runs only once, after the
        // layout has given the views real heights.
        view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                this@PodiumDetailedFragment.initRecyclerMaxViewSize(view)
            }
        })

        // Results are delivered on the main thread. On error only the loader is hidden. On success
        // the code checks again that context and the list still exist, since the fragment may have
        // lost its view in the meantime.
        commentsDisposable = PlaceServices.retrievePlaceFriends(place.objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            this@PodiumDetailedFragment.view?.findViewById<ProgressBar>(R.id.podium_detailed_comments_loader)?.visibility = View.GONE
                        },
                        onSuccess = { comments ->
                            if (this@PodiumDetailedFragment.context != null
                                    && this@PodiumDetailedFragment.view?.findViewById<MaxHeightRecyclerView>(R.id.podium_detailed_comments) != null)
                                this@PodiumDetailedFragment.let {
                                    it.view?.findViewById<MaxHeightRecyclerView>(R.id.podium_detailed_comments)?.visibility = View.VISIBLE
                                    it.view?.findViewById<ProgressBar>(R.id.podium_detailed_comments_loader)?.visibility = View.GONE
                                    // Filling the adapter last means the list is already visible
                                    // when the rows arrive.
                                    it.adapter.refresh(comments)
                                }
                        }
                )
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        // dialog is non-null in onStart for a dialog fragment; design_bottom_sheet is the Material
        // container whose behavior controls the sheet state.
        val bottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Forcing STATE_EXPANDED opens the sheet fully, not at its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        commentsDisposable?.dispose()
        commentsDisposable = null
        super.onDestroyView()
    }

    /**
     * The list's cap is the screen height minus the rest of the sheet (sheet height minus the
     * comments container) minus 50dp. Example: screen 2000px, sheet 1400px, container 600px gives
     * 800px of other content; at density 3, 50dp is 150px, so maxHeight = 2000 - 800 - 150 =
     * 1050px. It returns early if the activity, window manager or display is missing.
     */
    private fun initRecyclerMaxViewSize(view: View) {
        val activity = activity ?: return
        val windowManager = activity.windowManager ?: return
        val defaultDisplay = windowManager.defaultDisplay ?: return
        val globalHeight = view.height
        val smallHeight = globalHeight - view.findViewById<ConstraintLayout>(R.id.podium_detailed_comments_container).height
        val point = Point()
        defaultDisplay.getSize(point)
        val maxHeight = point.y - smallHeight - Graphic.dpToPx(context, 50f)
        view.findViewById<MaxHeightRecyclerView>(R.id.podium_detailed_comments).maxHeight = maxHeight
    }

    /**
     * The sheet is dismissed before the route screen is pushed. Any exception while building it is
     * printed and shown as a short toast.
     */
    private fun onGetDirection() {
        try {
            Analytics.send(Event(Event.Type.PlaceAction, "action", "go_to"))
            // Closes the sheet before pushing the navigation screen. Any failure while building
            // the route is printed and shown as a toast.
            dismiss()
            val latLng = place.latLng
            // The start point is the view model's current location value, which may be null; the
            // end point is the place's coordinates.
            val routeManager = RouteManager(activity, (activity as MainActivity).mapViewModel.location.value,
                    latLng.latitude, latLng.longitude)
            routeManager.setMapPlace(this.place)
            val newFragment = NavigateToFragment.newInstance(routeManager)
            AppNavigationManager.addFragment(getActivity(), newFragment, R.animator.fade_in, R.animator.fade_out)

        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let {
                Toast.makeText(it, it.getString(R.string.ooooops_something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }

    }

    private fun onOpenWebsite() {
        // Logged as a website action, then the website opens.
        Analytics.send(Event(Event.Type.PlaceAction, "action", "open_website"))

        // Show the website

        val webSite = place.webSite
        val builder = CustomTabsIntent.Builder()
        // The custom tab toolbars use the app's primary and dark primary colors.
        builder.setToolbarColor(Tools.getColor(context, R.color.map_primary))
        builder.setSecondaryToolbarColor(Tools.getColor(context, R.color.map_primary_dark))

        val customTabsIntent = builder.build()
        try {
            customTabsIntent.launchUrl(context!!, Uri.parse(webSite))
        } catch (exception: ActivityNotFoundException) {
            try {
                val replaceUrl = if (webSite.startsWith("http://")) {
                    webSite
                } else {
                    "http://$webSite"
                }
                customTabsIntent.launchUrl(context!!, Uri.parse(replaceUrl))
            } catch (exceptionChrome: ActivityNotFoundException) {
                // A second failure is only logged to Crashlytics; the user sees no message.
                Crashlytics.log("Error when trying to launch the browser to see a place website: " + exceptionChrome.message)
            }
        }
    }

    private fun onShare() {
        Analytics.send(Event(Event.Type.PlaceAction, "action", "share"))
        (activity as? MainActivity)?.let { Share.place(it, place) }
    }

    private fun onAdd() {
        // An owned place shows the Show label, so tapping it only closes the sheet.
        if (alreadyOwnedPlace) {
            dismiss()
        } else {
            // For a new place, the add and the podium tap are logged, then an editor opens on a
            // copy of the place. The editor calls onAdded as its onPlaceAdded callback.
            Analytics.record(Event.Type.PlaceAdd, "method", MapBundle("podium"))
            Analytics.send(Event.Type.PodiumPlaceTapped)
            val placeEditor = PlaceEditorFragment.createCopyOf(place, null)
            placeEditor.onPlaceAdded = onAdded
            AppNavigationManager.addFragment(activity, placeEditor, true)
        }
    }

    companion object {

        /**
         * The only supported way to create the sheet. It sets both lateinit properties before the
         * fragment is shown.
         */
        fun newInstance(target: MapPlace, onAddedCallback: () -> Unit): PodiumDetailedFragment {
            val podiumDetailedFragment = PodiumDetailedFragment()
            podiumDetailedFragment.place = target
            podiumDetailedFragment.onAdded = onAddedCallback
            return podiumDetailedFragment
        }
    }
}
