package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.model.StoreViewModel
import com.ralteno.mapstr.data.store.StoreSection

/**
 * Base screen for one store destination. Subclasses supply the destination and load sections
 * through displayStoreSection.
 */
abstract class StoreSectionFragment : Fragment() {

    protected lateinit var storeViewModel: StoreViewModel
    /**
     * Built on first use in onViewCreated, when the activity is attached. It requires the host to
     * be a StoreActivity.
     */
    private val storeSectionAdapter: StoreSectionAdapter by lazy {
        StoreSectionAdapter(activity as StoreActivity, this, destinationType)
    }

    abstract fun fromName(): String
    abstract val destinationType: StoreDestination

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so all store fragments share one view model.
        storeViewModel = ViewModelProviders.of(activity!!).get(StoreViewModel::class.java)

        requireView().findViewById<RecyclerView>(R.id.store_section_list).run {
            layoutManager = LinearLayoutManager(this@StoreSectionFragment.context)
            adapter = storeSectionAdapter
        }


        // Each transaction signal triggers refresh, which does nothing unless a subclass overrides
        // it.
        storeViewModel.transactionSignal.observe(this, Observer<String> {
            refresh()
        })
    }

    protected fun displayStoreSection(unsafeStoreSections : List<StoreSection>?) {
        // A null list is ignored, and the rows already shown stay.
        unsafeStoreSections?.run {
            storeSectionAdapter.items = this
            storeSectionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the list with the error state view.
     */
    protected fun onError() {
        requireView().findViewById<RecyclerView>(R.id.store_section_list)?.run {
            visibility = View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.fragment_store_error_state)?.run {
            visibility = View.VISIBLE
        }
    }

    open fun refresh() {}

}
