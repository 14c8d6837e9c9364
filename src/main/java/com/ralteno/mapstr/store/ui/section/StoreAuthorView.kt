/*
 * Binds the header of an author page from the first profile in the section. It fills the cover
 * banner, profile picture, name, caption and a website parsed from HTML with tappable links. The
 * share button appears only when the section has a referral link. The back button is wired before
 * the content check, so back still works when the section has no profile.
 */
package com.ralteno.mapstr.store.ui.section

import android.text.method.LinkMovementMethod

import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.sharing.Share
import com.ralteno.mapstr.databinding.StoreSectionAuthorBinding
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class StoreAuthorView(private val owner: StoreFragment,  private val binding: StoreSectionAuthorBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun refresh(section: StoreSection) {
        binding.storeSectionAuthorBack.setOnClickListener {
            owner.pressBack(StoreDestination.AUTHOR.value)
        }
        // If contentAsProfile is empty, refresh stops here, and the text and image views keep
        // whatever an earlier bind put in them.
        val content = section.contentAsProfile.firstOrNull() ?: return

        binding.storeSectionAuthorBanner.setImageFromURL(content.coverUrl)
        binding.storeSectionAuthorProfilePicture.set(content)
        binding.storeSectionAuthorTitle.text = content.name
        binding.storeSectionAuthorSubtitle.text = content.captionAlias
        binding.storeSectionAuthorLink.text =
            HtmlCompat.fromHtml(content.website, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // LinkMovementMethod is what makes the anchors in the parsed HTML respond to taps.
        binding.storeSectionAuthorLink.movementMethod = LinkMovementMethod.getInstance()
        // isNullOrEmpty treats both null and "" as having no link; isGone hides the button without
        // reserving space.
        if (section.referralLink.isNullOrEmpty()) {
            binding.storeSectionAuthorShare.isGone = true
        } else {
            binding.storeSectionAuthorShare.isVisible = true
            binding.storeSectionAuthorShare.setOnClickListener {
                // The shared text is the localized invitation formatted with the profile alias,
                // followed by a space and the referral link.
                Share.text(
                    owner.requireActivity(),
                    owner.getString(R.string.follow_x_to_discover_their_places, content.alias) + " ${section.referralLink}"
                )
            }
        }
    }
}
