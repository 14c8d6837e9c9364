package com.ralteno.mapstr.premium

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.SkuDetails
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.helpers.Tools
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.Property
import com.ralteno.mapstr.core.billing.BillingViewModel
import com.ralteno.mapstr.core.billing.PurchaseListener
import com.ralteno.mapstr.core.billing.StoreBillingHandler
import kotlinx.coroutines.launch

/**
 * The subscription screen: the store's subscriptions, cheapest first (button 0 is the low price,
 * button 1 the high one), and the one the user picked.
 */
class SubscriptionViewModel(application: Application) : AndroidViewModel(application) {

    private val billingHandler = StoreBillingHandler(application)
    private var products: List<SkuDetails> = emptyList()
    private val lowPrice = MutableLiveData<String?>()
    private val highPrice = MutableLiveData<String?>()
    // Set (to none, i.e. the first offer) so the screen highlights the offer Subscribe takes.
    val selectedButton = MutableLiveData<Int?>(null)

    fun getLowPrice(): LiveData<String?> = lowPrice
    fun getHighPrice(): LiveData<String?> = highPrice

    fun setSelectedButton(index: Int) {
        selectedButton.value = index
    }

    fun initPrices(activity: FragmentActivity) {
        val billing = ViewModelProvider(activity)[BillingViewModel::class.java]
        viewModelScope.launch {
            products = MemberSubscription.getAll(billing)
            lowPrice.value = products.getOrNull(0)?.price
            highPrice.value = products.getOrNull(1)?.price
        }
    }

    /**
     * Subscribes to the selected product (none selected counts as button 0). onSuccess runs, off
     * the main thread, once the server confirmed the subscription and the user was refreshed.
     */
    fun onClickPayment(activity: FragmentActivity, onSuccess: () -> Unit) {
        // No product for the offer (the store did not answer): the user is told, not ignored.
        val product = products.getOrNull(selectedButton.value ?: 0)
            ?: return Tools.toast(activity, activity.getString(R.string.ooooops_something_went_wrong))
        Analytics.send(Event(Event.Type.PremiumPurchaseTapped, "productId", product.sku, "price", product.price))
        billingHandler.subscribe(activity, product.sku, object : PurchaseListener {
            override fun onTransactionDone(succeed: Boolean) {
                Analytics.send(Event(Event.Type.PremiumPurchaseEnd, "productId", product.sku, "price", product.price, "success", if (succeed) "1" else "0"))
                if (succeed) {
                    Analytics.updateProperty(Property(Property.Type.Premium, true))
                    // The server set the premium status: read it back before going on.
                    ParseUser.getCurrentUser().fetchInBackground<ParseUser> { _, _ -> onSuccess() }
                }
            }
        })
    }
}
