/*
 * Contract for local support line storage. It saves received and provided lines, treatment
 * qualities and schedules, and each batch save returns a list of Long values. It also reads
 * received lines, clears data and returns several counts.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ProvidedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReceivedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineScheduleData
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData

interface ISupportLineLocalStorage {
    fun saveReceived(receivedLines: Collection<ReceivedSupportLineData>): List<Long>

    fun saveProvided(providedLines: Collection<ProvidedSupportLineData>): List<Long>

    fun saveQualities(qualities: Collection<TreatmentQualityData>): List<Long>

    fun saveSchedule(schedules: Collection<SupportLineScheduleData>): List<Long>

    /**
     * Reads cover received lines only; provided lines are exposed only through
     * getProvidedLinesCount.
     */
    fun getReceivedSupportLines(): List<ReceivedSupportLineData>

    fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineData?

    fun clearAll()

    fun clearAllSchedule()

    /**
     * This count and the next two return Int values.
     */
    fun getUnreadSupportLinesCount(): Int

    /**
     * A narrower unread count limited to received lines, distinct from getUnreadSupportLinesCount.
     */
    fun getUnreadReceivedSupportLinesWithTreatments(): Int

    fun getProvidedLinesCount(): Int
}
