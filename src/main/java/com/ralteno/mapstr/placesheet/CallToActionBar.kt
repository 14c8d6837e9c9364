/*
 * Drives the row of action buttons under a place sheet. On construction it looks up the button
 * views and wires the go-to, website, edit and add listeners, which read the sheet's selected
 * place only when clicked. onPlaceBinded decides which buttons show, based on ownership and edit
 * rights. On a first bind it also resets the call and website buttons and shows a spinner, and
 * onBookingLoadedDone later hides the spinner and may turn the call button into a booking button.
 * updateLayout and onHidden resize the bar as the sheet header moves.
 */
package com.ralteno.mapstr.placesheet

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.data.CollaborationOptions
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.editor.PlaceEditorFragment
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.navigation.ui.NavigationSheetDialogFragment
import com.ralteno.mapstr.publisher.ui.PostPublishFragment
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.LinkUtils
import kotlin.math.max
import kotlin.math.min

/**
 * view is the bar root; updateLayout casts its layout params to CoordinatorLayout.LayoutParams, so
 * the bar must sit directly in a CoordinatorLayout.
 */
class CallToActionBar(private val activity: FragmentActivity, private val placeSheetDialog: PlaceSheetDialog, private val view:View) {

    //action buttons
    private val goToButton = view.findViewById<View>(R.id.bottom_drawer_goto_button)
    private val callButton = view.findViewById<View>(R.id.bottom_drawer_call_button)
    /**
     * The call card, label and icons are restyled by both resetCallButton and onBookingLoadedDone,
     * because the same slot serves as either a call or a booking button.
     */
    private val callButtonCard = view.findViewById<CardView>(R.id.bottom_drawer_call_button_card)
    private val callButtonLabel = view.findViewById<TextView>(R.id.bottom_drawer_call_label)
    private val websiteButton = view.findViewById<View>(R.id.bottom_drawer_website_button)
    private val websiteButtonCard = view.findViewById<CardView>(R.id.bottom_drawer_website_button_card)
    private val editButton = view.findViewById<View>(R.id.bottom_drawer_edit_button)
    private val addButton = view.findViewById<View>(R.id.bottom_drawer_add_button)
    private val addButtonCard = view.findViewById<CardView>(R.id.bottom_drawer_add_button_card)
    private val addButtonIcon = view.findViewById<ImageView>(R.id.bottom_drawer_add_button_icon)
    private val ownerEditButton = view.findViewById<View>(R.id.bottom_drawer_owner_edit_button)
    private val ownerPublishButton = view.findViewById<View>(R.id.bottom_drawer_owner_publish_button)

    /**
     * callIcon and bookingIcon are shown one at a time; the progress bar stays visible from a
     * first bind until the booking result arrives.
     */
    private val callIcon = view.findViewById<ImageView>(R.id.bottom_drawer_call_button_icon)
    private val bookingIcon = view.findViewById<ImageView>(R.id.bottom_drawer_booking_button_icon)
    private val callProgressBar = view.findViewById<ProgressBar>(R.id.bottom_drawer_call_progressbar)



    /**
     * Call and owner button listeners are not set here because they depend on the bound place;
     * these four only need the place selected at click time.
     */
    init {
        callProgressBar.indeterminateDrawable.setColorFilter(
            PorterDuffColorFilter(
                0xFFFFFF,
                PorterDuff.Mode.MULTIPLY)
        )

        //listeners
        goToButton.setOnClickListener {
            onClickGoTo()
        }
        websiteButton.setOnClickListener {
            onClickWebsite()
        }
        editButton.setOnClickListener {
            onClickEdit()
        }
        addButton.setOnClickListener {
            // Does nothing when no place is selected; the PlaceAdd event is recorded only when the
            // place carries a suggestionMethod.
            placeSheetDialog.selectedPlace?.let { place ->
                place.suggestionMethod?.let { method ->
                    Analytics.record(Event.Type.PlaceAdd,"method",MapBundle(method))
                }
                PlaceEditorFragment.clonePlace(place).show(placeSheetDialog.parentFragment.childFragmentManager, null)
            }
        }
    }


