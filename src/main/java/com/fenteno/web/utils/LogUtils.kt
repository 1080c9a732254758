/*
 * Routes the app's log calls to a text file in the external cache and, for errors and for warnings
 * sent with isSend, to Sentry. Sentry setup, user tagging and event capture are skipped in debug
 * builds, but breadcrumbs are not. File writes are queued on a single-thread coroutine dispatcher,
 * so entries from any thread are appended one at a time through one shared BufferedWriter. That
 * writer is opened lazily by the first write in a process run. extractLogs later copies the log
 * folder into Downloads on Android 10 and above.
 */
package com.fenteno.web.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import com.fenteno.web.BaseApp
import com.fenteno.web.BuildConfig
import com.fenteno.web.utilities.files.FileUtils

import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.Message
import io.sentry.protocol.User

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

import org.joda.time.DateTime

object LogUtils : CoroutineScope {
    /**
     * With only one thread, writeToFile bodies never overlap, so the null check on bufferedWriter
     * and the appends need no lock.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Built when LogUtils is first accessed, so BaseApp.component must be ready before any logging
     * call.
     */
    private val logsDirectory = "${BaseApp.component.context.externalCacheDir?.path}/logs"

    /**
     * Set once per process run and then reused, so each run writes to one new file; it is only
     * touched on the dispatcher thread.
     */
    private var bufferedWriter: BufferedWriter? = null

    fun init(context: Context) {
        // Debug builds never configure Sentry.
        if (BuildConfig.BUILD_TYPE == "debug") return

        SentryAndroid.init(context) { options: SentryAndroidOptions ->
            options.dsn = "https://public-key@sentry.example/2"
            options.dist = "2000879"
            options.release = "2.16.0"
            options.environment = "Work"
            options.dist = BuildConfig.FLAVOR
            options.isDebug = false
        }
        Sentry.setTag("flavor", BuildConfig.FLAVOR)

    }

    /**
     * Identity set here is attached to later Sentry events; fullName goes into the username field,
     * and login and session travel as tags.
     */
    fun setUser(id: String, fullName: String, email: String, login: String, sessionID: String) {
        if (BuildConfig.BUILD_TYPE == "debug") return

        val sentryUser = User()
        sentryUser.id = id
        sentryUser.username = fullName
        sentryUser.email = email
        Sentry.setUser(sentryUser)
        Sentry.setTag("session.id", sessionID)
        Sentry.setTag("user.login", login)
    }

    fun d(tag: String, message: String) {
    }

    /**
     * Info entries go to the file only, never to Sentry.
     */
    fun i(tag: String, message: String) {
        val thread = Thread.currentThread()
        log(Log.INFO, tag, message)
        writeToFile(thread.name, Log.INFO, tag, message)
    }

    /**
     * Warnings reach Sentry only when isSend is true.
     */
    fun w(tag: String, message: String, tr: Throwable? = null, isSend: Boolean = false) {
        val thread = Thread.currentThread()
        log(Log.WARN, tag, message, tr)
        writeToFile(thread.name, Log.WARN, tag, message, tr)

        if (isSend) {
            toSentry(SentryLevel.WARNING, tag, message, tr)
        }
    }

    fun e(tag: String, tr: Throwable) {
        val thread = Thread.currentThread()
        // A throwable without a message is still logged and reported, under the fallback text.
        val msg = tr.message ?: "Undefined error"
        log(Log.ERROR, tag, msg, tr)
        writeToFile(thread.name, Log.ERROR, tag, msg, tr)
        toSentry(SentryLevel.ERROR, tag, msg, tr)
    }

    fun navigation(tag: String, message: String) {
        val thread = Thread.currentThread()
        // Navigation entries are marked with the VERBOSE priority, shown as V in the file.
        log(Log.VERBOSE, tag, message)
        writeToFile(thread.name, Log.VERBOSE, tag, message)
    }

