/*
 * Shows a pop-up card for a featured map or article and reports each outcome through Analytics.
 * The Builder fetches the featured item from StoreManager and decides whether it should appear. It
 * then hands the parsed FeaturedData to a new fragment through the `data` field. onViewCreated
 * fills MainPopinBinding from that data and wires every tap to dismiss the pop-up, send a PopupEnd
 * event, and then either navigate or confirm a transaction. The Builder's canBeDisplayed Single
 * must emit before build() is called, because build() reads the value that emission stores.
 */
package com.ralteno.mapstr.controllers.main

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController

import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.databinding.MainPopinBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.maps.ui.UserMapScreenFragmentDirections
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.extensions.underline
import com.ralteno.mapstr.utils.helpers.StringUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy

class FeaturedPopIn : PopUpFragment() {
    private lateinit var binding: MainPopinBinding
    internal var data: FeaturedData? = null

    /**
     * Parses a loosely typed map. A key holding a value of another type makes its `as` cast throw.
     * "close" defaults to true and "directOpen" defaults to false when absent.
     */
    class FeaturedData(from: HashMap<String, Any?>) {
        val title: String? = from["title"] as String?
        val subtitle: String? = from["subtitle"] as String?
        val close: Boolean = from["close"] as Boolean? ?: true
        val directDisplay: Boolean = from["directOpen"] as Boolean? ?: false
        val secondButton: String? = from["secondButton"] as String?
        val firstButton: String? = from["firstButton"] as String?
        private val content = from["content"] as List<*>?
        val mapInfo = content?.filterIsInstance<MapInfo>()?.getOrNull(0)
        /**
         * The first Map element of "content" is treated as the article. It is picked independently
         * of mapInfo, so both can be set when the list mixes types.
         */
        private val article = content?.filterIsInstance<Map<*, *>>()?.getOrNull(0) as Map<String, Any?>?
        val articleId = article?.get("id") as String?
        val picture = (from["picture"] ?: article?.get("image")) as String?
        val color = from["color"] as Int?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // `binding` is lateinit and only valid after this runs, so every later method relies on
        // onCreateView having been called first.
        binding = MainPopinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copying to a local lets the null check smart-cast, and every click lambda below captures
        // this same non-null instance.
        val data = this.data

        // `data` is only assigned by Builder.build or newInstance. Without it there is nothing to
        // show, so the pop-up closes itself.
        if (data == null) {
            dismiss()
            return
        }

        // The label keeps its layout text unless the data supplies one.
        data.firstButton?.let { binding.mainPopinShowLabel.text = it }

        if (data.secondButton != null) {
            binding.mainPopinSecondButton.visibility = View.VISIBLE
            binding.mainPopinSecondButton.text = data.secondButton
            binding.mainPopinSecondButton.underline()
        } else {
            binding.mainPopinSecondButton.visibility = View.GONE
        }

        binding.mainPopinClose.visibility = if (data.close) View.VISIBLE else View.GONE
        binding.mainPopinTitle.text = data.title
        binding.mainPopinDesc.text = data.subtitle

        data.mapInfo?.let { mapInfo ->
            binding.mainPopinAddressCount.text = resources.getQuantityString(R.plurals.x_place, mapInfo.placesCount, StringUtils.formatNumberToKM(mapInfo.placesCount))
            binding.mainPopinImage.setImageFromURL(data.picture ?: mapInfo.pictureUrl)
        }

