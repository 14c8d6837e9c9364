/*
 * Hosts the MapFragment and feeds it the signed-in user's map by observing MainViewModel.userMap
 * for the activity's lifetime, then starts a load that may use the copy saved on the phone.
 */
package com.ralteno.mapstr.newArch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.ralteno.mapstr.R
import com.ralteno.mapstr.maps.ui.MapFragment
import com.ralteno.mapstr.maps.viewmodel.MainViewModel

class MapActivity : AppCompatActivity() {
    lateinit var mapFragment: MapFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        mapFragment = supportFragmentManager
                .findFragmentById(R.id.activity_map_fragment_map) as MapFragment
        // The user's map is shared by the whole app, but it is still reloaded on every onCreate.
        MainViewModel.userMap.observe(this, Observer {
            // Replaces the display only when nothing is shown yet or the shown map is the user's
            // own, so another user's map stays on screen.
            if (it != null && (mapFragment.mapViewModel.displayedMap.value == null || mapFragment.mapViewModel.isCurrentUserMap)) {
                mapFragment.mapViewModel.setDisplayedMap(this, it)
            }
        })

        MainViewModel.loadUserMap(this, false)
    }
}
