/*
 * Lists store navigation targets, each with a string key; PURCHASES uses "my_maps".
 */
package com.ralteno.mapstr.store.model

enum class StoreDestination(val value: String) {
  AUTHOR("author"),
  HOME("home"),
  ARTICLE("article"),
  SEARCH("search"),
  MAP_DETAIL("map_detail"),
  GIFT_REFERRAL("gift_referral"),
  PURCHASES("my_maps")
}
