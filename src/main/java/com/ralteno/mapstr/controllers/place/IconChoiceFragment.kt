/*
 * Shows a full-screen dialog where the user picks a place icon grouped by category, and returns
 * the chosen icon name. onViewCreated builds one flat list holding a Header then an IconSection
 * for each category, both read from string resources. MainAdapter shows that list vertically with
 * two view types, and each IconSection row is itself a six-column grid whose inner adapter loads
 * drawables through Graphic.getIconDrawable. A tap on an icon passes its name up through the
 * nested callbacks to the outer handler, which dismisses the dialog and then calls the callback
 * given to newInstance.
 */
package com.ralteno.mapstr.controllers.place

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.FragmentIconChoiceBinding
import com.ralteno.mapstr.databinding.FragmentIconChoiceHeaderItemBinding
import com.ralteno.mapstr.databinding.FragmentIconChoiceIconBinding
import com.ralteno.mapstr.databinding.FragmentIconChoiceSectionBinding
import com.ralteno.mapstr.utils.extensions.FullScreenDialogFragment
import com.ralteno.mapstr.utils.graphic.Graphic

class IconChoiceFragment : FullScreenDialogFragment() {

    private lateinit var binding: FragmentIconChoiceBinding

    /**
     * Typed as Any so headers and sections share one list; getItemViewType tells them apart by
     * class.
     */
    private val iconChoiceItems: MutableList<Any> = mutableListOf()

    /**
     * Set only by newInstance, so a fragment built any other way leaves it uninitialized; the
     * click handler checks isInitialized before calling it.
     */
    private lateinit var callback: (String) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIconChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each call appends two entries, so these eight calls give 16 positions, with every header
        // at an even position and its icon grid at the next odd one.
        addItems(getString(R.string.food_and_drink), getString(R.string.food_and_drink_icons))
        addItems(getString(R.string.Shopping), getString(R.string.shopping_icons))
        addItems(getString(R.string.Fun), getString(R.string.fun_icons))
        addItems(getString(R.string.Sport), getString(R.string.sport_icons))
        addItems(getString(R.string.Services), getString(R.string.services_icons))
        addItems(getString(R.string.Utilities), getString(R.string.utilities_icons))
        addItems(getString(R.string.Nature), getString(R.string.nature_icons))
        addItems(getString(R.string.Other), getString(R.string.other_icons))

        binding.iconChoiceListView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Runs when any icon in any grid is tapped; the dialog is dismissed first, then the name
        // is passed on if a callback was set.
        binding.iconChoiceListView.adapter = MainAdapter(iconChoiceItems) {
            dismiss()
            if (::callback.isInitialized) callback(it)
        }

        binding.iconChoiceBack.setOnClickListener { dismiss() }
    }

    // Icons are given as a comma-separated list of icon names
    private fun addItems(name: String, icons: String) {
        // For icons "a,b,c" this adds Header(name) and then one IconSection holding Icon("a"),
        // Icon("b") and Icon("c").
        iconChoiceItems.add(Header(name))
        iconChoiceItems.add(IconSection(icons.split(",").map { Icon(it) }))
    }

    companion object {
        /**
         * Use this instead of the constructor, since it is the only path that sets the callback.
         */
        fun newInstance(callback: (String) -> Unit): IconChoiceFragment {
            val fragment = IconChoiceFragment()
            fragment.callback = callback
            return fragment
        }
    }

    /** A category of icons as IconChoiceAdapter lays it out: its title, icon names and drawables. */
    class IconChoiceItem(
        @JvmField val name: String,
        @JvmField val iconNames: List<String>,
        @JvmField val iconDrawables: List<Drawable>
    )

    private data class Header(
        val name: String
    )

    private data class IconSection(
        val items: List<Icon>
    )

    private data class Icon(
        val name: String
    )

    private class MainAdapter(
        private val items: List<Any>, private val callback: (String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * viewType comes from getItemViewType: 0 inflates a header row, any other value an icon
         * grid that carries the selection callback.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val binding = FragmentIconChoiceHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            } else {
                val binding = FragmentIconChoiceSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SectionViewHolder(binding, callback)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast matches the holder type because both are chosen by the class of the same
            // list entry.
            if (holder is HeaderViewHolder) holder.bind(items[position] as Header)
            else if (holder is SectionViewHolder) holder.bind(items[position] as IconSection)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Header maps to 0; every other entry, which addItems only ever makes an IconSection, maps
         * to 1.
         */
        override fun getItemViewType(position: Int): Int {
            return if (items[position] is Header) 0
            else 1
        }
    }

    private class HeaderViewHolder(private val binding: FragmentIconChoiceHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: Header) {
            binding.categoryName.text = header.name
        }
    }

    private class SectionViewHolder(private val binding: FragmentIconChoiceSectionBinding, private val callback: (String) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Set once per holder; with six columns a section of 14 icons fills three rows holding
            // 6, 6 and 2 icons.
            binding.root.layoutManager = GridLayoutManager(binding.root.context, 6)
        }

        fun bind(section: IconSection) {
            // A fresh inner adapter on each bind, because a recycled holder may now show a
            // different category.
            binding.root.adapter = Adapter(section.items, callback)
        }

        private class Adapter(
            private val items: List<Icon>,
            private val callback: (String) -> Unit
        ) : RecyclerView.Adapter<ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val binding = FragmentIconChoiceIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding, callback)
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                holder.bind(items[position])
            }

            override fun getItemCount(): Int {
                return items.size
            }
        }

        private class ViewHolder(
            private val binding: FragmentIconChoiceIconBinding,
            private val callback: (String) -> Unit
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(icon: Icon) {
                // The click listener is replaced on every bind so a recycled holder reports the
                // icon it currently shows, not an earlier one.
                binding.icon.setImageDrawable(Graphic.getIconDrawable(binding.root.context, icon.name))
                binding.root.setOnClickListener {
                    callback(icon.name)
                }
            }
        }
    }
}
