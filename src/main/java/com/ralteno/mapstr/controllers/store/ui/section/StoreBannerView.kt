/*
 * Binds an article banner header. refresh sets the title and subtitle and loads the section image.
 * It points the back button at the article destination and shows sharing only when the section has
 * a referral link.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic

class StoreBannerView(private val activity: StoreActivity, view: View) : RecyclerView.ViewHolder(view) {
    private val pictureView: ImageView = view.findViewById(R.id.store_section_banner_picture)
    private val titleView: TextView = view.findViewById(R.id.store_section_banner_title)
    private val subtitleView: TextView = view.findViewById(R.id.store_section_banner_subtitle)
    private val backButton: ImageView = view.findViewById(R.id.store_section_banner_back)
    private val shareButton: ImageView = view.findViewById(R.id.store_section_banner_share)

    fun refresh(section: StoreSection) {
        titleView.text = section.title
        subtitleView.text = section.subtitle
        Graphic.loadImageUrlInto(activity, section.imageURL, pictureView, null)
        // The back press passes ARTICLE's value, where the author header passes AUTHOR's.
        backButton.setOnClickListener { v: View? -> activity.pressBack(StoreDestination.ARTICLE.value) }
        // A hidden button keeps any listener from an earlier bind, but a GONE view takes no taps.
        if (section.referralLink.isNullOrEmpty()) {
            shareButton.visibility = View.GONE
        } else {
            shareButton.visibility = View.VISIBLE
            // The shared text is the discover prompt formatted with the section title, then a
            // space, then the referral link.
            shareButton.setOnClickListener { activity.share(
                activity.getString(R.string.discover_x_article_on_mapstr, section.title)
                    + " " + section.referralLink) }
        }
    }
}
