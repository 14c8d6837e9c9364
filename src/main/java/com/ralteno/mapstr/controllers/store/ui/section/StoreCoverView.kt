/*
 * Shows a store section as a horizontal carousel of large square cover tiles. It builds on
 * BaseCarouselViewHolder: it hides the inherited title and gives the inherited list a horizontal
 * linear layout and a StoreCoverAdapter. refresh hands nested sections to that adapter. Each bound
 * tile shows a title and a loaded image, and it reports taps to the click listener as a cover
 * article.
 */
package com.ralteno.mapstr.controllers.store.ui.section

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
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.ui.StoreSectionAdapter
import com.ralteno.mapstr.controllers.store.ui.StoreSectionFragment
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic

class StoreCoverView(
    context: Context,
    owner: StoreSectionFragment,
    currentDestination: StoreDestination,
    clickListener: StoreSectionAdapter.ClickListener,
    view: View
) : BaseCarouselViewHolder(context, owner, currentDestination, clickListener, view) {
    override fun getSectionType(): StoreSection.Type = StoreSection.Type.COVER

    val adapter = StoreCoverAdapter(context, owner, currentDestination, clickListener)

    /**
     * The title from the base holder is hidden once here, and refresh never shows it again.
     */
    init {
        titleView.visibility = View.GONE
        listView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        listView.adapter = adapter
    }

    /**
     * Null content is ignored, which leaves the previous covers on screen. Otherwise the list is
     * replaced and fully redrawn.
     */
    override fun refresh(section: StoreSection) {
        section.contentAsStoreSection?.let {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
    }

    class StoreCoverAdapter(
        private val context: Context,
        private val owner: StoreSectionFragment,
        private val currentDestination: StoreDestination,
        private val clickListener: StoreSectionAdapter.ClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        class StoreCoverItemView(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view.findViewById(R.id.store_cover_item_view_imageview)
            val titleView: TextView = view.findViewById(R.id.store_cover_item_view_titleview)
        }

        var items = listOf<StoreSection>()

        /**
         * The tile side is a fixed 256dp, resolved when the first view is created. At density 3
         * this is 768px.
         */
        private val cellSize: Int by lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256f, context.resources.displayMetrics).toInt() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return StoreCoverItemView(LayoutInflater.from(parent.context).inflate(R.layout.store_cover_item_view, parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(cellSize, cellSize)
            })
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The cast is needed because the adapter is declared over the generic ViewHolder type. The
         * click handler looks up the id when tapped and ignores items without one.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as StoreCoverItemView
            holder.itemView.setOnClickListener {
                val id = items[position].id ?: return@setOnClickListener
                clickListener.onClickArticle(currentDestination, owner.fromName(), StoreSection.Type.COVER, items[position].title ?: "", id)
            }
            val section = items[position]
            holder.titleView.text = section.title
            Graphic.loadImageUrlInto(context, section.imageURL, holder.imageView, null)
        }
    }
}
