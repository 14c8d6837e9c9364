/*
 * Shows store content for one author. onViewCreated reads the author from the arguments and loads
 * it through contentViewModel, and refresh repeats that load.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.View
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.store.model.StoreDestination

class StoreAuthorFragment : StoreContentFragment() {

    override fun getDestinationType(): StoreDestination = StoreDestination.AUTHOR

    private lateinit var author: MapUserProfile

    /**
     * Returns an empty string until onViewCreated has set author.
     */
    override fun fromName(): String = if (::author.isInitialized) {
        author.name
    } else {
        ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = StoreAuthorFragmentArgs.fromBundle(requireArguments())
        author = args.author
        refresh()
    }

    /**
     * Requires that author is already set; calling this before onViewCreated throws on the
     * lateinit access.
     */
    override fun refresh() {
        contentViewModel.loadAuthor(author)
    }
}
