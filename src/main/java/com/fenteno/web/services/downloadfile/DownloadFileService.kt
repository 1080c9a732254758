/*
 * Queues file downloads by task ID and runs them one at a time on a single background thread,
 * streaming each response body into a timestamped file in the cache directory. scheduleWork wraps
 * a request in DownloadFileWork and passes it to DownloadFileExecutor, which keeps pending tasks
 * in insertion order and submits one only while the XMPP controller reports a connection. While a
 * download runs, its byte counts become whole-percent progress, stored in progressState and pushed
 * to the listener subscribed under that task ID. When a download ends, every DownloadListener gets
 * the entity ID, task ID and a finish reason, the stored progress is cleared, the executor's
 * active slot is released, and the next queued task is scheduled. Because scheduleNext does
 * nothing while disconnected, checkFilesToDownload is the call that resumes a waiting queue.
 */
package com.fenteno.web.services.downloadfile

import android.annotation.SuppressLint
import android.net.Uri

import com.fenteno.web.BaseApp
import com.fenteno.web.data.api.responses.BaseResponse
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.api.DownloadUploadProgressListener
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.xmpp.XmppController
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import javax.inject.Inject
import javax.net.ssl.SSLException

import kotlin.properties.Delegates

import kotlinx.coroutines.Job

import okhttp3.ResponseBody

import okio.buffer
import okio.sink

import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

private const val TAG = "DownloadFileService"

object DownloadFileService {

    /**
     * One listener per task ID; subscribing again with the same ID replaces the earlier listener.
     */
    private val progressListeners = HashMap<String, DownloadUploadProgressChangeListener>()
    /**
     * Last reported percent per task, so a listener that subscribes mid-download can read it
     * through getDownloadProgress; entries are removed when the task finishes.
     */
    private val progressState = HashMap<String, Int>()

    private val downloadListeners = HashSet<DownloadListener>()

    val downloadExecutor = DownloadFileExecutor()

    /**
     * A task ID that is already queued or running is ignored, so repeating a request for the same
     * file does not start a second download.
     */
    fun scheduleWork(entityID: String, source: String, sourceType: SourceType, taskID: String, fileName: String) {
        if (!downloadExecutor.taskExist(taskID)) {
            val work = DownloadFileWork(taskID, entityID, source, sourceType, fileName)
            downloadExecutor.execute(work)
        }
    }

    fun taskExist(taskID: String) : Boolean {
        return downloadExecutor.taskExist(taskID)
    }

    fun subscribeToProgress(taskID: String, listener: DownloadUploadProgressChangeListener) {
        progressListeners[taskID] = listener
    }

    fun unsubscribeFromProgress(taskID: String) {
        progressListeners.remove(taskID)
    }

    /**
     * Returns 0 both for a task that has not reported yet and for one that has finished.
     */
    fun getDownloadProgress(taskID: String) = progressState[taskID] ?: 0

    fun subscribeToDownloadUpdates(listener: DownloadListener) {
        downloadListeners.add(listener)
    }

    fun unsubscribeFromDownloadUpdates(listener: DownloadListener) {
        downloadListeners.remove(listener)
    }

    /**
     * Called through the downloadProgress delegate, so it runs on the download thread.
     */
    private fun notifyDownloadProgress(taskID: String, progress: Int) {
        progressListeners[taskID]?.updateDownloadUploadProgress(progress)
        progressState[taskID] = progress
    }

    private fun clearProgressState(taskID: String) {
        progressState.remove(taskID)
    }

    fun checkFilesToDownload() {
        downloadExecutor.scheduleNext()
    }

    /**
     * Drops every queued task and cancels the running one with Future.cancel(true); that
     * interrupts the worker thread, whose interrupt override also cancels the HTTP call.
     */
    fun cancelDownloads() {
        downloadExecutor.clearDownloadTasks()
    }

    /**
     * Accepts only DownloadFileRunnable commands and keys them by task ID in a LinkedHashMap;
     * re-adding an ID replaces its wrapper but keeps its place in the queue.
     */
    class DownloadFileExecutor : Executor {

        /**
         * Wrapper most recently submitted; read by the thread's interrupt override, remove and
         * taskExist, and cleared by releaseActiveTask.
         */
        private var currentRunnable: DownloadFileWrapper? = null

        /**
         * Null means no task is running, which lets execute start the new task at once.
         */
        private var active : Future<*>? = null
        private val tasks = LinkedHashMap<String, DownloadFileWrapper>()
        /**
         * The custom thread makes Future.cancel(true) abort the running download's HTTP call as
         * well as setting the interrupt flag.
         */
        private val executor: ExecutorService =
            Executors.newSingleThreadExecutor { runnable ->
                object : Thread(runnable) {
                    override fun interrupt() {
                        super.interrupt()
                        currentRunnable?.downloadFileRunnable?.cancel()
                    }
                }
            }

