/*
 * Contract returning every colleague as an entity, possibly none.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcolleagues

import com.fenteno.web.domain.new_arch.entities.ColleagueEntity

interface IGetColleaguesUseCase {
    operator fun invoke(): List<ColleagueEntity>
}
