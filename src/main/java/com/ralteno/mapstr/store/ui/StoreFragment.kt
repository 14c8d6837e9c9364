/*
 * Base class for store screens, giving subclasses shared actions. These are back navigation with
 * analytics, Show/Restore/buy buttons backed by StoreBillingHandler and StoreManager, follow
 * toggles, and analytics-logged navigation to maps, articles, authors, places and videos. The
 * billing handler is created in onCreate, so the button setters must only run after it. A
 * successful purchase refreshes FriendsManager relations and posts the product id on the
 * fragment-scoped contentViewModel.transactionSignal, which StoreContentFragment observes to call
 * refresh.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.widget.Button

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.billing.PurchaseListener
import com.ralteno.mapstr.core.billing.StoreBillingHandler
import com.ralteno.mapstr.core.sharing.SharingManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.maps.ui.UserMapScreenFragment
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.viewmodel.StoreViewModel
import com.ralteno.mapstr.utils.helpers.Tools

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Base of every store screen: buying, following and opening store content from any page.
 */
abstract class StoreFragment : Fragment() {

    /**
     * Created in onCreate; the price and purchase calls below use it, and reading it earlier would
     * throw.
     */
    private lateinit var billingHandler: StoreBillingHandler
    /**
     * Scoped to this fragment; subclasses read its sections, failure flag and transaction signal.
     */
    protected val contentViewModel: StoreViewModel by viewModels()

    /**
     * Pages inside the store's pager leave back to the fragment that holds them.
     */
    private var handleBackButton = true

    /**
     * The screen's name, passed as fromName to the open* methods, as StoreReferralGiftFragment
     * does.
     */
    abstract fun fromName(): String?

    fun setHandleBackButton(handle: Boolean) {
        // Read only in onCreate, so it has effect only when set before the fragment is created.
        handleBackButton = handle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingHandler = StoreBillingHandler(requireContext())
        if (handleBackButton) {
            // The callback is bound to this fragment's lifecycle, and a system back press is
            // logged with from "android".
            requireActivity().onBackPressedDispatcher.addCallback(this) { pressBack("android") }
        }
    }

    fun pressBack(from: String) {
        Analytics.send(Event(Event.Type.StoreBackTapped, "from", from))
        // Hides the keyboard before the page is closed.
        view?.let { Tools.closeKeyboard(requireContext(), it) }
        // When the navigation back stack has nothing to pop, the host activity is finished
        // instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    fun share(text: String) {
        SharingManager.shareText(requireActivity(), text)
    }

    /**
     * Sets a map button's label and click action from its price mode. clickListener runs only when
     * a fetched price arrives, and its result decides whether that price is applied.
     */
    fun setPayButton(from: StoreDestination, featuring: StoreSection.Type, mapInfo: MapInfo, button: Button, floatingButton: Boolean, clickListener: (MapInfo) -> Boolean) {
        button.isClickable = true
        when (mapInfo.priceMode) {
            // Already bought: the button opens the map.
            MapInfo.PriceMode.BOUGHT -> {
                button.text = getString(R.string.Show)
                button.setOnClickListener {
                    viewMap(mapInfo)
                }
            }

            MapInfo.PriceMode.HIDDEN -> {
                button.text = getString(R.string.Restore)
                // Restoring expects a non-null productIdentifier. On success the button switches
                // to Show and opens the map directly.
                button.setOnClickListener { _ ->
                    StoreManager.setStorePurchaseActive(mapInfo.productIdentifier!!, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onSuccess = {
                            button.text = getString(R.string.Show)
                            button.setOnClickListener { viewMap(mapInfo) }
                            FriendsManager.refreshRelations()
                        })
                }
            }

            // Free maps go through the same purchase flow as paid ones, with the Free string as
            // their price.
            MapInfo.PriceMode.FREE -> {
                setUnboughtButton(from, featuring, button, getString(R.string.Free), mapInfo, floatingButton)
            }

            else -> {
                // Placeholder price until billing answers. With a floating button it reads
                // "<get_map> | --.--", otherwise just "--.--". If productIdentifier is null, the
                // placeholder stays.
                button.text = if (floatingButton) "${getString(R.string.get_map)} | --.--" else "--.--"

                // Dynamic price update
                mapInfo.productIdentifier?.let {
                    // The price arrives asynchronously and is applied only if
                    // clickListener accepts the same mapInfo captured here.
                    billingHandler.getProductPrice(it) {
                        // Only show the fetched price if the caller confirms it
                        if (isAdded && clickListener(mapInfo)) {
                            // The fetched price becomes both the label and the price passed to the
                            // purchase flow.
                            setUnboughtButton(from, featuring, button, it, mapInfo, floatingButton)
                        }
                    }
                }
            }
        }
    }

