/*
 * Adapts a support line entity to a SUPPORT_LINE target with its id, name and small avatar.
 * Instances sort by title through case-sensitive String.compareTo.
 */
package com.fenteno.web.ui.treatmentreroute.models

import com.fenteno.web.domain.entities.supportlines.ReroutingSupportLineEntity

class SupportLineToRerouteTreatmentModel(entity: ReroutingSupportLineEntity) : TreatmentRerouteTargetModel(
    entity.id,
    entity.name,
    "",
    entity.avatarSmall,
    TreatmentRerouteTargetModel.Type.SUPPORT_LINE
), Comparable<SupportLineToRerouteTreatmentModel> {

    override fun compareTo(other: SupportLineToRerouteTreatmentModel): Int {
        return title.compareTo(other.title)
    }
}
