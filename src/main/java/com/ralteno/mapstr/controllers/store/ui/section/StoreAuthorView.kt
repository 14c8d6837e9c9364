/*
 * Binds an author header row in the store. refresh always sets the back button. Only when the
 * section carries author content does it load the cover and profile images, fill the texts and
 * website link, and show the share button if a referral link exists.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic

class StoreAuthorView(private val activity: StoreActivity, view: View) : RecyclerView.ViewHolder(view) {
    private val banner: ImageView = view.findViewById(R.id.store_section_author_banner)
    private val picture: ImageView = view.findViewById(R.id.store_section_author_picture)
    private val title: TextView = view.findViewById(R.id.store_section_author_title)
    private val subtitle: TextView = view.findViewById(R.id.store_section_author_subtitle)
    private val description: TextView = view.findViewById(R.id.store_section_author_desc)
    private val link: TextView = view.findViewById(R.id.store_section_author_link)
    private val backButton: ImageView = view.findViewById(R.id.store_section_author_back)
    private val shareButton: ImageView = view.findViewById(R.id.store_section_author_share)


    /**
     * This can run again on a recycled holder, and the back listener is replaced each time. If
     * contentAsAuthor is null, nothing else is touched, so the images, texts and share button keep
     * what an earlier bind left.
     */
    fun refresh(section: StoreSection) {
        backButton.setOnClickListener { activity.pressBack(StoreDestination.AUTHOR.value) }
        section.contentAsAuthor?.let { author ->
            Graphic.loadImageUrlInto(activity, author.coverUrl, banner, null)
            Graphic.loadUserImageUrlInto(activity, author.pictureUrl, picture)
            title.text = author.name
            subtitle.text = author.captionAlias
            description.text = author.description
            // The website string is parsed as HTML with flags 0, so anchor tags become link spans.
            // The LinkMovementMethod set next is what lets those spans respond to taps.
            link.text = HtmlCompat.fromHtml(author.website, 0)
            link.movementMethod = LinkMovementMethod.getInstance()

            // Null and empty referral links both hide the share button. Otherwise a tap shares the
            // follow prompt formatted with the author alias, then a space, then the link; for a
            // link "L", the text ends in " L".
            if (section.referralLink.isNullOrEmpty()) {
                shareButton.visibility = View.GONE
            } else {
                shareButton.visibility = View.VISIBLE
                shareButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.share(activity.getString(R.string.follow_x_to_discover_their_places, author.alias)
                            + " " + section.referralLink)
                    }
                })
            }
        }
    }
}