    /**
     * Update the layout according to given header anchor
     */
    fun updateLayout(headerPositionY: Int, headerCardHeight: Int) {
        // loc[1] receives the bar's top edge on screen, so view.height + loc[1] is its bottom
        // edge.
        val loc = intArrayOf(0, 0)
        view.getLocationOnScreen(loc)
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        // At density 3 (margin 48px, max 270px): bar bottom 1900 and header bottom 1800 give 1900
        // - 1800 - 48 = 52px, so the bar shrinks to 52px.
        val actionBarHeight = view.height + loc[1] - (headerPositionY + headerCardHeight) -headerToCallActionMargin
        // Clamped to 0..bottomBarHeight; a header bottom at 1900 in the example gives -48, which
        // becomes 0 and hides the bar.
        val newHeight = min(bottomBarHeight,max(0,actionBarHeight))
        params.height = newHeight
        view.layoutParams = params
    }



    /**
     * resetCallButton runs first so an earlier booking style is cleared before the new result is
     * applied.
     */
    fun onBookingLoadedDone(mapPlace: MapPlace,hasBooking:Boolean) {
        placeSheetDialog.moduleAdapter.bookingAvailable = hasBooking
        resetCallButton(mapPlace)
        callProgressBar.visibility = View.GONE
        if(hasBooking){
            callButton.visibility = View.VISIBLE
            callIcon.visibility = View.GONE
            // This replaces the dial listener set by resetCallButton; setOnClickListener also
            // makes the view clickable again, even when the place has no phone number.
            callButton.setOnClickListener {
                placeSheetDialog.openBooking()
            }
            callButtonCard.setCardBackgroundColor(
                ContextCompat.getColor(activity,R.color.booking)
            )
            bookingIcon.visibility = View.VISIBLE
            callButtonLabel.text = activity.getString(R.string.Booking)

        }
    }

    /**
     * Collapses the bar to zero height; the next updateLayout call computes its size again.
     */
    fun onHidden() {
        view.layoutParams = view.layoutParams.apply {
            height =0
        }
    }

    /**
     * Declared after the init block, and Kotlin initializes properties in declaration order, so
     * these values are unset while init runs; init does not read them.
     */
    private val bottomBarHeight= Graphic.dpToPx(activity,90f) // size in px
    private val headerToCallActionMargin= Graphic.dpToPx(activity,16f)


