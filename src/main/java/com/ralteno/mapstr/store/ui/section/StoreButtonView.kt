package com.ralteno.mapstr.store.ui.section

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.databinding.StoreSectionButtonBinding
import com.ralteno.mapstr.store.model.StoreSection

/**
 * A button section: its title is the label, and its see-more link (a web or mapstr:// link) opens
 * when tapped.
 */
class StoreButtonView(private val activity: FragmentActivity, private val binding: StoreSectionButtonBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun refresh(section: StoreSection) {
        binding.storeSectionButtonText.text = section.title
        binding.storeSectionButtonButton.setOnClickListener {
            section.more?.let { link -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
        }
    }
}
