/*
 * Settings screen that lets the user pick a standard or satellite map. The two radio buttons show
 * the mapViewType LiveData of an activity-scoped UserViewModel. Taps on the surrounding rows check
 * the radios at once and pass the choice to UserViewModel.setMapType.
 */
package com.ralteno.mapstr.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.databinding.FragmentSettingsMapBinding
import com.ralteno.mapstr.user.viewmodel.UserViewModel

class MapSettingsFragment : Fragment() {

  /**
   * Assigned in onCreateView; reading it before then throws.
   */
  private lateinit var binding: FragmentSettingsMapBinding
  /**
   * Scoped to the activity, so fragments of the same activity share this UserViewModel and its
   * mapViewType.
   */
  private val userViewModel: UserViewModel by lazy {
    ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentSettingsMapBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both radios come from one value: Standard checks only the first, Satellite only the second,
    // and any other value unchecks both.
    fun setMapType(mapType: Preferences.MapType) {
      binding.fragmentMapSettingsStandardRadio.isChecked = (mapType == Preferences.MapType.Standard)
      binding.fragmentMapSettingsSatelliteRadio.isChecked =
          (mapType == Preferences.MapType.Satellite)
    }

    // Observe map view type
    userViewModel.mapViewType.observe(viewLifecycleOwner) { mapType: Preferences.MapType ->
      setMapType(mapType)
    }

    // The radios cannot be toggled by tapping them directly; the selection changes only through
    // the row listeners below or the observer.
    binding.fragmentMapSettingsStandardRadio.isClickable = false
    binding.fragmentMapSettingsSatelliteRadio.isClickable = false

    binding.fragmentMapSettingsToolbarBackButton.setOnClickListener {
      findNavController().popBackStack()
    }

    // The radios are updated right away, before the call to setMapType, so the screen does not
    // wait for mapViewType to change.
    binding.fragmentMapSettingsStandard.setOnClickListener {
      binding.fragmentMapSettingsStandardRadio.isChecked = true
      binding.fragmentMapSettingsSatelliteRadio.isChecked = false
      userViewModel.setMapType(Preferences.MapType.Standard)
    }

    binding.fragmentMapSettingsSatellite.setOnClickListener {
      binding.fragmentMapSettingsStandardRadio.isChecked = false
      binding.fragmentMapSettingsSatelliteRadio.isChecked = true
      userViewModel.setMapType(Preferences.MapType.Satellite)
    }
  }
}
