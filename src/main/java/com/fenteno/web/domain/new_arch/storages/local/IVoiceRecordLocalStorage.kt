/*
 * Contract for saving a batch of voice records locally; it offers no read method.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData

interface IVoiceRecordLocalStorage {
    fun saveVoiceRecords(voiceRecords: Collection<VoiceRecordData>)
}
