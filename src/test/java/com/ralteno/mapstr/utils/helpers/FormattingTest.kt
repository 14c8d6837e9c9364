/*
 * Checks the text the helpers produce for counts, durations, tag colours, accent-free search and
 * carousel card widths. It runs under Robolectric with a plain Application, so Color and the
 * Android classes work without starting the app's own Application.
 */
package com.ralteno.mapstr.utils.helpers

import android.graphics.Color
import com.ralteno.mapstr.utils.extensions.HorizontalCarouselAdapter
import com.ralteno.mapstr.utils.extensions.normalize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Counts, durations, colours and search text as the screens show them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormattingTest {

    @Test
    fun largeCountsAreShortened() {
        // 1000 stays as written, while 1999 shows as "1K": the count is cut down, not rounded.
        assertEquals("1000", StringUtils.formatNumberToKM(1000))
        assertEquals("1K", StringUtils.formatNumberToKM(1999))
        assertEquals("2M", StringUtils.formatNumberToKM(2_500_000))
    }

    @Test
    fun durationsShowDaysAndHoursOrMinutes() {
        // 93,784 seconds is 86,400 (1 day) plus 7,384, which holds 2 hours; the minutes left over
        // are not shown. Each part keeps a trailing space.
        assertEquals("1 days 2 hours ", TimeHelper.getSimpleDuration(93_784))
        // 3,900 seconds is 3,600 (1 hour) plus 300 (5 minutes); 30 seconds gives "0 minutes".
        assertEquals("1 hours 5 minutes ", TimeHelper.getSimpleDuration(3_900))
        assertEquals("0 minutes ", TimeHelper.getSimpleDuration(30))
    }

    @Test
    fun tagColoursAreReadFromTheirStoredForm() {
        // Each stored component runs from 0 to 1 and is scaled to 255; a string with two
        // components, or null, gives black.
        assertEquals(Color.rgb(255, 0, 0), StringUtils.stringColorToAndroidColor("1,0,0"))
        assertEquals(Color.BLACK, StringUtils.stringColorToAndroidColor("1,0"))
        assertEquals(Color.BLACK, StringUtils.stringColorToAndroidColor(null))
    }

    @Test
    fun searchesIgnoreAccents() {
        assertEquals("creme brulee", "crème brûlée".normalize())
    }

    @Test
    fun carouselCardsLeaveRoomForTheNextOne() {
        // With a width of 1080 and a margin of 40, a third argument of 3 takes four margins off
        // (920) and 1 takes two (1000).
        assertEquals(1080 - 4 * 40, HorizontalCarouselAdapter.cardWidth(1080, 40, 3))
        assertEquals(1080 - 2 * 40, HorizontalCarouselAdapter.cardWidth(1080, 40, 1))
    }
}
