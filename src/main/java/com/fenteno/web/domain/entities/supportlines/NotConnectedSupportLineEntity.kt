/*
 * Base for support lines exposed as chat objects, using the line id as chat object id.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.domain.entities.IChatEntity

abstract class NotConnectedSupportLineEntity(
    id: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String
) : BaseSupportLineEntity(id, name, avatarOriginal, avatarSmall), IChatEntity {

    override val chatObjectID = id
}
