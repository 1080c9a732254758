/*
 * Contract for saving file info records, with a separate batch save for each message kind: support
 * line, conference and P2P.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ConferenceFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.P2PFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineFileInfoData

interface IFileInfoLocalStorage {
    /**
     * Each save takes a collection and returns nothing.
     */
    fun saveSupportLineFileInfo(fileInfos: Collection<SupportLineFileInfoData>)

    fun saveConferenceFileInfo(fileInfos: Collection<ConferenceFileInfoData>)

    fun saveP2PFileInfo(fileInfos: Collection<P2PFileInfoData>)
}
