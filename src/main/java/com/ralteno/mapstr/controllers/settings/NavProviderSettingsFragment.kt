/*
 * Lets the user choose a favourite navigation provider for each of four route types (walk,
 * transit, driving, taxi), or switch a type off. Each type has a switch paired with a ListView.
 * The activity-scoped view model's favourite LiveData values fill the lists and set the switches,
 * and the switch listeners show or hide the lists. On save, each visible list's selection (or NONE
 * for a hidden one) goes to the view model. Then the optional callback runs and the screen pops.
 */
package com.ralteno.mapstr.controllers.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.navigation.RouteManager
import com.ralteno.mapstr.core.navigation.RouteProvider
import com.ralteno.mapstr.core.navigation.RouteProvider.Provider
import com.ralteno.mapstr.databinding.FragmentNavigationProviderSettingsBinding
import com.ralteno.mapstr.navigation.viewmodel.NavigationProviderViewModel

class NavProviderSettingsFragment : Fragment() {
    /**
     * Scoped to the activity, so this screen shares its view model instance with other fragments
     * of the same activity.
     */
    private val viewModel: NavigationProviderViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NavigationProviderViewModel::class.java)
    }
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentNavigationProviderSettingsBinding
    /**
     * The latest adapter for each route type, replaced on every favourite emission; saveFavourites
     * reads the current selection from here.
     */
    private val adapters = mutableMapOf<RouteProvider.Type, NavProviderAdapter>()
    /** Called once the choice is saved (the older NavigateToFragment refreshes its rows). */
    private var onSaved: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentNavigationProviderSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, before the favourites are observed below.
        viewModel.init(requireContext())

        // The listeners are attached before the observers run, so setting a switch in setupSwitch
        // triggers switchContainer whenever the checked state actually changes.
        binding.fragmentNavigationSwitchTaxi.setOnCheckedChangeListener { button, enabled ->
            switchContainer(binding.fragmentNavigationProvidersTaxi, button, enabled, RouteProvider.Type.TAXI)
        }

        binding.fragmentNavigationSwitchTransit.setOnCheckedChangeListener { button, enabled ->
            switchContainer(binding.fragmentNavigationProvidersTransit, button, enabled, RouteProvider.Type.TRANSIT)
        }

        binding.fragmentNavigationSwitchDrive.setOnCheckedChangeListener { button, enabled ->
            switchContainer(binding.fragmentNavigationProvidersDrive, button, enabled, RouteProvider.Type.DRIVING)
        }

        binding.fragmentNavigationSwitchWalk.setOnCheckedChangeListener { button, enabled ->
            switchContainer(binding.fragmentNavigationProvidersWalk, button, enabled, RouteProvider.Type.WALK)
        }

        // getValue throws if a route type has no entry, so the view model must return a list for
        // all four types.
        val providers = viewModel.getTypedProviders()
        // setupCategory must run before setupSwitch, because switchContainer casts the list's
        // adapter and needs it to be set already. Each emission builds a fresh adapter for that
        // type.
        viewModel.favoriteWalk.observe(viewLifecycleOwner) { navProvider ->
            setupCategory(RouteProvider.Type.WALK, providers.getValue(RouteProvider.Type.WALK), navProvider, binding.fragmentNavigationProvidersWalk)
            setupSwitch(RouteProvider.Type.WALK, binding.fragmentNavigationProvidersWalk, binding.fragmentNavigationSwitchWalk, navProvider)
        }
        viewModel.favoriteTransit.observe(viewLifecycleOwner) { navProvider ->
            setupCategory(RouteProvider.Type.TRANSIT, providers.getValue(RouteProvider.Type.TRANSIT), navProvider, binding.fragmentNavigationProvidersTransit)
            setupSwitch(RouteProvider.Type.TRANSIT, binding.fragmentNavigationProvidersTransit, binding.fragmentNavigationSwitchTransit, navProvider)
        }
        viewModel.favoriteDriving.observe(viewLifecycleOwner) { navProvider ->
            setupCategory(RouteProvider.Type.DRIVING, providers.getValue(RouteProvider.Type.DRIVING), navProvider, binding.fragmentNavigationProvidersDrive)
            setupSwitch(RouteProvider.Type.DRIVING, binding.fragmentNavigationProvidersDrive, binding.fragmentNavigationSwitchDrive, navProvider)
        }
        viewModel.favoriteTaxi.observe(viewLifecycleOwner) { navProvider ->
            setupCategory(RouteProvider.Type.TAXI, providers.getValue(RouteProvider.Type.TAXI), navProvider, binding.fragmentNavigationProvidersTaxi)
            setupSwitch(RouteProvider.Type.TAXI, binding.fragmentNavigationProvidersTaxi, binding.fragmentNavigationSwitchTaxi, navProvider)
        }

        // Saving happens before the callback, so onSaved runs after updateFavoriteProviders has
        // been called; leaving the screen comes last.
        binding.fragmentNavigationToolbarSaveButton.setOnClickListener{
            saveFavourites()
            onSaved?.invoke()
            findNavController().popBackStack()
        }

        // Leaves without calling saveFavourites, so any changes to the switches or selections are
        // dropped.
        binding.fragmentNavigationToolbarBackButton.setOnClickListener{
            findNavController().popBackStack()
        }
    }

    private fun setupCategory(
        providerType: RouteProvider.Type,
        providers: List<RouteProvider>,
        providerFavourite: Provider,
        listView: ListView
    ) {
        // The adapter is tied to the activity, and the stored favourite is applied to it before it
        // is attached to the list.
        val adapter = NavProviderAdapter.create(requireActivity(), providers)
        adapter.setFavProvider(providerFavourite)
        listView.adapter = adapter
        adapters[providerType] = adapter
        // Row clicks go to the adapter, which updates the favouriteProvider that saveFavourites
        // reads later.
        listView.setOnItemClickListener { _, view, position, _ -> adapter.checkItem(position, view) }
    }

    private fun setupSwitch(
        providerType: RouteProvider.Type, listView: ListView, switch: SwitchCompat, provider: Provider
    ) {
        // Both NOT_SET and any real provider leave the switch on; only NONE turns it off.
        switch.isChecked = provider != Provider.NONE
        // No stored choice yet: show the list with the default provider selected
        if (provider == Provider.NOT_SET) {
            switchContainer(listView, switch, true, providerType)
        }
    }

    /**
     * A type's favourite counts only when its list is showing. For example, with the drive list
     * visible and its adapter holding provider X, and the taxi list GONE, favDriving is X and
     * favTaxi is NONE. A missing adapter or a null selection also gives NONE.
     */
    private fun saveFavourites() {
        val favDriving =
            if (isActivated(binding.fragmentNavigationProvidersDrive)) adapters[RouteProvider.Type.DRIVING]?.favouriteProvider
                ?: Provider.NONE else Provider.NONE
        val favTaxi =
            if (isActivated(binding.fragmentNavigationProvidersTaxi)) adapters[RouteProvider.Type.TAXI]?.favouriteProvider
                ?: Provider.NONE else Provider.NONE
        val favTransit =
            if (isActivated(binding.fragmentNavigationProvidersTransit)) adapters[RouteProvider.Type.TRANSIT]?.favouriteProvider
                ?: Provider.NONE else Provider.NONE
        val favWalk =
            if (isActivated(binding.fragmentNavigationProvidersWalk)) adapters[RouteProvider.Type.WALK]?.favouriteProvider
                ?: Provider.NONE else Provider.NONE
        viewModel.updateFavoriteProviders(requireContext(), favDriving, favTaxi, favTransit, favWalk)
    }

    private fun isActivated(container: View): Boolean {
        // Anything other than GONE counts as on, so an INVISIBLE list is still saved.
        return container.visibility != View.GONE
    }

    private fun switchContainer(
        container: ListView,
        button: CompoundButton,
        enabled: Boolean,
        providerType: RouteProvider.Type
    ) {
        // The listener fires after the switch has already changed. So when the last checked switch
        // is turned off, all four switches read false here and the change is refused.
        if (canSwitch()) {
            if (enabled) {
                // Turning a type on replaces the adapter's selection with the view model's default
                // for that type.
                container.visibility = View.VISIBLE
                (container.adapter as NavProviderAdapter).setFavProvider(viewModel.getDefault(providerType))
            } else {
                container.visibility = View.GONE
            }
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.you_have_to_select_at_least_one_navigation_application),
                Toast.LENGTH_SHORT
            ).show()
            // Flipping the switch back fires this listener again with enabled true; by then
            // canSwitch passes, so the list is shown with the default provider.
            button.isChecked = !enabled
        }
    }

    private fun canSwitch(): Boolean {
        return binding.fragmentNavigationSwitchDrive.isChecked || binding.fragmentNavigationSwitchTaxi.isChecked || binding.fragmentNavigationSwitchTransit.isChecked || binding.fragmentNavigationSwitchWalk.isChecked
    }

    /** For the older settings menu: this screen leaves the toolbar colour alone, so this only chains. */
    fun setIgnoreEntryPoint(ignoreEntryPoint: Boolean): NavProviderSettingsFragment = this

    companion object {
        /** The older entry points (NavigateToFragment, ApplicationSettingsFragment). */
        @JvmStatic
        @JvmOverloads
        fun newInstance(routeManager: RouteManager, onSaved: (() -> Unit)? = null) =
            NavProviderSettingsFragment().also { it.onSaved = onSaved }
    }
}
