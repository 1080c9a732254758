/*
 * Receives a task's whole-number progress percentage for downloads or uploads.
 */
package com.fenteno.web.services.downloadfile

interface DownloadUploadProgressChangeListener {

    fun updateDownloadUploadProgress(progress: Int)

}
