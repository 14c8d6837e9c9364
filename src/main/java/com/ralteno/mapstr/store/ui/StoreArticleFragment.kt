package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.View
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.store.StoreSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * A fragment that shows a collection
 * Use the [StoreArticleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StoreArticleFragment : StoreSectionFragment() {

  /**
   * Must be set by newInstance or by restored state before onViewCreated runs. refresh() and
   * onSaveInstanceState both read it and throw if it is unset.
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

    // After recreation the value set by newInstance is gone, and the saved id restores it before
    // refresh() needs it.
    if (savedInstanceState != null) {
      savedInstanceState.getString(STORE_ARTICLE_BUNDLE_KEY)?.let {
        selectedArticleId = it
      }
    }
    refresh()
  }

  override fun refresh(){
    StoreManager
      .retrieveStoreArticle(selectedArticleId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onNext =
        { storeArticle ->
          articleName = storeArticle.title
          val sections = emptyList<StoreSection>().toMutableList()

          StoreSection().also { sections += it }.apply {
            // The banner is added first, so it always leads the article's sections.
            title = storeArticle.title
            imageURL = storeArticle.cover
            subtitle = storeArticle.subtitle
            typeString = StoreSection.Type.BANNER.value
            referralLink = storeArticle.referralLink
          }

          storeArticle.contentAsStoreSection?.let {
            // Article content is appended only when present. Otherwise the banner is shown alone.
            sections += it
          }

          displayStoreSection(sections)
        },
        onError = {
          onError()
        }
      )

  }

  override fun getDestinationType(): StoreDestination {
    return StoreDestination.ARTICLE
  }

  override fun fromName(): String? {
    return articleName
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saved so that onViewCreated can restore the id after the fragment is recreated.
    outState.putString(STORE_ARTICLE_BUNDLE_KEY, selectedArticleId)
  }

  companion object {
    private const val STORE_ARTICLE_BUNDLE_KEY = "StoreArticleFragmentBundleKey"

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param articleId article id.
     * @return A new instance of fragment StoreArticleFragment.
     */
    fun newInstance(articleId: String): StoreArticleFragment {
      val fragment = StoreArticleFragment()
      fragment.selectedArticleId = articleId

      return fragment
    }
  }
}
