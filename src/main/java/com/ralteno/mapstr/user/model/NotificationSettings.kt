/*
 * Holds notification settings as a global switch plus named sections of keyed toggles, built from
 * a loosely typed map by fromRawData. The global flag and each entry's flag are mutable; the lists
 * are fixed once parsed.
 */
package com.ralteno.mapstr.user.model

class NotificationSettings(
    var enabled: Boolean,
    val sections: List<Section>
) {
    data class Section(
        val name: String,
        val content: List<Entry>
    )

    data class Entry(
        val key: String,
        var enabled: Boolean,
        val label: String
    )

    companion object {
        fun fromRawData(rawData: Map<String, Any>): NotificationSettings {
            // Malformed entries and sections without a name or valid entries are skipped
            val sections = (rawData["sections"] as List<*>)
                .filterIsInstance<Map<*, *>>()
                .mapNotNull {
                    val name = it["name"]
                    val content = (it["content"] as? List<*>)
                        ?.filterIsInstance<Map<*, *>>()
                        ?.mapNotNull inner@ { inner ->
                            val key = inner["key"]
                            // Raw keys differ from the field names: "value" becomes enabled and
                            // "name" becomes label, so {key:"push", value:true, name:"Push"}
                            // yields Entry("push", true, "Push").
                            val enabled = inner["value"]
                            val label = inner["name"]
                            return@inner if (key is String && enabled is Boolean && label is String) {
                                Entry(key, enabled, label)
                            } else null
                        }
                    return@mapNotNull if (name is String && !content.isNullOrEmpty()) {
                        Section(name, content)
                    } else null
                }

            // Unlike the lenient section parsing, this cast throws when notifications is missing
            // or not a Boolean.
            return NotificationSettings(
                rawData["notifications"] as Boolean,
                sections
            )
        }
    }
}
