package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ralteno.mapstr.store.model.StoreDestination

/**
 * A fragment that shows a collection
 */
class StoreArticleFragment : StoreContentFragment() {

  /**
   * Read from the navigation arguments in onViewCreated, before refresh() needs it.
   */
  lateinit var selectedArticleId: String

  /**
   * Stays null until an article arrives, so fromName() returns null before that.
   */
  var articleName: String? = null

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    selectedArticleId = StoreArticleFragmentArgs.fromBundle(requireArguments()).articleId
    // The banner is always the article's first section, so its title names the article.
    contentViewModel.sections.observe(viewLifecycleOwner, Observer { sections ->
      articleName = sections.firstOrNull()?.title
    })
    refresh()
  }

  override fun refresh(){
    contentViewModel.loadArticle(selectedArticleId)
  }

  override fun getDestinationType(): StoreDestination {
    return StoreDestination.ARTICLE
  }

  override fun fromName(): String? {
    return articleName
  }
}
