package com.ralteno.mapstr.store

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.ui.StoreReferralGiftFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** J29: the maps a referral can earn are listed, without the ones the user already has. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreReferralGiftFragmentTest {

    init {
        StoreFixtures.startParse()
    }

    @Test
    fun theGiveableMapsAreListed() {
        StoreFixtures.signUp()
        val name = "Gift ${UUID.randomUUID()}"
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to name, "priceMode" to "paid",
            "productIdentifier" to "map_${UUID.randomUUID()}", "giveable" to true))
        try {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            host.get().setTheme(R.style.AppTheme)
            val activity = host.setup().get()
            val gift = StoreReferralGiftFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, gift).commitNow()

            val list = gift.requireView().findViewById<RecyclerView>(R.id.map_list)
            StoreFixtures.await { list.adapter?.takeIf { it.itemCount > 0 } }
            list.measure(1080, 100_000)
            list.layout(0, 0, 1080, 100_000)
            val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.store_map_item_title).text.toString() }
            assertTrue(titles.toString(), name in titles)
        } finally {
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
