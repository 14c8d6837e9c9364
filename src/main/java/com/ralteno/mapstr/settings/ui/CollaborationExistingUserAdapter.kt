/*
 * Configures the shared user-row adapter for removing collaborators: the button reads Remove, the
 * action removes the row's profile by object id, and success drops that row.
 */
package com.ralteno.mapstr.settings.ui

import android.content.Context
import com.ralteno.mapstr.R
import com.ralteno.mapstr.settings.data.CollaborationServices
import com.ralteno.mapstr.settings.viewmodel.CollaborationSettingsViewModel
import io.reactivex.rxjava3.core.Completable

class CollaborationExistingUserAdapter(viewModel: CollaborationSettingsViewModel): CollaborationUserAdapter(viewModel) {


    override fun getButtonText(context: Context) = context.getString(R.string.Remove)

    override fun getActionObservable(item: CollaborationSettingsViewModel.Result): Completable =
        CollaborationServices.removeCollaborator(item.profile!!.objectId)

    override fun onButtonSuccess(position: Int) {
        notifyItemRemoved(position)
        // Contributors become the items minus the removed index, so position 1 of [a, b, c] leaves
        // [a, c].
        viewModel.contributors.value = items.filterIndexed { index, _ -> position != index }
    }
}
