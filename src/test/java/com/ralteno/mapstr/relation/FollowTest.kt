package com.ralteno.mapstr.relation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.followees
import com.ralteno.mapstr.data.services.RelationshipServices
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.relation.ui.FolloweesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19: follow a public profile against the local Parse server, then see it among the followees. */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    private fun signUp(name: String): ParseUser = ParseUser().apply {
        username = "$name${System.nanoTime()}@test.example"
        email = username
        setPassword("secret")
        signUp()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun aFollowedPublicProfileIsListedAmongTheFollowees() {
        signUp("bob")
        val bob = UserServices.setPublicAccount(true, false).blockingGet()
        ParseUser.logOut()
        signUp("ann")
        FriendsManager.reset()

        RelationshipServices.follow(bob.objectId).blockingAwait()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FolloweesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { FriendsManager.relations.followees.isNotEmpty() }

        assertEquals(listOf(bob.objectId), FriendsManager.relations.followees.map { it.objectId })
        // The followees header, then Bob's row.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.friends_list)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(1, CurrentUser.getUserProfile()!!.fetch<com.ralteno.mapstr.data.MapUserProfile>().followeesCount)
    }
}
