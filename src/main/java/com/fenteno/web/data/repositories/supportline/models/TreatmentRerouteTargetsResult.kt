/*
 * Groups the targets a treatment can be rerouted to: support lines, colleagues, counterparts and
 * bot options.
 */
package com.fenteno.web.data.repositories.supportline.models

import com.fenteno.web.domain.entities.ReroutingBotOptionEntity
import com.fenteno.web.domain.entities.ReroutingColleagueEntity
import com.fenteno.web.domain.entities.counterparts.ReroutingCounterpartEntity
import com.fenteno.web.domain.entities.supportlines.ReroutingSupportLineEntity

data class TreatmentRerouteTargetsResult(
    val supportLines: List<ReroutingSupportLineEntity>,
    val colleagues: List<ReroutingColleagueEntity>,
    val counterparts: List<ReroutingCounterpartEntity>?,
    val botOptions: List<ReroutingBotOptionEntity>?
)
