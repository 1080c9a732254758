/*
 * Adapts a cloud client to a search row whose subscription id is the entity id, a dash and the
 * line id, e.g. "42-7".
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.models.search

import com.fenteno.web.domain.entities.cloud.CloudClientUserEntity

class CloudClientUserSearchModel(
    entity: CloudClientUserEntity,
    supportLineID: String
) : BaseClientUserSearchModel(
    entity.id,
    "${entity.id}-${supportLineID}",
    entity.getDisplayName(),
    entity.counterpart,
    entity.avatarSmall
)
