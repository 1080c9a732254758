/*
 * A runnable that also exposes the UploadFileRunnable it wraps.
 */
package com.fenteno.web.services.downloadfile

interface UploadFileWrapper : Runnable {
    val uploadFileRunnable: UploadFileRunnable

}
