/*
 * Contract for local colleague storage: lookup, listing, batch save, clearing and an unread count.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ColleagueData

interface IColleagueLocalStorage {
    /**
     * Nullable result, so callers must handle a missing colleague.
     */
    fun getColleague(colleagueId: String): ColleagueData?

    fun getColleagues(): List<ColleagueData>

    fun saveColleagues(colleagues: Collection<ColleagueData>)

    fun clearColleagues()

    fun getUnreadColleaguesCount(): Int
}
