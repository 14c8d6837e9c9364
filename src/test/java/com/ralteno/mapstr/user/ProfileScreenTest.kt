package com.ralteno.mapstr.user

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.parse.ParseUser
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.App
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.user.ui.ProfileFragment
import com.ralteno.mapstr.user.viewmodel.UserViewModel
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/** J32 profile view: the Profile tab shows the signed-in user's name and alias from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ProfileScreenTest {

    @Test
    fun showsSignedInUsersNameAndAlias() {
        ParseUser.logOut()
        val alias = "jane" + UUID.randomUUID().toString().take(8)
        val user = ParseUser().apply { username = alias; setPassword("secret") }
        user.signUp()
        (user.fetch().getParseObject("userProfile") as MapUserProfile).fetch<MapUserProfile>()
            .apply { name = "Jane Doe"; this.alias = alias; save() }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = ProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ViewModelProvider(activity)[UserViewModel::class.java].init()

        val fullName = fragment.requireView().findViewById<TextView>(R.id.full_name)
        val end = System.currentTimeMillis() + 20_000
        while (fullName.text.toString() != "Jane Doe" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("Jane Doe", fullName.text.toString())
        assertEquals("@$alias", fragment.requireView().findViewById<TextView>(R.id.alias).text.toString())
    }
}
