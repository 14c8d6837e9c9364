/*
 * Models one store page section decoded from JSON, keeping its raw fields and lazily deriving a
 * layout type and a row count. The type reads typeString and splits "featured" by contentType,
 * which inspects only the first content element. Because type and size are computed once on first
 * read, changing typeString, title or content afterwards does not update them. getItem expands a
 * CAROUSEL_WIDE_VERTICAL section into one section per row, and the contentAs getters filter
 * content by element class.
 */
package com.ralteno.mapstr.store.model

import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapUserProfile

data class StoreSection(
  var id: String? = null,
  var typeString: String? = null,
  var title: String? = null,
  var subtitle: String? = null,
  var imageURL: String? = null,
  var content: List<Any>? = null,
  var more: String? = null,
  var referralLink: String? = null,
) {
  val type: Type by lazy {
    typeString?.let {
      try {
        when (it) {
          "featured" -> {
            when (contentType) {
              ContentType.PLACE -> Type.FEATURED_PLACE
              ContentType.VIDEO -> Type.FEATURED_VIDEO
              else -> Type.FEATURED_MAP
            }
          }

          else -> {
            // first throws NoSuchElementException when no value matches, which is caught below and
            // gives UNKNOWN; "featured" never reaches this branch.
            Type.values().first { type -> type.value == it }
          }
        }
      } catch (e: NoSuchElementException) {
        Type.UNKNOWN
      }
    } ?: kotlin.run {
      Type.UNKNOWN
    }
  }

  val size: Int by lazy {
    when (type) {
      Type.CAROUSEL_WIDE_VERTICAL -> {
        // A titled vertical carousel adds one row for its subtitle header, so a title with 3 items
        // gives 4 rows; null content counts as 1 item.
        if (title.isNullOrEmpty()) {
          content?.size ?: 1
        } else {
          (content?.size ?: 1) + 1
        }
      }

      else -> 1
    }
  }

  enum class Type(val value: String) {
    UNKNOWN("unknown"),
    ARTICLE("article"),
    BANNER("banner"),
    BUTTON("button"),
    TITLE("title"),
    SUBTITLE("subtitle"),
    COVER("cover"),
    COVER_SMALL("cover_small"),
    /**
     * Three entries share "featured", so a lookup by value alone could not tell them apart; type
     * picks one of them from the content instead.
     */
    FEATURED_MAP("featured"),
    FEATURED_PLACE("featured"),
    FEATURED_VIDEO("featured"),
    FULL_FEATURED_PLACE("full_featured_place"),
    FULL_FEATURED_PROFILE("full_featured_profile"),
    FULL_FEATURED_MAP("full_featured_map"),
    HEADER("header"),
    AUTHOR("author"),
    PARAGRAPH("paragraph"),
    CAROUSEL_SMALL("carousel_small"),
    CAROUSEL_MEDIUM("carousel_medium"),
    CAROUSEL_WIDE_HORIZONTAL("carousel_wide_horizontal"),
    CAROUSEL_WIDE_VERTICAL("carousel_wide_vertical"),
    CAROUSEL_WIDE_VERTICAL_ITEM("carousel_wide_vertical_item"),
    CAROUSEL_SMALL_PLACES("carousel_small_places"),
    CAROUSEL_SMALL_PLACES_ACTION("carousel_small_places_action"),
    CAROUSEL_MEDIUM_PLACES("carousel_medium_places"),
    VIDEO("video"),
    IMAGE("image"),
    SEARCH("search"),
    PURCHASE("purchase"),
  }

  enum class ContentType {
    NONE,
    MAP,
    PLACE,
    VIDEO,
    AUTHOR,
    ARTICLE,
    SECTION
  }

  fun getItem(index: Int): StoreSection =
    when (type) {
      Type.CAROUSEL_WIDE_VERTICAL -> {
        val hasTitle = !title.isNullOrEmpty()
        StoreSection().apply {
          // With a title, index 0 becomes the subtitle row and item rows shift down by one, so
          // index 2 reads contentAsMap[1].
          this.typeString = if (hasTitle && index == 0) {
            Type.SUBTITLE.value
          } else {
            Type.CAROUSEL_WIDE_VERTICAL_ITEM.value
          }
          this.title = this@StoreSection.title
          this.content = if (hasTitle && index == 0) null else listOf(this@StoreSection.contentAsMap[if (hasTitle) index - 1 else index])
        }
      }

      else -> this
    }

  /**
   * Recomputed on every read from the first element only; a map whose "type" is "video" or "image"
   * counts as VIDEO, and any other map counts as a nested section.
   */
  val contentType: ContentType
    get() = content?.getOrNull(0)?.let {
      return when (it) {
        is MapPlace -> {
          ContentType.PLACE
        }
        is MapInfo -> {
          ContentType.MAP
        }
        is MapUserProfile -> {
          ContentType.AUTHOR
        }
        is Map<*, *> -> {
          if (it["type"] == "video" || it["type"] == "image") {
            ContentType.VIDEO
          } else {
            ContentType.SECTION
          }
        }
        else -> {
          ContentType.NONE
        }
      }
    } ?: kotlin.run {
      ContentType.NONE
    }

  val contentAsStoreSection: List<StoreSection>
    get() = StoreSectionFactory.from(content?.filterNotNull()?.filterIsInstance<Map<String, Any>>() ?: emptyList())

  /**
   * getItem indexes into this filtered list, not into content itself.
   */
  val contentAsMap: List<IMapProfile>
    get() = content?.filterIsInstance<IMapProfile>() ?: listOf()

  val contentAsProfile: List<MapUserProfile>
    get() = content?.filterIsInstance<MapUserProfile>() ?: listOf()

  val contentAsPlace: List<MapPlace>
    get() = content?.filterIsInstance<MapPlace>() ?: listOf()
}
