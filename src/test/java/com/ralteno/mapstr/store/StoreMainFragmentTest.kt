package com.ralteno.mapstr.store

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.store.ui.DiscoverFragment
import com.ralteno.mapstr.store.ui.StoreMainFragment
import com.ralteno.mapstr.store.ui.StoreSectionAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** J27: the Explore tab shows the store's home sections, as the local server builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreMainFragmentTest {

    init {
        StoreFixtures.startParse()
    }

    @Test
    fun theExploreTabShowsTheStoreHomeSections() {
        val author = StoreFixtures.signUp()
        val name = "Bakeries ${UUID.randomUUID()}"
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf(
            "name" to name, "priceMode" to "free", "productIdentifier" to "map_${UUID.randomUUID()}",
            "author" to StoreFixtures.pointer("MAPUserProfile", author.objectId)))
        val sectionId = StoreFixtures.create("MAPStoreSection", mapOf(
            "page" to "home", "order" to -1, "type" to "carousel_medium", "title" to "Best of $name",
            "content" to listOf(StoreFixtures.pointer("MAPMapInfo", mapId))))
        try {
            // The Explore tab as MainActivity's navigation host shows it.
            val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            host.get().setTheme(R.style.AppTheme)
            val activity = host.setup().get()
            val main = StoreMainFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()

            val sections = StoreFixtures.await {
                val discover = main.childFragmentManager.fragments.filterIsInstance<DiscoverFragment>().firstOrNull()
                val list = discover?.view?.findViewById<RecyclerView>(R.id.store_section_list)
                (list?.adapter as StoreSectionAdapter?)?.items?.takeIf { it.isNotEmpty() }
            }
            val section = sections.single { it.title == "Best of $name" }
            assertEquals(listOf(name), section.content!!.map { (it as MapInfo).name })
        } finally {
            StoreFixtures.delete("MAPStoreSection", sectionId)
            StoreFixtures.delete("MAPMapInfo", mapId)
        }
    }
}
