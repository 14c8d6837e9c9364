/*
 * Binds an article header: title, subtitle and image from the section, plus a back button. The
 * back button reports the ARTICLE destination to the owning fragment. A share button is shown only
 * when the section has a non-empty referral link; otherwise it is hidden.
 */
package com.ralteno.mapstr.store.ui.section

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.databinding.StoreSectionBannerBinding
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class StoreBannerView(private val owner: StoreFragment, private val binding: StoreSectionBannerBinding) : RecyclerView.ViewHolder(binding.root) {

    fun refresh(section: StoreSection) {

        binding.storeSectionBannerTitle.text = section.title
        binding.storeSectionBannerSubtitle.text = section.subtitle
        binding.storeSectionBannerPicture.setImageFromURL(section.imageURL)
        binding.storeSectionBannerBack.setOnClickListener {
            owner.pressBack(StoreDestination.ARTICLE.value)
        }
        // Both null and "" count as no link, so the share button is hidden.
        if (section.referralLink.isNullOrEmpty()) {
            binding.storeSectionBannerShare.isGone = true
        } else {
            binding.storeSectionBannerShare.isVisible = true
            binding.storeSectionBannerShare.setOnClickListener {
                // The shared message is the localized article invitation formatted with the
                // section title, followed by a space and the referral link.
                Share.text(owner.requireActivity(),
                    owner.getString(R.string.discover_x_article_on_mapstr, section.title) + " ${section.referralLink}")
            }
        }
    }
}
