/*
 * Calls uploadFile for each URI in list order, one at a time.
 */
package com.fenteno.web.ui.tickets.files.presenters

import android.content.Context
import android.net.Uri

internal suspend fun TicketFilesPresenter.addFilesUploads(uris: List<Uri>, context: Context) {
    uris.forEach { uploadFile(context, it) }
}
