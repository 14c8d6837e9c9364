/*
 * Shows a bottom sheet with one card per travel mode (taxi, transit, driving, walking), each tied
 * to that mode's favorite provider LiveData in the activity-scoped NavigationProviderViewModel.
 * Whenever a favorite is emitted, setProvider either shows the mode's placeholder or inflates a
 * fresh item. It then takes the current position from the activity-scoped LocationViewModel and
 * hands the item to ProviderViewHolder. The holder requests a duration or price estimate through
 * RxJava and writes it into the item on the main thread. Every holder's subscriptions hang off the
 * fragment's CompositeDisposable and are cleared in onDestroyView. mapPlace must be set through
 * newInstance before the view is created, and tapping a card starts navigation through the view
 * model.
 */
package com.ralteno.mapstr.navigation.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.navigation.RouteProvider
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.FragmentNavigateToBinding
import com.ralteno.mapstr.databinding.FragmentNavigationProviderItemBinding
import com.ralteno.mapstr.maps.ui.UserMapScreenFragmentDirections
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.navigation.data.CityMapperNavigationProvider
import com.ralteno.mapstr.navigation.data.GoogleMapNavigationProvider
import com.ralteno.mapstr.navigation.data.KaptenNavigationProvider
import com.ralteno.mapstr.navigation.data.UberNavigationProvider
import com.ralteno.mapstr.navigation.viewmodel.NavigationProviderViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 *
 * Modal bottom sheet that offers multiple navigation options.
 *
 *
 * ***Contents:***
 *  - A text view that links to navigation settings
 *  - Navigation shortcuts (also called providers) for taxi, transit, driving and walking. Each shortcut has a specific icon and text that states how much time it will take to go to the [MapPlace] given
 *      to [newInstance].
 *      Clicking on one of these shortcuts will open another app, with the MapPlace loaded as destination.
 *
 */
class NavigationSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so it may only be read from onCreateView onward, including inside
     * the click and observer callbacks.
     */
    private lateinit var binding: FragmentNavigateToBinding
    /**
     * Holds one child CompositeDisposable per provider item, so clearing this one tears down every
     * pending estimate request at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only by newInstance; reading it before then throws, and setProvider reads it as soon as
     * a favorite provider arrives.
     */
    lateinit var mapPlace: MapPlace

    /**
     * Resolved against the activity, so it reads the same location state as other components
     * scoped to that activity; the first access must happen while the fragment is attached, or
     * requireActivity throws.
     */
    private val locationViewModel: LocationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)
    }

    private val navigationViewModel: NavigationProviderViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NavigationProviderViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentNavigateToBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Settings
        binding.navigateToSettings.setOnClickListener {
            // The sheet is closed first, then the settings screen is reached through an action
            // declared on the user map screen's directions.
            dismiss()
            findNavController().navigate(
                UserMapScreenFragmentDirections.actionUserMapScreenFragmentToNavProviderSettingsFragment()
            )
        }

        // Providers
        navigationViewModel.favoriteTaxi.observe(viewLifecycleOwner) {
            // Each emission reruns setProvider for that mode, so changing a favorite rebuilds only
            // that mode's card.
            setProvider(
                it, RouteProvider.Type.TAXI, binding.navProviderPlaceholderTaxi, binding.navigationProviderTaxi
            )
        }
        navigationViewModel.favoriteTransit.observe(viewLifecycleOwner) {
            setProvider(
                it, RouteProvider.Type.TRANSIT, binding.navProviderPlaceholderTransit, binding.navigationProviderTransit
            )
        }
        navigationViewModel.favoriteDriving.observe(viewLifecycleOwner) {
            setProvider(
                it,
                RouteProvider.Type.DRIVING,
                binding.navProviderPlaceholderDriving,
                binding.navigationProviderDriving
            )
        }
        navigationViewModel.favoriteWalk.observe(viewLifecycleOwner) {
            setProvider(
                it, RouteProvider.Type.WALK, binding.navProviderPlaceholderWalk, binding.navigationProviderWalk
            )
        }

        // The observers are registered before init, so any values init publishes reach the cards.
        navigationViewModel.init(requireContext())
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the composite usable if this same fragment instance
        // creates its view again; disposing the requests stops callbacks from writing into views
        // that no longer exist.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Switches one mode's slot between its placeholder and a freshly inflated provider item;
     * providerView must be a ViewGroup because the item is inflated into it.
     */
    private fun setProvider(
        provider: RouteProvider.Provider?, providerType: RouteProvider.Type, placeholder: View, providerView: ViewGroup
    ) {
        // A missing value and an explicit NOT_SET are treated alike: the placeholder is shown and
        // no estimate is requested.
        if (provider == null || provider == RouteProvider.Provider.NOT_SET) {
            placeholder.visibility = View.VISIBLE
            providerView.visibility = View.GONE
        } else {
            // Without this, repeated emissions for the same mode would stack several items in the
            // slot.
            providerView.removeAllViews()
            val binding = FragmentNavigationProviderItemBinding.inflate(
                LayoutInflater.from(requireContext()), providerView, true
            )
            // A snapshot of the last known position; it is null if no location has been received
            // yet, and the holder then shows N/A.
            val from: LatLng? = locationViewModel.location.value?.let {
                LatLng(
                    it.latitude, it.longitude
                )
            }

            placeholder.visibility = View.GONE
            providerView.visibility = View.VISIBLE
            // The holder's composite is registered with the fragment's so that onDestroyView also
            // cancels this item's request.
            ProviderViewHolder(binding, requireActivity(), mapPlace, navigationViewModel).also { disposables.add(it.disposables) }.setUp(
                provider, providerType, from
            )
        }
    }

    /**
     * View holder of a navigation provider item.
     */
    private class ProviderViewHolder(
        private val binding: FragmentNavigationProviderItemBinding,
        private val activity: FragmentActivity,
        private val mapPlace: MapPlace,
        private val viewModel: NavigationProviderViewModel,
    ) {
        /**
         * Collects this item's estimate subscriptions; the fragment owns and clears it.
         */
        val disposables = CompositeDisposable()

        /**
         * Fills in the icons, labels and card color right away, then starts at most one estimate
         * request, chosen by provider, and wires the click to launch navigation.
         */
        fun setUp(provider: RouteProvider.Provider, providerType: RouteProvider.Type, from: LatLng?) {
            // Icon
            binding.providerItemIcon.setImageDrawable(provider.getItemIcon(binding.root.context))
            binding.providerItemProviderTypeIcon.setImageDrawable(providerType.getIcon(binding.root.context))
            // The mode's and the provider's names beside their icons.
            binding.root.findViewById<android.widget.TextView>(R.id.provider_item_type_name).setText(when (providerType) {
                RouteProvider.Type.TAXI -> R.string.navigation_taxi_title
                RouteProvider.Type.TRANSIT -> R.string.navigation_transit_title
                RouteProvider.Type.DRIVING -> R.string.navigation_drive_title
                RouteProvider.Type.WALK -> R.string.navigation_walk_title
            })
            // GMAPS gets a fixed label; any other provider is shown as its enum name in lowercase
            // with the first letter capitalised, so UBER becomes "Uber" and CITYMAPPER becomes
            // "Citymapper".
            binding.root.findViewById<android.widget.TextView>(R.id.provider_item_provider_name).text =
                if (provider == RouteProvider.Provider.GMAPS) "Google Maps" else provider.name.lowercase().replaceFirstChar { it.uppercase() }

            // Without an origin no request is made, and the time shows N/A.
            if (from == null) {
                setUndefined()
            } else {
                // Providers not listed here get no estimate and show N/A.
                when (provider) {
                    // Waze shares the Google Maps time estimate; only the launch step differs by
                    // provider.
                    RouteProvider.Provider.GMAPS,
                    RouteProvider.Provider.WAZE -> setFromGoogleMap(providerType, from, mapPlace.latLng)
                    RouteProvider.Provider.CITYMAPPER -> setFromCityMapper(from, mapPlace.latLng)
                    RouteProvider.Provider.UBER -> setFromUber(from, mapPlace.latLng)
                    RouteProvider.Provider.KAPTEN -> setFromKapten(from, mapPlace.latLng)
                    else -> setUndefined()
                }
            }

            // provider.color is a color resource id, resolved against the item's context.
            binding.providerItemContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context, provider.color
                )
            )

            binding.root.setOnClickListener {
                // The location is read again at tap time, so a position that arrived after setup
                // is still used; the value may still be null.
                val from = ViewModelProvider(activity).get(LocationViewModel::class.java).location.value?.let {
                    LatLng(
                        it.latitude, it.longitude
                    )
                }
                viewModel.launchNavigation(
                    activity = activity,
                    provider = provider,
                    providerType = providerType,
                    place = mapPlace,
                    from = from,
                    to = mapPlace.latLng,
                )
            }
        }

        @SuppressLint("SetTextI18n")
        private fun setFromGoogleMap(providerType: RouteProvider.Type, from: LatLng, to: LatLng) {
            // The emitted value is divided by 60 before being shown with the minutes unit; any
            // error leaves the card at N/A.
            GoogleMapNavigationProvider().getTime(providerType, from, to).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    setUndefined()
                }, onNext = {
                    binding.providerItemTime.text = (it / 60).toString()
                    binding.providerItemTimeUnit.text = binding.root.context.getString(R.string.min)
                }).addTo(disposables)
        }

        @SuppressLint("SetTextI18n")
        private fun setFromCityMapper(from: LatLng, to: LatLng) {
            // Coverage of the destination is checked first; an uncovered place is turned into an
            // error so it ends in the same N/A state as a failed request.
            CityMapperNavigationProvider().run {
                isCovered(to).flatMap {
                    if (it) {
                        // Citymapper's value is shown as is with the minutes unit, with no
                        // division by 60.
                        getTime(from, to)
                    } else {
                        Observable.error(Throwable("City mapper doesn't cover this position"))
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
                setUndefined()
            }, onNext = {
                binding.providerItemTime.text = it.toString()
                binding.providerItemTimeUnit.text = binding.root.context.getString(R.string.min)
            }).addTo(disposables)
        }

        @SuppressLint("SetTextI18n")
        private fun setFromUber(from: LatLng, to: LatLng) {
            // Besides the time, this fills the meta row with the product name and its preformatted
            // price, making that row visible only on success.
            UberNavigationProvider().getBetterUberPrice(from, to).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    setUndefined()
                }, onNext = {
                    binding.providerItemTime.text = (it.duration / 60).toString()
                    binding.providerItemTimeUnit.text = binding.root.context.getString(R.string.min)

                    binding.providerItemMetaContainer.visibility = View.VISIBLE
                    binding.providerItemMetaTitle.text = it.displayName
                    binding.providerItemMetaPrice.text = it.formattedPrice
                }).addTo(disposables)
        }

        @SuppressLint("SetTextI18n")
        private fun setFromKapten(from: LatLng, to: LatLng) {
            // The meta row shows the product name and a range built from minPrice and maxPrice,
            // each divided by 100, followed by the currency code.
            KaptenNavigationProvider().getBetterPrice(from, to).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    setUndefined()
                }, onNext = {
                    binding.providerItemTime.text = (it.duration / 60).toString()
                    binding.providerItemTimeUnit.text = binding.root.context.getString(R.string.min)

                    binding.providerItemMetaContainer.visibility = View.VISIBLE
                    binding.providerItemMetaTitle.text = it.productName
                    binding.providerItemMetaPrice.text = "${it.minPrice / 100}-${it.maxPrice / 100} ${it.currencyCode}"
                }).addTo(disposables)
        }

        /**
         * Shared fallback for a missing origin, an unsupported provider or any stream error; it
         * does not hide the meta row.
         */
        private fun setUndefined() {
            binding.providerItemTime.text = binding.root.context.getString(R.string.n_a)
            binding.providerItemTimeUnit.text = ""
        }
    }

    companion object {
        /**
         * The place is kept only as a field on this instance, not in the fragment's arguments
         * bundle.
         */
        fun newInstance(place: MapPlace): NavigationSheetDialogFragment = NavigationSheetDialogFragment().apply {
            this.mapPlace = place
        }
    }
}
