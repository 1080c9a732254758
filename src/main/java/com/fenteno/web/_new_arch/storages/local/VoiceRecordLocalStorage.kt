/*
 * Saves domain voice-record objects locally by turning each one into its Room model and giving the
 * whole batch to the DAO in one insert-or-update call.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData
import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage
import com.fenteno.web.services.database.dao.VoiceRecordDao

class VoiceRecordLocalStorage(
    private val voiceRecordDao: VoiceRecordDao
) : IVoiceRecordLocalStorage {
    override fun saveVoiceRecords(list: Collection<VoiceRecordData>) {
        voiceRecordDao.insertOrUpdate(list.map { VoiceRecordRoom(it) })
    }
}
