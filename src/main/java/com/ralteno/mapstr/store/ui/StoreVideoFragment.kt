/*
 * Plays one video whose URL arrives as a navigation argument, using a VideoView-style player with
 * a MediaController anchored to it. onViewCreated sets the source and registers a prepared
 * listener, and onViewStateRestored then fills the shared position field. The listener reads that
 * field only once preparation finishes, to seek and to decide whether to autoplay.
 * onSaveInstanceState stores the playback position under the same key that onViewStateRestored
 * reads.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralteno.mapstr.databinding.FragmentStoreVideoBinding

class StoreVideoFragment : Fragment() {

    private var position = 0 // For savedInstanceState
    private lateinit var mediaController: MediaController
    lateinit var binding: FragmentStoreVideoBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStoreVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null when the fragment has no arguments; fromBundle throws if the bundle lacks a
        // non-null videoURL.
        var videoURL = arguments?.let {
            StoreVideoFragmentArgs.fromBundle(it).videoURL
        }

        mediaController = MediaController(context)
        // Anchoring to the player places the controller's play and seek bar over the video area.
        mediaController.setAnchorView(binding.fragmentStoreVideoPlayer)

        binding.fragmentStoreVideoPlayer.apply {
            setMediaController(mediaController)
            setVideoURI(Uri.parse(videoURL))
            requestFocus()
        }

        // The cast requires the player's parent to be a FrameLayout, otherwise this throws
        // ClassCastException once the video is prepared.
        binding.fragmentStoreVideoPlayer.setOnPreparedListener {
            (binding.fragmentStoreVideoPlayer.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Position is in milliseconds; for a fresh open it is 0, so this seeks to the start.
            binding.fragmentStoreVideoPlayer.seekTo(position)

            // Autoplay only when no saved position is being restored
            if (position == 0) {
                binding.fragmentStoreVideoPlayer.start()
            }

            // A size change moves the player's bounds, so the controller is re-anchored to follow
            // them.
            it.setOnVideoSizeChangedListener { player, _, _ -> mediaController.setAnchorView(binding.fragmentStoreVideoPlayer) }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // currentPosition is in milliseconds, for example 12000 after twelve seconds, which is
        // later restored as position 12000, seeked to, and not autoplayed.
        savedInstanceState.putInt("StoreVideoFragmentCurrentPosition", binding.fragmentStoreVideoPlayer.currentPosition)
        binding.fragmentStoreVideoPlayer.pause()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restore video position if we have one
        position = savedInstanceState?.getInt("StoreVideoFragmentCurrentPosition") ?: 0
        // With no saved bundle, position becomes 0, so the prepared listener will autoplay; a
        // restored value above 0 leaves playback paused.
        binding.fragmentStoreVideoPlayer.seekTo(position)
    }
}
