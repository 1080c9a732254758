/*
 * Queues file uploads and runs them one at a time on a single background thread, keyed by a task
 * ID: the message ID for chat files and the file ID for ticket files. Scheduling methods hand each
 * work object to UploadFileExecutor, which keeps waiting tasks in insertion order and starts the
 * next one only while XmppController reports a connection and no task is current. Each work checks
 * the file size, builds a multipart body that reports progress, computes an MD5 hash, runs a
 * Retrofit call synchronously and then records the result through repositories. The executor slot
 * is released before listeners hear the outcome, and the task's wrapper then starts the next
 * queued task.
 */
package com.fenteno.web.services.downloadfile

import android.net.Uri
import android.util.Log
import com.fenteno.web.BaseApp
import com.fenteno.web.data.api.requests.ProgressFileRequestBody
import com.fenteno.web.data.api.responses.v1.UploadAudioResponse
import com.fenteno.web.data.api.responses.v1.UploadBinaryResponse
import com.fenteno.web.data.api.responses.v1.UploadImageResponse
import com.fenteno.web.data.api.responses.v1.UploadResponse
import com.fenteno.web.data.api.responses.v1.UploadTicketFileResponse
import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.domain.exceptions.FileSizeLimitExceeded
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.api.DownloadUploadProgressListener
import com.fenteno.web.services.api.exceptions.FSException
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.xmpp.XmppController
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.HttpException

/**
 * Process-wide singleton, so every caller shares one queue, one progress table and one set of
 * finish listeners.
 */
object UploadFileService {
    internal const val TAG = "UploadFileService"

    /**
     * One listener per task ID. Subscribing again for the same task replaces the earlier listener
     * rather than adding a second one.
     */
    private val progressListeners = ConcurrentHashMap<String, DownloadUploadProgressChangeListener>()
    /**
     * Holds the last reported percentage per task so a screen opened mid-upload can read it. The
     * entry is cleared in the work's finally block, so a finished task reads as 0 again.
     */
    private val progressState = ConcurrentHashMap<String, Int>()
    /**
     * Copy-on-write, so uploadFinished can iterate while other threads subscribe or unsubscribe.
     * Adding the same listener twice keeps one entry.
     */
    private val uploadListeners = CopyOnWriteArraySet<UploadListener>()

    /**
     * Public so works can release the active slot through it after they finish.
     */
    val uploadExecutor: UploadFileExecutor = UploadFileExecutor()

    /**
     * The message ID doubles as the task ID, so a second call for a message that is already queued
     * or running is ignored rather than uploading the file twice.
     */
    fun scheduleChatFileWork(
            messageID: String,
            entityID: String,
            fileUri: Uri,
            originalFileName: String,
            chatContactType: ChatContactType,
            attachForm: AttachedFileForm,
            comment: String) {

        if (uploadExecutor.taskExist(messageID)) {
            return
        }

        // The attachment form picks the response type and API family. The contact type then picks
        // the endpoint inside each work.
        val uploadFileWork: UploadChatFileWork<*> = when (attachForm) {
            AttachedFileForm.FILE -> UploadBinaryWork(messageID, entityID, fileUri, originalFileName, chatContactType, comment)
            AttachedFileForm.IMAGE -> UploadImageWork(messageID, entityID, fileUri, originalFileName, chatContactType, comment)
            AttachedFileForm.VOICE_MESSAGE -> UploadAudioWork(messageID, entityID, fileUri, originalFileName, chatContactType, comment)
        }

        uploadExecutor.execute(uploadFileWork)
    }

    /**
     * Ticket uploads share the chat queue, so a ticket file waits behind any chat files queued
     * before it.
     */
    fun scheduleTicketFileWork(fileID: String, ticketID: String, fileUri: Uri, originalFileName: String) {
        if (uploadExecutor.taskExist(fileID)) return
        uploadExecutor.execute(UploadTicketFileWork(fileID, ticketID, fileUri, originalFileName))
    }

