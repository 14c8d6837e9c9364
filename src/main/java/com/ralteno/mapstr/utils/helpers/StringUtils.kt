/*
 * Turns data into display strings: it strips accents, maps icon URLs to string resources, joins
 * tags, shortens counts, reads comma-separated colors, trims links and removes link underlines.
 * Every function is stateless and can be called on its own. Counts pass through formatNumberToKM
 * before they fill plural resources. Several helpers return a default when parsing fails instead
 * of throwing.
 */
package com.ralteno.mapstr.utils.helpers

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.utils.graphic.Graphic
import java.net.MalformedURLException
import java.net.URL
import java.text.Normalizer

object StringUtils {
    /** "bars" gives "Bars"; an empty text stays empty. */
    @JvmStatic
    fun capitalizeFirstLetter(text: String?): String =
        text?.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() } ?: ""

    @JvmStatic
    fun stripAccents(inString: String): String {
        return if (Tools.isNullOrEmpty(inString)) {
            ""
        } else {
            // NFD splits an accented letter into its base letter plus combining marks, so "é"
            // becomes "e" once the regex removes the marks.
            Normalizer.normalize(inString, Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        }
    }

    @JvmStatic
    fun extractIconName(
        context: Context,
        inIconUrl: String?
    ): String {
        return try {
            var iconName = inIconUrl
            if (inIconUrl != null && inIconUrl.isNotEmpty()) {
                // A URL ending in "/bar-pub.png" gives "bar-pub.png", then "bar-pub", then the
                // resource name "bar_pub".
                var s = inIconUrl.substring(inIconUrl.lastIndexOf("/") + 1)
                // A name with no dot gives lastIndexOf -1, so substring throws and the catch
                // returns the generic name.
                s = s.substring(0, s.lastIndexOf('.'))
                iconName = s.replace("-", "_")
            }
            // An unknown name makes getIdentifier return 0, so getString throws and the fallback
            // is used.
            context.getString(context.resources.getIdentifier(iconName, "string", context.packageName))
        } catch (e: Exception) {
            "icon_place_generic"
        }
    }

    fun getFromTags(tags: List<MapTag>): String {
        // Blank tag names are dropped, so ["bar", "", "pub"] gives "#bar #pub".
        return tags.map {
            it.name
        }.filter {
            it.isNotEmpty()
        }.map {
            "#$it"
        }.joinToString(separator = " ")
    }

    fun getFormattedPlaceCount(
        context: Context,
        placeCount: Int,
    ): String {
        // Zero gets its own message and never reaches the plural lookup.
        return if (placeCount == 0) {
            context.resources.getString(R.string.no_places_yet)
        } else {
            context.resources.getQuantityString(
                R.plurals.x_place,
                placeCount,
                formatNumberToKM(placeCount)
            )
        }
    }

    fun formatNumberToKM(value: Int): String {
        // Both checks are strict and the division truncates, so 1000 stays "1000", 1500 gives "1K"
        // and 2500000 gives "2M".
        return if (value > 1000000) {
            "${value / 1000000}M"
        } else if (value > 1000) {
            "${value / 1000}K"
        } else {
            value.toString()
        }
    }

    fun stringColorToAndroidColor(string: String?): Int {
        var color = Color.BLACK
        string?.let {
            val rgb = it.split(",")
            // A string with fewer than three parts, null input or a NumberFormatException keeps
            // the black default.
            if (rgb.size >= 3) {
                try {
                    color = Color.rgb(
                        Graphic.getColorValueFromIOS(rgb[0]),
                        Graphic.getColorValueFromIOS(rgb[1]),
                        Graphic.getColorValueFromIOS(rgb[2])
                    )
                } catch (ignored: NumberFormatException) {
                }
            }
        }
        return color
    }

    fun getDomainName(
        input: String?
    ): String {
        if (input == null) {
            return ""
        }
        var domain = input
        try {
            // Input without a scheme makes URL throw, so the raw text is kept and only the later
            // trimming applies.
            domain = URL(input).host
        } catch (ignored: MalformedURLException) {
        }
        if (domain.startsWith("www.")) domain = domain.substring(4)
        return domain.split('/')[0]
    }

    fun getProfileFormattedStats(context: Context, profile: IMapProfile): String {
        val placeCount = profile.mapPlaceCount
        val followersCount = profile.followersCount

        val followers: String
        val places: String = if(placeCount == 0) {
            context.getString(
                R.string.no_places_yet
            )
        } else {
            context.resources.getQuantityString(
                R.plurals.x_place,
                placeCount,
                formatNumberToKM(placeCount)
            )
        }

        // Followers have no zero case, so zero goes through the plural resource.
        followers = context.resources.getQuantityString(
            R.plurals.x_follower,
            followersCount,
            formatNumberToKM(followersCount)
        )

        return "$places | $followers"
    }
    

    fun formatLinkWithToken(url: String, userId: String, token: String?): String {
        // With a null token the URL is returned as it is, and "$$userId" is not replaced either.
        if (token != null) {
            return url.replace("\$\$userId", userId)
                .replace("\$\$vip_token", token)
        }
        return url
    }

    /** The link as shown on the older user card: without its scheme, "www." and closing slash. */
    @JvmStatic
    fun getSimpleUrl(url: String): String =
        url.replaceFirst(Regex("^[a-zA-Z]+://"), "").removePrefix("www.").removeSuffix("/")

    /** Takes the underline off the links in the text view's text (the older user card). */
    @JvmStatic
    fun stripUnderlines(textView: TextView) {
        val text = SpannableString(textView.text)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            // Each link span is swapped for a subclass that keeps the same URL and range but turns
            // the underline off after the default styling.
            text.setSpan(object : URLSpan(span.url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, start, end, 0)
        }
        // The spans were changed on a copy of the text, so it has to be set back on the view.
        textView.text = text
    }
}
