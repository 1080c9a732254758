/*
 * Loads all colleagues from local storage and wraps each one in a ColleagueEntity, in the order
 * storage returns them.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcolleagues

import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage

class GetColleaguesUseCase(
    private val colleagueLocalStorage: IColleagueLocalStorage
): IGetColleaguesUseCase {
    override fun invoke(): List<ColleagueEntity> {
        // An empty store gives an empty list.
        return colleagueLocalStorage.getColleagues().map {
            ColleagueEntity(colleagueData = it)
        }
    }
}