    /**
     * Progress is only pushed to the listener from later updates. Call getUploadProgress first to
     * show the current value.
     */
    fun subscribeToProgress(taskID: String, listener: DownloadUploadProgressChangeListener) {
        progressListeners[taskID] = listener
    }

    fun unsubscribeFromProgress(taskID: String) {
        progressListeners.remove(taskID)
    }

    /**
     * Returns 0 both for tasks that have not started and for tasks already finished, because
     * finished tasks have their entry removed.
     */
    fun getUploadProgress(taskID: String): Int = progressState[taskID] ?: 0

    private fun clearProgressState(messageID: String) {
        progressState.remove(messageID)
    }

    /**
     * Invoked on every change of a work's uploadProgress. The listener is called before the stored
     * state is updated.
     */
    fun notifyUploadProgress(taskID: String, progress: Int) {
        progressListeners[taskID]?.updateDownloadUploadProgress(progress)
        progressState[taskID] = progress
    }

    /**
     * Retries the queue head. The call does nothing while disconnected or while a task is already
     * running, so calling it repeatedly is harmless.
     */
    fun checkFilesToUpload() {
        uploadExecutor.scheduleNext()
    }

    fun taskExist(taskID: String): Boolean = uploadExecutor.taskExist(taskID)

    /**
     * Drops every waiting task and interrupts the running one. The running work still reports
     * FAILURE to the upload listeners.
     */
    fun cancelUploads() {
        uploadExecutor.clearUploadTasks()
    }

    fun subscribeToUploadUpdates(listener: UploadListener) {
        uploadListeners.add(listener)
    }

    fun unsubscribeFromUploadUpdates(listener: UploadListener) {
        uploadListeners.remove(listener)
    }


    enum class UploadFinishReason {
        SUCCESS,
        FAILURE
    }

    /**
     * The returned Job is not awaited by uploadFinished, so listener work may still be running
     * when the next upload starts.
     */
    interface UploadListener {
        fun onUploadFinished(entityID: String, taskID: String, reason: UploadFinishReason): Job
    }

