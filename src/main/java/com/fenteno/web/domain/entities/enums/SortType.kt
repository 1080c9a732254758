package com.fenteno.web.domain.entities.enums

/**
 * Order of chat search results; value is what the search endpoints take as sort.
 */
enum class SortType(val value: String) {
    ASCENDING("asc"),
    DESCENDING("desc")
}