        val author = data.mapInfo?.author
        // If there is no map, or the map has no author, the author row and place count are hidden.
        if (data.mapInfo != null && author != null) {
            binding.mainPopinAuthorName.text = HtmlCompat.fromHtml(getString(R.string.by_x, "<b>${TextUtils.htmlEncode(author.name)}</b>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.mainPopinAuthorPicture.setUserImageFromURL(author.pictureUrl)
        } else {
            binding.mainPopinAuthorPicture.visibility = View.GONE
            binding.mainPopinAddressCount.visibility = View.GONE
            binding.mainPopinAuthorName.visibility = View.GONE
            binding.mainPopinImage.setImageFromURL(data.picture)
        }

        // Rebuilding from the red, green and blue channels forces full opacity. For example,
        // 0x80FF0000 becomes 0xFFFF0000.
        data.color?.let { backgroundColor ->
            binding.mainPopinCard.setCardBackgroundColor(Color.rgb(Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)))
        }

        // Follows the map by confirming an "inapp" transaction for its product id. Only on success
        // is a StorePurchaseEnd event logged and the friend relations refreshed. Maps without a
        // product id just dismiss and log.
        binding.mainPopinSecondButton.setOnClickListener {
            dismiss()
            Analytics.send(Event(Event.Type.PopupEnd, "type", "mapstore", "name", data.title ?: "", "source", "map_of_the_day", "result", "1", "action", "follow_map"))
            data.mapInfo?.productIdentifier?.let { id ->
                StoreManager.confirmTransaction(id, null, null, "inapp", null).subscribeBy(onSuccess = {
                    Analytics.send(
                        Event(
                            Event.Type.StorePurchaseEnd, "object_id", data.mapInfo?.objectId, "result", "success", "price", "free", "name", data.mapInfo?.name
                                ?: "", "from_today", "before_loading"
                        )
                    )
                    FriendsManager.refreshRelations()
                })
            }
        }

        binding.mainPopinCard.setOnClickListener {
            dismiss()
            Analytics.send(Event(Event.Type.PopupEnd, "type", "mapstore", "name", data.title ?: "", "source", "map_of_the_day", "result", "1", "action", "direct_open"))

            // With directDisplay set, the map screen opens directly. Otherwise, paid maps go to
            // the store page and other maps go to the map screen. With no map, the article id
            // opens the article. With neither, the tap only dismisses.
            if (data.directDisplay) {
                data.mapInfo?.let { mapInfo ->
                    findNavController().navigate(UserMapScreenFragment.showMapAction(mapInfo, "today"))
                }
            } else {
                data.mapInfo?.let { mapInfo ->
                    Analytics.send(Event(Event.Type.StoreLaunch, "from", "popup", "objectId", mapInfo.objectId, "name", mapInfo.name))

                    if (mapInfo.priceMode == MapInfo.PriceMode.PAID) {
                        findNavController().navigate(NavGraphDirections.actionGlobalStoreMapFragment(mapInfo))
                    } else {
                        findNavController().navigate(UserMapScreenFragment.showMapAction(mapInfo, "today"))
                    }
                } ?: run {
                    data.articleId?.let { articleId ->
                        Analytics.send(Event(Event.Type.StoreLaunch, "from", "popup", "objectId", articleId, "name", ""))
                        findNavController().navigate(UserMapScreenFragmentDirections.actionGlobalStoreArticleFragment(articleId))
                    }
                }
            }
        }

        // A tap on the root view outside the card counts as "ignored", as opposed to
        // "close_tapped" below.
        view.setOnClickListener {
            Analytics.send(
                Event(
                    Event.Type.PopupEnd, "type", "mapstore", "name", data.title ?: "", "source", "map_of_the_day", "action", "ignored"
                ).also { it.putAttribute("result", MapBundle(false)) }
            )
            dismiss()
        }

        binding.mainPopinClose.setOnClickListener {
            Analytics.send(
                Event(
                    Event.Type.PopupEnd, "type", "mapstore", "name", data.title ?: "", "source", "map_of_the_day", "action", "close_tapped"
                ).also { it.putAttribute("result", MapBundle(false)) }
            )
            dismiss()
        }
        // Sent once, after all views and listeners are set up.
        Analytics.send(Event(Event.Type.PopupShown, "type", "mapstore", "name", data.title ?: "", "source", "map_of_the_day"))
    }

    /**
     * Produces FeaturedPopIn instances for the generic pop-up flow. `buildData` is filled as a
     * side effect of canBeDisplayed.
     */
    class Builder(val context: Context, private val location: Location?) : PopUp.Builder {
        private lateinit var buildData: FeaturedData

        // Displayable only when the featured item differs from the last one recorded
        override fun canBeDisplayed(): Single<Boolean> {
            // The id is the map's objectId, or the article id when there is no map. The current id
            // is always written to Preferences, even when the result is false. For example, if the
            // stored id is "A" and "B" is fetched, the result is true and the stored id becomes
            // "B". A second fetch of "B" then returns false. When both ids are null, null equals
            // null and the result is false.
            return StoreManager.retrieveFeaturedItem(location).observeOn(AndroidSchedulers.mainThread()).map { data: FeaturedData ->
                val featuredId: String? = if (data.mapInfo != null) data.mapInfo.objectId else data.articleId
                val show = (Preferences(context).lastFeaturedPopInId != featuredId)

                buildData = data
                Preferences(context).lastFeaturedPopInId = featuredId
                show
            }
        }

        /**
         * Calling this before canBeDisplayed has emitted reads an uninitialized lateinit
         * `buildData` and throws.
         */
        override fun build(): PopUpFragment {
            val fragment = FeaturedPopIn()
            fragment.data = buildData
            return fragment
        }
    }

    companion object {
        /** The older MainActivity's entry point, with data it fetched itself. */
        fun newInstance(data: FeaturedData) = FeaturedPopIn().also { it.data = data }
    }
}
