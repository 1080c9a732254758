/*
 * Adapts a counterpart entity to a COMPANY target, using its id and name with an empty subtitle
 * and avatar.
 */
package com.fenteno.web.ui.treatmentreroute.models

import com.fenteno.web.domain.entities.counterparts.ReroutingCounterpartEntity

class CompanyToRerouteTreatmentModel(entity: ReroutingCounterpartEntity) : TreatmentRerouteTargetModel(
    entity.id,
    entity.name,
    "",
    "",
    TreatmentRerouteTargetModel.Type.COMPANY
)