    /**
     * Serial executor keyed by task ID. tasks holds waiting work, currentRunnable the running one,
     * and active its Future. A task is in at most one of these places, because scheduleNext
     * removes it from tasks as it becomes current.
     */
    class UploadFileExecutor : Executor {
        /**
         * Set by scheduleNext and cleared by releaseActiveTask, which the work calls itself on
         * both success and failure. While it is non-null, nothing else starts.
         */
        internal var currentRunnable: UploadFileWrapper? = null
        /**
         * LinkedHashMap keeps FIFO order. Re-putting an existing key replaces the work but keeps
         * its original queue position.
         */
        private val tasks: LinkedHashMap<String, UploadFileWrapper> = LinkedHashMap()
        /**
         * The worker thread overrides interrupt so that Future.cancel(true) also cancels the
         * in-flight Retrofit call. A blocking execute() would not react to the interrupt flag
         * alone.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor {
            object : Thread(it) {
                /**
                 * Reads currentRunnable without the executor lock. If the slot has already been
                 * released, only the log line is produced.
                 */
                override fun interrupt() {
                    super.interrupt()
                    val running = currentRunnable?.uploadFileRunnable
                    if (running != null) {
                        running.cancel()
                    } else {
                        Log.d(TAG, "Work not canceled")
                    }
                }
            }
        }
        /**
         * Future of the submitted wrapper, kept so remove and clearUploadTasks can cancel it with
         * interrupt.
         */
        private var active: Future<*>? = null

        /**
         * Accepts only UploadFileRunnable instances, because taskID is needed for keying. The
         * method queues the work and starts it at once when nothing is active.
         */
        @Synchronized
        override fun execute(command: Runnable) {
            if (command !is UploadFileRunnable) throw IllegalArgumentException("Runnable must be UploadFileWork")

            // The wrapper lets scheduleNext chain to the next task after each run, even if run
            // throws.
            val uploadWork = object : UploadFileWrapper {
                override val uploadFileRunnable: UploadFileRunnable
                    get() = command

                override fun run() {
                    try {
                        command.run()
                    }
                    finally {
                        // For this to start the next task, currentRunnable must already be null.
                        // The work clears it through releaseActiveTask inside its own run, before
                        // returning here.
                        scheduleNext()
                    }
                }
            }
            tasks[command.taskID] = uploadWork
            // When a task is active, the new one just waits. The running task's wrapper will pick
            // it up through scheduleNext.
            if (active == null) scheduleNext()
        }

        /**
         * Returns true if the task was dequeued, or if it was the running one and its Future was
         * cancelled with interrupt. Returns false for unknown IDs.
         */
        @Synchronized
        fun remove(taskID: String): Boolean {
            if (tasks.remove(taskID) != null) {
                return true
            }

            // A running task is no longer in tasks, so it is matched through currentRunnable
            // instead.
            val running = currentRunnable?.uploadFileRunnable
            if (running?.taskID == taskID) {
                active?.cancel(true)
                return true
            }

            return false
        }

        /**
         * Covers both waiting and running tasks, which is what the scheduling methods use to
         * reject duplicates.
         */
        @Synchronized
        fun taskExist(taskID: String): Boolean {
            return tasks.containsKey(taskID) || currentRunnable?.uploadFileRunnable?.taskID == taskID
        }

        /**
         * Starts the oldest waiting task. Both conditions must hold, so while disconnected the
         * queue just grows until a later call finds a connection.
         */
        @Synchronized
        fun scheduleNext() {
            if (XmppController.isConnected && currentRunnable == null) {
                val uploadFileWork = tasks.values.firstOrNull()

                if (uploadFileWork != null) {
                    currentRunnable = uploadFileWork
                    // Removed from the queue before submission, so taskExist finds it through
                    // currentRunnable from then on.
                    tasks.remove(uploadFileWork.uploadFileRunnable.taskID)
                    active = executor.submit(uploadFileWork)
                }
            }
        }

        /**
         * Frees the slot so the next scheduleNext can start another task. Called by the finishing
         * work, not by the wrapper.
         */
        @Synchronized
        fun releaseActiveTask() {
            currentRunnable = null
            active = null
        }

        /**
         * currentRunnable is left set here. The cancelled work releases it when it reaches
         * uploadFinished.
         */
        @Synchronized
        fun clearUploadTasks() {
            tasks.clear()
            active?.cancel(true)
        }
    }

    /**
     * Uploads a file attached to a ticket. entityID holds the ticket ID and taskID holds the file
     * ID.
     */
    class UploadTicketFileWork(taskID: String,
                               ticketID: String,
                               fileUri: Uri,
                               originalFileName: String) : UploadFileWork<UploadTicketFileResponse>(
            taskID, ticketID, fileUri, originalFileName) {

        @Inject lateinit var ticketFileRepository: ITicketFileRepository

        init {
            // Fills the @Inject fields of this class and of UploadFileWork, such as api and
            // currentUserRepository, before run uses them.
            BaseApp.component.inject(this)
        }

        @Throws(FSException::class)
        override fun createUploadCall(fileName: String, fileHash: String, fileBodyPart: MultipartBody.Part): Call<UploadTicketFileResponse> {
            // The file ID is sent as the first argument and the ticket ID after the hash.
            return api.uploadTicketFile(taskID, fileName, fileHash, entityID, fileBodyPart)
        }

        /**
         * Stores the server's size, URLs and preview data with the current user as owner.
         */
        override fun uploadSuccessfulFinished(uploadResponse: UploadTicketFileResponse, fileName: String, fileHash: String) {
            val ownerAgentID = currentUserRepository.getCurrentUserID()
            val size = uploadResponse.size
            val url = uploadResponse.url
            val previewUrl = uploadResponse.previewUrl
            val previewSizes = uploadResponse.previewSizes
            // Timestamp is taken at completion time on the device, converted with toServer, and
            // formatted with microsecond digits and a zone offset.
            val createDate = DateTime.now().toServer().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

            ticketFileRepository.writeTicketFile(entityID, taskID, ownerAgentID, fileHash, fileName, size, url, previewSizes, previewUrl, createDate)
        }

        /**
         * Failures of ticket uploads change no stored state. Listeners still receive FAILURE from
         * run.
         */
        override fun uploadFailed(e: Exception) {

        }

        /**
         * Long.MAX_VALUE means the fileSize > limit check in run can never throw for ticket files.
         */
        override suspend fun getFileSizeLimit(): Long {
            return Long.MAX_VALUE
        }
    }

    /**
     * Base for chat attachments. It routes each step by chatContactType: COLLEAGUE and BUSINESS go
     * to P2P, CLIENT_USER and SUPPORT_LINE go to support line, and CONFERENCE goes to conference.
     * TICKET is rejected with IllegalArgumentException in every routing method.
     */
    abstract class UploadChatFileWork<T : UploadResponse>(messageID: String,
                                                          entityID: String,
                                                          fileUri: Uri,
                                                          originalFileName: String,
                                                          private val chatContactType: ChatContactType,
                                                          private val comment: String) : UploadFileWork<T>(messageID, entityID, fileUri, originalFileName) {

        /**
         * Order matters: the pending-upload record is dropped first, then the server file ID, URL
         * and hash are written, and only then is the file marked LOADED.
         */
        override fun uploadSuccessfulFinished(uploadResponse: T, fileName: String, fileHash: String) {
            fileRepository.deleteFileToUpload(taskID)
            setFileTransferInfo(taskID, chatContactType, uploadResponse, fileHash)
            setFileStatus(taskID, ChatFileStatus.LOADED, chatContactType)
        }

        private fun setFileStatus(messageID: String, status: ChatFileStatus, type: ChatContactType) {
            when (type) {
                ChatContactType.COLLEAGUE,
                ChatContactType.BUSINESS -> fileRepository.setP2PFileTransferStatus(messageID, status.value)

                ChatContactType.CLIENT_USER,
                ChatContactType.SUPPORT_LINE -> fileRepository.setSupportLineFileTransferStatus(messageID, status.value)

                ChatContactType.CONFERENCE -> fileRepository.setConferenceFileTransferStatus(messageID, status.value)

                // Ticket files are not chat messages, so no file status table applies to them.
                ChatContactType.TICKET -> throw IllegalArgumentException()
            }
        }

        private fun setFileTransferInfo(messageID: String, type: ChatContactType, uploadResponse: T, fileHash: String) {
            when (type) {
                ChatContactType.COLLEAGUE,
                ChatContactType.BUSINESS -> updateP2PFileTransferInfo(messageID, uploadResponse, fileHash)

                ChatContactType.CLIENT_USER,
                ChatContactType.SUPPORT_LINE -> updateSupportLineFileTransferInfo(messageID, uploadResponse, fileHash)

                ChatContactType.CONFERENCE -> updateConferenceFileTransferInfo(messageID, uploadResponse, fileHash)

                ChatContactType.TICKET -> throw IllegalArgumentException()
            }
        }

        /**
         * The four trailing nulls are the preview URL, preview hash, high-resolution preview URL
         * and preview sizes. Only UploadImageWork overrides these methods to supply them.
         */
        protected open fun updateP2PFileTransferInfo(messageID: String, uploadResponse: T, fileHash: String) {
            fileRepository.writeP2PFileTransferInfo(messageID, uploadResponse.fileID, fileHash, uploadResponse.url, null, null, null, null)
        }

        protected open fun updateSupportLineFileTransferInfo(messageID: String, uploadResponse: T, fileHash: String) {
            fileRepository.writeSupportLineFileTransferInfo(messageID, uploadResponse.fileID, fileHash, uploadResponse.url, null, null, null, null)
        }

        protected open fun updateConferenceFileTransferInfo(messageID: String, uploadResponse: T, fileHash: String) {
            fileRepository.writeConferenceFileTransferInfo(messageID, uploadResponse.fileID, fileHash, uploadResponse.url, null, null, null, null)
        }

        /**
         * On a chat failure, the message itself is marked ERROR rather than only the file status.
         */
        override fun uploadFailed(e: Exception) {
            fileToError(e)
        }

        private fun fileToError(e: Exception) {
            // Logs the cause's message, not the exception's own message. This prints null when the
            // exception has no cause.
            LogUtils.i(TAG, "Setting file to error, reason: " + e.cause?.message)
            setMessageStatusToError(taskID, chatContactType)
        }

        private fun setMessageStatusToError(messageID: String, type: ChatContactType) {
            when (type) {
                ChatContactType.COLLEAGUE,
                ChatContactType.BUSINESS -> p2pMessagesRepository.updateMessageStatus(messageID, MessageStatus.ERROR)

                ChatContactType.CLIENT_USER,
                ChatContactType.SUPPORT_LINE -> supportLineMessagesRepository.updateMessageStatus(messageID, MessageStatus.ERROR)

                ChatContactType.CONFERENCE -> conferenceMessagesRepository.updateMessageStatus(messageID, MessageStatus.ERROR)

                ChatContactType.TICKET -> throw IllegalArgumentException("Contact type is not supported")
            }
        }

        /**
         * Resolves the endpoint arguments from entityID, whose meaning depends on the contact
         * type.
         */
        @Throws(FSException::class)
        override fun createUploadCall(fileName: String, fileHash: String, fileBodyPart: MultipartBody.Part): Call<T> {
            return when (chatContactType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.BUSINESS -> createP2PUploadCall(taskID, entityID, fileHash, fileName, comment, fileBodyPart)

                // For CLIENT_USER, entityID is a subscription ID that is split into the user ID
                // and the support line ID. Note that the user goes in as the subscription owner.
                ChatContactType.CLIENT_USER -> {
                    val (fromUserID, supportLineId) = Utils.splitSubscriptionID(entityID)
                    createSupportLineUploadCall(taskID, supportLineId, fromUserID, fileHash, fileName, comment, fileBodyPart)
                }

                // For SUPPORT_LINE, entityID is the support line ID itself and the current user
                // owns the subscription.
                ChatContactType.SUPPORT_LINE -> {
                    val subscriptionOwnerID = currentUserRepository.getCurrentUserID()
                    createSupportLineUploadCall(taskID, entityID, subscriptionOwnerID, fileHash, fileName, comment, fileBodyPart)
                }

                ChatContactType.CONFERENCE -> createConferenceUploadCall(taskID, entityID, fileHash, fileName, comment, fileBodyPart)

                ChatContactType.TICKET -> throw IllegalArgumentException()
            }
        }

        @Throws(FSException::class)
        protected abstract fun createP2PUploadCall(messageID: String,
                                                   agentID: String,
                                                   fileHash: String,
                                                   fileName: String,
                                                   comment: String,
                                                   filePart: MultipartBody.Part): Call<T>

        @Throws(FSException::class)
        protected abstract fun createSupportLineUploadCall(messageID: String,
                                                           supportLineID: String,
                                                           subscriptionOwnerID: String,
                                                           fileHash: String,
                                                           fileName: String,
                                                           comment: String,
                                                           filePart: MultipartBody.Part): Call<T>

        @Throws(FSException::class)
        protected abstract fun createConferenceUploadCall(messageID: String,
                                                          conferenceID: String,
                                                          fileHash: String,
                                                          fileName: String,
                                                          comment: String,
                                                          filePart: MultipartBody.Part): Call<T>

        /**
         * Chat uploads are capped by the current user's limit. It is read on each run, so a
         * changed limit applies to queued tasks too.
         */
        override suspend fun getFileSizeLimit(): Long {
            return currentUserRepository.getCurrentUser().fileSizeLimitForUpload
        }
    }

    /**
     * Voice message upload. Each endpoint also sends the recorded signal and duration.
     */
    class UploadAudioWork(messageID: String,
                          entityID: String,
                          fileUri: Uri,
                          originalFileName: String,
                          chatContactType: ChatContactType,
                          comment: String) : UploadChatFileWork<UploadAudioResponse>(
            messageID, entityID, fileUri, originalFileName, chatContactType, comment) {

        init {
            BaseApp.component.inject(this)
        }

        @Throws(FSException::class)
        override fun createP2PUploadCall(messageID: String, agentID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadAudioResponse> {
            // When no voice record is stored for this message ID, signal and duration are sent as
            // null.
            val voiceRecord = voiceRecordRepository.getVoiceRecord(messageID)
            return api.uploadAudioToP2P(messageID, agentID, fileHash, fileName, comment, voiceRecord?.signal, voiceRecord?.duration, filePart)
        }

        @Throws(FSException::class)
        override fun createSupportLineUploadCall(messageID: String, supportLineID: String, subscriptionOwnerID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadAudioResponse> {
            val voiceRecord = voiceRecordRepository.getVoiceRecord(messageID)
            return api.uploadAudioToSupportLine(messageID, supportLineID, subscriptionOwnerID, fileHash, fileName, comment, voiceRecord?.signal, voiceRecord?.duration, filePart)
        }

        @Throws(FSException::class)
        override fun createConferenceUploadCall(messageID: String, conferenceID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadAudioResponse> {
            val voiceRecord = voiceRecordRepository.getVoiceRecord(messageID)
            return api.uploadAudioToConference(messageID, conferenceID, fileHash, fileName, comment, voiceRecord?.signal, voiceRecord?.duration, filePart)
        }
    }

    /**
     * Generic file attachment. It uses the base transfer-info writers, so no preview fields are
     * stored.
     */
    class UploadBinaryWork(messageID: String,
                           entityID: String,
                           fileUri: Uri,
                           originalFileName: String,
                           chatContactType: ChatContactType,
                           comment: String) : UploadChatFileWork<UploadBinaryResponse>(
            messageID, entityID, fileUri, originalFileName, chatContactType, comment) {

        init {
            BaseApp.component.inject(this)
        }

        @Throws(FSException::class)
        override fun createP2PUploadCall(messageID: String, agentID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadBinaryResponse> {
            return api.uploadBinaryToP2P(messageID, agentID, fileHash, fileName, comment, filePart)
        }

        @Throws(FSException::class)
        override fun createSupportLineUploadCall(messageID: String, supportLineID: String, subscriptionOwnerID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadBinaryResponse> {
            return api.uploadBinaryToSupportLine(messageID, supportLineID, subscriptionOwnerID, fileHash, fileName, comment, filePart)
        }

        @Throws(FSException::class)
        override fun createConferenceUploadCall(messageID: String, conferenceID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadBinaryResponse> {
            return api.uploadBinaryToConference(messageID, conferenceID, fileHash, fileName, comment, filePart)
        }
    }

    /**
     * Image attachment. It overrides the transfer-info writers to store the preview data returned
     * by the server.
     */
    class UploadImageWork(messageID: String,
                          entityID: String,
                          fileUri: Uri,
                          originalFileName: String,
                          chatContactType: ChatContactType,
                          comment: String) : UploadChatFileWork<UploadImageResponse>(
            messageID, entityID, fileUri, originalFileName, chatContactType, comment) {

        init {
            BaseApp.component.inject(this)
        }

        @Throws(FSException::class)
        override fun createP2PUploadCall(messageID: String, agentID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadImageResponse> {
            return api.uploadImageToP2P(messageID, agentID, fileHash, fileName, comment, filePart)
        }

        @Throws(FSException::class)
        override fun createSupportLineUploadCall(messageID: String, supportLineID: String, subscriptionOwnerID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadImageResponse> {
            return api.uploadImageToSupportLine(messageID, supportLineID, subscriptionOwnerID, fileHash, fileName, comment, filePart)
        }

        @Throws(FSException::class)
        override fun createConferenceUploadCall(messageID: String, conferenceID: String, fileHash: String, fileName: String, comment: String, filePart: MultipartBody.Part): Call<UploadImageResponse> {
            return api.uploadImageToConference(messageID, conferenceID, fileHash, fileName, comment, filePart)
        }

        override fun updateP2PFileTransferInfo(messageID: String, uploadResponse: UploadImageResponse, fileHash: String) {
            fileRepository.writeP2PFileTransferInfo(messageID, uploadResponse.fileID, fileHash, uploadResponse.url, uploadResponse.previewUrl, uploadResponse.previewHash, uploadResponse.previewHighUrl, uploadResponse.previewSizes)
        }

        override fun updateSupportLineFileTransferInfo(messageID: String, uploadResponse: UploadImageResponse, fileHash: String) {
            fileRepository.writeSupportLineFileTransferInfo(messageID, uploadResponse.fileID, fileHash, uploadResponse.url, uploadResponse.previewUrl, uploadResponse.previewHash, uploadResponse.previewHighUrl, uploadResponse.previewSizes)
        }

        override fun updateConferenceFileTransferInfo(messageID: String, uploadResponse: UploadImageResponse, fileHash: String) {
            fileRepository.writeConferenceFileTransferInfo(messageID, uploadResponse.fileID, fileHash, uploadResponse.url, uploadResponse.previewUrl, uploadResponse.previewHash, uploadResponse.previewHighUrl, uploadResponse.previewSizes)
        }
    }

    /**
     * Shared upload pipeline. Subclasses supply the call, the success and failure handling, and
     * the size limit, while run orders these steps and reports the result to the executor and to
     * listeners.
     */
    abstract class UploadFileWork<T>(override val taskID: String,
                                     val entityID: String,
                                     val fileUri: Uri,
                                     private val originalFileName: String) : UploadFileRunnable {

        @Inject lateinit var api: ConnectApiService
        @Inject lateinit var currentUserRepository: ICurrentUserRepository
        @Inject lateinit var conferenceRepository: IConferenceRepository
        @Inject lateinit var supportLineRepository: ISupportLineRepository
        @Inject lateinit var agentRepository: IAgentRepository
        @Inject lateinit var conferenceMessagesRepository: IConferenceMessageRepository
        @Inject lateinit var supportLineMessagesRepository: ISupportLineMessageRepository
        @Inject lateinit var p2pMessagesRepository: IP2PMessagesRepository
        @Inject lateinit var fileRepository: IFileRepository
        @Inject lateinit var voiceRecordRepository: IVoiceRecordRepository

        /**
         * Every assignment, even of an unchanged value, is forwarded to notifyUploadProgress for
         * this task.
         */
        private var uploadProgress: Int by Delegates.observable(0) { _, _, newValue ->
            notifyUploadProgress(taskID, newValue)
        }

        /**
         * Kept so cancel(), invoked from the thread's interrupt override, can reach the call that
         * is blocked in execute().
         */
        private var uploadCall: Call<T>? = null

        @Throws(FSException::class)
        abstract fun createUploadCall(fileName: String, fileHash: String, fileBodyPart: MultipartBody.Part): Call<T>

        abstract fun uploadSuccessfulFinished(uploadResponse: T, fileName: String, fileHash: String)

        abstract fun uploadFailed(e: Exception)

        /**
         * Suspend function, which is why run wraps its body in runBlocking on the executor thread.
         */
        abstract suspend fun getFileSizeLimit(): Long

        override fun run() = runBlocking {
            val context = BaseApp.component.context

            try {
                // Held for the whole upload and released in finally with the same tag, so every
                // exit path frees it.
                XmppController.getInstance().captureConnection(TAG, false)

                // A URI that cannot be resolved ends in the generic branch: the error is logged,
                // uploadFailed runs and FAILURE is reported.
                val file = FileUtils.getFile(context, fileUri)
                    ?: throw IllegalStateException("File not founded")
                val fileSizeLimit = getFileSizeLimit()
                val fileSize = FileUtils.getFileSize(context, fileUri)

                // Example: a limit of 10485760 and a file of 10485761 bytes throws
                // FileSizeLimitExceeded before any network work is done.
                if (fileSize > fileSizeLimit) {
                    throw FileSizeLimitExceeded(fileSizeLimit)
                }

                // Float division gives whole percentages. For example, 1536 of 6144 bytes gives
                // 25.
                val progressListener = DownloadUploadProgressListener { transferredBytes, totalBytes ->
                    val progress = (transferredBytes.toFloat() / totalBytes * 100).toInt()
                    uploadProgress = progress
                }

                // The body part is built before the hash is computed, so an unknown MIME type
                // fails without reading the file for MD5.
                val fileBodyPart = createMultipartBodyPart(file, progressListener)
                val fileHash = FileUtils.calcMD5(file)
                    ?: throw IllegalStateException("File hash cannot be null")

                // originalFileName is sent as the display name, while the multipart part carries
                // the resolved file's own name.
                uploadCall = createUploadCall(originalFileName, fileHash, fileBodyPart)

                // Synchronous call on the executor thread. It blocks until the response arrives or
                // the call is cancelled.
                val response = uploadCall?.execute()

                // Any status other than exactly 200, including other 2xx codes, is turned into an
                // HttpException and handled as a failure.
                if (response != null && response.code() != 200) {
                    throw HttpException(response)
                }

                val body = response?.body() ?: throw IllegalStateException("Response body is null")

                // The subclass persists the server data first. The local file path is written only
                // after that succeeds.
                uploadSuccessfulFinished(body, originalFileName, fileHash)

                fileRepository.writeFilePath(taskID, Uri.fromFile(file))

                uploadFinished(UploadFinishReason.SUCCESS)
            }
            catch (e: Exception) {
                // Every branch ends in FAILURE for listeners. Only some of them also mark stored
                // state through uploadFailed.
                when {
                    // Checked before the InterruptedIOException branch because
                    // SocketTimeoutException is a subclass of it. Without this order, timeouts
                    // would be ignored silently instead of marked as failed.
                    e is SocketTimeoutException -> uploadFailed(e)
                    e is FileSizeLimitExceeded -> uploadFailed(e)
                    // These messages come from cancelled calls or closed sockets, as when cancel()
                    // runs. The message status is left unchanged, so the file can be uploaded
                    // again.
                    e is IOException && (e.message == "Socket closed" || e.message == "Canceled") -> {}
                    e is InterruptedIOException -> {}

                    else -> {
                        LogUtils.e(TAG, e)
                        uploadFailed(e)
                    }
                }
                uploadFinished(UploadFinishReason.FAILURE)
            }
            finally {
                // Runs after uploadFinished has already released the executor slot. Clearing the
                // progress state makes getUploadProgress return 0 for this task.
                XmppController.getInstance().freeConnection(TAG, false)
                clearProgressState(taskID)
            }
        }

        /**
         * The slot is released before listeners run, so a listener that schedules or checks
         * uploads sees no active task.
         */
        private fun uploadFinished(reason: UploadFinishReason) {
            uploadExecutor.releaseActiveTask()
            uploadListeners.forEach { it.onUploadFinished(entityID, taskID, reason) }
        }

        /**
         * The MIME type is taken from the file's URI. The declared length is file.length(), which
         * ProgressFileRequestBody receives together with the progress listener.
         */
        private fun createMultipartBodyPart(file: File, progressListener: DownloadUploadProgressListener): MultipartBody.Part {
            val context = BaseApp.component.context
            val mediaType = FileUtils.getMimeType(context, Uri.fromFile(file))?.toMediaTypeOrNull()
                    ?: throw IllegalArgumentException("Unknown media type")
            val fileBody = ProgressFileRequestBody(file, mediaType, file.length(), progressListener)
            // The server reads the upload from the multipart field named "data".
            return MultipartBody.Part.createFormData("data", file.name, fileBody)
        }

        /**
         * When this runs before createUploadCall has assigned uploadCall, there is nothing to
         * cancel and the upload proceeds.
         */
        override fun cancel() {
            val call = uploadCall

            if (call != null && !call.isCanceled) {
                call.cancel()
            }
        }
    }
}
