package com.ralteno.mapstr.newArch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralteno.mapstr.R

class MapActivity : AppCompatActivity() {
    lateinit var mapFragment: MapFragment
    lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        mapFragment = supportFragmentManager
                .findFragmentById(R.id.activity_map_fragment_map) as MapFragment
        // The ViewModel survives configuration changes, but the map is still reloaded on every
        // onCreate.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        mainViewModel.userMap.observe(this, Observer {
            // Only fills an empty view or refreshes the user's own map, so another user's map
            // being shown is not replaced.
            if (mapFragment.mapViewModel.displayedMap.value == null || mapFragment.mapViewModel.isCurrentUserMap) {
                mapFragment.mapViewModel.displayedMap.value = it
            }
        })

        mainViewModel.loadUserMap()
    }
}
