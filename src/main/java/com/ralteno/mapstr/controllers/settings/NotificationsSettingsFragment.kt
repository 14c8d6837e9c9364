/*
 * Shows notification settings from the activity-scoped UserViewModel. The main switch mirrors
 * notificationEnabled and writes changes through setNotificationEnabled, and the list of
 * notification kinds is rebuilt from notificationSettings. The proximity switch reads and writes a
 * local Preferences flag and then calls GeofenceControllerService.startIfNeeded. With a callback
 * set through newInstance, the back button removes the fragment through AppNavigationManager and
 * main switch changes are reported to the callback; otherwise back pops the navigation stack.
 */
package com.ralteno.mapstr.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.core.geofencing.GeofenceControllerService
import com.ralteno.mapstr.core.system.MenuEntryPointFragment
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.databinding.FragmentNotificationsSettingsBinding
import com.ralteno.mapstr.settings.ui.NotificationSettingsAdapter
import com.ralteno.mapstr.user.viewmodel.UserViewModel

/**
 * Push notification settings: the main switch, one switch per kind of notification (the server's
 * getNotificationSettings sections, NotificationSettingsAdapter), and the proximity alerts with
 * their switch and the row that opens the choice of places.
 */
class NotificationsSettingsFragment : MenuEntryPointFragment() {

    /**
     * Set in onCreateView and used from onViewCreated on.
     */
    private lateinit var binding: FragmentNotificationsSettingsBinding
    /** Scoped to the activity, like the settings home. */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
    }

    /** Set by newInstance (the older settings screen, which adds this screen itself). */
    private var friends: List<MapUserProfile>? = null
    /**
     * A non-null callback marks a screen created through newInstance rather than reached by
     * navigation.
     */
    private var callback: Callback<Boolean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotificationsSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentNotificationSettingsToolbarBackButton.setOnClickListener {
            if (callback != null) AppNavigationManager.removeFragment(this)
            else findNavController().popBackStack()
        }

        binding.notificationSettingsList.layoutManager = LinearLayoutManager(requireContext())
        // Each new settings value replaces the whole adapter rather than updating rows.
        userViewModel.notificationSettings.observe(viewLifecycleOwner) { settings ->
            binding.notificationSettingsList.adapter = NotificationSettingsAdapter(userViewModel, settings)
        }
        // One listener instance, so the observer below can detach it and put the same one back.
        val onMainSwitch = android.widget.CompoundButton.OnCheckedChangeListener { _, checked ->
            userViewModel.setNotificationEnabled(checked)
            callback?.success(checked)
        }
        // The listener is removed while isChecked is synced from the view model; otherwise the
        // sync would call setNotificationEnabled and the callback again, as if the user had tapped
        // the switch.
        userViewModel.notificationEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.fragmentNotificationSettingsMainSwitch.setOnCheckedChangeListener(null)
            binding.fragmentNotificationSettingsMainSwitch.isChecked = enabled
            binding.fragmentNotificationSettingsMainSwitch.setOnCheckedChangeListener(onMainSwitch)
            // The kinds' switches are enabled only with the main one.
            binding.notificationSettingsList.adapter?.notifyDataSetChanged()
        }
        // Also attached here, so the switch responds even before notificationEnabled has emitted.
        binding.fragmentNotificationSettingsMainSwitch.setOnCheckedChangeListener(onMainSwitch)

        // The proximity switch shows the stored flag once, when the view is created, and each
        // change writes straight back to it.
        val preferences = Preferences(requireContext())
        binding.fragmentNotificationSettingsProximityAlertSwitch.isChecked = preferences.isProximityAlertEnabled
        binding.fragmentNotificationSettingsProximityAlertSwitch.setOnCheckedChangeListener { _, checked ->
            preferences.isProximityAlertEnabled = checked
            // Starts the alerts, or stops them when switched off.
            GeofenceControllerService.startIfNeeded(requireContext())
        }
        // Opens the screen for choosing which places raise proximity alerts.
        binding.fragmentNotificationSettingsProximityAlert.setOnClickListener {
            findNavController().navigate(
                NotificationsSettingsFragmentDirections.actionNotificationsSettingsFragmentToProximityAlertsSettingsFragment())
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(friends: List<MapUserProfile>?, callback: Callback<Boolean>): NotificationsSettingsFragment =
            NotificationsSettingsFragment().apply {
                this.friends = friends
                this.callback = callback
            }
    }
}
