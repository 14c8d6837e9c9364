package com.ralteno.mapstr.settings.model

/** Changes of collaborators grouped by day (DATE) or by collaborator (CONTRIBUTOR). */
data class CollaborationHistorySection(val type: Type, val data: MutableList<CollaborationHistory>) {
    enum class Type {
        DATE,
        CONTRIBUTOR
    }
}
