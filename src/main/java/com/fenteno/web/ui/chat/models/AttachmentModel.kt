/*
 * Pairs an attachment's Uri with its file name and size.
 */
package com.fenteno.web.ui.chat.models

import android.net.Uri

data class AttachmentModel(
    val uri: Uri,
    val fileName: String,
    val fileSize: Long,
)
