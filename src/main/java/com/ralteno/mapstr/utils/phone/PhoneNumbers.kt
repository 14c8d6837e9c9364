package com.ralteno.mapstr.utils.phone

import java.util.Locale

/**
 * Country calling codes and the forms of a phone number the server takes: international, digits
 * only, e.g. "+33612345678" (at most 15 digits, as E.164 allows).
 */
object PhoneNumbers {

    /** Calling code of each region (ISO 3166 alpha-2). Regions sharing a code list it each. */
    val callingCodes: Map<String, Int> = mapOf(
        "AD" to 376, "AE" to 971, "AF" to 93, "AG" to 1, "AL" to 355, "AM" to 374, "AO" to 244, "AR" to 54,
        "AT" to 43, "AU" to 61, "AZ" to 994, "BA" to 387, "BB" to 1, "BD" to 880, "BE" to 32, "BF" to 226,
        "BG" to 359, "BH" to 973, "BI" to 257, "BJ" to 229, "BN" to 673, "BO" to 591, "BR" to 55, "BS" to 1,
        "BT" to 975, "BW" to 267, "BY" to 375, "BZ" to 501, "CA" to 1, "CD" to 243, "CF" to 236, "CG" to 242,
        "CH" to 41, "CI" to 225, "CL" to 56, "CM" to 237, "CN" to 86, "CO" to 57, "CR" to 506, "CU" to 53,
        "CV" to 238, "CY" to 357, "CZ" to 420, "DE" to 49, "DJ" to 253, "DK" to 45, "DM" to 1, "DO" to 1,
        "DZ" to 213, "EC" to 593, "EE" to 372, "EG" to 20, "ER" to 291, "ES" to 34, "ET" to 251, "FI" to 358,
        "FJ" to 679, "FR" to 33, "GA" to 241, "GB" to 44, "GD" to 1, "GE" to 995, "GF" to 594, "GH" to 233,
        "GM" to 220, "GN" to 224, "GP" to 590, "GQ" to 240, "GR" to 30, "GT" to 502, "GW" to 245, "GY" to 592,
        "HK" to 852, "HN" to 504, "HR" to 385, "HT" to 509, "HU" to 36, "ID" to 62, "IE" to 353, "IL" to 972,
        "IN" to 91, "IQ" to 964, "IR" to 98, "IS" to 354, "IT" to 39, "JM" to 1, "JO" to 962, "JP" to 81,
        "KE" to 254, "KG" to 996, "KH" to 855, "KM" to 269, "KN" to 1, "KR" to 82, "KW" to 965, "KZ" to 7,
        "LA" to 856, "LB" to 961, "LC" to 1, "LI" to 423, "LK" to 94, "LR" to 231, "LS" to 266, "LT" to 370,
        "LU" to 352, "LV" to 371, "LY" to 218, "MA" to 212, "MC" to 377, "MD" to 373, "ME" to 382, "MG" to 261,
        "MK" to 389, "ML" to 223, "MM" to 95, "MN" to 976, "MO" to 853, "MQ" to 596, "MR" to 222, "MT" to 356,
        "MU" to 230, "MV" to 960, "MW" to 265, "MX" to 52, "MY" to 60, "MZ" to 258, "NA" to 264, "NC" to 687,
        "NE" to 227, "NG" to 234, "NI" to 505, "NL" to 31, "NO" to 47, "NP" to 977, "NZ" to 64, "OM" to 968,
        "PA" to 507, "PE" to 51, "PF" to 689, "PG" to 675, "PH" to 63, "PK" to 92, "PL" to 48, "PR" to 1,
        "PS" to 970, "PT" to 351, "PY" to 595, "QA" to 974, "RE" to 262, "RO" to 40, "RS" to 381, "RU" to 7,
        "RW" to 250, "SA" to 966, "SC" to 248, "SD" to 249, "SE" to 46, "SG" to 65, "SI" to 386, "SK" to 421,
        "SL" to 232, "SM" to 378, "SN" to 221, "SO" to 252, "SR" to 597, "SV" to 503, "SY" to 963, "SZ" to 268,
        "TD" to 235, "TG" to 228, "TH" to 66, "TJ" to 992, "TM" to 993, "TN" to 216, "TR" to 90, "TT" to 1,
        "TW" to 886, "TZ" to 255, "UA" to 380, "UG" to 256, "US" to 1, "UY" to 598, "UZ" to 998, "VE" to 58,
        "VN" to 84, "YE" to 967, "YT" to 262, "ZA" to 27, "ZM" to 260, "ZW" to 263
    )

    private const val MIN_DIGITS = 4
    private const val MAX_DIGITS = 15
    private val SEPARATORS = Regex("[\\s\\-().]")

    /**
     * The number in international form: "+..." and "00..." are taken as international, anything
     * else as a national number of the region (its leading trunk 0 dropped). Null when the region
     * is unknown or the number is not 4 to 15 digits.
     */
    fun toInternational(region: String, input: String): String? {
        val cleaned = input.replace(SEPARATORS, "")
        val digits = when {
            cleaned.startsWith("+") -> cleaned.substring(1)
            cleaned.startsWith("00") -> cleaned.substring(2)
            else -> {
                val code = callingCodes[region.uppercase(Locale.ROOT)] ?: return null
                code.toString() + cleaned.removePrefix("0")
            }
        }
        if (digits.length !in MIN_DIGITS..MAX_DIGITS || !digits.all { it in '0'..'9' }) return null
        return "+$digits"
    }

    /** "France (+33)", in the given language. */
    fun label(region: String, locale: Locale = Locale.getDefault()): String =
        "${Locale("", region).getDisplayCountry(locale)} (+${callingCodes[region]})"

    /** The regions, ordered by their name in the given language. */
    fun regionsByName(locale: Locale = Locale.getDefault()): List<String> =
        callingCodes.keys.sortedBy { Locale("", it).getDisplayCountry(locale) }
}
