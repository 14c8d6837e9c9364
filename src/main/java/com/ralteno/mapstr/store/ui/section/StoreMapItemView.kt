/*
 * Binds one store list row to either a map or a user profile and chooses the row's behaviour from
 * the concrete profile type. `refresh` first resets the optional views and fills the shared fields
 * (image, name, place count). It then wires either a pay button and map click, or a follow button
 * and author click. For maps, a coroutine on the owner's lifecycle fetches the author; the two
 * stored ids let it drop results that arrive after the recycled holder has been bound to another
 * item.
 */
package com.ralteno.mapstr.store.ui.section

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.parse.ParseException
import com.parse.coroutines.suspendGet

open class StoreMapItemView(
    private val owner: StoreFragment,
    private val currentDestination: StoreDestination,
    private val from: String?,
    private val type: StoreSection.Type,
    view: View
) : RecyclerView.ViewHolder(view) {

    private val image: ImageView = view.findViewById(R.id.store_map_item_image)
    private val title: TextView = view.findViewById(R.id.store_map_item_title)
    private val addressCount: TextView = view.findViewById(R.id.store_map_item_address_count)
    private val author: TextView = view.findViewById(R.id.store_map_item_author)
    private val buyButton: Button = view.findViewById(R.id.store_map_item_buy)
    /**
     * Nullable because `findViewById` returns null when the inflated layout lacks these views, so
     * the same holder works with layouts that omit them.
     */
    private val marker: ImageView? = view.findViewById(R.id.store_map_item_marker)
    private val addButton: View? = view.findViewById(R.id.store_map_item_add_button)
    /**
     * Ids of the item bound most recently; they change on every `refresh`, and the async author
     * lookup compares against them before writing into the views.
     */
    private var currentMapInfoId = ""
    private var currentAuthorInfoId = ""

    fun refresh(mapProfile: IMapProfile) {
        marker?.visibility = View.GONE
        addButton?.visibility = View.GONE
        buyButton.visibility = View.VISIBLE
        author.visibility = View.VISIBLE
        currentMapInfoId = mapProfile.objectId
        // A null author id is stored as "", and the staleness check applies the same fallback so
        // the two sides compare alike.
        currentAuthorInfoId = mapProfile.mapUserProfile.objectId ?: ""
        image.setImageFromURL(mapProfile.pictureUrl)
        title.text = mapProfile.mapName
        // The raw count selects the plural form, while the formatted string fills the placeholder.
        addressCount.text =
            itemView.context.resources.getQuantityString(
                R.plurals.x_place,
                mapProfile.mapPlaceCount,
                StringUtils.formatNumberToKM(mapProfile.mapPlaceCount)
            )
        // Cleared on each bind so a recycled row shows no earlier author name or click target
        // while the fetch for this item is pending.
        author.text = ""
        author.isClickable = false

        if (mapProfile is MapInfo) {
            // The predicate reads the field when it runs, not when it is built, so it matches
            // whichever map the holder shows at that moment.
            owner.setPayButton(
                currentDestination,
                type,
                mapProfile,
                buyButton,
                false
            ) { it.objectId == currentMapInfoId }
            itemView.setOnClickListener {
                owner.openMap(
                    currentDestination,
                    from,
                    type,
                    mapProfile
                )
            }
            // Fetch the map's author to show a clickable "by <name>" label
            owner.lifecycleScope.launchWhenResumed {
                // On a ParseException the coroutine ends, and the label stays empty and
                // unclickable as reset above.
                val parseAuthor = try {
                    mapProfile.mapUserProfile.fetchIfNeededInBackground<MapUserProfile>()
                        .suspendGet()
                } catch (e: ParseException) {
                    return@launchWhenResumed
                }
                // The holder may have been rebound to another item while the fetch ran.
                if (currentMapInfoId != mapProfile.objectId ||
                    currentAuthorInfoId != (parseAuthor.objectId ?: "")
                ) return@launchWhenResumed
                val name = parseAuthor.name
                // The name is HTML-escaped before it is wrapped in bold, so markup characters in a
                // user's name show as plain text and not as formatting.
                author.text = HtmlCompat.fromHtml(
                    owner.getString(R.string.by_x, "<b>${TextUtils.htmlEncode(name)}</b>"),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                // An empty name still sets the "by" text but leaves the label without a click
                // handler.
                if (name.isNotEmpty()) {
                    author.isClickable = true
                    author.setOnClickListener {
                        owner.openAuthor(
                            currentDestination, from, type, parseAuthor
                        )
                    }
                }
            }
        } else if (mapProfile is MapUserProfile) {
            // The third argument is built from the section type; for example a type value of "top"
            // gives "explore_top".
            owner.setFollowButton(
                mapProfile,
                buyButton,
                "explore_${type.value}"
            )
            itemView.setOnClickListener {
                owner.openAuthor(
                    currentDestination,
                    from,
                    type,
                    mapProfile
                )
            }
        }
    }
}
