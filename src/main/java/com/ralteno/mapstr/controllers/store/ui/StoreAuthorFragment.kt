/*
 * Shows a store page for one author: a header section built from the author's profile, followed by
 * the sections the store returns for that author. The author is passed in through newInstance and
 * kept across recreation in the saved-state bundle. It must be set before the view is created,
 * because refresh() reads its objectId. Each refresh replaces the previous Rx subscription, and
 * that subscription is disposed in onDestroyView so results never reach a destroyed view.
 */
package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.view.View
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.store.StoreSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * A fragment that shows a collection
 * Use the [StoreAuthorFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StoreAuthorFragment : StoreSectionFragment() {

  private lateinit var author: MapUserProfile

  private var authorInfoDisposable: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.getParcelable<MapUserProfile>(STORE_AUTHOR_BUNDLE_KEY)?.let { author = it }
  }

  override fun onDestroyView() {
    authorInfoDisposable?.dispose()
    authorInfoDisposable = null
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    if (savedInstanceState != null) {
      savedInstanceState.getParcelable<MapUserProfile>(STORE_AUTHOR_BUNDLE_KEY)?.let { author = it }
    }
    refresh()

  }

  override fun refresh(){
    // Disposes any request still in flight first, so two overlapping refreshes cannot both call
    // displayStoreSection.
    authorInfoDisposable?.dispose()
    authorInfoDisposable = StoreManager
      .retrieveStoreAuthorInfo(author.objectId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onNext =
        { contents ->
          val sections = emptyList<StoreSection>().toMutableList()

          StoreSection().also { sections += it }.apply {
            id = author.userId
            typeString = StoreSection.Type.AUTHOR.value
            content = listOf(author)
            referralLink = author.referralLink
          }

          sections += contents

          displayStoreSection(sections)
        },
        onError = {
          onError()
        }
      )

  }

  override fun getDestinationType(): StoreDestination {
    return StoreDestination.AUTHOR
  }

  override fun fromName(): String? {
    // Returns an empty name instead of throwing when no author has been set yet.
    return if (::author.isInitialized) author.name else ""
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(STORE_AUTHOR_BUNDLE_KEY, author)
  }

  companion object {
    private const val STORE_AUTHOR_BUNDLE_KEY = "StoreAuthorFragmentBundleKey"

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param inAuthor author.
     * @return A new instance of fragment StoreAuthorFragment.
     */
    fun newInstance(inAuthor: MapUserProfile): StoreAuthorFragment {
      val fragment = StoreAuthorFragment()
      fragment.author = inAuthor

      return fragment
    }
  }
}
