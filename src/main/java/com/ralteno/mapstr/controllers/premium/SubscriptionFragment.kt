/*
 * Shows a premium subscription screen: a pager of feature slides that advances every three
 * seconds, plus yearly and monthly offers whose prices come from the billing handler.
 * onViewCreated creates the billing handler, sizes the pager to fit above the dots once layout is
 * measured, opens the slide chosen by startingPage, then starts the timer and loads prices. Each
 * product callback stores its price in micros, fills its texts and wires its buy button; the
 * discount label appears only once both prices are known. A successful purchase refetches the
 * user, runs the caller's callback and removes the fragment, so instances must come from
 * newInstance, which sets that callback.
 */
package com.ralteno.mapstr.controllers.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.Property
import com.ralteno.mapstr.core.billing.PurchaseListener
import com.ralteno.mapstr.core.billing.StoreBillingHandler
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.CurrentUser
import com.parse.GetCallback
import com.parse.ParseException
import com.parse.ParseUser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_subscription.*

class SubscriptionFragment : Fragment(), AppNavigationManager.BackableFragment {

    // MARK: Properties
    private lateinit var billingHandler: StoreBillingHandler
    // Set only by newInstance; a fragment built any other way throws
    // UninitializedPropertyAccessException when a purchase succeeds.
    private lateinit var onSubscribeCallback: () -> Unit

    // SliderPage.SETTINGS has no slide of its own, so onViewCreated opens PODIUM for it.
    private var startingPage: SliderPage = SliderPage.PODIUM

    // Prices in micros (millionths of the currency unit) from SkuDetails.priceAmountMicros; each
    // stays null until its product callback runs.
    private var monthlyPrice: Long? = null
    private var yearlyPrice: Long? = null

    // The running auto-advance subscription; replaced on every reset and disposed in onDestroy.
    private lateinit var timerDisposable: Disposable

    // MARK: Internal
    enum class SliderPage(val string: String) {
        /**
         * Each string is the source value sent with PremiumButtonTapped; the first six ordinals
         * match subFragmentsLayout indices, so an ordinal doubles as the pager position.
         */
        PODIUM("premium"),
        TAGS("tag_order"),
        COMMENT("comment"),
        PIN_SIZE("pin_size"),
        COORD("coordinate"),
        TP("teleport"),
        SETTINGS("settings")
    }

    // MARK: Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context!! throws if the fragment is not attached; the handler is built here because a
        // fragment has no context before attachment.
        billingHandler = StoreBillingHandler(context!!)

