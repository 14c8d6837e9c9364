package com.ralteno.mapstr.navigation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.DataFixtures
import com.ralteno.mapstr.navigation.ui.NavigationSheetDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J36: choosing the walking route in the place's navigation sheet opens Google Maps on the place. */
@RunWith(RobolectricTestRunner::class)
class NavigationSheetTest {

    @Test
    fun theWalkingRowOpensGoogleMapsOnThePlace() {
        DataFixtures.register()
        val host = Robolectric.buildActivity(FragmentActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val activity = host.setup().get()
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val place = DataFixtures.place("p1", "Chez Paul",
            extra = mapOf("geopoint" to JSONObject().put("__type", "GeoPoint").put("latitude", 48.8566).put("longitude", 2.3522)))

        NavigationSheetDialogFragment.newInstance(place).show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.single() as NavigationSheetDialogFragment
        sheet.requireView().findViewById<android.view.ViewGroup>(R.id.navigation_provider_walk).getChildAt(0).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(maps, intent.component)
        assertEquals("http://maps.google.com/maps?&daddr=48.8566,2.3522&dirflg=w", intent.dataString)
    }
}
