package com.ralteno.mapstr.store

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.SearchView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestBillingStore
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.R
import com.ralteno.mapstr.share.SignedInApp
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * A user finds a paid map through Explore's search, buys it on its page (the store takes the
 * payment only because the test approves it, and the server knows that payment), and the page then
 * offers to show the map. Two links to other store maps, opened one after the other, each show
 * their map's page, and no error escapes.
 */
@RunWith(RobolectricTestRunner::class)
class StoreBuyTest {

    @After
    fun reset() {
        TestBillingStore.reset()
        RxJavaPlugins.reset()
    }

    @Test
    fun aMapBoughtOnItsPageCanBeShown() {
        val tag = UUID.randomUUID().toString().take(8)
        val product = "map_$tag"
        val mapId = StoreFixtures.create("MAPMapInfo", mapOf("name" to "Lisbon $tag", "priceMode" to "paid", "productIdentifier" to product))
        TestBillingStore.addProduct(product, BillingClient.SkuType.INAPP, "Lisbon", "3,99 €", 3_990_000, "EUR")
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { synchronized(unhandled) { unhandled.add(it) } }
        val linkedIds = mutableListOf<String>()
        val placeIds = mutableListOf<String>()
        try {
            val profile = StoreFixtures.signUp()
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            SignedInApp.waitForValue("the map") { activity.navController.currentDestination?.takeIf { it.id == R.id.userMapScreenFragment } }
            SignedInApp.tapTab(activity, activity.getString(R.string.Explore))
            activity.findViewById<SearchView>(R.id.store_header_search).setQuery("Lisbon $tag", true)
            SignedInApp.tap(SignedInApp.waitForValue("the result") { SignedInApp.find(activity.findViewById(R.id.store_search_list), "Lisbon $tag") })
            assertEquals(R.id.storeMapFragment, activity.navController.currentDestination?.id)

            val buy = SignedInApp.waitForValue("the price") { activity.findViewById<Button>(R.id.fragment_store_map_buy).takeIf { it.text.contains("3,99 €") } }
            TestBillingStore.approveNextBillingFlow()
            buy.performClick()
            // The store took the payment; the server learns of it (as the store would tell it).
            val paid = TestBillingStore.getOwnedPurchases().single()
            StoreFixtures.create("MAPStoreOrder", mapOf("orderId" to paid.orderId, "purchaseToken" to paid.purchaseToken,
                "productIdentifier" to product, "state" to "paid"))

            val show = activity.getString(R.string.Show)
            SignedInApp.waitForValue("Show") { buy.takeIf { it.text == show } }

            // Two links to other store maps (each with its author), opened in a row: each shows its
            // map's page. The first map has many places, so its page's main tags come after the
            // second page replaced it: the page left behind fails nothing.
            val links = listOf("Porto $tag", "Faro $tag").associateWith { name ->
                val id = StoreFixtures.create("MAPMapInfo", mapOf("name" to name, "priceMode" to "paid", "mapId" to "map_$name",
                    "productIdentifier" to "map_$name", "author" to StoreFixtures.pointer("MAPUserProfile", profile.objectId)))
                linkedIds += id
                storeMapLink(activity, id)
            }
            val tagId = StoreFixtures.create("MAPTag", mapOf("name" to "Cafés $tag"))
            placeIds += batch((1..5000).map { "POST" to JSONObject(mapOf("mapId" to "map_Porto $tag", "name" to "Café $it",
                "tags" to listOf(StoreFixtures.pointer("MAPTag", tagId)))) })
            for ((name, link) in links) {
                controller.newIntent(Intent(Intent.ACTION_VIEW, link))
                SignedInApp.waitFor("the page of $name with its author") {
                    activity.navController.currentDestination?.id == R.id.storeMapFragment &&
                        SignedInApp.find<TextView>(activity, R.id.fragment_store_map_title)?.text == name &&
                        !SignedInApp.find<TextView>(activity, R.id.fragment_store_map_subtitle)?.text.isNullOrEmpty()
                }
            }
            val end = System.currentTimeMillis() + 2000
            while (System.currentTimeMillis() < end) SignedInApp.settle()
            assertTrue(unhandled.toString(), synchronized(unhandled) { unhandled.isEmpty() })
        } finally {
            StoreFixtures.delete("MAPMapInfo", mapId)
            linkedIds.forEach { StoreFixtures.delete("MAPMapInfo", it) }
            // Each place is deleted: its request names it, and its body is empty.
            batch(placeIds.map { "DELETE/$it" to JSONObject() })
        }
    }

    /**
     * Writes MAPPlace records as the store's back office does (master key), a hundred a request:
     * "POST" creates one from its fields, "DELETE/id" deletes one. Returns the new records' ids.
     */
    private fun batch(requests: List<Pair<String, JSONObject>>): List<String> = requests.chunked(100).flatMap { chunk ->
        val path = URL(RuntimeEnvironment.getApplication().getString(R.string.parse_server_url)).path + "classes/MAPPlace"
        val body = JSONObject(mapOf("requests" to chunk.map { (method, fields) ->
            JSONObject(mapOf("method" to method.substringBefore('/'), "path" to path + method.substringAfter("DELETE", ""), "body" to fields))
        }))
        val answers = JSONArray(StoreFixtures.request("POST", "batch", body.toString()))
        (0 until answers.length()).mapNotNull { answers.getJSONObject(it).optJSONObject("success")?.optString("objectId")?.takeIf { id -> id.isNotEmpty() } }
    }

    /** A store map's Branch link (as the store shares one), as the browser hands it to the app. */
    private fun storeMapLink(activity: MainActivity, mapId: String): Uri {
        val service = URL(activity.getString(R.string.branch_api_url) + "v1/url").openConnection() as HttpURLConnection
        service.requestMethod = "POST"
        service.doOutput = true
        service.setRequestProperty("Content-Type", "application/json")
        val body = JSONObject(mapOf("branch_key" to activity.getString(R.string.branch_key), "feature" to "store",
            "data" to JSONObject(mapOf("\$deeplink_path" to "/mapinfo/$mapId"))))
        service.outputStream.use { it.write(body.toString().toByteArray()) }
        val link = JSONObject(service.inputStream.bufferedReader().use { it.readText() }).getString("url")
        val page = URL(link).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        return Uri.parse(page.getHeaderField("Location"))
    }
}