        toolbar.setNavigationIcon(R.drawable.icon_cancel)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }

        // The slider layout's height is known only after measuring, so a one-shot listener gives
        // the pager that height minus the dots row (e.g. 600 px minus 40 px leaves 560 px), then
        // unregisters itself so later layouts don't resize it again.
        val vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val slideLayoutHeight = subscription_slider_layout.measuredHeight
                val dotsLayoutHeight = subscription_dots.measuredHeight

                val viewPagerHeight = slideLayoutHeight - dotsLayoutHeight
                subscription_viewpager.layoutParams = subscription_viewpager.layoutParams.apply {
                    height = viewPagerHeight
                }
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
        subscription_dots.setupWithViewPager(subscription_viewpager, true)

        // goToNextPage overwrites this factor before every automatic move.
        subscription_viewpager.scrollDurationFactor = 3.0
        subscription_viewpager.adapter = SubscriptionAdapter(fragmentManager!!)
        // SETTINGS has ordinal 6 but only indices 0 to 5 have layouts, so it falls back to index
        // 0; TAGS, for example, opens at index 1.
        subscription_viewpager.currentItem = (if (startingPage == SliderPage.SETTINGS) SliderPage.PODIUM else startingPage).ordinal

        // Any touch restarts the three-second countdown so the slider doesn't move right after the
        // user interacts; returning false leaves the event to the pager's own swipe handling.
        subscription_viewpager.setOnTouchListener { _, _ ->
            resetTimer()
            false
        }

        resetTimer()
        initPrices()
    }

    // Logs the close event, removes this fragment and returns true.
    override fun dismiss(): Boolean {
        Analytics.send(Event(Event.Type.PremiumScreenClose))
        AppNavigationManager.removeFragment(this)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers a fragment destroyed before onViewCreated ever started the timer.
        if(::timerDisposable.isInitialized) timerDisposable.dispose()
    }

    // MARK: Private
    private fun resetTimer() {
        // Disposing the previous interval first keeps a single timer alive, so each tick moves the
        // pager only once.
        if(::timerDisposable.isInitialized) {
            timerDisposable.dispose()
        }
        // First tick comes 3 seconds after subscribing; ticks are moved to the main thread before
        // the pager is touched.
        timerDisposable = Observable.interval(3, TimeUnit.SECONDS)
            .timeInterval()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                goToNextPage()
            }
    }

    private fun goToNextPage() {
        // The synthetic view is null once the view is gone, yet the timer can still tick until
        // onDestroy, so the move is skipped then.
        subscription_viewpager?.let {
            val nextPage = subscription_viewpager.currentItem + 1

            // Steps through the six layouts and wraps from index 5 back to 0, using factor 5.0 for
            // a forward step and 1.0 for the jump back.
            if (nextPage < subFragmentsLayout.size) {
                subscription_viewpager.scrollDurationFactor = 5.0
                subscription_viewpager.currentItem = nextPage
            } else {
                subscription_viewpager.scrollDurationFactor = 1.0
                subscription_viewpager.currentItem = 0
            }
        }
    }

    // Trial eligibility and the two product lookups each report separately; both product callbacks
    // call initReductionDisplay, so the discount label appears with whichever arrives second.
    private fun initPrices() {
        StoreManager.isEligibleForFreeTrial()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { eligibility ->
                subscription_free_trial_badge?.let {
                    // Badge stays visible when the yearly product has no eligibility entry
                    it.visibility = if(eligibility["com.ralteno.mapstr.subscription.one.year"] ?: true) View.VISIBLE else View.GONE
                }
            }

        // - Get yearly subscription
        billingHandler.getProductSku(BillingClient.SkuType.SUBS, YEARLY_SUB_PRODUCT_ID) { skuDetails ->
            if(subscription_year_price_text != null && !isDetached && context != null) {
                // Checks the view, attachment and context first, because the callback can arrive
                // after the screen has closed.
                yearlyPrice = skuDetails.priceAmountMicros

                // The store's price string already carries its currency, e.g. "$49.99" becomes
                // "$49.99/" followed by the singular year form.
                subscription_year_price_text.text = skuDetails.price + '/' + resources.getQuantityString(R.plurals.year, 1)
                subscription_yearly_name_text.text = skuDetails.title

                setYearlyTotalPrice(skuDetails)
                initReductionDisplay()

                // The button gets its listener only after its SKU has loaded; before that, tapping
                // it does nothing.
                subscription_year_button.setOnClickListener {
                    Analytics.send(Event(Event.Type.PremiumPurchaseTapped, "type", "yearly", "productId", YEARLY_SUB_PRODUCT_ID, "price", skuDetails.price))
                    billingHandler.subscribe(activity!!, YEARLY_SUB_PRODUCT_ID, object: PurchaseListener {
                        override fun onTransactionDone(succeed: Boolean) {
                            Analytics.send(Event(Event.Type.PremiumPurchaseEnd, "type", "yearly", "productId", YEARLY_SUB_PRODUCT_ID, "price", skuDetails.price, "success", if (succeed) "1" else "0"))
                            Analytics.updateProperty(Property(Property.Type.Premium, true))

                            if (succeed) {
                                // The caller is notified only after the user refetch finishes; the
                                // screen then closes without the close event that dismiss sends.
                                refreshUserAndCallback()
                                AppNavigationManager.removeFragment(this@SubscriptionFragment)
                            }
                        }
                    })
                }
            }
        }

        // - Get monthly subscription
        billingHandler.getProductSku(BillingClient.SkuType.SUBS, MONTHLY_SUB_PRODUCT_ID) { skuDetails ->
            if(subscription_month_price_text != null && !isDetached && context != null) {
                // Same flow as the yearly product, minus the per-month breakdown.
                monthlyPrice = skuDetails.priceAmountMicros

                subscription_month_price_text.text = skuDetails.price + '/' + resources.getQuantityString(R.plurals.month, 1)
                subscription_month_name_text.text = skuDetails.title

                initReductionDisplay()

                subscription_month_button.setOnClickListener {
                    Analytics.send(Event(Event.Type.PremiumPurchaseTapped, "type", "monthly", "productId", MONTHLY_SUB_PRODUCT_ID, "price", skuDetails.price))
                    billingHandler.subscribe(activity!!, MONTHLY_SUB_PRODUCT_ID, object: PurchaseListener {
                        override fun onTransactionDone(succeed: Boolean) {
                            Analytics.send(Event(Event.Type.PremiumPurchaseEnd, "type", "monthly", "productId", MONTHLY_SUB_PRODUCT_ID, "price", skuDetails.price, "success", if (succeed) "1" else "0"))
                            Analytics.updateProperty(Property(Property.Type.Premium, true))

                            if (succeed) {
                                refreshUserAndCallback()
                                AppNavigationManager.removeFragment(this@SubscriptionFragment)
                            }
                        }
                    })
                }
            }
        }
    }

    private fun refreshUserAndCallback() {
        // onSubscribeCallback runs once the fetch completes, whether or not it returned an error.
        CurrentUser.parseUser().fetchInBackground(object : GetCallback<ParseUser> {
            override fun done(user: ParseUser?, e: ParseException?) {
                onSubscribeCallback()
            }
        })
    }

    private fun setYearlyTotalPrice(skuDetails: SkuDetails) {
        // A price string starting with a digit, such as "49,99€", has its symbol at the end;
        // otherwise, as in "$49.99", the first character is taken as the symbol.
        val isTailingCurrency = Character.isDigit(skuDetails.price.first())
        // Converts micros to a per-month amount: 24,000,000 micros / 12 / 1,000,000 = 2.0, shown
        // as "2.00" with the month plural chosen for the rounded count 2.
        val monthlyCost = skuDetails.priceAmountMicros / 12.0f / 1000000.0f

        subscription_year_price_reduction_text.text = " - " + (if (isTailingCurrency) String.format("%.2f", monthlyCost) + skuDetails.price.last() + '/'
        else skuDetails.price.first().toString() + String.format("%.2f/", monthlyCost)) + resources.getQuantityString(R.plurals.month, monthlyCost.roundToInt())
    }

    // Needs both prices, so the first product callback does nothing here and the second fills the
    // label. Shows the yearly price as a percentage of twelve monthly payments: monthly 4,990,000
    // and yearly 29,940,000 micros give 29,940,000 / 59,880,000 × 100 = 50, so the label reads
    // "-50%".
    private fun initReductionDisplay() {
        monthlyPrice?.let { monthlyPrice ->
            yearlyPrice?.let { yearlyPrice ->
                val monthlyYearCost = monthlyPrice * 12
                subscription_reduction_text.text = "-" + (yearlyPrice / monthlyYearCost.toFloat() * 100.0f).roundToInt().toString() + '%'
            }
        }
    }

    // MARK: Statics
    companion object {

        /**
         * Product IDs
         */
        const val MONTHLY_SUB_PRODUCT_ID = "com.ralteno.mapstr.subscription.one.month"
        const val YEARLY_SUB_PRODUCT_ID = "com.ralteno.mapstr.subscription.one.year"

        /**
         * Page layouts in slide order; its size, 6, is the adapter's page count and the point
         * where goToNextPage wraps.
         */
        private val subFragmentsLayout : Array<Int> = arrayOf(
            R.layout.premium_page_podium,
            R.layout.premium_page_tags,
            R.layout.premium_page_comment,
            R.layout.premium_page_pinsize,
            R.layout.premium_page_coord,
            R.layout.premium_page_tp
        )

        /**
         * Sets the private callback and starting page, and logs which feature opened the screen.
         */
        fun newInstance(sliderPage: SliderPage, callback: () -> Unit): SubscriptionFragment {
            Analytics.send(Event(Event.Type.PremiumButtonTapped, "source", sliderPage.string))
            val frag = SubscriptionFragment()
            frag.onSubscribeCallback = callback
            frag.startingPage = sliderPage

            return frag
        }
    }

    // MARK: SubscriptionPageFragment
    class SubscriptionAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm) {
        /**
         * Creates all six page fragments up front, and getItem returns the same instance for a
         * given position each time.
         */
        private val fragments: Array<SubscriptionPageFragment> = Array(subFragmentsLayout.size) { i -> SubscriptionPageFragment.newInstance(i) }

        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = subFragmentsLayout.size

    }

    class SubscriptionPageFragment: Fragment() {
        /**
         * Index into subFragmentsLayout; set by newInstance and 0 (the podium slide) by default.
         */
        private var position: Int = 0

        companion object {
            fun newInstance(position: Int): SubscriptionPageFragment = SubscriptionPageFragment().apply {
                this.position = position
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(getLayoutResFromPosition(), container, false)
        }

        private fun getLayoutResFromPosition(): Int = subFragmentsLayout[position]
    }

}
