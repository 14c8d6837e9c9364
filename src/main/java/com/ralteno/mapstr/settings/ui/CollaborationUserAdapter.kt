/*
 * Base adapter for collaborator lists. Each row is either a profile (name, alias, picture) or a
 * bare e-mail address, and both kinds carry one action button with a pending indicator. A click
 * runs the subclass's Completable from getActionObservable and shows the indicator until it ends.
 * On success it calls onButtonSuccess with the row's current position, and on error it shows the
 * error message in a dialog. The list is replaced as a whole through refresh; items can be read
 * from outside, but only the adapter sets it.
 */
package com.ralteno.mapstr.settings.ui

import com.ralteno.mapstr.R
import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.databinding.CollaborationEmailEntryBinding
import com.ralteno.mapstr.databinding.CollaborationUserEntryBinding
import com.ralteno.mapstr.settings.viewmodel.CollaborationSettingsViewModel
import com.ralteno.mapstr.utils.graphic.Graphic
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Rows of collaborators (a profile, or an e-mail to invite) with one action button; the subclass
 * says what the button does and what follows its success.
 */
abstract class CollaborationUserAdapter(protected val viewModel: CollaborationSettingsViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<CollaborationSettingsViewModel.Result> = emptyList()
        private set

    abstract fun getButtonText(context: Context): String
    /**
     * Called on each click, so each press runs a new subscription for that row's item.
     */
    abstract fun getActionObservable(item: CollaborationSettingsViewModel.Result): Completable
    /**
     * Receives the position at completion time, which can differ from the bound one if rows
     * shifted in the meantime.
     */
    abstract fun onButtonSuccess(position: Int)

    fun refresh(newItems: List<CollaborationSettingsViewModel.Result>) {
        items = newItems
        // Redraws every row; there is no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * A Result with a profile gets the user layout; one without a profile is shown as an e-mail
     * row.
     */
    override fun getItemViewType(position: Int) = if (items[position].profile != null) USER else EMAIL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == USER) UserHolder(CollaborationUserEntryBinding.inflate(inflater, parent, false))
        else EmailHolder(CollaborationEmailEntryBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val (button, pending) = when (holder) {
            is UserHolder -> holder.binding.run {
                collaborationUserEntryName.text = item.profile?.name
                collaborationUserEntryInfo.text = item.profile?.alias
                collaborationUserText.text = getButtonText(context)
                Graphic.loadUserImageUrlInto(context, item.profile?.pictureUrl, collaborationUserEntryIcon)
                collaborationUserButton to collaborationUserEntryPending
            }
            else -> (holder as EmailHolder).binding.run {
                collaborationEmailButtonText.text = getButtonText(context)
                collaborationEmailText.text = item.email
                collaborationEmailButton to collaborationEmailEntryPending
            }
        }
        // Reset on every bind because holders are recycled, and a reused row could still show the
        // previous item's spinner.
        pending.visibility = View.GONE
        button.setOnClickListener {
            pending.visibility = View.VISIBLE
            // Both callbacks change views, so results are moved to the main thread. On success the
            // position is read at completion and skipped if it is NO_POSITION, as when the row has
            // left the adapter.
            getActionObservable(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onComplete = {
                        pending.visibility = View.GONE
                        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onButtonSuccess(it) }
                    },
                    onError = {
                        pending.visibility = View.GONE
                        // The server says why (an e-mail no user has, the collaborator limit...).
                        AlertDialog.Builder(context).setMessage(it.message ?: context.getString(R.string.ooooops_something_went_wrong))
                            .setPositiveButton(android.R.string.ok, null).show()
                    }
                )
        }
    }

    private class UserHolder(val binding: CollaborationUserEntryBinding) : RecyclerView.ViewHolder(binding.root)
    private class EmailHolder(val binding: CollaborationEmailEntryBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val USER = 0
        private const val EMAIL = 1
    }
}
