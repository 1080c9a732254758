/*
 * Keeps counterpart data in the remote-cache Room database and fills it from the Connect API when
 * a full record is missing. Writes go straight to the DAOs, with multi-table changes grouped in
 * runInTransaction. Short lookups read only the cache and fall back to UnknownCounterpartEntity.
 * getCounterpart tries the cache first, then the network, then stores the response and builds the
 * entity from what was saved. A connection failure or HTTP 404 yields UnknownCounterpartEntity
 * instead of an error.
 */
package com.fenteno.web.data.repositories.counterpart

import com.fenteno.web.data.api.responses.v1.CounterpartResponse
import com.fenteno.web.data.database.models.CounterpartDetailsRoom
import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.data.database.models.CounterpartResponsiblePersonRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.utils.isConnectionException
import retrofit2.HttpException

class CounterpartRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService
) : ICounterpartRepository {

    /**
     * Touches only the base counterpart table; details, parameters and responsible persons are not
     * written.
     */
    override fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        fullName: String?,
        nameOfRegion: String?
    ) {
        val counterpart = CounterpartRoom(id, shortName, fullName, nameOfRegion)
        dbService.remoteCache.counterpartDao.insertOrUpdate(counterpart)
    }

    override fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        fullName: String?,
        nameOfRegion: String,
        productSerialMainNumber: String?,
        itsFrom: String?,
        itsLevel: Int?,
        itsTo: String?,
        extraInfo: String?
    ) {
        // Base row and details share one transaction, so a failure cannot leave one written
        // without the other.
        dbService.remoteCache.runInTransaction {
            val counterpart = CounterpartRoom(id, shortName, fullName, nameOfRegion)
            dbService.remoteCache.counterpartDao.insertOrUpdate(counterpart)
            val details = CounterpartDetailsRoom(id, productSerialMainNumber, itsFrom, itsLevel, itsTo, extraInfo)
            dbService.remoteCache.counterpartDetailsDao.insertOrUpdate(details)
        }
    }

    override fun removeResponsiblePersonsForCounterpart(counterpartID: String) {
        dbService.remoteCache.counterpartResponsiblePersonDao.removeForCounterpart(counterpartID)
    }

    override fun saveResponsiblePersonForCounterpart(
        counterpartID: String,
        agentID: String,
        post: String
    ) {
        val model = CounterpartResponsiblePersonRoom(counterpartID, agentID, post)
        dbService.remoteCache.counterpartResponsiblePersonDao.insertOrUpdate(model)
    }

    override fun getResponsiblePersonPost(counterpartID: String, agentID: String): String {
        // The DAO key is agent ID, a hyphen, then counterpart ID. For agent "a1" and counterpart
        // "c9" the lookup key is "a1-c9", so this order must match how the stored key is built.
        val responsiblePerson = dbService.remoteCache.counterpartResponsiblePersonDao.getByKey("$agentID-$counterpartID")
        // A missing person gives an empty string, never null.
        return responsiblePerson?.responsibilityPost ?: ""
    }

    override fun getCounterpartShort(counterpartID: String): CounterpartShortEntity {
        val counterpart = dbService.remoteCache.counterpartDao.getByID(counterpartID)
        // Cache only: a missing row returns UnknownCounterpartEntity rather than throwing or
        // calling the network.
        return if (counterpart != null) {
            CounterpartShortEntity(counterpart)
        } else {
            UnknownCounterpartEntity()
        }
    }

    override fun getShortCounterparts(counterpartIDs: Collection<String>): List<CounterpartShortEntity> {
        // Loads every cached counterpart and filters in memory, so cost grows with the whole
        // table. IDs not in the cache are dropped silently, results follow the DAO's order rather
        // than counterpartIDs, and duplicate input IDs give no duplicate results.
        return dbService.remoteCache.counterpartDao.getAll().mapNotNull {
            if (counterpartIDs.contains(it.id)) CounterpartShortEntity(it) else null
        }
    }

    override fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity {
        val agentRoom = dbService.remoteCache.counterpartDao.getForAgent(agentID)
        // Same fallback as getCounterpartShort when no counterpart is found for the agent.
        return if (agentRoom != null) CounterpartShortEntity(agentRoom) else UnknownCounterpartEntity()
    }

    override suspend fun getCounterpart(counterpartID: String): CounterpartEntity {
        val counterpartRoom = dbService.remoteCache.counterpartDao.getByID(counterpartID)
        val counterpartDetailsRoom = dbService.remoteCache.counterpartDetailsDao.getByID(counterpartID)
        // A cache hit needs both the base row and the details row; if either is absent the whole
        // record is fetched again.
        if (counterpartRoom != null && counterpartDetailsRoom != null) {
            val parameters = dbService.remoteCache.counterpartParametersDao.getForCounterpart(counterpartID)
            val responsiblePersons = dbService.remoteCache.counterpartResponsiblePersonDao.getIdsForCounterpart(counterpartID)
            return CounterpartEntity(counterpartRoom, counterpartDetailsRoom, parameters, responsiblePersons)
        }

        try {
            val networkCounterpart = connectApiService.getCounterpart(counterpartID)

            val counterpart = CounterpartRoom(networkCounterpart)
            val counterpartDetails = CounterpartDetailsRoom(networkCounterpart)
            // Parameters and responsible persons are tagged with the response's id, while the
            // rewrite and removal below use the requested counterpartID.
            val parameters = networkCounterpart.parameters.map { CounterpartParameterRoom(networkCounterpart.id, it) }
            val responsiblePersons = networkCounterpart.responsible.map { CounterpartResponsiblePersonRoom(networkCounterpart.id, it) }

            dbService.remoteCache.runInTransaction {
                dbService.remoteCache.counterpartDao.insertOrUpdate(counterpart)
                dbService.remoteCache.counterpartDetailsDao.insertOrUpdate(counterpartDetails)
                dbService.remoteCache.counterpartParametersDao.rewriteForCounterpart(counterpartID, parameters)
                // Existing responsible persons are removed before the insert, so people missing
                // from the response do not linger; parameters get the same effect from
                // rewriteForCounterpart.
                dbService.remoteCache.counterpartResponsiblePersonDao.removeForCounterpart(counterpartID)
                dbService.remoteCache.counterpartResponsiblePersonDao.insertOrUpdate(responsiblePersons)
            }

            // Parameters and responsible IDs are read back from the database after the write
            // rather than taken from the response, so both paths build the entity from cached
            // rows.
            val parametersRoom = dbService.remoteCache.counterpartParametersDao.getForCounterpart(counterpartID)
            val responsiblePersonIds = dbService.remoteCache.counterpartResponsiblePersonDao.getIdsForCounterpart(counterpartID)
            return CounterpartEntity(counterpart, counterpartDetails, parametersRoom, responsiblePersonIds)
        } catch (exc: Exception) {
            // Only a connection error or HTTP 404 becomes UnknownCounterpartEntity, returned here
            // as a CounterpartEntity; any other exception, including other HTTP codes, is rethrown
            // to the caller.
            if (exc.isConnectionException() || (exc is HttpException && exc.code() == 404)) {
                return UnknownCounterpartEntity()
            } else {
                throw exc
            }
        }
    }

    override fun updateItsInfoForCounterpart(
        counterpartID: String,
        productSerialMainNumber: String?,
        itsLevel: Int,
        itsFrom: String?,
        itsTo: String?
    ) {
        val detailsDao = dbService.remoteCache.counterpartDetailsDao
        // The read and the update run in one transaction.
        dbService.remoteCache.runInTransaction {
            val details = detailsDao.getByID(counterpartID)
            // With no details row the call does nothing and never creates one; extraInfo is never
            // changed here.
            if (details != null) {
                details.productSerialMainNumber = productSerialMainNumber
                details.itsLevel = itsLevel
                details.itsFrom = itsFrom
                details.itsTo = itsTo

                detailsDao.update(details)
            }
        }
    }

    override fun rewriteParametersForCounterpart(
        counterpartID: String,
        parameters: List<CounterpartParameterRoom>
    ) {
        // Same rewrite that getCounterpart uses when storing a fetched record, here run outside
        // any transaction.
        dbService.remoteCache.counterpartParametersDao.rewriteForCounterpart(counterpartID, parameters)
    }

    override fun exists(counterpartID: String): Boolean {
        // Checks only the base row, so this can be true while getCounterpart still goes to the
        // network because the details row is missing.
        return dbService.remoteCache.counterpartDao.getByID(counterpartID) != null
    }

    override fun getResponsibleIDsForCounterpart(counterpartID: String): List<String> {
        return dbService.remoteCache.counterpartResponsiblePersonDao.getIdsForCounterpart(counterpartID)
    }
}
