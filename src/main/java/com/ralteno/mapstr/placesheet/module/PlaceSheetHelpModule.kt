/*
 * Adds a help module to every place sheet; its button opens an email draft that reports a problem
 * with the shown place. The view holder keeps the activity so it can launch the mail intent, and
 * it builds the body from the place's identifiers when the button is tapped.
 */
package com.ralteno.mapstr.placesheet.module

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.BottomSheetModuleHelpBinding

class PlaceSheetHelpModule(private val activity: Activity): PlaceSheetModule() {

    override fun isEnabledFor(mapPlace: MapPlace) = true
    override fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder {
        return HelpViewHolder(activity, BottomSheetModuleHelpBinding.inflate(inflater, container, false))
    }

    class HelpViewHolder(private val activity: Activity, private val binding: BottomSheetModuleHelpBinding)
        : ViewHolder(binding.root) {

        override fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean) {
            // The listener is replaced on each bind, so a recycled holder reports the place it
            // currently shows.
            binding.helpButton.setOnClickListener { reportIssue(place) }
        }

        private fun reportIssue(place: MapPlace) {
            // The leading blank lines leave room for the user's text above the "-- " separator.
            // After it come the object id, the source id in parentheses, the name and the address.
            val bodyString = "\n\n\n-- \n" + "Place Identification: " + place.objectId + " (" + place.placeSourceId + ") - " + place.name + " - " + place.address

            val intent: Intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@placesapp.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Place Information Report")
            intent.putExtra(Intent.EXTRA_TEXT, bodyString)
            try {
                // If no app handles the intent, the exception is caught and the tap does nothing.
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No email app is installed to handle the report.
            }
        }
    }
}
