package com.ralteno.mapstr.controllers.store

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager as AndroidViewPager

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.main.MainActivity
import com.ralteno.mapstr.controllers.onboarding.ViewPager
import com.ralteno.mapstr.controllers.store.model.StoreViewModel
import com.ralteno.mapstr.controllers.store.ui.StoreArticleFragment
import com.ralteno.mapstr.controllers.store.ui.StoreAuthorFragment
import com.ralteno.mapstr.controllers.store.ui.StoreMapFragment
import com.ralteno.mapstr.controllers.store.ui.StoreSearchFragment
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreViewPagerAdapter
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.billing.PurchaseListener
import com.ralteno.mapstr.core.billing.StoreBillingHandler
import com.ralteno.mapstr.core.sharing.SharingManager
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.extensions.setTextColor
import com.ralteno.mapstr.utils.helpers.Tools
import com.jakewharton.rxbinding2.widget.RxSearchView
import com.parse.GetCallback
import com.parse.ParseObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.activity_store.*

import java.util.Stack
import java.util.concurrent.TimeUnit

class StoreActivity : AppCompatActivity() {

    private lateinit var adapter: StoreViewPagerAdapter
    private lateinit var billingHandler: StoreBillingHandler
    private lateinit var storeViewModel: StoreViewModel
    /**
     * Null unless the launching intent carried both a coupon and a map id.
     */
    var couponMapId: String? = null
    var couponId: String? = null

    private val fragmentStack = Stack<Fragment>()
    private val disposables = CompositeDisposable()

