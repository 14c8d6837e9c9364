/*
 * Shows a store cover section as a horizontal carousel of square cards, each with an image and a
 * title. The section view owns one adapter for its whole life. Each refresh updates the header and
 * swaps in the section's child sections as the adapter's items. Tapping a card asks the owning
 * fragment to open the article for that child section.
 */
package com.ralteno.mapstr.store.ui.section

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.store.ui.StoreContentFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL

class StoreCoverView(
        context: Context,
        owner: StoreContentFragment,
        currentDestination: StoreDestination,
        view: View
) : BaseCarouselViewHolder(context, owner, currentDestination, view) {

    /**
     * Property initializers and init blocks run in declaration order, so this adapter already
     * exists when the init block below attaches it to the list.
     */
    val adapter = StoreCoverAdapter(context, owner, currentDestination)

    override fun getSectionType(): StoreSection.Type {
        return StoreSection.Type.COVER
    }

    init {
        listView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        listView.adapter = adapter
    }

    override fun refresh(section: StoreSection) {
        // A null, empty or whitespace-only title hides the header with GONE, so it takes no space,
        // instead of showing an empty line.
        if (!section.title.isNullOrBlank()) {
            titleView.visibility = View.VISIBLE
            titleView.text = section.title
        } else {
            titleView.visibility = View.GONE
        }
        // The list is replaced, not merged, and notifyDataSetChanged rebinds every visible card;
        // an empty list leaves the carousel with no cards.
        adapter.items = section.contentAsStoreSection
        adapter.notifyDataSetChanged()
    }

    class StoreCoverAdapter(
            private val context: Context,
            private val owner: StoreContentFragment,
            private val currentDestination: StoreDestination
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts empty so getItemCount returns 0 until the first refresh supplies items.
         */
        var items: List<StoreSection> = listOf()

        /**
         * Computed on first use from the display density and then reused for every cell, for
         * example 256dp at density 2.0 gives 512 px; toInt drops any fraction.
         */
        private val cellSize by lazy {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.0f, context.resources.displayMetrics).toInt()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.store_cover_item_view, parent, false)
            // Overrides the inflated layout params so each card is a fixed square of cellSize on
            // both axes.
            view.layoutParams = ViewGroup.LayoutParams(cellSize, cellSize)
            return StoreCoverItemView(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder as StoreCoverItemView
            view.itemView.setOnClickListener {
                // A section without an id does nothing on tap; a missing title is passed as an
                // empty string.
                items[position].id?.let { contentId -> owner.openArticle(currentDestination, owner.fromName(), StoreSection.Type.COVER, items[position].title ?: "", contentId) }
            }
            val storeSection = items[position]
            view.titleView.text = storeSection.title
            view.imageView.setImageFromURL(storeSection.imageURL)
        }

        class StoreCoverItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.store_cover_item_view_imageview)
            val titleView: TextView = itemView.findViewById(R.id.store_cover_item_view_titleview)
        }
    }
}
