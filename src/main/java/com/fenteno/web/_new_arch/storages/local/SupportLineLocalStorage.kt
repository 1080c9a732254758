/*
 * Persists support lines, their schedules and treatment qualities through three DAOs, and reads
 * counts and received lines back as data objects. Received and provided lines go through the same
 * support line DAO, so clearAll removes both kinds, while schedules are cleared separately by
 * clearAllSchedule. Reads of received lines select rows by the RECEIVED type value and convert
 * each model back with its own mapper.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.SupportLineRoom
import com.fenteno.web.data.database.models.SupportLineScheduleRoom
import com.fenteno.web.data.database.models.TreatmentQualityRoom
import com.fenteno.web.domain.new_arch.data_objects.ProvidedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReceivedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineScheduleData
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.services.database.dao.SupportLineDao
import com.fenteno.web.services.database.dao.SupportLineScheduleDao
import com.fenteno.web.services.database.dao.TreatmentQualityDao

class SupportLineLocalStorage(
    private val supportLineDao: SupportLineDao,
    private val supportLineScheduleDao: SupportLineScheduleDao,
    private val treatmentQualityDao: TreatmentQualityDao
) : ISupportLineLocalStorage {
    override fun saveReceived(list: Collection<ReceivedSupportLineData>) =
        supportLineDao.insertOrUpdate(list.map { SupportLineRoom(it) })

    /**
     * Provided lines share the support line DAO with received ones; the same model type is built
     * from either data type.
     */
    override fun saveProvided(list: Collection<ProvidedSupportLineData>) =
        supportLineDao.insertOrUpdate(list.map { SupportLineRoom(it) })

    override fun saveSchedule(list: Collection<SupportLineScheduleData>) =
        supportLineScheduleDao.insertOrUpdate(list.map { SupportLineScheduleRoom(it) })

    override fun saveQualities(list: Collection<TreatmentQualityData>) =
        treatmentQualityDao.insertOrUpdate(list.map { TreatmentQualityRoom(it) })

    /**
     * Deletes support line rows of both kinds but leaves schedules and treatment qualities
     * untouched.
     */
    override fun clearAll() = supportLineDao.deleteAll()

    override fun clearAllSchedule() = supportLineScheduleDao.deleteAll()

    override fun getUnreadSupportLinesCount(): Int = supportLineDao.getUnreadLinesCounter()

    override fun getProvidedLinesCount(): Int = supportLineDao.getProvidedSupportLinesCount()
    /**
     * Filters by SupportLineType.RECEIVED.value, so provided lines stored through the same DAO are
     * left out.
     */
    override fun getReceivedSupportLines(): List<ReceivedSupportLineData> =
        supportLineDao.getAll(SupportLineType.RECEIVED.value)
            .map { it.toReceivedSupportLineDataObject() }

    /**
     * Unlike the list reader, a missing row does not come back as null: it throws
     * EntityNotCreatedException carrying the requested ID.
     */
    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineData =
        supportLineDao.getReceived(supportLineID)?.toReceivedSupportLineDataObject()
            ?: throw EntityNotCreatedException("Support line cannot be null", supportLineID)

    override fun getUnreadReceivedSupportLinesWithTreatments(): Int =
        supportLineDao.getUnreadReceivedLinesWithTreatments()

}