    /**
     * refresh false means a newly bound place, so the call and website buttons are reset and
     * booking styling is cleared; on refresh the booking state from onBookingLoadedDone is kept.
     */
    fun onPlaceBinded(mapPlace: MapPlace, refresh: Boolean) {
        if(!refresh){
            bookingIcon.visibility = View.GONE
            callProgressBar.visibility = View.VISIBLE
            resetCallButton(mapPlace)
            resetWebsiteButton(mapPlace)
        }
        // Owner buttons are hidden first on every bind, so moving from an owned place to another
        // place does not leave them showing.
        ownerEditButton.visibility = View.GONE
        ownerPublishButton.visibility = View.GONE

        //place specific colors
        if (mapPlace.isOwner) {
            addButton.visibility = View.GONE
            editButton.visibility = View.GONE
            callButton.visibility = View.GONE

            ownerEditButton.visibility = View.VISIBLE
            ownerPublishButton.visibility = View.VISIBLE
            ownerPublishButton.setOnClickListener {
                PostPublishFragment(mapPlace).show(placeSheetDialog.parentFragment.childFragmentManager, null)
            }
            ownerEditButton.setOnClickListener {
                // Requires the host activity to be MainActivity; the cast throws otherwise. The
                // link is built from placeSourceId.
                LinkUtils.open(activity as MainActivity,"https://dashboard.venue-portal.example/" + mapPlace.placeSourceId)
            }
        } else {
            callButton.visibility = View.VISIBLE
            // Add is offered only if the current user did not add the place, is not its
            // collaborator (a null collaborator counts as not), and the map's options lack
            // EDIT_PLACE; otherwise Edit is shown instead.
            if (mapPlace.addedBy?.objectId != CurrentUser.parseUser()?.objectId && (mapPlace.collaborator == null || mapPlace.collaborator?.objectId != CurrentUser.getUserProfile()?.objectId) && !(placeSheetDialog.parentFragment.mapData.collaborationOptions.has(CollaborationOptions.Scope.EDIT_PLACE))) {
                addButton.visibility = View.VISIBLE
                editButton.visibility = View.GONE

                val userMapViewModel = MainViewModel.userMap
                val map = userMapViewModel.value
                // Both branches set isEnabled, card colour and icon, because the views are reused
                // across places and would otherwise keep the previous place's state.
                if (mapPlace.isExistingSamePlace(map)) {
                    addButton.isEnabled = false
                    addButtonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.mapstr_text_bright))
                    addButtonIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_done_white_24dp))
                } else {
                    addButton.isEnabled = true
                    addButtonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.map_primary))
                    addButtonIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_fab_button))
                }
            } else {
                addButton.visibility = View.GONE
                editButton.visibility = View.VISIBLE

            }
        }
    }




    /**
     * The event gets map context from selectedPlaceSource when there is one, then is sent; the
     * editor callback refreshes the sheet after editing.
     */
    private fun onClickEdit() {
        placeSheetDialog.selectedPlace?.let { place ->
            val event = Event(
                Event.Type.PlaceAction,
                "action_name","edit",
                "place_id",place.googleId,
                "place_name",place.name
            )
            placeSheetDialog.selectedPlaceSource?.setMapAnalytics(event)
            Analytics.send(event)
            PlaceEditorFragment.editPlace(
                placeSheetDialog.parentFragment.mapData,
                place
            ) { placeSheetDialog.refreshPlace() }.show(
                placeSheetDialog.parentFragment.childFragmentManager,
                null
            )
        }
    }

    /**
     * Public so other code can trigger a call; the analytics event is sent even when the number
     * turns out to be empty.
     */
    fun onClickCall() {
        placeSheetDialog.selectedPlace?.let {
            val event = Event(
                Event.Type.PlaceAction,
                "action_name","call",
                "place_id",it.googleId,
                "place_name",it.name
            )
            placeSheetDialog.selectedPlaceSource?.setMapAnalytics(event)
            Analytics.send(event)
            val num = it.phoneNumber
            if (num.isEmpty()) {
                Toast.makeText(activity,R.string.ooooops_something_went_wrong,Toast.LENGTH_SHORT).show()
            } else {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; the catch covers devices where no activity handles the intent.
                    val tell = Uri.fromParts("tel", num, null)
                    activity.startActivity(Intent(Intent.ACTION_DIAL, tell))
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.ooooops_something_went_wrong),Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Restores the call icon and label, undoing any booking styling. With no phone number the
     * button is made unclickable and greyed, and no new listener is attached.
     */
    private fun resetCallButton(place: MapPlace) {
        callIcon.visibility = View.VISIBLE
        callButtonLabel.text = activity.getString(R.string.Call)
        if (place.phoneNumber.isEmpty()) {
            callButton.isClickable = false
            callButtonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.disabled_grey))
        } else {
            callButton.isClickable = true

            callButtonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.map_primary))
            // The listener is set again on every reset, replacing the booking listener from an
            // earlier onBookingLoadedDone.
            callButton.setOnClickListener {
                onClickCall()
            }
        }
    }

    /**
     * The website listener is attached once in init; only the colour and clickability change here.
     */
    private fun resetWebsiteButton(place: MapPlace) {
        if (place.webSite.isEmpty()) {
            websiteButtonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.disabled_grey))
            websiteButton.isClickable = false
        } else {
            websiteButtonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.map_primary))
            websiteButton.isClickable = true
        }
    }

    /**
     * Any exception from building the event or showing the dialog is printed and swallowed, so a
     * failed click does not crash the sheet.
     */
    private fun onClickGoTo() {
        placeSheetDialog.selectedPlace?.let { place ->
            try {
                val event = Event(
                    Event.Type.PlaceAction,
                    "action_name","go_to",
                    "place_id",place.googleId,
                    "place_name",place.name
                )
                placeSheetDialog.selectedPlaceSource?.setMapAnalytics(event)
                Analytics.send(event)
                // Navigation is shown on the activity's fragment manager, not the parent
                // fragment's child manager that the editor dialogs use.
                NavigationSheetDialogFragment.newInstance(place).show(activity.supportFragmentManager, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }

    /**
     * selectedPlace is read again for the event fields; the url comes from the first read, and the
     * sheet dialog opens it.
     */
    private fun onClickWebsite() {
        placeSheetDialog.selectedPlace?.webSite?.let {url ->
            val event = Event(Event.Type.PlaceAction,
                "action_name","open_website",
                "place_id",placeSheetDialog.selectedPlace?.googleId,
                "place_name",placeSheetDialog.selectedPlace?.name
            )
            placeSheetDialog.selectedPlaceSource?.setMapAnalytics(event)
            Analytics.send(event)
            placeSheetDialog.openWebsite(url)
        }
    }

}
