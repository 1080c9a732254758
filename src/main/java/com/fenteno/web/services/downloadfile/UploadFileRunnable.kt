package com.fenteno.web.services.downloadfile

/**
 * Upload task that exposes its ID and can be cancelled while it runs.
 */
interface UploadFileRunnable : Runnable {
    fun getTaskID(): String
    fun cancel()
}
