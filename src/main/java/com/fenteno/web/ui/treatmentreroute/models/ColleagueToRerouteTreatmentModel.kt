/*
 * Adapts a colleague entity to a COLLEAGUE target titled "surname name". The title is trimmed, so
 * an empty part leaves no edge space. Sorting compares titles case-sensitively.
 */
package com.fenteno.web.ui.treatmentreroute.models

import com.fenteno.web.domain.entities.ReroutingColleagueEntity

class ColleagueToRerouteTreatmentModel(entity: ReroutingColleagueEntity) : TreatmentRerouteTargetModel(
    entity.id,
    (entity.surname + " " + entity.name).trim(),
    "",
    entity.avatarSmall,
    TreatmentRerouteTargetModel.Type.COLLEAGUE
), Comparable<ColleagueToRerouteTreatmentModel> {

    override fun compareTo(other: ColleagueToRerouteTreatmentModel): Int {
        return title.compareTo(other.title)
    }
}
