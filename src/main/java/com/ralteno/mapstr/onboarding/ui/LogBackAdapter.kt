/*
 * Shows a list of ExistingAccount rows, binding each one to its name, alias caption, sign-in
 * method text and a circle-cropped picture. The host fragment passes in the click handler and
 * calls submit with the list. A click reports the adapter position rather than the account, so the
 * handler looks the account up in its own copy of the list.
 */
package com.ralteno.mapstr.onboarding.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.LogBackEntryBinding
import com.ralteno.mapstr.onboarding.data.LoginServices.ConnectingMethod
import com.ralteno.mapstr.onboarding.model.ExistingAccount

/** One row per account of the device: picture, name, alias and how it signs in. */
class LogBackAdapter(private val onAccountClicked: (position: Int) -> Unit) :
    RecyclerView.Adapter<LogBackAdapter.ViewHolder>() {

    private var accounts: List<ExistingAccount> = emptyList()

    /**
     * Replaces the whole list and redraws every row, with no diffing, so each submit rebinds all
     * rows.
     */
    fun submit(newAccounts: List<ExistingAccount>) {
        accounts = newAccounts
        notifyDataSetChanged()
    }

    override fun getItemCount() = accounts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LogBackEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(accounts[position])
        // bindingAdapterPosition is read when the click happens, not when the row is bound, so a
        // row that moved still reports where it is now. While the row is being removed it is
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { onAccountClicked(holder.bindingAdapterPosition) }
    }

    class ViewHolder(private val binding: LogBackEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(account: ExistingAccount) {
            binding.logBackEntryName.text = account.profile.mapName
            binding.logBackEntryInfo.text = account.profile.captionAlias
            binding.logBackEntryMethod.text = methodText(account)
            loadPicture(binding.logBackEntryPicture, account.profile.pictureUrl)
        }
    }

    companion object {
        /** The e-mail for an e-mail account, else the service it signs in with. */
        fun methodText(account: ExistingAccount): String = when (account.connectingMethod) {
            ConnectingMethod.NORMAL -> account.email
            ConnectingMethod.FACEBOOK -> "Facebook"
            ConnectingMethod.GOOGLE -> "Google"
        }

        /**
         * Also used by LogBackEmailFragment. A null url or a failed load ends on the placeholder
         * drawable, because the error drawable is the same one.
         */
        fun loadPicture(view: android.widget.ImageView, url: String?) {
            Glide.with(view)
                .load(url)
                .circleCrop()
                .placeholder(R.drawable.drawer_user_placeholder)
                .error(R.drawable.drawer_user_placeholder)
                .into(view)
        }
    }
}
