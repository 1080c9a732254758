/*
 * Immutable support-line schedule entry; day, start and finish stay unvalidated strings.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class SupportLineScheduleData(
    val supportLineID: String,
    val dayOfWeek: String,
    val start: String,
    val finish: String,
    val isImported: Boolean
)
