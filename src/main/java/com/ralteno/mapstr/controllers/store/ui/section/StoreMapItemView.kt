/*
 * Binds one map card in a store carousel: picture, name, place count, a pay button set up by the
 * activity, an author credit, and a tap that opens the map. RecyclerView reuses holders, so
 * refresh first records the bound map and author ids. The pay-button predicate and the background
 * author fetch compare against these ids, which means results that arrive for an earlier item are
 * ignored. Author and map taps both go to the shared click listener, along with the owner
 * fragment's fromName.
 */
package com.ralteno.mapstr.controllers.store.ui.section

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic

open class StoreMapItemView(val activity: StoreActivity,
                       internal val owner: StoreSectionFragment,
                       internal val currentDestination: StoreDestination,
                       private val type: StoreSection.Type,
                       internal val clickListener: StoreSectionAdapter.ClickListener,
                       view: View): RecyclerView.ViewHolder(view) {

    private val image: ImageView = view.findViewById(R.id.store_map_item_image)
    private val title: TextView = view.findViewById(R.id.store_map_item_title)
    private val addressCount: TextView = view.findViewById(R.id.store_map_item_address_count)
    internal val author: TextView = view.findViewById(R.id.store_map_item_author)
    private val buyButton: Button = view.findViewById(R.id.store_map_item_buy)

    /**
     * These are the ids of the item most recently bound, and they are read later by callbacks that
     * finish after binding.
     */
    private var currentMapInfoId: String = ""
    internal var currentAuthorInfoId: String = ""

    fun refresh(mapInfo: MapInfo) {
        currentMapInfoId = mapInfo.objectId
        currentAuthorInfoId = mapInfo.author?.objectId ?: ""

        // Set picture
        Graphic.loadImageUrlInto(activity, mapInfo.picture, image, null)

        // Set map title
        title.text = mapInfo.name

        // Set address count
        addressCount.text = itemView.context.resources.getQuantityString(R.plurals.i_place, mapInfo.placesCount, mapInfo.placesCount)

        // Set pay button
        activity.setPayButton(currentDestination, type, mapInfo, buyButton, false) { it.objectId == currentMapInfoId }

        // Set author
        author.text = ""
        // This reset comes before the fetch so a reused holder does not show the previous author,
        // or stay clickable, while the new one loads.
        author.isClickable = false
        mapInfo.author?.let { author ->
            author.fetchInBackground<MapUserProfile> { userProfile, e ->
                if (e == null && userProfile != null && currentAuthorInfoId == userProfile.objectId) {
                    val authorName = userProfile.name
                    // The name is HTML-escaped before being wrapped in bold, so characters such as
                    // < appear as text rather than markup.
                    this.author.text = HtmlCompat.fromHtml(
                        activity.getString(R.string.by_x, "<b>" + TextUtils.htmlEncode(authorName) + "</b>"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)

                    // An empty name leaves the credit unclickable.
                    if (authorName.isNotEmpty()) {
                        this.author.isClickable = true
                        this.author.setOnClickListener {
                            clickListener.onClickAuthor(currentDestination, owner.fromName(), userProfile)
                        }
                    }
                }
            }
        }

        // Set Click listener
        itemView.setOnClickListener {
            // Each refresh replaces this listener, so a tap always reports the map bound last.
            clickListener.onClickMap(currentDestination, owner.fromName(), type, mapInfo)
        }
    }

}
