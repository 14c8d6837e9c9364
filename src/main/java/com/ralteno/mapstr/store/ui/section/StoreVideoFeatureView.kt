/*
 * Shows a featured video preview from the first nested section. The play icon appears only when
 * that section's content holds a String, and a tap passes that string to StoreFragment.watchVideo.
 */
package com.ralteno.mapstr.store.ui.section

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.databinding.StoreSectionVideoFeaturedBinding
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class StoreVideoFeatureView(
    private val owner: StoreFragment,
    private val binding: StoreSectionVideoFeaturedBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun refresh(section: StoreSection) {
        // When contentAsStoreSection is empty, the block is skipped and the image, icon and
        // listener are left as they were.
        section.contentAsStoreSection.firstOrNull()?.also { videoSection ->
            binding.storeSectionVideoFeaturedVideoPreview.setImageFromURL(videoSection.imageURL)
            binding.storeSectionVideoFeaturedPlayIcon.isVisible =
                videoSection.content?.filterIsInstance<String>()?.firstOrNull() != null
            // The URL is looked up again at tap time. If the content has no String, the tap does
            // nothing.
            binding.storeSectionVideoFeaturedVideoPreview.setOnClickListener {
                videoSection.content?.filterIsInstance<String>()
                    ?.firstOrNull()?.let { url ->
                        owner.watchVideo(url)
                    }
            }
        }
    }
}
