/*
 * Base fragment for store pages that list store sections and switch to an error view when loading
 * fails. A subclass supplies the destination type for the adapter. onViewCreated attaches the list
 * and observes sections, the failure flag and the transaction signal for the view's lifetime.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection

abstract class StoreContentFragment : StoreFragment() {

    /**
     * Built on first use in onViewCreated, when the activity is attached.
     */
    private val storeSectionAdapter: StoreSectionAdapter by lazy {
        StoreSectionAdapter(requireActivity(), this, getDestinationType())
    }

    /**
     * Read only once, when the lazy adapter is created, so a later change in the value does not
     * reach the adapter.
     */
    abstract fun getDestinationType(): StoreDestination

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.store_section_list).run {
            layoutManager = LinearLayoutManager(this@StoreContentFragment.context)
            adapter = storeSectionAdapter
        }

        // Sections loaded through contentViewModel.load* are shown here, and a failed load shows
        // the error state.
        contentViewModel.sections.observe(viewLifecycleOwner, Observer { displayStoreSection(it) })
        contentViewModel.failed.observe(viewLifecycleOwner, Observer { if (it) onError() })

        contentViewModel.transactionSignal.observe(viewLifecycleOwner, Observer<String> {
            refresh()
        })
    }

    /**
     * Null is ignored and the current list stays on screen; items are set before
     * notifyDataSetChanged so the redraw reads the new list.
     */
    protected fun displayStoreSection(unsafeStoreSections : List<StoreSection>?) {
        unsafeStoreSections?.run {
            storeSectionAdapter.items = this
            storeSectionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Nothing in this class makes the list visible again, so a later successful load fills a
     * hidden list.
     */
    protected fun onError() {
        requireView().findViewById<RecyclerView>(R.id.store_section_list)?.run {
            visibility = View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.fragment_store_error_state)?.run {
            visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing by default; called on every transactionSignal emission.
     */
    open fun refresh() {}

}
