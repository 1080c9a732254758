/*
 * Persists counterparts and their details, parameters and responsible persons, each through its
 * own DAO, and reads counterparts back. Each save maps every data object to a Room entity and
 * hands the whole list to its DAO in one call. Responsible persons also have a delete per
 * counterpart, which is separate from their save.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.CounterpartDetailsRoom
import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.data.database.models.CounterpartResponsiblePersonRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartDetailsData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartParameterData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartResponsiblePersonData
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.services.database.dao.CounterpartDao
import com.fenteno.web.services.database.dao.CounterpartDetailsDao
import com.fenteno.web.services.database.dao.CounterpartParametersDao
import com.fenteno.web.services.database.dao.CounterpartResponsiblePersonDao

class CounterpartLocalStorage(
    private val counterpartDao: CounterpartDao,
    private val counterpartDetailsDao: CounterpartDetailsDao,
    private val counterpartParametersDao: CounterpartParametersDao,
    private val counterpartResponsiblePersonDao: CounterpartResponsiblePersonDao
) : ICounterpartLocalStorage {

    override fun saveCounterparts(list: Collection<CounterpartData>) {
        counterpartDao.insertOrUpdate(list.map { CounterpartRoom(it) })
    }

    override fun saveCounterpartDetails(list: Collection<CounterpartDetailsData>) {
        // The details row is built field by field, and the data's id becomes the row id.
        counterpartDetailsDao.insertOrUpdate(list.map {
            CounterpartDetailsRoom(it.id, it.vat, it.productSerialMainNumber, it.itsLevel, it.itsFrom, it.itsTo)
        })
    }

    override fun saveCounterpartParameters(list: Collection<CounterpartParameterData>) {
        counterpartParametersDao.insertOrUpdate(list.map {
            CounterpartParameterRoom(it.parameterID, it.counterpartID, it.name, it.value, it.color)
        })
    }

    /**
     * Saving responsible persons never calls this, so replacing a counterpart's list means calling
     * this before saveCounterpartResponsiblePersons.
     */
    override fun deleteCounterpartResponsiblePersonsForCounterpart(counterpartID: String) {
        counterpartResponsiblePersonDao.removeForCounterpart(counterpartID)
    }

    override fun saveCounterpartResponsiblePersons(list: Collection<CounterpartResponsiblePersonData>) {
        counterpartResponsiblePersonDao.insertOrUpdate(list.map {
            CounterpartResponsiblePersonRoom(it.counterpartID, it.agentID, it.responsibilityPost)
        })
    }

    /**
     * A missing row is an error here: it throws EntityNotCreatedException carrying the id. Only
     * id, short name, brand name and region name are copied into the result.
     */
    override fun getCounterpart(counterpartID: String): CounterpartData {
        return counterpartDao.getByID(counterpartID)
            ?.let { CounterpartData(it.id, it.shortName, it.brandName, it.nameOfRegion) }
            ?: throw EntityNotCreatedException("Counterpart not found: $counterpartID", counterpartID)
    }

    /**
     * Loads every counterpart row and filters in memory, keeping rows whose id is in the set. For
     * example, ids {"a", "c"} against rows a and b give only a's data. An empty set returns an
     * empty list, and ids with no row are skipped without error.
     */
    override fun getCounterparts(counterpartIDs: Set<String>): List<CounterpartData> {
        return counterpartDao.getAll()
            .mapNotNull { if (counterpartIDs.contains(it.id)) it.toCounterpartData() else null }
    }

}
