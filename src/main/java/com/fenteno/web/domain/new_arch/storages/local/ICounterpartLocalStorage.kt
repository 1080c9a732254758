/*
 * Contract for local counterpart storage and its related details, responsible persons and
 * parameters. Each related kind has its own batch save. Counterparts can be read one at a time or
 * as a set.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartDetailsData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartParameterData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartResponsiblePersonData

interface ICounterpartLocalStorage {
    fun saveCounterparts(counterparts: Collection<CounterpartData>)

    fun saveCounterpartDetails(details: Collection<CounterpartDetailsData>)

    fun saveCounterpartResponsiblePersons(persons: Collection<CounterpartResponsiblePersonData>)

    /**
     * Removes the responsible persons tied to one counterpart id, separately from
     * saveCounterpartResponsiblePersons.
     */
    fun deleteCounterpartResponsiblePersonsForCounterpart(counterpartId: String)

    fun saveCounterpartParameters(parameters: Collection<CounterpartParameterData>)

    /**
     * Nullable single read; the set-based overload below returns a plain list.
     */
    fun getCounterpart(counterpartId: String): CounterpartData?

    fun getCounterparts(counterpartIds: Set<String>): List<CounterpartData>
}