    internal var searchFragment: StoreSearchFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)

        initToolBar()

        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        billingHandler = StoreBillingHandler(this)

        // Set Up Adapter
        adapter = StoreViewPagerAdapter(this, supportFragmentManager)
        store_page_viewer.adapter = adapter
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        store_page_viewer.offscreenPageLimit = 3

        // Connect tab & adapter
        store_tab_layout.setupWithViewPager(store_page_viewer)
        // The first color is for unselected tabs and the second for the selected tab.
        store_tab_layout.setTabTextColors(ContextCompat.getColor(this, R.color.base_text_color), ContextCompat.getColor(this, R.color.map_primary))

        // Make search view behave like a button
        store_header_search.setOnClickListener { onTapSearchBar() }
        store_header_search.setOnCloseListener {
            searchFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            searchFragment = null
            store_search_container.visibility = View.GONE
            // Returning false lets SearchView run its default close behaviour after the fragment
            // is removed.
            false
        }
        store_header_search.setTextColor(Color.parseColor("#808080"))

        // Bind on search query changes
        RxSearchView.queryTextChanges(store_header_search)
            .debounce(QUERY_DELAY_MS, TimeUnit.MILLISECONDS)
            .map { query -> query.trim() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { query ->
                val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
                val language = locale.country
                // The error callback reaches the search fragment only if one is currently shown;
                // otherwise it does nothing.
                storeViewModel.onNewQuery(language, query.toString()) {
                    searchFragment?.onError()
                }
            }
            .also(disposables::add)

        handleCoupon()
        handleOpeningTarget()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the debounced search stream from calling into the view model after the
        // activity is gone.
        disposables.dispose()
    }

    private fun handleCoupon() {
        val deeplinkCoupon = intent.getStringExtra(COUPON_KEY)
        val deeplinkMap = intent.getStringExtra(DEEPLINK_MAP_KEY)
        // The coupon is kept only when both the coupon and its map id are present; a coupon alone
        // is ignored and both fields stay null.
        if (deeplinkCoupon != null && deeplinkMap != null) {
            this.couponId = deeplinkCoupon
            this.couponMapId = deeplinkMap
        }
    }

    private fun handleOpeningTarget() {
        var from: String? = when (intent.getStringExtra(FROM_KEY)) {
            FROM_SUGGESTION -> "podium"
            FROM_POPIN -> "popup"
            FROM_USER_SEARCH -> "friend_search"
            else -> null
        }

        // Cleared only when a page-opening branch sends the launch event itself. Otherwise the
        // event is sent once at the end, with "main_button" as the source when no FROM_KEY
        // matched.
        var needToSetAnalytics = true
        var objectId: String? = null
        var name: String? = null
        // Specific object opening
        (intent.getParcelableExtra<Parcelable>(STORE_PARAMETER_KEY) as ParseObject?)?.let { obj ->
            when (obj) {
                is MapUserProfile -> {
                    objectId = obj.objectId
                    openAuthor(StoreDestination.HOME, "mapStore", obj)
                    name = obj.name
                }
                is MapInfo -> {
                    objectId = obj.objectId
                    openMap(StoreDestination.HOME, "mapStore", StoreSection.Type.SEARCH, obj)
                    name = obj.name
                }
            }
            needToSetAnalytics = false
            setAnalytics(from, objectId, name)
        }

        // From deeplinks
        intent.getStringExtra(DEEPLINK_AUTHOR_KEY)?.let { objId ->
            from = "branch"
            // Fetched by objectId off the main thread. If the fetch fails or returns null, no page
            // opens, but the launch event is still sent with whatever name is known.
            ParseObject.createWithoutData(MapUserProfile::class.java, objId)
                .fetchInBackground(GetCallback<MapUserProfile> { obj, e ->
                    if (e == null && obj != null) {
                        openAuthor(StoreDestination.BRANCH, "mapStore", obj)
                        name = obj.name
                    }
                    needToSetAnalytics = false
                    setAnalytics(from, objectId, name)
                })

        }
        // The same extra also feeds couponMapId in handleCoupon, so a coupon deeplink opens the
        // map page as well as storing the coupon.
        intent.getStringExtra(DEEPLINK_MAP_KEY)?.let { objId ->
            from = "branch"
            // Get mapInfo from objectId
            ParseObject.createWithoutData(MapInfo::class.java, objId)
                .fetchInBackground(GetCallback<MapInfo> { mapInfo, e ->
                    if (e == null && mapInfo != null) {
                        openMap(StoreDestination.BRANCH, "mapStore", StoreSection.Type.UNKNOWN, mapInfo)
                        name = mapInfo.name
                    }
                    needToSetAnalytics = false
                    setAnalytics(from, objectId, name)
                })
        }
        intent.getStringExtra(DEEPLINK_ARTICLE_KEY)?.let { objId ->
            from = "branch"
            // Only the article id travels in the intent, so the page is opened and logged with an
            // empty article name.
            openArticle(StoreDestination.BRANCH, "mapStore", StoreSection.Type.UNKNOWN, "", objId)
        }

        if (needToSetAnalytics) setAnalytics(from, objectId, name)
    }

    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.activity_store_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        }
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    fun goToDiscover() {
        // Position 0 is the tab logged as "explore".
        store_page_viewer.currentItem = 0
    }

    override fun onBackPressed() {
        pressBack( "android")
    }

    fun pressBack(from: String) {
        Analytics.send(Event(Event.Type.StoreBackTapped, "from", from))
        // Hides the keyboard before any page, search or activity is closed.
        Tools.closeKeyboard(this, findViewById<ViewPager>(R.id.view_pager))
        // Pages opened through openMap, openArticle and openAuthor are closed first, newest first,
        // one per press. Only when none remain does back collapse an open search, and only after
        // that does it finish the activity.
        if (fragmentStack.isNotEmpty()) {
            supportFragmentManager.beginTransaction().remove(fragmentStack.pop()).commit()
        } else {
            var finishActivity = true
            // With search expanded, back collapses the search view instead of leaving the store.
            if (searchFragment != null && !store_header_search.isIconified) {
                finishActivity = false
                store_header_search.isIconified = true
                closeSearchView()
            }
            if (finishActivity) finish()
        }
    }

    fun share(text: String) {
        SharingManager.shareText(this, text)
    }

    fun setPayButton(from: StoreDestination, featuring: StoreSection.Type, mapInfo: MapInfo, button: Button, floatingButton: Boolean, confirmOnPriceUpdated: (MapInfo) -> Boolean) {
        button.isClickable = true
        when (mapInfo.priceMode) {
            MapInfo.PriceMode.BOUGHT -> {
                button.text = getString(R.string.Show)
                button.setOnClickListener {
                    clickListener.onViewMap(mapInfo)
                }
            }

            MapInfo.PriceMode.HIDDEN -> {
                button.text = getString(R.string.Restore)
                // Restoring expects a non-null productIdentifier. On success the button switches
                // to Show and opens the map directly.
                button.setOnClickListener { _ ->
                    StoreManager.setStorePurchaseActive(mapInfo.productIdentifier!!, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            button.text = getString(R.string.Show)
                            button.setOnClickListener { clickListener.onViewMap(mapInfo) }
                            FriendsManager.refreshRelations()
                        })
                }
            }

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
                    // confirmOnPriceUpdated accepts the same mapInfo captured here.
                    billingHandler.getProductPrice(it) {
                        // Only show the fetched price if the caller confirms it
                        if (confirmOnPriceUpdated(mapInfo)) {
                            setUnboughtButton(from, featuring, button, it, mapInfo, floatingButton)
                        }
                    }
                }
            }
        }
    }

    fun closeSearchView() {
        store_header_search.clearFocus()
    }

    private fun getPurchaseListener(mapInfo: MapInfo) = object : PurchaseListener {
        // A failed transaction changes nothing. On success, relations are refreshed and the
        // product id is posted, so observers can update from any calling thread.
        override fun onTransactionDone(succeed: Boolean) {
            if (succeed) {
                // Update view or ui in both the purchased sections.
                FriendsManager.refreshRelations()
                storeViewModel.transactionSignal.postValue(mapInfo.productIdentifier)
            }
        }
    }

    fun setOfferButton(button: Button, mapInfo: MapInfo, coupon: String) {
        button.setOnClickListener {
            billingHandler.buyProductWithCoupon(mapInfo, coupon, getPurchaseListener(mapInfo))
        }
        button.text = getString(R.string.Get)
    }

    private fun setUnboughtButton(from: StoreDestination, featuring: StoreSection.Type, button: Button, price: String, mapInfo: MapInfo, floatingSuggestion: Boolean) {
        button.setOnClickListener {
            billingHandler.buyProductFromStore(
                from,
                featuring,
                price,
                this,
                mapInfo,
                getPurchaseListener(mapInfo)
            )
        }
        // For example, price "1.99" gives "<get_map> | 1.99" on a floating suggestion and "1.99"
        // otherwise.
        button.text = if (floatingSuggestion) "${getString(R.string.get_map)} | $price" else price
    }

    private fun setAnalytics(from: String?, objectId: String?, name: String?) {
        // Event arguments are key/value pairs. A missing source becomes "main_button" and a
        // missing objectId an empty string.
        Analytics.send(Event(Event.Type.StoreLaunch, "from", from ?: "main_button", "objectId", objectId ?: "", "name", name))

        store_page_viewer.addOnPageChangeListener(object : AndroidViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // Only tab positions 0 to 2 are logged; any other position sends nothing.
                when (position) {
                    0 -> Analytics.send(Event(Event.Type.StoreNavigationTapped, "content", "explore"))
                    1 -> Analytics.send(Event(Event.Type.StoreNavigationTapped, "content", "categories"))
                    2 -> Analytics.send(Event(Event.Type.StoreNavigationTapped, "content", "mypurchases"))
                }
            }
        })
    }

    private fun onTapSearchBar() {
        store_header_search.isIconified = false
        store_search_container.visibility = View.VISIBLE
        // Open search fragment
        val transaction = supportFragmentManager.beginTransaction()
        // Each tap creates a new search fragment; the close listener removes it and clears the
        // reference.
        searchFragment = StoreSearchFragment()
        transaction.add(R.id.store_search_container, searchFragment!!)
        transaction.commit()
    }

    // StoreSectionAdapter.ClickListener

    private fun viewMap(mapInfo: MapInfo) {
        // The map is handed to MainActivity as an extra, and the store finishes so back does not
        // return here.
        val returnIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("com.ralteno.mapstr.action_open_map", mapInfo)
            flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        }
        startActivity(returnIntent)
        finish()
    }

    val clickListener = object: StoreSectionAdapter.ClickListener {
        override fun onViewMap(mapInfo: MapInfo) = viewMap(mapInfo)
        override fun onClickMap(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, mapInfo: MapInfo) = openMap(from, fromName, featuring, mapInfo)
        override fun onClickArticle(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, articleName: String, articleId: String) = openArticle(from, fromName, featuring, articleName, articleId)
        override fun onClickAuthor(from: StoreDestination, fromName: String?, author: MapUserProfile) = openAuthor(from, fromName, author)
    }

    private fun openMap(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, mapInfo: MapInfo) {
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

        // Each page is tracked both in fragmentStack, which pressBack uses, and in the fragment
        // back stack. commitAllowingStateLoss lets this run from background fetch callbacks even
        // after state was saved, at the risk of losing the transaction on restore.
        val fragment = StoreMapFragment.newInstance(featuring, mapInfo)
        fragmentStack.add(fragment)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out)
            .add(R.id.store_root, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun openArticle(from: StoreDestination, fromName: String?, featuring: StoreSection.Type, articleName: String, articleId: String) {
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

        val fragment = StoreArticleFragment.newInstance(articleId)
        fragmentStack.add(fragment)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out)
            .add(R.id.store_root, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun openAuthor(from: StoreDestination, fromName: String?, author: MapUserProfile) {
        Analytics.send(
            Event(
                Event.Type.StoreAuthorTapped,
                "from", from.value,
                "from_name", fromName ?: "",
                "name", author.name,
                "objectId", author.objectId
            )
        )

        val fragment = StoreAuthorFragment.newInstance(author)
        fragmentStack.add(fragment)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out)
            .add(R.id.store_root, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    companion object {
        const val DEEPLINK_AUTHOR_KEY = "StoreActivityDeepAuthorKey"
        const val DEEPLINK_ARTICLE_KEY = "StoreActivityDeepArticleKey"
        const val DEEPLINK_MAP_KEY = "StoreActivityDeepMapKey"
        const val COUPON_KEY = "StoreActivityCouponKey"
        const val FROM_KEY = "StoreActivityFrom"
        const val STORE_PARAMETER_KEY = "StoreActivityToKey"
        const val FROM_SUGGESTION = "StoreActivityFromSuggestion"
        const val FROM_POPIN = "StoreActivityFromPopin"
        const val FROM_USER_SEARCH = "StoreActivityFromUserSearch"
        private const val QUERY_DELAY_MS = 500L
    }
}
