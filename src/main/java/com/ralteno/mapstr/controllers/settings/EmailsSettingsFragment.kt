/*
 * Shows the user's e-mail preferences as switches, read from CurrentUser and written back to it on
 * every toggle. onViewCreated hides the Facebook section for non-Facebook users and asks
 * DatabaseConfigService asynchronously whether to show the activity section. It then fills each
 * switch from the stored EmailSettings and only after that attaches one shared listener. That
 * listener maps the switch id to a field of the same emailSettings object. The unsubscribe switch
 * also updates UserViewModel and the optional callback passed to newInstance.
 */
package com.ralteno.mapstr.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.EmailSettings
import com.ralteno.mapstr.data.services.DatabaseConfigService
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.databinding.FragmentEmailSettingsBinding
import com.ralteno.mapstr.user.viewmodel.UserViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class EmailsSettingsFragment : Fragment() {
    private lateinit var binding: FragmentEmailSettingsBinding
    /**
     * This is the single mutable copy read in onViewCreated. The listener edits it in place and
     * saves the whole object after each change.
     */
    private lateinit var emailSettings: EmailSettings
    /** The older settings menu's callback (ApplicationSettingsFragment): whether e-mail notifications are on once the unsubscribe switch changes. */
    private var onEmailNotificationsChanged: com.ralteno.mapstr.Callback<Boolean>? = null

    /**
     * One listener serves every switch. It does nothing until emailSettings is assigned, because
     * reading the lateinit property earlier would throw.
     */
    private var mOnCheckChangeListener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
        if (this::emailSettings.isInitialized) {
            when (buttonView.id) {
                R.id.fragment_notification_email_settings_new_features_switch -> {
                    emailSettings.marketingFeatures = isChecked
                }
                R.id.fragment_notification_email_settings_new_releases_switch -> {
                    emailSettings.marketingOfficialMaps = isChecked
                }
                R.id.fragment_notification_email_settings_friends_invite_switch -> {
                    emailSettings.invitation = isChecked
                }
                R.id.fragment_notification_email_settings_fb_switch -> {
                    emailSettings.newFacebookFriend = isChecked
                }
                R.id.fragment_notification_email_settings_activity_switch -> {
                    emailSettings.activitySummary = isChecked
                }
                // The switch means unsubscribed, so "notifications enabled" is its inverse.
                // Turning the switch on sends false to both the view model and the callback.
                R.id.fragment_notification_email_settings_unsubscribe_switch -> {
                    ViewModelProvider(requireActivity()).get(UserViewModel::class.java).apply {
                        setEmailNotificationEnabled(requireContext(), !isChecked)
                    }
                    emailSettings.unsubscribed = isChecked
                    onEmailNotificationsChanged?.success(!isChecked)
                }
            }
            // The full settings object is saved after any switch change, not only the field that
            // changed.
            CurrentUser.setEmailSettings(emailSettings)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit. It is assigned here and used from onViewCreated onward.
        binding = FragmentEmailSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentEmailSettingsToolbarBackButton.setOnClickListener {
            findNavController().popBackStack()
        }
        // The activity section's visibility arrives later on the main thread. The switches below
        // are set up without waiting for it.
        DatabaseConfigService.socialEmailSettingsEnabled()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    binding.fragmentNotificationEmailSettingsActivitySection.setVisibility(if (it) View.VISIBLE else View.GONE)
                }
            )
        val isFacebookUser = UserServices.isFacebookUser()
        // For non-Facebook users the section is hidden, and its switch is neither filled nor given
        // a listener, so newFacebookFriend keeps its stored value.
        if (!isFacebookUser) {
            binding.fragmentNotificationEmailSettingsFbSection.visibility = View.GONE
        }
        emailSettings = CurrentUser.getEmailSettings()
        if (isFacebookUser) {
            binding.fragmentNotificationEmailSettingsFbSwitch.isChecked = emailSettings.newFacebookFriend
        }
        binding.fragmentNotificationEmailSettingsFriendsInviteSwitch.isChecked = emailSettings.invitation
        binding.fragmentNotificationEmailSettingsActivitySwitch.isChecked = emailSettings.activitySummary
        binding.fragmentNotificationEmailSettingsNewFeaturesSwitch.isChecked = emailSettings.marketingFeatures
        binding.fragmentNotificationEmailSettingsNewReleasesSwitch.isChecked = emailSettings.marketingOfficialMaps
        binding.fragmentNotificationEmailSettingsUnsubscribeSwitch.isChecked = emailSettings.unsubscribed

        // Listeners are attached only after every isChecked is set. Setting isChecked while a
        // listener is attached fires it, which would rewrite the settings during the initial load.
        if (isFacebookUser) {
            binding.fragmentNotificationEmailSettingsFbSwitch.setOnCheckedChangeListener(mOnCheckChangeListener)
        }
        binding.fragmentNotificationEmailSettingsFriendsInviteSwitch.setOnCheckedChangeListener(mOnCheckChangeListener)
        binding.fragmentNotificationEmailSettingsActivitySwitch.setOnCheckedChangeListener(mOnCheckChangeListener)
        binding.fragmentNotificationEmailSettingsNewFeaturesSwitch.setOnCheckedChangeListener(mOnCheckChangeListener)
        binding.fragmentNotificationEmailSettingsNewReleasesSwitch.setOnCheckedChangeListener(mOnCheckChangeListener)
        binding.fragmentNotificationEmailSettingsUnsubscribeSwitch.setOnCheckedChangeListener(mOnCheckChangeListener)
    }

    /** For the older settings menu: this screen leaves the toolbar colour alone, so this only chains. */
    fun setIgnoreEntryPoint(ignoreEntryPoint: Boolean): EmailsSettingsFragment = this

    /**
     * newInstance stores the callback on the new instance. A fragment created through the plain
     * constructor leaves it null, so the unsubscribe switch then updates only the view model and
     * the stored settings.
     */
    companion object {
        /** The older entry point (ApplicationSettingsFragment). */
        @JvmStatic
        fun newInstance(onEmailNotificationsChanged: com.ralteno.mapstr.Callback<Boolean>) =
            EmailsSettingsFragment().also { it.onEmailNotificationsChanged = onEmailNotificationsChanged }
    }
}
