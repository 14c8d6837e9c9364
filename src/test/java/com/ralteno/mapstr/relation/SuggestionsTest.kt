package com.ralteno.mapstr.relation

import android.os.Looper
import com.parse.ParseUser
import com.ralteno.mapstr.data.Contact
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.relation.data.IContactProvider
import com.ralteno.mapstr.relation.data.RelationSuggestionService
import com.ralteno.mapstr.relation.viewmodel.AddBookFriendViewModel
import com.ralteno.mapstr.relation.viewmodel.AddFriendViewModel
import com.ralteno.mapstr.user.data.UserService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.random.Random

/**
 * J20, J21 against the local Parse server: the phone book sent by Add friends brings suggestions
 * (users to follow, contacts to invite), and users whose book holds one's number are found.
 */
@RunWith(RobolectricTestRunner::class)
class SuggestionsTest {

    private val usernames = HashMap<String, String>()

    private fun signUp(name: String, phone: String): MapUserProfile {
        ParseUser().apply {
            username = "$name${System.nanoTime()}@test.example"
            usernames[name] = username
            email = username
            setPassword("secret")
            signUp()
        }
        runBlocking { UserService().updateUserPhone("fr", phone) }
        return CurrentUser.getUserProfile()!!.fetch()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    private fun number() = "06" + (1..8).joinToString("") { Random.nextInt(10).toString() }

    private fun contact(name: String, phone: String) = Contact().apply {
        givenName = name
        familyName = "Test"
        phoneNumbers = listOf(phone)
    }

    @Test
    fun theUploadedBookSuggestsItsUsersAndContactsToInvite() {
        val bobPhone = number()
        val carlPhone = number()
        val annPhone = number()
        val bob = signUp("bob", "+33" + bobPhone.drop(1))
        ParseUser.logOut()
        val ann = signUp("ann", annPhone)
        val book = object : IContactProvider {
            override suspend fun get() = listOf(contact("Bob", bobPhone), contact("Carl", carlPhone))
        }

        val first = AddFriendViewModel(RelationSuggestionService(), book)
        first.init(true)
        waitFor { first.bookSuggestion.value?.size == 1 }
        // Bob is on the app: only Carl is left to invite, by his number.
        assertEquals(listOf("Carl" to carlPhone), first.bookSuggestion.value!!.map { it.firstName to it.phoneNumber })

        // Once the book is on the server (the upload follows the first answer), Bob is suggested.
        var suggested = false
        repeat(20) {
            if (suggested) return@repeat
            val next = AddFriendViewModel(RelationSuggestionService(), book)
            next.init(false)
            waitFor { next.suggestions.value != null }
            suggested = next.suggestions.value!!.any { it.objectId == bob.objectId }
        }
        assertTrue(suggested)

        // Bob's side: Ann's book holds his number.
        ParseUser.logOut()
        ParseUser.logIn(usernames["bob"], "secret")
        val discover = AddBookFriendViewModel(RelationSuggestionService())
        discover.init()
        waitFor { discover.isLoading.value == false }
        assertEquals(listOf(ann.objectId), discover.contacts.value!!.map { it.objectId })
    }
}
