package com.ralteno.mapstr.relation

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.parse.ParseUser
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.core.social.RelationshipManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.inviting
import com.ralteno.mapstr.relation.ui.FollowersAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22 against the local Parse server: Ann invites Bob, Bob accepts from his list, they are friends. */
@RunWith(RobolectricTestRunner::class)
class InviteTest {

    private fun signUp(name: String): String {
        val user = ParseUser().apply {
            username = "$name${System.nanoTime()}@test.example"
            email = username
            setPassword("secret")
            signUp()
        }
        return user.username
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun anAcceptedInviteMakesFriends() {
        val bobName = signUp("bob")
        val bob = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()
        ParseUser.logOut()
        signUp("ann")
        val ann = CurrentUser.getUserProfile()!!.fetch<MapUserProfile>()
        var invited: Boolean? = null
        RelationshipManager.inviteUser(bob, object : Callback<Boolean>() {
            override fun success(result: Boolean?) { invited = result }
        })
        waitFor { invited != null }
        assertEquals(true, invited)

        ParseUser.logOut()
        ParseUser.logIn(bobName, "secret")
        FriendsManager.reset()
        FriendsManager.refreshRelations()
        waitFor { FriendsManager.relations.inviting.isNotEmpty() }
        assertEquals(listOf(ann.objectId), FriendsManager.relations.inviting.map { it.objectId })

        // Bob accepts from the invites section of his followers list.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val adapter = FollowersAdapter(fragment)
        adapter.refresh(FriendsManager.relations.inviting, emptyList())
        adapter.accept(FriendsManager.relations.inviting.first())
        waitFor { FriendsManager.friends.value?.isNotEmpty() == true }
        assertEquals(listOf(ann.objectId), FriendsManager.friends.value!!.map { it.objectId })
    }
}
