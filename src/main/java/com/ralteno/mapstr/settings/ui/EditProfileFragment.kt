/*
 * Edit-profile screen for the signed-in user. The fields are filled from CurrentUser's profile and
 * e-mail. Alias and e-mail edits go to EditProfileViewModel for live checks, whose statuses drive
 * the progress and tick icons, and canSave enables the save button. Save passes every trimmed
 * field plus any picked picture to the view model. saveSucceed then either publishes the reloaded
 * profile to the activity's UserViewModel and closes the screen, or shows a toast.
 */
package com.ralteno.mapstr.settings.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.databinding.FragmentEditProfileBinding
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel.LiveFieldStatus
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import com.ralteno.mapstr.utils.picture.FragmentPicturePicker
import dagger.hilt.android.AndroidEntryPoint

/**
 * Edits the signed-in user's profile: picture, alias and e-mail (checked with the server while
 * typed), names, biography and website. Save stays off while a check is running or failed.
 */
@AndroidEntryPoint(Fragment::class)
class EditProfileFragment : Hilt_EditProfileFragment() {

    private lateinit var binding: FragmentEditProfileBinding
    private val viewModel: EditProfileViewModel by viewModels()
    /**
     * Stays null until the picker returns a bitmap, and save passes this value unchanged.
     */
    private var newPicture: Bitmap? = null
    /**
     * Built with the fragment; each picked bitmap is kept in newPicture and shown as a rounded
     * copy.
     */
    private val picturePicker = FragmentPicturePicker(this) {
        newPicture = it
        binding.fragmentEditProfilePicture.setImageBitmap(Graphic.getRoundedBitmap(it))
    }.apply { decodeAsSquare = true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here, so later changes to CurrentUser don't reach the fields.
        val profile = CurrentUser.getUserProfile()
        val email = CurrentUser.parseUser()?.email ?: ""
        // Given the current alias and e-mail before the listeners below exist.
        viewModel.init(profile?.alias ?: "", email)

        binding.fragmentEditProfilePicture.setUserImageFromURL(profile?.pictureUrl)
        picturePicker.setPictureSelector(binding.fragmentEditProfilePicture, false)
        binding.fragmentEditProfileUsernameInput.setText(profile?.alias)
        binding.fragmentEditProfileEmailInput.setText(email)
        binding.fragmentEditProfileFirstNameInput.setText(profile?.firstName)
        binding.fragmentEditProfileLastNameInput.setText(profile?.lastName)
        binding.fragmentEditProfileBiographyInput.setText(profile?.description)
        binding.fragmentEditProfileWebsiteInput.setText(profile?.website)

        // Attached after setText, so filling the fields doesn't start checks. The alias is trimmed
        // and lowercased as in save, so the checked value matches the one saved.
        binding.fragmentEditProfileUsernameInput.doAfterTextChanged { viewModel.checkNewAlias(it.toString().trim().lowercase()) }
        // The e-mail is only trimmed, both here and in save.
        binding.fragmentEditProfileEmailInput.doAfterTextChanged { viewModel.checkNewEmail(it.toString().trim()) }
        viewModel.aliasStatus.observe(viewLifecycleOwner) {
            showStatus(it, binding.fragmentEditProfileUsernameProgress, binding.fragmentEditProfileUsernameTick)
        }
        viewModel.emailStatus.observe(viewLifecycleOwner) {
            showStatus(it, binding.fragmentEditProfileEmailProgress, binding.fragmentEditProfileEmailTick)
        }
        viewModel.canSave.observe(viewLifecycleOwner) {
            binding.fragmentEditProfileToolbarSaveButton.isEnabled = it
            binding.fragmentEditProfileToolbarSaveButton.alpha = if (it) 1f else 0.4f
        }
        viewModel.saveSucceed.observe(viewLifecycleOwner) { succeed ->
            binding.fragmentEditProfileToolbarSaveButton.isEnabled = true
            if (succeed) {
                // The screens showing the profile read it from the activity's UserViewModel.
                CurrentUser.getUserProfile()?.let {
                    ViewModelProvider(requireActivity())[UserViewModel::class.java].profile.value = it
                }
                // Closes only on success, so a failed save keeps the typed values for another try.
                findNavController().popBackStack()
            }
            else Toast.makeText(requireContext(), R.string.an_error_occurred_please_try_again_later, Toast.LENGTH_SHORT).show()
        }

        binding.fragmentEditProfileToolbarBackButton.setOnClickListener { findNavController().popBackStack() }
        binding.fragmentEditProfileToolbarSaveButton.setOnClickListener {
            // Disabled at once, so a second tap can't start another save before saveSucceed
            // arrives.
            it.isEnabled = false
            Tools.closeKeyboard(context, it)
            viewModel.save(
                binding.fragmentEditProfileUsernameInput.text.toString().trim().lowercase(),
                binding.fragmentEditProfileFirstNameInput.text.toString().trim(),
                binding.fragmentEditProfileLastNameInput.text.toString().trim(),
                binding.fragmentEditProfileEmailInput.text.toString().trim(),
                binding.fragmentEditProfileBiographyInput.text.toString().trim(),
                binding.fragmentEditProfileWebsiteInput.text.toString().trim(),
                newPicture
            )
        }
    }

    /**
     * LOADING shows only the spinner, VALID the ok tick and WRONG the not-ok tick; any other
     * status hides both.
     */
    private fun showStatus(status: LiveFieldStatus, progress: ProgressBar, tick: ImageView) {
        progress.isVisible = status == LiveFieldStatus.LOADING
        tick.isVisible = status == LiveFieldStatus.VALID || status == LiveFieldStatus.WRONG
        tick.setImageResource(if (status == LiveFieldStatus.WRONG) R.drawable.tick_not_ok else R.drawable.tick_ok)
    }
}
