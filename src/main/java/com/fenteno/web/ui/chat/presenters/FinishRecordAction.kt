/*
 * Turns a finished voice recording into an outgoing file message. On the presenter's background
 * context it stores the voice record with its rounded duration and signal list, builds a
 * voice-message send entry for the audio file, and adds that entry to the chat items. After the
 * background block returns, it shows the items anchored to the bottom.
 */
package com.fenteno.web.ui.chat.presenters

import android.net.Uri

import com.fenteno.web.R
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.utils.Utils

import java.io.File
import java.util.UUID

import kotlin.math.roundToInt

import org.joda.time.DateTime

internal class FinishRecordAction(
        private val presenter: ChatBasePresenter<*, *>,
        private val durationInSeconds: Float,
        private val signals: List<Int>,
        private val audioFile: File
    )
{
    suspend operator fun invoke() {
        presenter.onBackground {
            // The same random ID links the stored voice record to the message that is sent.
            val pmID = UUID.randomUUID().toString()
            presenter.interactor.writeVoiceRecord(pmID, durationInSeconds.roundToInt(), signals)
            val fileUri = Uri.fromFile(audioFile)
            val audioTitle =
                    Utils.getString(R.string.activity_chat_voice_record_at, DateTime.now().toString("HH-mm dd-MM-yyyy"))
            val performedMessage =
                    presenter.provideSendFileMessage(
                            id = pmID,
                            fileUri = fileUri,
                            fileName = audioTitle,
                            fileSize = audioFile.length(),
                            form = AttachedFileForm.VOICE_MESSAGE,
                            comment = "") //audio message thumbnail is not provided

            presenter.setupChatItems(listOf(performedMessage))
        }
        // This runs only after onBackground returns, so the new item is already set up when the
        // list is shown.
        presenter.showChatItemsWithAnchorToBottom(true)
    }
}