    /**
     * A new listener is created for each purchase, capturing the map whose product id is posted.
     */
    private fun getPurchaseListener(mapInfo: MapInfo) = object : PurchaseListener {
        // A failed transaction changes nothing. On success, relations are refreshed and the
        // product id is posted, so observers can update from any calling thread.
        override fun onTransactionDone(succeed: Boolean) {
            if (succeed) {
                // Update view or ui in both the purchased sections.
                FriendsManager.refreshRelations()
                contentViewModel.transactionSignal.postValue(mapInfo.productIdentifier)
            }
        }
    }

    /**
     * Buys with the coupon; the label is always Get, whatever the price.
     */
    fun setOfferButton(button: Button, mapInfo: MapInfo, coupon: String) {
        button.setOnClickListener {
            billingHandler.buyProductWithCoupon(mapInfo, coupon, getPurchaseListener(mapInfo))
        }
        button.text = getString(R.string.Get)
    }

    /**
     * The price is only shown and forwarded to buyProductFromStore; each click starts a purchase
     * of mapInfo with a new listener.
     */
    private fun setUnboughtButton(from: StoreDestination, featuring: StoreSection.Type, button: Button, price: String, mapInfo: MapInfo, floatingSuggestion: Boolean) {
        button.setOnClickListener {
            billingHandler.buyProductFromStore(
                from,
                featuring,
                price,
                requireActivity(),
                mapInfo,
                getPurchaseListener(mapInfo)
            )
        }
        // For example, price "1.99" gives "<get_map> | 1.99" on a floating suggestion and "1.99"
        // otherwise.
        button.text = if (floatingSuggestion) "${getString(R.string.get_map)} | $price" else price
    }

    /**
     * Follow or unfollow a store author; the label follows the user's current relations.
     */
    fun setFollowButton(profile: MapUserProfile, button: Button, from: String) {
        // True when the profile's objectId is in any relation list. It is a local var, so each
        // click acts on the last confirmed state, and an error leaves both the state and the label
        // unchanged.
        var following = FriendsManager.getRelations().values.any { list -> list.any { it.objectId == profile.objectId } }
        button.text = getString(if (following) R.string.Following else R.string.Follow)
        button.setOnClickListener {
            (if (following) RelationshipServices.unfollow(profile.objectId) else RelationshipServices.follow(profile.objectId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { }, onComplete = {
                    following = !following
                    button.text = getString(if (following) R.string.Following else R.string.Follow)
                    FriendsManager.refreshRelations()
                })
        }
    }

    private fun viewMap(mapInfo: MapInfo) {
        // Opens the map screen with "store" as its origin.
        findNavController().navigate(UserMapScreenFragment.showMapAction(mapInfo, "store"))
    }

    fun viewPlace(place: MapPlace, from: String) {
        findNavController().navigate(
            NavGraphDirections.actionShowMap(UserMapScreenFragment.Mode.ABSTRACT_PLACE, place = place, placeFrom = from)
        )
    }

    fun watchVideo(url: String) {
        findNavController().navigate(NavGraphDirections.actionGlobalStoreVideoFragment(url))
    }

    fun openMap(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, mapInfo: MapInfo) {
        // A null fromName or author name is logged as an empty string.
        Analytics.send(
            Event(
                Event.Type.StoreMapTapped,
                "from", from.value,
                "from_name", fromName ?: "",
                "name", mapInfo.name,
                "author", mapInfo.author?.name ?: "",
                "featuring", featuring.value,
                "identifier", mapInfo.productIdentifier,
                "objectId", mapInfo.objectId
            )
        )

        // Opens the map detail along with the section type it was featured in.
        findNavController().navigate(NavGraphDirections.actionGlobalStoreMapFragment(mapInfo, featuring))
    }

    fun openArticle(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, articleName: String, articleId: String) {
        Analytics.send(
            Event(
                Event.Type.StoreArticleTapped,
                "from", from.value,
                "from_name", fromName ?: "",
                "name", articleName,
                "featuring", featuring.value,
                "objectId", articleId
            )
        )

        findNavController().navigate(NavGraphDirections.actionGlobalStoreArticleFragment(articleId))
    }

    fun openAuthor(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, author: MapUserProfile) {
        Analytics.send(
            Event(
                Event.Type.StoreAuthorTapped,
                "from", from.value,
                "from_name", fromName ?: "",
                "name", author.name,
                "featuring", featuring.value,
                "objectId", author.objectId
            )
        )

        findNavController().navigate(NavGraphDirections.actionGlobalStoreAuthorFragment(author))
    }
}
