/*
 * Declares the counterpart store: two overloads for saving a counterpart, responsible-person
 * management, cache lookups returning short entities, a suspend getCounterpart that
 * CounterpartRepository may answer from the network, and updates to details and parameters.
 */
package com.fenteno.web.data.repositories.counterpart

import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity

interface ICounterpartRepository {

    /**
     * Region is nullable and no details are given.
     */
    fun saveOrUpdateCounterpart(id: String, shortName: String, fullName: String?, nameOfRegion: String?)

    /**
     * Region is required and the details fields are stored with the base row.
     */
    fun saveOrUpdateCounterpart(id: String, shortName: String, fullName: String?, nameOfRegion: String, productSerialMainNumber: String?, itsFrom: String?, itsLevel: Int?, itsTo: String?, extraInfo: String?)

    fun removeResponsiblePersonsForCounterpart(counterpartID: String)

    fun saveResponsiblePersonForCounterpart(counterpartID: String, agentID: String, post: String)

    fun getResponsiblePersonPost(counterpartID: String, agentID: String): String

    fun getCounterpartShort(counterpartID: String): CounterpartShortEntity

    fun getShortCounterparts(counterpartIDs: Collection<String>): List<CounterpartShortEntity>

    fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity

    /**
     * The only suspend member; all others are blocking calls.
     */
    suspend fun getCounterpart(counterpartID: String): CounterpartEntity

    /**
     * itsLevel is required here, though it is nullable in the second saveOrUpdateCounterpart.
     */
    fun updateItsInfoForCounterpart(
        counterpartID: String, productSerialMainNumber: String?,
        itsLevel: Int, itsFrom: String?, itsTo: String?)

    fun rewriteParametersForCounterpart(counterpartID: String, parameters: List<CounterpartParameterRoom>)

    fun exists(counterpartID: String): Boolean

    fun getResponsibleIDsForCounterpart(counterpartID: String): List<String>
}
