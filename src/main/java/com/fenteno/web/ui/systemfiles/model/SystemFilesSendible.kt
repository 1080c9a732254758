package com.fenteno.web.ui.systemfiles.model

import android.net.Uri

/**
 * A picked file as the chat or ticket receives it.
 */
interface SystemFilesSendible {
    val uri: Uri
    val sendType: SystemFilesSendType
}
