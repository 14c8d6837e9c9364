/*
 * Registers two recording providers with the process-wide Analytics once, in a companion init.
 * FullProvider keeps properties and user ids, and EventsOnly only takes events. Each test clears
 * the providers' lists first, then calls Analytics and compares what each one recorded. Other
 * tests check Event and Property on their own: how attributes are converted and dropped,
 * snake_case naming, and how record and getRecord look values up by event type.
 */
package com.ralteno.mapstr.core.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Analytics hands each event to every provider, and properties and user ids only to those that keep them. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /** A provider that keeps properties and user ids. */
    class FullProvider : AnalyticsProvider, PropertyManager, AnalyticsUserIdHandler {
        /**
         * Each list records calls in order, so a test can check both the order and the exact
         * objects received.
         */
        val events = mutableListOf<Event>()
        val errors = mutableListOf<Throwable>()
        val properties = mutableListOf<Property>()
        val userIds = mutableListOf<String>()
        override fun send(event: Event) { events.add(event) }
        override fun send(error: Throwable) { errors.add(error) }
        override fun updateProperty(property: Property) { properties.add(property) }
        override fun setUserId(userId: String) { userIds.add(userId) }
    }

    /** A provider that only takes events. */
    class EventsOnly : AnalyticsProvider {
        val events = mutableListOf<Event>()
        override fun send(event: Event) { events.add(event) }
    }

    /**
     * Every test shares the same two instances, which is why clear() must run before each test.
     */
    companion object {
        // Analytics is process-wide and providers cannot be removed: put them once.
        val full = FullProvider()
        val eventsOnly = EventsOnly()
        init {
            Analytics.putProvider(full).putProvider(eventsOnly)
        }
    }

    @Before
    fun clear() {
        full.events.clear(); full.errors.clear(); full.properties.clear(); full.userIds.clear()
        eventsOnly.events.clear()
    }

    @Test
    fun eventsReachEveryProviderWithTheirAttributes() {
        // The null value for "from" is expected back as an empty string.
        Analytics.send(Event(Event.Type.PlaceAction, "action", "share", "from", null))
        Analytics.send(Event.Type.AppLaunched)

        assertEquals(listOf(Event.Type.PlaceAction, Event.Type.AppLaunched), full.events.map { it.type })
        // EventsOnly gets the very same events, in the same order, as FullProvider.
        assertEquals(full.events, eventsOnly.events)
        val first = full.events[0]
        assertEquals("PlaceAction", first.name)
        // The attribute map reads back as its string form, with the null value turned into "".
        assertEquals(mapOf("action" to "share", "from" to ""), first.attributesAsHashmap)
        assertTrue(full.events[1].attributes.isEmpty())
    }

    @Test
    fun mapAttributesKeepBundlesConvertValuesAndDropNulls() {
        val date = Date(1000)
        // The map mixes a MapBundle, an Int, a Date and a null. The null entry is dropped, and the
        // other values are wrapped.
        val event = Event(Event.Type.PlaceAdd, mapOf("method" to MapBundle("search"), "count" to 3, "date" to date, "none" to null))

        assertEquals(setOf("method", "count", "date"), event.attributes.keys)
        assertEquals("search", event.attributes["method"]!!.stringValue)
        // The Int 3 is stored as a Long, both as numberValue and in the Android Bundle.
        assertEquals(3L, event.attributes["count"]!!.numberValue)
        assertEquals(3L, event.attributesAsBundle.getLong("count"))
        assertEquals(date, event.attributes["date"]!!.dateValue)
        // A Boolean bundle is written into the Android Bundle as its number. putAttribute returns
        // the event, which allows the chained call.
        assertEquals(MapBundle(true).numberValue, event.putAttribute("ok", MapBundle(true)).attributesAsBundle.getLong("ok"))
    }

    @Test
    fun propertiesAndUserIdsReachOnlyTheProvidersThatKeepThem() {
        Analytics.updateProperty(Property(Property.Type.RunCount, 4))
        Analytics.updateProperties(mapOf("places_count" to MapBundle(12)))
        Analytics.setUserId("user-1")

        // The enum RunCount reads back as "run_count", while a map key is used as it stands. The
        // list keeps the call order.
        assertEquals(listOf("run_count", "places_count"), full.properties.map { it.name })
        assertEquals(4L, full.properties[0].value.numberValue)
        assertEquals(Property.Type.RunCount, full.properties[0].type)
        assertEquals(listOf("user-1"), full.userIds)
        // Only events can reach EventsOnly, and none were sent in this test.
        assertTrue(eventsOnly.events.isEmpty())
    }

    @Test
    fun propertyNamesAreSnakeCase() {
        // The enum names become snake_case. For example, AddedPlaceDateLast reads back as
        // added_place_date_last.
        assertEquals("added_place_date_last", Property(Property.Type.AddedPlaceDateLast, Date()).name)
        assertEquals("id", Property.Type.Id.toString())
        assertEquals("premium", Property(Property.Type.Premium, "1").name)
    }

    @Test
    fun errorsGoToProvidersThatReportThem() {
        val error = IllegalStateException("boom")
        Analytics.send(error)
        // Only full's list is checked, because EventsOnly keeps no record of errors.
        assertEquals(listOf<Throwable>(error), full.errors)
    }

    @Test
    fun recordedValuesComeBackUnderTheirEventType() {
        Analytics.record(Event.Type.PlaceAdd, "method", MapBundle("autocomplete"))
        assertEquals("autocomplete", Analytics.getRecord(Event.Type.PlaceAdd, "method").stringValue)
        // A value recorded under PlaceAdd is not found under PlaceEdit. The missing record comes
        // back as a bundle whose baseType is null, not as a null.
        assertEquals(null, Analytics.getRecord(Event.Type.PlaceEdit, "method").baseType)
    }
}
