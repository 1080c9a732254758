/*
 * Transfer states of a ticket file; inProgress is true only while uploading or downloading.
 */
package com.fenteno.web.ui.tickets.files.models

enum class TicketFileStatus {
    UPLOADING,
    UPLOADED,
    DOWNLOADING,
    DOWNLOADED,
    UPLOADING_FAILED,
    UNKNOWN;

    fun inProgress(): Boolean {
        return this == UPLOADING || this == DOWNLOADING
    }
}
