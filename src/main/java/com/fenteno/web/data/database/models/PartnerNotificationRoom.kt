/*
 * Stores a partner notification (id, theme, text, hint and link), built from an API
 * NotificationInfoResponse, a PartnerNotificationData or explicit values.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.NotificationInfoResponse
import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData

@Entity
class PartnerNotificationRoom : BaseRoom {
    @PrimaryKey()
    var id = ""
    lateinit var theme: String
    lateinit var descriptionHint: String
    lateinit var descriptionLink: String
    lateinit var text: String

    /**
     * Leaves the lateinit fields unset, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(response: NotificationInfoResponse) {
        id = response.id
        theme = response.theme
        text = response.text
        // The source's hint and url are renamed to descriptionHint and descriptionLink here.
        descriptionHint = response.hint
        descriptionLink = response.url
    }

    constructor(data: PartnerNotificationData) {
        id = data.id
        theme = data.theme
        text = data.text
        descriptionHint = data.hint
        descriptionLink = data.url
    }

    constructor(id: String, theme: String, text: String, descriptionHint: String, descriptionLink: String) {
        this.id = id
        this.theme = theme
        this.text = text
        this.descriptionHint = descriptionHint
        this.descriptionLink = descriptionLink
    }

}
