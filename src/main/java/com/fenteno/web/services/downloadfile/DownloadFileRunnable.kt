/*
 * A Runnable for a download that also carries a taskID and a cancel method.
 */
package com.fenteno.web.services.downloadfile

interface DownloadFileRunnable : Runnable {

    val taskID: String
    fun cancel()
}
