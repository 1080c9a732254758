/*
 * Contract for saving a batch of read marks and returning a list of Long values.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData

interface IReadMarkLocalStorage {
    fun saveReadMarks(readMarks: Collection<ReadMarkData>): List<Long>
}