        @Synchronized
        override fun execute(command: Runnable) {
            if (command !is DownloadFileRunnable) {
                throw IllegalArgumentException("Runnable must be DownloadFileWork")
            }

            // The finally block schedules the next task even when the download throws.
            val runnable = object : DownloadFileWrapper {
                override val downloadFileRunnable: DownloadFileRunnable
                    get() = command

                override fun run() {
                    try {
                        command.run()
                    } finally {
                        scheduleNext()
                    }
                }
            }
            tasks[command.taskID] = runnable
            // Example: while a download runs, active is non-null, so a newly added task waits
            // until the running wrapper's finally calls scheduleNext.
            if (active == null) {
                scheduleNext()
            }
        }

        /**
         * A queued ID is only dropped from the queue; the running download is cancelled only when
         * the ID was not queued and matches the current task.
         */
        fun remove(taskID: String) {
            synchronized(this) {
                if (tasks.remove(taskID) == null && currentRunnable?.downloadFileRunnable?.taskID == taskID) {
                    active?.cancel(true)
                }
            }
        }

        /**
         * True for a task that is queued or currently running.
         */
        fun taskExist(taskID: String) : Boolean {
            synchronized(this) {
                if (tasks.containsKey(taskID)) {
                    return true
                }
                return currentRunnable?.downloadFileRunnable?.taskID == taskID
            }
        }

        fun scheduleNext() {
            synchronized(this) {

                // Ожидать, пока перед загрузкой файла, будет подключение к серверу, чтобы получить искомый фаил
                if (!XmppController.isConnected) {
                    // The queue stays intact; nothing is submitted until scheduleNext runs again
                    // while connected.
                    return
                }

                // The first value of the LinkedHashMap is the oldest insertion, so tasks start in
                // FIFO order; currentRunnable is set before the task leaves the map, so taskExist
                // keeps reporting it.
                val current = tasks.values.firstOrNull()
                if (current != null) {
                    currentRunnable = current
                    tasks.remove(current.downloadFileRunnable.taskID)
                    active = executor.submit(current)
                }
            }
        }

        /**
         * Called from DownloadFileWork.run's finally, before the wrapper's finally calls
         * scheduleNext.
         */
        fun releaseActiveTask() {
            synchronized(this) {
                currentRunnable = null
                active = null
            }
        }

        fun clearDownloadTasks() {
            synchronized(this) {
                tasks.clear()
                active?.cancel(true)
            }
        }
    }

    /**
     * FILE_ID makes the task call downloadFileByFileId, URL makes it call downloadFileByUrl;
     * source is passed to either as is.
     */
    enum class SourceType {
        FILE_ID, URL
    }

    enum class DownloadFinishReason {
        SUCCESS, FILE_NOT_FOUND, ACCESS_FORBIDDEN
    }

    /**
     * One download; the injected fields are filled in init, so they are ready once construction
     * finishes.
     */
    class DownloadFileWork(override val taskID: String, private val entityID: String, private val source: String, private val sourceType: SourceType, private val fileName: String) : DownloadFileRunnable {

        init {
            BaseApp.component.inject(this)
        }

        @Inject
        lateinit var api: ConnectApiService

        @Inject
        lateinit var fileRepository: IFileRepository

        @Inject
        lateinit var p2pMessagesRepository: IP2PMessagesRepository

        @Inject
        lateinit var conferenceMessagesRepository: IConferenceMessageRepository

        @Inject
        lateinit var supportLineMessagesRepository: ISupportLineMessageRepository

        /**
         * Kept so cancel(), called from the worker thread's interrupt override, can abort the
         * request.
         */
        private var downloadCall: Call<ResponseBody>? = null

        /**
         * Every assignment stores the value and forwards it to the subscribed listener.
         */
        var downloadProgress by Delegates.observable(0) {_, _, newProgress ->
            notifyDownloadProgress(taskID, newProgress)
        }

        /**
         * Name of the file being written, kept so the catch block in run can delete a partly
         * written file.
         */
        private var storageFileName = ""
        /**
         * Example: a 100-character base name keeps only its first 70 characters before the
         * timestamp is appended.
         */
        private val maxStorageFilenameLength = 70

