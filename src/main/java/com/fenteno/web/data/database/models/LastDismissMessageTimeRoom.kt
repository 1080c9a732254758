/*
 * Records a chat ID paired with a date-time kept as a plain string.
 */
package com.fenteno.web.data.database.models

class LastDismissMessageTimeRoom: BaseRoom {
    var chatID: String = ""
    var dateTime: String = ""
    constructor() : super()
    constructor(chatID: String, dateTime: String): this() {
        this.chatID = chatID
        this.dateTime = dateTime
    }
}
