/*
 * Shows a premium upsell popup with a vertical list of feature rows, a close icon and a button
 * that leads to the subscription screen. Both click handlers go through AppNavigationManager, and
 * the button handler removes the popup before adding SubscriptionFragment. The list uses a
 * fixed-size Adapter: position 0 inflates a title layout, and positions 1 to 6 inflate an item
 * layout that ViewHolder fills with a set picture and string. Decoration adds bottom space under
 * the last row only.
 */
package com.ralteno.mapstr.controllers.premium

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager

class SubscriptionPopupFragment : Fragment() {

    companion object {
        /** from: the screen that opened it (the older MainActivity passes it). */
        @JvmStatic @JvmOverloads
        fun newInstance(@Suppress("UNUSED_PARAMETER") from: String? = null) = SubscriptionPopupFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_subscription_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView is valid here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        requireView().findViewById<CardView>(R.id.subscription_popup_button).setOnClickListener {
            // The popup removes itself first so only the subscription screen remains.
            AppNavigationManager.removeFragment(this@SubscriptionPopupFragment)
            AppNavigationManager.addFragment(activity, com.ralteno.mapstr.premium.SubscriptionFragment())
        }

        requireView().findViewById<ImageView>(R.id.subscription_popup_close).setOnClickListener {
            AppNavigationManager.removeFragment(this@SubscriptionPopupFragment)
        }

        // The layout is vertical and not reversed, so position 0 (the title) is drawn at the top.
        requireView().findViewById<RecyclerView>(R.id.subscription_popup_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.subscription_popup_list).adapter = Adapter()
        // Decoration converts its dp offset once, when it is constructed with this fragment's
        // resources.
        requireView().findViewById<RecyclerView>(R.id.subscription_popup_list).addItemDecoration(Decoration(resources))
    }

    internal class Adapter : RecyclerView.Adapter<ViewHolder>() {

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // This pairs with getItemViewType: view type 0 gets the title layout, and any other
            // value gets the item layout.
            val layoutId = when (viewType) {
                0 -> R.layout.subscription_popup_title
                else -> R.layout.subscription_popup_item
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * Seven rows are one title row plus six feature rows, which match the bind cases 1 to 6.
         */
        override fun getItemCount(): Int = 7

        override fun getItemViewType(position: Int): Int {
            // Only the first row is the title; every later position returns view type 1.
            return if (position == 0) 0 else 1
        }
    }

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * These getters call findViewById on every access instead of caching the view. bind reads
         * them only for positions 1 to 6, so the title row never looks them up.
         */
        private val picture: ImageView
            get() = view.findViewById(R.id.subscription_popup_item_picture)
        private val text: TextView
            get() = view.findViewById(R.id.subscription_popup_item_text)

        fun bind(position: Int) {
            // Position 0 has no branch here, and neither does any value above 6, so those rows are
            // bound with their views unchanged.
            when (position) {
                1 -> {
                    picture.setImageResource(R.drawable.ic_podium_preview)
                    text.text = view.context.getText(R.string.access_all_of_your_friends_places_in_a_click)
                }
                2 -> {
                    picture.setImageResource(R.drawable.ic_tags_preview)
                    text.text = view.context.getText(R.string.order_your_tags_as_you_see_fit)
                }
                3 -> {
                    picture.setImageResource(R.drawable.ic_comment_preview)
                    text.text = view.context.getText(R.string.bypass_the_140_character_limit_in_your_comments)
                }
                4 -> {
                    picture.setImageResource(R.drawable.ic_pinsize_preview)
                    text.text = view.context.getText(R.string.reduce_your_pins_size_to_improve_visibility_on_your_map)
                }
                5 -> {
                    picture.setImageResource(R.drawable.ic_coord_preview)
                    text.text = view.context.getText(R.string.add_places_directly_with_their_gps_coordinates)
                }
                6 -> {
                    picture.setImageResource(R.drawable.ic_tp_preview)
                    text.text = view.context.getText(R.string.simulate_another_position_to_better_organize_your_future_trips)
                }
            }
        }
    }

    internal class Decoration(resources: Resources) : RecyclerView.ItemDecoration() {

        // 140dp in px, added below the last item
        private val offsetInPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, resources.displayMetrics)
                .toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The adapter is set in onViewCreated before this decoration is added, which is why
            // the non-null assertion holds. With 7 items, only adapter position 6 matches, and
            // NO_POSITION (-1) never does.
            val lastPosition = parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1
            if (lastPosition) {
                // This sets left, top and right to zero. All other rows keep the default offsets
                // from super.
                outRect.set(0, 0, 0, offsetInPx)
            }
        }
    }
}
