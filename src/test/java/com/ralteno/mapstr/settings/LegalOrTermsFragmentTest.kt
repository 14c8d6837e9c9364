package com.ralteno.mapstr.settings

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.help.LegalOrTermsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J34: the legal / terms screen shows the title and the text it is opened with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegalOrTermsFragmentTest {

    @Test
    fun theTermsScreenShowsItsText() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        val activity = host.setup().get()
        val fragment = LegalOrTermsFragment().apply {
            arguments = bundleOf("title" to "Terms of use", "text" to "<p>First rule</p><p>Second rule</p>")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val view = fragment.requireView()
        assertEquals("Terms of use", view.findViewById<TextView>(R.id.fragment_legal_toolbar_title).text.toString())
        assertEquals("First rule\n\nSecond rule", view.findViewById<TextView>(R.id.fragment_legal_toolbar_text).text.toString().trim())
    }
}
