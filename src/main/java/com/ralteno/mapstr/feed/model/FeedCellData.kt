/*
 * Wraps the raw map of one news feed cell and reads every field through getters that cast on each
 * access, so nothing is parsed until a view asks for it. fromRaw reads the cell's type and wraps
 * the same map in the subclass that exposes that type's content. FeedCellTitle turns the title's
 * text template into a character sequence where each "{n}" becomes the bold, optionally clickable
 * name of the nth item. A missing key yields null, an empty list or a default, while a value of
 * another type makes the plain `as` casts throw; the `as?` casts and filterIsInstance drop it
 * instead.
 */
package com.ralteno.mapstr.feed.model

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.MapUserProfile
import java.util.Date

/**
 * One cell of the news feed, as the cloud function "retrieveNewsfeed" sends it: its id, type,
 * date, title and the content of its type (the subclasses below).
 */
open class FeedCellData(protected val raw: Map<String, Any?>) {

    /**
     * Names are matched case-insensitively against the raw "type" string. A new value also needs a
     * branch in fromRaw, because the when there is an exhaustive expression over this enum.
     */
    enum class Type {
        ONBOARDING, WELCOME, MAP_SUGGESTION_UNIQUE, MAP_SUGGESTION_MULTIPLE, PROFILE_SUGGESTION_UNIQUE,
        PROFILE_SUGGESTION_MULTIPLE, ARTICLE, PLACE_SUGGESTION_UNIQUE, PLACE_SUGGESTION_MULTIPLE, TOOLTIP,
        USER_REVIEW, SURVEY, NEW_CONTACT, CONTACTS_SUGGESTION_MULTIPLE, END_OF_FEED, WELCOME_IN, PLACE_POST
    }

    /**
     * Each getter reads raw on every call. `as String?` gives null when the key is missing and
     * throws ClassCastException when the server sends another type.
     */
    val id: String? get() = raw["id"] as String?
    val type: Type get() = Type.values().firstOrNull { it.name.equals(raw["type"] as String?, true) } ?: Type.END_OF_FEED
    /**
     * The map must already hold a Date here, since a date sent as text would make this cast throw.
     */
    val date: Date? get() = raw["date"] as Date?
    val shareable: Boolean get() = raw["shareable"] == true
    /**
     * Defaults to "newsfeed". FeedContactSuggestionMultipleViewHolder passes it as the source when
     * it opens a user's map.
     */
    val analyticsFrom: String get() = raw["analyticsFrom"] as String? ?: "newsfeed"
    /**
     * A new FeedCellTitle is built on each read. A missing title gives one over a null map, whose
     * formatted text is empty.
     */
    val title: FeedCellTitle get() = FeedCellTitle(raw["title"] as Map<*, *>?)

    /**
     * Subclasses read their own keys through this, with the same cast rule as the getters above.
     */
    protected fun string(key: String): String? = raw[key] as String?

    companion object {
        // Builds a base cell only to read its type, then wraps the same map in that type's
        // subclass. Example: {"type": "article"} matches ARTICLE and gives a FeedCellArticle;
        // {"type": "foo"} falls back to END_OF_FEED and returns the base cell itself.
        fun fromRaw(raw: Map<String, Any?>): FeedCellData {
            val cell = FeedCellData(raw)
            return when (cell.type) {
                Type.ONBOARDING -> FeedCellOnBoarding(raw)
                Type.WELCOME -> FeedCellWelcome(raw)
                Type.MAP_SUGGESTION_UNIQUE, Type.MAP_SUGGESTION_MULTIPLE -> FeedCellMap(raw)
                // Contact suggestions share the profile subclass, whose profiles
                // FeedContactSuggestionMultipleViewHolder lists.
                Type.PROFILE_SUGGESTION_UNIQUE, Type.PROFILE_SUGGESTION_MULTIPLE,
                Type.CONTACTS_SUGGESTION_MULTIPLE -> FeedCellProfile(raw)
                Type.ARTICLE -> FeedCellArticle(raw)
                Type.PLACE_SUGGESTION_UNIQUE, Type.PLACE_SUGGESTION_MULTIPLE -> FeedCellPlace(raw)
                Type.TOOLTIP -> FeedCellTooltip(raw)
                Type.USER_REVIEW -> FeedCellReview(raw)
                Type.SURVEY -> FeedCellSurvey(raw)
                Type.WELCOME_IN -> FeedCellWelcomeIn(raw)
                Type.PLACE_POST -> FeedCellPlacePost(raw)
                // These types carry nothing beyond the base fields, so the base cell built above
                // is returned as is.
                Type.NEW_CONTACT, Type.END_OF_FEED -> cell
            }
        }
    }
}

