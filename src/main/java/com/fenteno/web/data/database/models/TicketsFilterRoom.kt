package com.fenteno.web.data.database.models

/**
 * The one saved ticket list filter. Every filter is written under the same primaryKey, so saving
 * replaces it. The defaults match the column defaults of the tickets_filter migrations.
 */
class TicketsFilterRoom() : BaseRoom() {
    var primaryKey: String = "tickets_filter_key"
    var sortBy: String = "UPDATE"
    var priorityFilter: String = "ANY"
    var statuses: HashSet<String> = hashSetOf()
    var dateFrom: Long? = null
    var dateTo: Long? = null
    var supportLineID: String? = null
    var kindID: String? = null
    var typeID: String? = null
    var executorID: String? = null
    var initiatorID: String? = null
    var subscription: String = "ANY"

    constructor(
        sortBy: String,
        priority: String,
        statuses: Collection<String>,
        shownFrom: Long?,
        shownTo: Long?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        initiatorID: String?,
        supportLineID: String?,
        isSubscribed: String
    ) : this() {
        this.sortBy = sortBy
        this.priorityFilter = priority
        this.statuses = statuses.toHashSet()
        this.dateFrom = shownFrom
        this.dateTo = shownTo
        this.kindID = kindID
        this.typeID = typeID
        this.executorID = executorID
        this.initiatorID = initiatorID
        this.supportLineID = supportLineID
        this.subscription = isSubscribed
    }
}
