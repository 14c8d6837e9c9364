package com.ralteno.mapstr.publisher.model

/**
 * A button that a place's post offers: its label and the link it opens.
 */
data class PostOption(val title: String?, val url: String?) {
    companion object {
        fun fromRaw(raw: Map<*, *>) = PostOption(raw["title"] as String?, raw["url"] as String?)
    }
}
