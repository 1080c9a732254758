/*
 * Runnable that exposes its download, giving the executor its task ID.
 */
package com.fenteno.web.services.downloadfile

interface DownloadFileWrapper: Runnable {
    val downloadFileRunnable: DownloadFileRunnable
}
