/*
 * Adds a place sheet module that appears only when the place has a video URL. The video is started
 * with a play icon that hides itself once tapped. A media controller is created with each holder
 * and attached to the player, and any sheet state change hides it.
 */
package com.ralteno.mapstr.placesheet.module

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.BottomSheetModuleVideoBinding

class PlaceSheetVideoModule : PlaceSheetModule() {

    // Media controller reference
    private var mediaController: MediaController? = null

    /**
     * A null or empty video string disables the module.
     */
    override fun isEnabledFor(mapPlace: MapPlace): Boolean {
        // Check if the place has a video
        return !mapPlace.video.isNullOrEmpty()
    }

    override fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder {
        val ctx = container.context
        // The controller is created from the container's context and stored so later sheet state
        // changes can hide it.
        mediaController = MediaController(ctx)

        val binding = BottomSheetModuleVideoBinding.inflate(inflater, container, false)
        return VideoViewHolder(mediaController!!, binding)
    }

    override fun onSheetStateChanged(state: Int) {
        // Runs for every sheet state, including expanding and collapsing.
        mediaController?.hide()
    }

    class VideoViewHolder(
        mediaController: MediaController,
        private val binding: BottomSheetModuleVideoBinding
    ) : ViewHolder(binding.root) {

        init {
            // The controller's controls are anchored to the player view.
            mediaController.setAnchorView(binding.videoPlayer)
            binding.videoPlayer.setMediaController(mediaController)

            // Playback starts only when the icon is tapped, and the icon is hidden while the video
            // plays.
            binding.playIcon.setOnClickListener {
                binding.videoPlayer.start()
                binding.playIcon.visibility = View.GONE
            }
        }

        override fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean) {
            // Set video url
            binding.playIcon.visibility = View.VISIBLE
            // The video is non-empty here because isEnabledFor keeps places without a video out of
            // the list.
            binding.videoPlayer.setVideoURI(Uri.parse(place.video))
        }
    }
}
