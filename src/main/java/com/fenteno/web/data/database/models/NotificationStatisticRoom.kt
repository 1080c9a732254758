/*
 * Pairs a record id with a notification ID, both stored as strings.
 */
package com.fenteno.web.data.database.models

class NotificationStatisticRoom: BaseRoom {
    var id: String = ""
    var notificationID: String = ""
    constructor(): super()
    constructor(id: String, notificationID: String): this() {
        this.id = id
        this.notificationID = notificationID
    }
}
