/*
 * Shows a three-page tutorial in a ViewPager, then either a failure panel or closes, depending on
 * the succeed flag given to newInstance. The state property decides what is shown. The pager's
 * page-change listener sets it, and its setter calls refresh, which toggles the next button, the
 * pager, the failure panel and the pagination dot. The next button only asks the pager to move one
 * page past state, so state itself advances through the listener. Because refresh reads
 * requireView, state may only be assigned once the view exists, and onViewCreated calls refresh
 * before wiring anything so the first screen matches FIRST.
 */
package com.ralteno.mapstr.controllers.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.data.services.DatabaseConfigService

class PublicAccountFragment : Fragment() {
    /**
     * FIRST to THIRD match pager positions 0 to 2 through value. FAILURE has no page and is
     * reached only through onTutorialButtonClicked.
     */
    enum class State(val value: Int) {
        FIRST(0),
        SECOND(1),
        THIRD(2),
        FAILURE(3);

        companion object {
            /**
             * Any value outside 0 to 2 falls back to FIRST, so fromInt(3) gives FIRST rather than
             * FAILURE. The page listener therefore can never select the failure state.
             */
            fun fromInt(value: Int): State {
                return when (value) {
                    0 -> FIRST
                    1 -> SECOND
                    2 -> THIRD
                    else -> FIRST
                }
            }
        }
    }

    /** Kept in the arguments, so a fragment that the system recreates still knows it. */
    val succeed get() = arguments?.getBoolean("succeed") == true
    /**
     * The initial value goes straight into the backing field without running the setter, so
     * nothing is refreshed before the view exists. Every later assignment redraws at once and
     * throws if there is no view, since refresh uses requireView.
     */
    var state = State.FIRST
        set(value) {
            field = value
            refresh()
        }

    /**
     * Builds the three tutorial pages on demand. Only the last page has a button, and it calls
     * onButtonClick.
     */
    class PublicAccountAdapter(private val context: Context?, private val onButtonClick: () -> Unit) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Positions 1 and 2 pick the second and third layouts. Position 0, or any other, gets
            // the first.
            val v = when (position) {
                1 -> LayoutInflater.from(context).inflate(R.layout.public_account_tutorial_2, container, false)
                2 -> {
                    LayoutInflater.from(context).inflate(R.layout.public_account_3_ok, container, false).also {
                        it.findViewById<Button>(R.id.public_account_tutorial_3_button).setOnClickListener { onButtonClick() }
                    }
                }
                else -> LayoutInflater.from(context).inflate(R.layout.public_account_tutorial_1, container, false)
            }
            // PagerAdapter expects the page to be attached to the container here. The returned
            // view is the key object that isViewFromObject and destroyItem later receive.
            container.addView(v)
            return v
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun getCount(): Int {
            return 3
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_public_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refresh()

        // The minimum comes from DatabaseConfigService, with 20 as the fallback, and is formatted
        // into the localized string.
        view.findViewById<TextView>(R.id.public_account_tutorial_3_text2).text =
                activity!!.getString(R.string.you_should_have_at_least_i_friends_or_invites_to_go_public,
                        DatabaseConfigService.getInt("publicAccountFriendsMinimum", 20))

        view.findViewById<LinearLayout>(R.id.fragment_public_account_next_button).apply {
            setOnClickListener {
                // From SECOND (value 1) this requests page 2 with smooth scrolling, and state
                // changes only when onPageSelected fires. The button is hidden at THIRD, so it
                // never requests a fourth page.
                view.findViewById<ViewPager>(R.id.fragment_public_account_view_pager).setCurrentItem(state.value + 1, true)
            }
        }

        // This button and the button on the adapter's third page both route to the same handler.
        view.findViewById<Button>(R.id.public_account_tutorial_3_button).setOnClickListener {
            onTutorialButtonClicked()
        }

        view.findViewById<ViewPager>(R.id.fragment_public_account_view_pager).apply {
            adapter = PublicAccountAdapter(this@PublicAccountFragment.context) {
                onTutorialButtonClicked()
            }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(index: Int) {
                    // Assigning through the setter redraws the button, the panels and the dot for
                    // the new page.
                    state = State.fromInt(index)
                }

            })
        }
    }

    private fun refresh() {
        requireView().findViewById<LinearLayout>(R.id.fragment_public_account_next_button).run {
            // Visible only on FIRST and SECOND, because THIRD (2) and FAILURE (3) are not below 2.
            visibility = if (state.value < State.THIRD.value) View.VISIBLE else View.GONE
        }

        requireView().findViewById<ViewPager>(R.id.fragment_public_account_view_pager).run {
            visibility = if (state != State.FAILURE) View.VISIBLE else View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.fragment_public_account_failure).run {
            visibility = if (state == State.FAILURE) View.VISIBLE else View.GONE
        }

        refreshDots()
    }

    /**
     * With succeed false, the first tap switches to FAILURE and shows the failure panel, and a
     * second tap, now in FAILURE, removes the fragment. With succeed true, the first tap removes
     * it.
     */
    private fun onTutorialButtonClicked() {
        if (state != State.FAILURE && !succeed) {
            state = State.FAILURE
        } else {
            AppNavigationManager.removeFragment(this)
        }
    }

    private fun refreshDots() {
        // Skips the update while the fragment has no context.
        context?.let { context ->
            when (state) {
                State.FIRST -> {
                    requireView().findViewById<ImageView>(R.id.fragment_public_account_dot_view).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.fragment_public_account_dot_view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pagination_1))
                }
                State.SECOND -> {
                    requireView().findViewById<ImageView>(R.id.fragment_public_account_dot_view).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.fragment_public_account_dot_view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pagination_2))
                }
                // The dot is hidden on the last page and on the failure panel.
                State.THIRD, State.FAILURE -> {
                    requireView().findViewById<ImageView>(R.id.fragment_public_account_dot_view).visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Stores the flag in the arguments bundle, where succeed reads it back.
         */
        fun newInstance(inSucceed: Boolean): PublicAccountFragment {
            val fragment = PublicAccountFragment()
            fragment.arguments = Bundle().apply { putBoolean("succeed", inSucceed) }

            return fragment
        }
    }
}
