/*
 * Checks how PhoneNumbers.toInternational turns a region code and a typed number into a "+" and
 * digits form, or null, and how regions are labelled and sorted for a given Locale.
 */
package com.ralteno.mapstr.utils.phone

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

/** The phone number sent for phone-book discovery. */
class PhoneNumbersTest {

    @Test
    fun aNationalNumberGetsTheRegionCodeAndLosesItsTrunkZero() {
        // "06 12 34 56 78" for FR loses its spaces and leading 0 and gains 33: +33612345678. The
        // region code is accepted in lower case, as "us" shows.
        assertEquals("+33612345678", PhoneNumbers.toInternational("FR", "06 12 34 56 78"))
        assertEquals("+14155550123", PhoneNumbers.toInternational("us", "(415) 555-0123"))
        assertEquals("+447911123456", PhoneNumbers.toInternational("GB", "07911 123456"))
    }

    @Test
    fun internationalFormsKeepTheirOwnCode() {
        assertEquals("+4915112345678", PhoneNumbers.toInternational("FR", "+49 151 1234 5678"))
        // "0049" is read as the international prefix, with the dots ignored, so the number keeps
        // +49 whatever the region.
        assertEquals("+4915112345678", PhoneNumbers.toInternational("FR", "0049.151.1234.5678"))
    }

    @Test
    fun unusableNumbersAreRefused() {
        assertNull(PhoneNumbers.toInternational("FR", ""))
        // "+12" has too few digits, letters are refused, and 16 digits is more than E.164's
        // fifteen.
        assertNull(PhoneNumbers.toInternational("FR", "+12"))
        assertNull(PhoneNumbers.toInternational("FR", "06 12 AB 56 78"))
        assertNull(PhoneNumbers.toInternational("FR", "+1234567890123456"))
        // An unknown region code gives null even for a well-formed national number.
        assertNull(PhoneNumbers.toInternational("XX", "0612345678"))
    }

    @Test
    fun regionsAreLabelledAndSortedByTheirName() {
        assertEquals("France (+33)", PhoneNumbers.label("FR", Locale.ENGLISH))
        val regions = PhoneNumbers.regionsByName(Locale.ENGLISH)
        assertEquals("AF", regions.first())
        // Sorting is by English name, not by code: France comes before Germany even though "FR"
        // sorts after "DE".
        assert(regions.indexOf("FR") < regions.indexOf("DE"))
    }
}
