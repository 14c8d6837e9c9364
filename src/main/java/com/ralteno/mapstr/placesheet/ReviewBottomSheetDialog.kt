/*
 * Controls a bottom sheet that pages through review comments in a ViewPager2 with a dot indicator.
 * The constructor hides the sheet. onCommentSelected installs a fresh adapter over the given
 * comments, jumps to the chosen one, and replaces the page callback and tab mediator so only one
 * of each stays attached, then expands the sheet. onBackPressed and dismiss hide it again, and
 * onBackPressed reports whether it consumed the press.
 */
package com.ralteno.mapstr.placesheet

import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.ViewPagerBottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.places.PodiumCommentWrapper

class ReviewBottomSheetDialog(
    private val parentFragment: PlaceSheetFragment,
    private val view: View
) {
    private val bottomSheetBehavior: ViewPagerBottomSheetBehavior<View>
    /**
     * The callback and mediator are kept so the next onCommentSelected call can remove them before
     * attaching new ones.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Creates one fragment per comment, each hosted by the place sheet fragment.
     */
    class ReviewBottomSheetAdapter(parentFragment: PlaceSheetFragment, private val comments: List<PodiumCommentWrapper>) :
        FragmentStateAdapter(parentFragment) {
        private val parentFrag = parentFragment
        override fun getItemCount(): Int = comments.size

        override fun createFragment(position: Int): ReviewBottomSheetItemFragment {
            return ReviewBottomSheetItemFragment.newInstance(parentFrag, comments[position])
        }
    }

    init {
        bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(view)
        bottomSheetBehavior.state = ViewPagerBottomSheetBehavior.STATE_HIDDEN
    }

    fun onCommentSelected(comments: List<PodiumCommentWrapper>, selectedPosition: Int) {
        val viewPager: ViewPager2? = view.findViewById(R.id.review_bottom_sheet_viewpager)

        viewPager?.let {
            it.adapter = ReviewBottomSheetAdapter(
                parentFragment,
                comments
            )
            // The adapter must already be set. Passing false opens directly on the chosen comment
            // instead of animating through the earlier pages.
            it.setCurrentItem(selectedPosition, false)

            // Without this, every call would add another callback.
            pageChangeCallback?.let { old -> it.unregisterOnPageChangeCallback(old) }
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Each page holds its own scrolling content, so the behavior must find the new
                    // page's scrolling child for drags to reach it.
                    bottomSheetBehavior.updateScrollingChild()
                }
            }
            pageChangeCallback = callback
            it.registerOnPageChangeCallback(callback)
            // Create dots for comment count
            tabLayoutMediator?.detach()
            tabLayoutMediator = null
            val tabLayout: TabLayout? = view.findViewById(R.id.review_bottom_sheet_dots)
            tabLayout?.let {
                // The configure callback is empty because the tabs are bare dots with no text or
                // icons.
                tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { _, _ ->
                    // Do nothing
                }.also { mediator -> mediator.attach() }
            }
        }

        // Show bottom sheet dialog
        bottomSheetBehavior.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
    }

    fun onBackPressed() : Boolean {
        // Any state other than hidden counts as open, so the press is consumed and the sheet
        // hides.
        if (bottomSheetBehavior.state != ViewPagerBottomSheetBehavior.STATE_HIDDEN) {
            dismiss()
            return true
        } else {
            return false
        }
    }

    fun dismiss() {
        bottomSheetBehavior.state = ViewPagerBottomSheetBehavior.STATE_HIDDEN
    }

}
