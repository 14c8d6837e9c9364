/*
 * Builds StoreSection lists from JSON-derived maps, turning JSONObject.NULL into null and dropping
 * entries whose type is UNKNOWN or whose fields fail to cast. The list overload parses each map in
 * order and keeps only non-null results. article and author put a header section before the parsed
 * sections.
 */
package com.ralteno.mapstr.store.model

import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.log.MapLog
import org.json.JSONObject

object StoreSectionFactory {
  fun from(dataList: List<Map<*, *>>): List<StoreSection> {
    val cellList = ArrayList<StoreSection>()

    dataList.forEach { data ->
      from(data)?.apply {
        cellList += this
      }
    }

    return cellList
  }

  fun from(data: Map<*, *>): StoreSection? =
    try {
      StoreSection(
        data["id"].let { if (it == JSONObject.NULL) null else it as String? },
        typeString = data["type"].let { if (it == JSONObject.NULL) null else it as String? },
        title = data["title"].let { if (it == JSONObject.NULL) null else it as String? },
        subtitle = data["subtitle"].let { if (it == JSONObject.NULL) null else it as String? },
        imageURL = data["image"].let { if (it == JSONObject.NULL) null else it as String? },
        content = data["content"].let { if (it == JSONObject.NULL || it !is List<*>) listOf() else (it as List<Any>) },
        more = data["see_more"].let { if (it == JSONObject.NULL) null else it as String? },
        referralLink = data["referral_link"].let { if (it == JSONObject.NULL) null else it as String? },
      ).takeIf {
        // Reading type forces its lazy resolution here, and UNKNOWN sections are rejected; cast
        // failures, such as a non-string title, are caught below and logged.
        it.type != StoreSection.Type.UNKNOWN
      }
    } catch (e: Throwable) {
      MapLog.log("Error from cell type ${data["type"]}: ${e.localizedMessage}")
      null
    }

  fun article(data: Map<String, Any>): List<StoreSection> {
    val dataList = ArrayList<StoreSection>()
    val dataMap = data.toMutableMap()

    dataMap["type"] = StoreSection.Type.BANNER.value
    // When present, the cover becomes the banner image, and the article's content entries follow
    // as parsed sections.
    data["cover"]?.apply { dataMap["image"] = this }

    from(dataMap)?.apply {
      dataList += this
      dataList += contentAsStoreSection
    }

    return dataList
  }

  fun author(author: MapUserProfile, dataList: List<Map<String, Any>>): List<StoreSection> =
    ArrayList<StoreSection>().apply {
      this += StoreSection(id = author.userId, typeString = StoreSection.Type.AUTHOR.value, content = listOf(author), referralLink = author.referralLink)
      this += from(dataList)
    }
}
