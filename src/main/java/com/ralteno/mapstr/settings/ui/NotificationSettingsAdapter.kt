/*
 * Shows notification settings in a RecyclerView as a flat run of section headers, each followed by
 * its entries. getItemAt maps an adapter position onto that run, and both getItemViewType and
 * onBindViewHolder go through it, so the holder created for a position matches the item bound
 * there. Toggling a switch sends the entry's key and new value to
 * UserViewModel.updateNotificationSettings.
 */
package com.ralteno.mapstr.settings.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralteno.mapstr.databinding.NotificationSettingsCellBinding
import com.ralteno.mapstr.databinding.NotificationSettingsHeaderBinding
import com.ralteno.mapstr.user.model.NotificationSettings
import com.ralteno.mapstr.user.model.NotificationSettings.Entry
import com.ralteno.mapstr.user.model.NotificationSettings.Section
import com.ralteno.mapstr.user.viewmodel.UserViewModel

class NotificationSettingsAdapter(
    private val userViewModel: UserViewModel,
    private val notificationSettings: NotificationSettings) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      if (viewType == SETTING_TYPE) {
        CellViewHolder(
            NotificationSettingsCellBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false))
      } else {
        HeaderViewHolder(
            NotificationSettingsHeaderBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false))
      }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    getItemAt(position).run {
      if (holder is HeaderViewHolder) {
        holder.bind(this as Section)
      } else if (holder is CellViewHolder) {
        holder.bind(userViewModel, this as Entry)
      }
    }
  }

  /**
   * Counts one row per section plus one per entry, so sections with 2 and 1 entries give 2 + 3 = 5
   * rows.
   */
  override fun getItemCount(): Int =
      notificationSettings.sections.run { this.size + sumOf { it.content.size } }

  override fun getItemViewType(position: Int): Int {
    return when (getItemAt(position)) {
      is Entry -> SETTING_TYPE
      else -> HEADER_TYPE
    }
  }

  /**
   * Walks the sections while itemIndex holds the first position of the current section. With
   * section A (2 entries) and section B (1 entry), position 3 skips A because 3 - 1 = 2 is not
   * below 2, which sets itemIndex to 3, and it then returns B's header. Position 4 returns B's
   * first entry.
   */
  private fun getItemAt(position: Int): Any {
    var itemIndex = 0
    for (section in notificationSettings.sections) {
      val relativeIndex = position - itemIndex
      when {
        relativeIndex == 0 -> return section
        relativeIndex - 1 < section.content.size -> return section.content[relativeIndex - 1]
        else -> itemIndex += 1 + section.content.size
      }
    }
    // Reached when position is at or past getItemCount().
    throw IndexOutOfBoundsException()
  }

  companion object {
    const val HEADER_TYPE = 0
    const val SETTING_TYPE = 1
  }

  class CellViewHolder(private val binding: NotificationSettingsCellBinding) :
      RecyclerView.ViewHolder(binding.root) {

    fun bind(userViewModel: UserViewModel, entry: Entry) {
      binding.cellSettingsTitle.setText(entry.label)
      binding.cellSettingsSwitch.apply {
        // The old listener is removed before isChecked is set, so restoring the stored state on a
        // recycled holder does not send an update, which could carry an earlier row's key.
        setOnCheckedChangeListener(null)
        isChecked = entry.enabled
        setOnCheckedChangeListener { _, value ->
          userViewModel.updateNotificationSettings(entry.key, value)
        }
        // The switch is usable only when notificationEnabled currently holds true. A null or false
        // value disables it but still shows the stored state.
        isEnabled = userViewModel.notificationEnabled.value == true
      }
    }
  }

  class HeaderViewHolder(private val binding: NotificationSettingsHeaderBinding) :
      RecyclerView.ViewHolder(binding.root) {

    fun bind(section: Section) {
      binding.notificationHeaderTitle.setText(section.name)
    }
  }
}
