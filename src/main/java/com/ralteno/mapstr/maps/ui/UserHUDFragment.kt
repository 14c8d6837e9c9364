/*
 * Shows a heads-up overlay above a map screen: a main add-place button styled by who may edit the
 * shown map, a button that closes the selected path, and a HUD that slides with the parent bottom
 * sheet's drawer. State comes from the shared MapViewModel's live data, and the drawer position
 * comes from an Rx stream on the parent sheet. Both lateinit collaborators are set only by
 * newInstance, and onViewCreated reads them, so the fragment must be built through that factory.
 */
package com.ralteno.mapstr.maps.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.data.CollaborationOptions
import com.ralteno.mapstr.data.ViewPort
import com.ralteno.mapstr.databinding.FragmentUserHudBinding
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class UserHUDFragment : Fragment() {

    private lateinit var binding: FragmentUserHudBinding
    private lateinit var mapDialog: UserMapScreenBottomSheetFragment
    private lateinit var mapViewModel: MapViewModel
    private var baseLayoutConstraint: ConstraintSet? = null
    /**
     * Cleared in onDestroyView so the drawer subscription ends with each view, then disposed in
     * onDestroy so it accepts no further subscriptions.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUserHudBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Snapshot of the current-map layout's constraints exactly as inflated, taken before
        // anything changes them.
        val constraints = ConstraintSet()
        constraints.clone(binding.userHudCurrentMapLayout)
        baseLayoutConstraint = constraints

        // A null map leaves the button as it was. The owner check runs first, so the user's own
        // map gets the primary colour even when it is also collaborative.
        mapViewModel.displayedMap.observe(viewLifecycleOwner, {
            if (it != null) {
                if (mapViewModel.isCurrentUserMap()) {
                    binding.userHudMainButtonBackground.background =
                        ColorDrawable(ContextCompat.getColor(requireContext(), R.color.map_primary))
                    binding.userHudMainButton.visibility = View.VISIBLE
                } else if (it.collaborationOptions.isCollaborative &&
                        it.collaborationOptions.has(CollaborationOptions.Scope.ADD_PLACE)
                ) {
                    setCollaborativeMainButton()
                } else {
                    binding.userHudMainButton.visibility = View.GONE
                }
            }
        })

        // The close button shows only for a non-null itinerary whose closable flag is set.
        mapViewModel.selectedItinerary.observe(viewLifecycleOwner, {
            if (it != null && it.closable) {
                binding.closePathButton.visibility = View.VISIBLE
            } else {
                binding.closePathButton.visibility = View.GONE
            }
        })

        binding.userHudMainButton.setOnClickListener {
            Analytics.send(Event(Event.Type.BtnAddMain))
            addPlaceClicked()
        }

        binding.closePathButton.setOnClickListener {
            // Clearing the selection re-triggers the observer above, which hides this button.
            mapViewModel.selectedItinerary.value = null
        }

        // Slide the HUD along with the bottom sheet drawer
        mapDialog.drawerOffsets
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    binding.userHud.translationY = binding.userHud.measuredHeight * it
                }).addTo(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Same visibility as the owner case; only the background differs, a gradient instead of a flat
     * colour.
     */
    private fun setCollaborativeMainButton() {
        binding.userHudMainButtonBackground.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.collab_button_gradient)
        binding.userHudMainButton.visibility = View.VISIBLE
    }

    private fun addPlaceClicked() {
        mapViewModel.googleMap.value?.projection?.visibleRegion?.let {
            Analytics.record(Event.Type.PlaceAdd, "method", MapBundle("autocomplete"))
            with(UserMapScreenFragmentDirections.actionGlobalAutoCompleteFragment(
                mapViewModel.requireDisplayedMap(),
                ViewPort(it.nearLeft, it.farRight)
            )) {
                findNavController().navigate(this)
            }
        }
    }

    companion object {
        /**
         * Wires the parent sheet and the shared view model into the new fragment before it is
         * attached.
         */
        fun newInstance(
            parentMapScreenFragment: UserMapScreenBottomSheetFragment,
            viewModel: MapViewModel
        ): UserHUDFragment {
            val bottomSheet = UserHUDFragment()
            bottomSheet.mapDialog = parentMapScreenFragment
            bottomSheet.mapViewModel = viewModel
            return bottomSheet
        }
    }
}