        @SuppressLint("LogNotTimber")
        override fun run() {
            // Stays SUCCESS unless an HTTP 404 or 403 or a FileNotFoundException changes it below.
            var reason = DownloadFinishReason.SUCCESS

            try {

                val call = when (sourceType) {
                    SourceType.FILE_ID -> api.downloadFileByFileId(source)
                    SourceType.URL -> api.downloadFileByUrl(source)
                }
                downloadCall = call

                val response = downloadCall?.execute()
                // Example: 512 of 2048 bytes gives (512 / 2048 * 100).toInt() = 25.
                val privatePath = writeFileToStorage(
                    fileName,
                    response
                ) { transferredBytes, totalBytes ->
                    downloadProgress = (transferredBytes.toFloat() / totalBytes * 100).toInt()
                }
                // The file URI is recorded under the task ID only after the whole body has been
                // written.
                fileRepository.writeFilePath(taskID, privatePath)

            } catch (e: Exception) {

                removeFile(storageFileName)

                // Network and SSL errors are only logged, HTTP 404 and 403 map to their reasons
                // and other codes keep SUCCESS, and a null body or a JSON 404 arrives here as
                // FileNotFoundException.
                when(e) {
                    is SocketException, is SSLException, is UnknownHostException -> {
                        LogUtils.w(TAG, "Load file ($taskID) failed", e)
                    }
                    is HttpException -> {
                        LogUtils.w(TAG, "Load file ($taskID) failed", e)
                        reason = when (e.code()) {
                            404 -> DownloadFinishReason.FILE_NOT_FOUND
                            403 -> DownloadFinishReason.ACCESS_FORBIDDEN
                            else -> reason
                        }
                    }
                    is FileNotFoundException -> {
                        LogUtils.w(TAG, "Downloading file is failed", e)
                        reason = DownloadFinishReason.FILE_NOT_FOUND
                    }
                    else -> {
                        LogUtils.e(TAG, e)
                    }
                }
            } finally {
                // Runs for success and failure alike: listeners first, then progress cleanup, then
                // release of the active slot.
                downloadListeners.forEach { downloadListener ->
                    downloadListener.onDownloadFinished(entityID, taskID, reason)
                }
                clearProgressState(taskID)
                downloadExecutor.releaseActiveTask()
            }
        }

        /**
         * Cancelling makes a blocked execute or body read fail with an exception that run's catch
         * handles.
         */
        override fun cancel() {
            if (downloadCall?.isCanceled == false) downloadCall?.cancel()
        }

        private fun writeFileToStorage(fileName: String, response: Response<ResponseBody>?, progressListener: DownloadUploadProgressListener): Uri {
            // A non-2xx response becomes HttpException, which run maps to a finish reason by
            // status code.
            if (response != null && !response.isSuccessful) {
                throw HttpException(response)
            }

            val body = response?.body()
            if (response == null || body == null) {
                LogUtils.w("DownloadFileWork", "Response body must not be null!")
                throw FileNotFoundException("Response body is null")
            }

            // A text content type may mean the server sent a JSON status instead of the file. A
            // result of 404 there is treated as a missing file. The body is only peeked, so a text
            // file (not a JSON status) is still written whole below.
            response.raw().headers("content-type").forEach {
                // Example: "text/html; charset=utf-8" is checked, while "application/json" is not,
                // since it lacks "text".
                if (it.contains("text")) {
                    // A body that is not valid JSON yields null, and the download carries on.
                    val baseResponse = try { Gson().fromJson(body.source().peek().readUtf8(), BaseResponse::class.java) } catch (e: JsonSyntaxException) { null }
                    if (baseResponse?.result == HttpURLConnection.HTTP_NOT_FOUND) {
                        throw FileNotFoundException()
                    }
                }
            }

            val dir = FileUtils.getCacheFilesDir()

            // Each match of the reservedCharacters regex becomes "_".
            val cleanNameWithoutUnusedChars = FileUtils.reservedCharacters.replace(fileName, "_")

            val (noExtensionFileName, extension) = FileUtils.splitFileName(cleanNameWithoutUnusedChars)

            val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault()).format(Date())

            // The result is the truncated base name, "_", a millisecond timestamp, then the
            // extension.
            storageFileName = "${noExtensionFileName.take(maxStorageFilenameLength)}_${timestamp}$extension"

            val file = File(dir, storageFileName)
            // Failure is rethrown as IOException naming the directory and file; run logs it as an
            // error. A false result for an existing file is not checked, and the sink below
            // overwrites it.
            try {
                file.createNewFile()
            } catch (e: Exception) {
                throw IOException("Failed to create file, directory: $dir, filename: $storageFileName", e)
            }

            val length = body.contentLength()
            var lastRead: Long = 0
            var lastProgress: Long = 0
            file.sink().buffer().use { sink ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                body.byteStream().use { inputStream ->
                    var currentRead = inputStream.read(buffer)
                    while(currentRead != -1) {
                        // Прогресс сообщается только при достижении следующего целого процента
                        val progress = 100 * lastRead / length
                        if (1 + lastProgress <= progress) {
                            progressListener.update(lastRead, length)
                            lastProgress = progress
                        }
                        lastRead += currentRead
                        sink.write(buffer, 0, currentRead)
                        currentRead = inputStream.read(buffer)
                    }
                }
            }

            // Returned as a file URI, which run stores through fileRepository.
            return Uri.fromFile(file)
        }

        /**
         * Errors are logged and swallowed, so cleanup in run's catch cannot replace the original
         * exception.
         */
        private fun removeFile(fileName: String) {
            try {
                val file = File(FileUtils.getCacheFilesDir(), fileName)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                LogUtils.w(TAG, "Error when remove file", e, true)
            }
        }
    }

    /**
     * Called on the download thread from run's finally for every finished task; the returned Job
     * is not used here.
     */
    interface DownloadListener {
        fun onDownloadFinished(entityID: String, taskID: String, reason: DownloadFinishReason): Job
    }
}
