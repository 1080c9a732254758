/*
 * Runnable upload task, identified by a task ID, that can be cancelled.
 */
package com.fenteno.web.services.downloadfile

interface UploadFileRunnable : Runnable {
    val taskID: String
    fun cancel()
}
