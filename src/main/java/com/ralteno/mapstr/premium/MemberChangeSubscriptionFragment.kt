/*
 * Lists the subscription plans with their prices and marks the ones the user already holds, and a
 * tapped plan replaces the current one. Prices come from a coroutine tied to the resumed
 * lifecycle, and active purchases come from an Rx stream. Each side stores its list in a field,
 * and whichever finishes second builds the adapter, because initPriceList needs both lists.
 * Tapping a row starts a store subscription through StoreBillingHandler. On success it reloads the
 * active purchases and rebuilds the list.
 */
package com.ralteno.mapstr.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.billing.BillingViewModel
import com.ralteno.mapstr.core.billing.PurchaseListener
import com.ralteno.mapstr.core.billing.StoreBillingHandler
import com.ralteno.mapstr.databinding.FragmentMemberChangeSubscriptionBinding
import com.ralteno.mapstr.databinding.SubscriptionEntryBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class MemberChangeSubscriptionFragment : Fragment() {

    private lateinit var binding: FragmentMemberChangeSubscriptionBinding
    /**
     * Stays null until loaded. initPriceList asserts both lists with !!, so it must only run once
     * both are set.
     */
    private var priceList: List<SkuDetails>? = null
    private var purchaseList: List<Purchase>? = null
    private lateinit var billingHandler: StoreBillingHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentMemberChangeSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        billingHandler = StoreBillingHandler(requireContext())
        binding.memberSubscriptionList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // Scoped to the hosting activity, so the same instance outlives this fragment's view.
        val viewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)

        // The list is shown once both prices and active purchases are loaded
        lifecycleScope.launchWhenResumed {

            // Starts only once the fragment is resumed and is suspended whenever the lifecycle
            // drops below resumed.
            priceList = MemberSubscription.getAll(viewModel)

            priceList?.let {
                purchaseList?.let {
                    initPriceList()
                }
            }
        }

        // Only the last observeOn sets the thread, so the subscriber runs on the main thread,
        // where the binding is touched.
        MemberSubscription.getActives(viewModel)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                purchaseList = it
                priceList?.let {
                    purchaseList?.let {
                        initPriceList()
                    }
                }
            }
    }


    private fun initPriceList() {

        binding.memberSubscriptionProgress.visibility = View.GONE
        // The adapter captures the lists as they are now, and every refresh installs a new
        // adapter.
        binding.memberSubscriptionList.adapter = SubAdapter(priceList!!, purchaseList!!) { details ->
            // A tapped plan goes through the store's subscription flow (the server confirms it),
            // replacing the active plan.
            val activeSku = purchaseList!!.map { it.skus.first() }.firstOrNull { it != details.sku }
            // activeSku is the first purchased SKU that differs from the tapped one, or null if
            // there is none. For example, holding monthly and tapping yearly passes monthly, while
            // tapping monthly with only monthly active passes null.
            billingHandler.subscribe(requireActivity(), details.sku, object : PurchaseListener {
                override fun onTransactionDone(succeed: Boolean) {
                    // Only a successful transaction reloads the actives and rebuilds the list. On
                    // failure the list is left as it was.
                    if (succeed) MemberSubscription.getActives(ViewModelProvider(requireActivity())[BillingViewModel::class.java])
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy { purchaseList = it; initPriceList() }
                }
            }, activeSku)
        }
    }


    /**
     * Shows one row per price entry, and a row click passes that entry back to onClick.
     */
    private class SubAdapter(private val priceList: List<SkuDetails>, private val purchaseList: List<Purchase>, private val onClick: (SkuDetails) -> Unit) : RecyclerView.Adapter<SubViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubViewHolder {
            return SubViewHolder(SubscriptionEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return priceList.size
        }

        override fun onBindViewHolder(holder: SubViewHolder, position: Int) {

            val details = priceList[position]

            var purchase: Purchase? = null

            // A row counts as active when any purchase's first SKU equals the row's SKU, and the
            // loop stops at the first match.
            for (it in purchaseList) {
                if (it.skus.first() == details.sku) {
                    purchase = it
                    break
                }
            }

            holder.refresh(details, purchase != null)
            holder.itemView.setOnClickListener { onClick(details) }
        }
    }




    private class SubViewHolder(private val binding: SubscriptionEntryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun refresh(skuDetails: SkuDetails, isActive: Boolean) {

            // The title is the store's formatted price followed by the singular form of "month"
            // for the monthly product id, or "year" for any other SKU.
            binding.subscriptionEntryTitle.text = skuDetails.price + binding.root.resources.getQuantityString(if (skuDetails.sku == MemberSubscription.MONTHLY_SUB_PRODUCT_ID) R.plurals.month else R.plurals.year, 1)
            binding.subscriptionEntryValidIcon.visibility = if (isActive) {View.VISIBLE} else {View.GONE}
        }
    }
}
