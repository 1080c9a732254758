/*
 * Copies only the first URI's file into the temp cache and returns a file URI pointing to that
 * copy.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.net.Uri

import com.fenteno.web.utilities.files.FileUtils

internal fun provideAttachFileUri(context: Context, fileUris: List<Uri>): Uri {
    return Uri.fromFile(
        FileUtils.copyFileToTempCache(
            context, fileUris[0]
        )
    )
}
