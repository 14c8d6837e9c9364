/*
 * Configures the shared user-row adapter for adding collaborators: the button reads Add, the
 * action invites the row's user, and success appends that row to the view model's contributors.
 */
package com.ralteno.mapstr.settings.ui

import android.content.Context
import com.ralteno.mapstr.R
import com.ralteno.mapstr.settings.data.CollaborationServices
import com.ralteno.mapstr.settings.viewmodel.CollaborationSettingsViewModel
import io.reactivex.rxjava3.core.Completable

class CollaborationAddUserAdapter(viewModel: CollaborationSettingsViewModel): CollaborationUserAdapter(viewModel) {

    override fun getButtonText(context: Context) = context.getString(R.string.Add)

    /**
     * Rows with a profile are invited by its object id; rows without one are invited by email.
     */
    override fun getActionObservable(item: CollaborationSettingsViewModel.Result): Completable
        = item.profile?.let {
            CollaborationServices.inviteCollaboratorByProfileId(it.objectId)
        } ?: CollaborationServices.inviteCollaboratorByEmail(item.email)

    override fun onButtonSuccess(position: Int) {
        // A new list replaces the current value, and a null current value counts as empty.
        viewModel.contributors.value = ArrayList<CollaborationSettingsViewModel.Result>().apply {
            addAll(viewModel.contributors.value ?: listOf())
            add(items[position])
        }
    }
}
