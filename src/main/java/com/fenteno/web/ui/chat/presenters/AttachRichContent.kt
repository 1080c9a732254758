/*
 * Pastes rich content into the chat: it takes the first clip item, copies it into a temporary
 * cache file and attaches that file as an image. Image loading failures end in a logged warning
 * and a snackbar. Every other exception, copy failures included, ends in handleError.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.ClipData
import android.content.Context
import android.net.Uri

import androidx.core.view.ContentInfoCompat

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.bumptech.glide.load.engine.GlideException

import java.util.concurrent.ExecutionException

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.attachRichContent(
    content: ContentInfoCompat,
    context: Context,
) {
    try {
        val clip: ClipData = content.clip

        var uri: Uri
        // An empty clip adds nothing, and when there are several items only the first one is
        // attached.
        if (clip.itemCount > 0) {
            uri = clip.getItemAt(0).uri

            // From here on, uri points at the cached copy, so the warning below logs that file
            // rather than the pasted source.
            uri = Uri.fromFile(com.fenteno.web.utilities.files.FileUtils.copyFileToTempCache(context, uri))

            try {
                attachImage(context, "", uri, false)
            } catch (ee: Exception) {
                // Only image loading failures are reported to the user; anything else goes to the error handler
                if (ee is GlideException || ee is ExecutionException) {
                    LogUtils.w(
                        TAG,
                        "Failed to paste image, uri: $uri",
                        ee,
                        true
                    )
                    viewState.showLongSnackMessage(
                        com.fenteno.web.utils.Utils.getString(com.fenteno.web.R.string.activity_chat_failed_to_paste_image)
                    )
                } else {
                    // Rethrown so that the outer catch hands it to handleError.
                    throw ee
                }
            }
        }
    } catch (e: Exception) {
        handleError(e)
    }
}