    /**
     * Breadcrumbs are kept by the Sentry SDK and attached to the next events it captures.
     */
    fun addBreadcrumb(message: String) {
        val breadcrumb = Breadcrumb(message)
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

    fun extractLogs(context: Context) {
        // Below Android 10 this does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Удаляем ранее загруженные
            context.contentResolver.delete(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                "relative_path LIKE ?",
                arrayOf("Download/1C-Connect/logs/")
            )

            // If the folder is missing, listFiles returns null and nothing is copied.
            File(logsDirectory).listFiles()?.forEach {
                FileUtils.saveFileToExternalStorage(
                    context,
                    it,
                    it.name,
                    FileUtils.ExternalStorageType.DOWNLOADS,
                    "1C-Connect/logs/"
                )
            }
        }
    }

    // Вывод в Logcat отключён
    private fun log(priority: Int, tag: String, message: String, tr: Throwable? = null) {
    }

    private fun writeToFile(
        threadName: String, priority: Int, tag: String, message: String, tr: Throwable? = null
    ) = launch {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && logsDirectory != null) {
            // От нас ничего не зависит, если не удалось сохранить
            try {
                // Rotation runs only when a new file is opened, so at most one old file is deleted
                // per process run.
                if (bufferedWriter == null) {
                    val logsFolder = File(logsDirectory)
                    logsFolder.mkdirs()

                    // Если лимит 10 файлов - удаляем ранее созданный
                    if (logsFolder.listFiles() != null && (logsFolder.listFiles()?.size ?: 0) >= 10) {
                        val filesList = logsFolder.listFiles()
                        var oldestFile: File? = null
                        filesList?.let {
                            oldestFile = if (filesList.isEmpty()) null else filesList[0]

                            var oldestDate = oldestFile?.lastModified() ?: 0L

                            // Element 0 seeds the search; with a single file the range 1..0 is
                            // empty and that file is chosen.
                            for (i in 1..filesList.lastIndex) {
                                val currentFile = filesList[i]

                                val currentDate = currentFile.lastModified()

                                // The comparison is strict, so among files with equal timestamps
                                // the earliest in the list is kept as the oldest.
                                if (oldestDate > currentDate) {
                                    oldestFile = currentFile
                                    oldestDate = currentDate
                                }
                            }
                        }

                        oldestFile?.delete()
                    }

                    // The name has one-second resolution and comes from the time of the first
                    // write in the run.
                    val log = File(
                        logsDirectory,
                        "${DateTime.now().toString("yyyy-MM-dd HH-mm-ss")}.log"
                    )
                    log.createNewFile()
                    // Opened in append mode, so an existing file with the same name is extended,
                    // not overwritten.
                    bufferedWriter = BufferedWriter(FileWriter(log, true))
                }
                bufferedWriter?.let {
                    // Each entry looks like: timestamp [thread] : W - [tag] > message, followed by
                    // the stack trace on the next lines when a throwable is given.
                    it.append(DateTime.now().toString("yyyy-MM-dd HH-mm-ss"))
                    it.append(" [$threadName]")
                    it.append(" : ${priority.priorityChar()}")
                    it.append(" - [$tag]")
                    it.append(" > $message")
                    if (tr != null) {
                        it.newLine()
                        tr.printStackTrace(PrintWriter(it))
                    }
                    it.newLine()
                    // Flushed after every entry so the file keeps it even if the process dies soon
                    // after.
                    it.flush()
                }
            } catch (e: Exception) {
                // Write failures go only to Logcat, and the entry is lost.
                Log.w(
                    "LogUtils",
                    "An error occurred during file writing",
                    e
                )
            }
        }
    }

    /** Отправка ошибки в Sentry */
    private fun toSentry(level: SentryLevel, tag: String, message: String, tr: Throwable?) {
        if (BuildConfig.BUILD_TYPE == "debug") return

        // The event carries the throwable, a tag, the level and the message text.
        val exception = SentryEvent(tr)
        exception.setTag("tag", tag)
        exception.level = level
        val sentryMsg = Message()
        sentryMsg.message = message
        exception.message = sentryMsg
        Sentry.captureEvent(exception)
    }

    private fun Int.priorityChar(): String {
        return when (this) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "?"
        }
    }
}