/**
 * The title line of a cell: a text where "{0}", "{1}"… stand for the items (profiles, maps,
 * places) shown in bold and clickable, an optional SF Symbols icon name with its colour, or the
 * author whose picture stands in for the icon.
 */
class FeedCellTitle(private val raw: Map<*, *>?) {
    val titleIcon: String? get() = raw?.get("icon") as String?
    val titleAuthor: IMapProfile? get() = raw?.get("author") as? IMapProfile
    val description: String? get() = raw?.get("description") as String?
    private val items: List<Any?> get() = raw?.get("items") as List<Any?>? ?: emptyList()

    /** The "#rrggbb" colour of the icon, or the app's primary colour. */
    fun getFormattedColor(context: Context): Int =
        runCatching { Color.parseColor(raw?.get("color") as String) }.getOrNull()
            ?: ContextCompat.getColor(context, R.color.map_primary)

    /**
     * Copies the text between placeholders, appends each item's name in bold (clickable when
     * onItemClicked is given), then the tail. Example: "{0} added {1}" with items [a profile named
     * A, a map named B] gives "A added B" with A and B bold.
     */
    fun getFormattedString(context: Context, onItemClicked: ((Any?) -> Unit)? = null): CharSequence {
        // A missing text gives an empty result.
        val text = raw?.get("text") as String? ?: ""
        val builder = SpannableStringBuilder()
        var index = 0
        // Only digits inside braces match; any other braces stay as literal text.
        Regex("\\{(\\d+)\\}").findAll(text).forEach { match ->
            builder.append(text.substring(index, match.range.first))
            // An index with no item gives a null item, whose name is empty, so its span covers no
            // characters.
            val item = items.getOrNull(match.groupValues[1].toInt())
            val start = builder.length
            builder.append(nameOf(item))
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on the bold or the
            // click.
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (onItemClicked != null) {
                builder.setSpan(object : ClickableSpan() {
                    // The raw item is passed on, so the caller decides what a profile, map or
                    // place opens.
                    override fun onClick(widget: View) = onItemClicked(item)
                    override fun updateDrawState(ds: TextPaint) {
                        // Not calling super keeps the text's own colour and drops the underline a
                        // ClickableSpan would draw.
                        ds.isUnderlineText = false
                    }
                }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // range.last is inclusive, so the next copy starts just after the closing brace.
            index = match.range.last + 1
        }
        // Adds what follows the last placeholder, or the whole text when there was none.
        return builder.append(text.substring(index))
    }

    /**
     * A map's null name becomes empty; an item of any other type shows its toString.
     */
    private fun nameOf(item: Any?): String = when (item) {
        is MapUserProfile -> item.name
        is MapInfo -> item.name ?: ""
        is MapPlace -> item.name
        else -> item?.toString() ?: ""
    }
}

class FeedCellOnBoarding(raw: Map<String, Any?>) : FeedCellData(raw) {
    class Task(val title: String?, val completed: Boolean, val path: String)

    /**
     * Null when the colour is missing or not one parseColor accepts.
     */
    val backgroundColor: Int? get() = runCatching { Color.parseColor(string("backgroundColor")) }.getOrNull()
    /**
     * Entries that are not maps are dropped, and a task without a path gets "".
     */
    val tasks: List<Task>
        get() = (raw["tasks"] as List<*>? ?: emptyList<Any>()).filterIsInstance<Map<*, *>>()
            .map { Task(it["title"] as String?, it["completed"] == true, it["path"] as String? ?: "") }
}

class FeedCellWelcome(raw: Map<String, Any?>) : FeedCellData(raw) {
    val contentTitle: String? get() = string("contentTitle")
    val contentBody: String? get() = string("contentBody")
}

class FeedCellWelcomeIn(raw: Map<String, Any?>) : FeedCellData(raw) {
    val cityName: String? get() = string("cityName")
    val footer: String? get() = string("footer")
    val picture: String? get() = string("picture")
    val articlePath: String? get() = string("articlePath")
}

/**
 * FeedArticleViewHolder opens the article by articlePath, so a cell without one does nothing when
 * tapped.
 */
class FeedCellArticle(raw: Map<String, Any?>) : FeedCellData(raw) {
    val name: String? get() = string("name")
    val articleDescription: String? get() = string("description")
    val footer: String? get() = string("footer")
    val picture: String? get() = string("picture")
    val articlePath: String? get() = string("articlePath")
}

class FeedCellMap(raw: Map<String, Any?>) : FeedCellData(raw) {
    class FeedMapData(val mapInfo: MapInfo, val socialLabel: String?)

    /**
     * Entries without a MapInfo under "map" are dropped. A missing "maps" key gives null, not an
     * empty list.
     */
    val maps: List<FeedMapData>?
        get() = (raw["maps"] as List<*>?)?.filterIsInstance<Map<*, *>>()?.mapNotNull { map ->
            (map["map"] as? MapInfo)?.let { FeedMapData(it, map["socialLabel"] as String?) }
        }
}

class FeedCellProfile(raw: Map<String, Any?>) : FeedCellData(raw) {
    class FeedProfileData(
        val profile: MapUserProfile,
        val tags: List<MapTag>?,
        val preview: String?,
        val socialLabel: String?
    )

    /**
     * An entry without a MapUserProfile is dropped. Its tags keep only MapTag values.
     */
    val profiles: List<FeedProfileData>?
        get() = (raw["profiles"] as List<*>?)?.filterIsInstance<Map<*, *>>()?.mapNotNull { data ->
            (data["profile"] as? MapUserProfile)?.let {
                FeedProfileData(
                    it,
                    (data["tags"] as List<*>?)?.filterIsInstance<MapTag>(),
                    data["preview"] as String?,
                    data["socialLabel"] as String?
                )
            }
        }
}

class FeedCellPlace(raw: Map<String, Any?>) : FeedCellData(raw) {
    /**
     * Only MapPlace entries are kept.
     */
    val places: List<MapPlace>? get() = (raw["places"] as List<*>?)?.filterIsInstance<MapPlace>()
}

class FeedCellPlacePost(raw: Map<String, Any?>) : FeedCellData(raw) {
    /**
     * `as?` gives null for a place of another type instead of throwing.
     */
    val place: MapPlace? get() = raw["place"] as? MapPlace
    val postTitle: String? get() = string("postTitle")
    val postSubtitle: String? get() = string("postSubtitle")
    val actionUrl: String? get() = string("actionUrl")
    val actionLabel: String? get() = string("actionLabel")
    val photos: List<String>? get() = (raw["photos"] as List<*>?)?.filterIsInstance<String>()
    val socialLabel: String? get() = string("socialLabel")
}

class FeedCellTooltip(raw: Map<String, Any?>) : FeedCellData(raw) {
    val tooltipTitle: String? get() = string("tooltipTitle")
    val image: String? get() = string("image")
    val pathLabel: String? get() = string("pathLabel")
    /**
     * Defaults to "" so callers always get a path string.
     */
    val path: String get() = string("path") ?: ""
}

class FeedCellReview(raw: Map<String, Any?>) : FeedCellData(raw) {
    val positiveLabel: String? get() = string("positiveLabel")
    val negativeLabel: String? get() = string("negativeLabel")
}

class FeedCellSurvey(raw: Map<String, Any?>) : FeedCellData(raw) {
    val footer: String? get() = string("footer")
    val buttonLabel: String? get() = string("buttonLabel")
    val buttonURL: String? get() = string("buttonURL")
}
