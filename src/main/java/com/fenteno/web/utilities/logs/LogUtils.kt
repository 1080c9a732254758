/*
 * Sends app log calls to three places: Logcat when the debug flag is set, a timestamped file under
 * the external cache's logs folder, and Sentry for errors and flagged warnings. init must run
 * first, because it records the debug flag and build type, and for non-"debug" builds it sets the
 * logs directory and starts Sentry. Until then, file writes and Sentry reports are skipped. Each
 * level method reads the caller's thread name and then hands the file write to a single-thread
 * dispatcher, so entries from any thread land in order. extractLogs copies the collected files to
 * Downloads on Android Q and later.
 */
package com.fenteno.web.utilities.logs

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.fenteno.web.utilities.files.FileUtils
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import io.sentry.protocol.User
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * As its own CoroutineScope, the object lets writeToFile call launch directly on the single writer
 * thread.
 */
object LogUtils : CoroutineScope {

    override val coroutineContext: ExecutorCoroutineDispatcher

    /**
     * Stays null until init. Both null and "debug" make setUser and toSentry return early.
     */
    private var buildType: String? = null
    /**
     * A null value before init counts as false here, so d() is dropped and Logcat stays silent.
     */
    private var isDebug: Boolean? = null
    /**
     * Stays null in "debug" builds and before init, which turns every writeToFile into a no-op.
     */
    internal var logsDirectory: String? = null
    /**
     * Opened lazily on the first write and then reused for the rest of the process, so one process
     * writes into one file.
     */
    internal var bufferedWriter: BufferedWriter? = null

    /**
     * Used both for file names and for line timestamps. Inside this object it is only called on
     * the writer thread, which matters because SimpleDateFormat is not thread-safe.
     */
    internal val logDataFormat = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())

    init {
        // Single background thread keeps file writes ordered
        coroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

//------------------------------------------------------------------------------
//------------------------------------------------------------------------------
    // Init and set user
//------------------------------------------------------------------------------
//------------------------------------------------------------------------------

    fun init(context: Context, param: BuildConfigParam) {
        isDebug = param.isDebug
        buildType = param.type
        // A "debug" build gets no logs directory and no Sentry, so only Logcat output remains.
        if (buildType == "debug") {
            return
        }
        logsDirectory = "${context.externalCacheDir?.path}/logs"
        // The DSN is the manifest's io.sentry.dsn setting; an empty one keeps Sentry off.
        SentryAndroid.init(context) { options ->
            options.dist = param.versionCode.toString()
            options.release = param.versionName
            options.environment = param.variant
            options.isDebug = param.isDebug
        }
        // This tag is set on the global scope, so it is attached to every event captured later.
        Sentry.setTag("flavor", param.flavor)
    }

    fun setUser(id: String, fullName: String, email: String, login: String, sessionID: String) {
        // A call made before init is ignored, so the user must be set after init.
        if (buildType == null || buildType == "debug") {
            return
        }
        val user = User();
        user.id = id
        // The full name goes into username, while login and session travel as separate tags.
        user.username = fullName
        user.email = email
        Sentry.setUser(user)
        Sentry.setTag("session.id", sessionID)
        Sentry.setTag("user.login", login)
    }

//------------------------------------------------------------------------------
//------------------------------------------------------------------------------
    // Logs
//------------------------------------------------------------------------------
//------------------------------------------------------------------------------

    fun d(tag: String, message: String) {
        // Only debug messages depend on the flag; the other levels are written to the file
        // regardless.
        if (isDebug == null || isDebug == false) {
            return
        }
        // The thread name is read here because writeToFile runs on the writer thread, where it
        // would report the executor's thread instead.
        val threadName = Thread.currentThread().name
        log(Log.DEBUG, tag, message)
        writeToFile(threadName, Log.DEBUG, tag, message)
    }

    fun i(tag: String, message: String) {
        val threadName = Thread.currentThread().name
        log(Log.INFO, tag, message)
        writeToFile(threadName, Log.INFO, tag, message)
    }

    fun w(tag: String, message: String, e: Throwable? = null, sendToSentry: Boolean = false) {
        val threadName = Thread.currentThread().name
        log(Log.WARN, tag, message, e)
        writeToFile(threadName, Log.WARN, tag, message, e)
        // Warnings reach Sentry only on request, whereas e() always reports.
        if (sendToSentry) {
            toSentry(SentryLevel.WARNING, tag, message, e)
        }
    }

    fun e(tag: String, throwable: Throwable) {
        val threadName = Thread.currentThread().name
        // A throwable without a message still produces a readable line.
        val message = throwable.message ?: "Undefined error"
        log(Log.ERROR, tag, message, throwable)
        writeToFile(threadName, Log.ERROR, tag, message, throwable)
        toSentry(SentryLevel.ERROR, tag, message, throwable)
    }

    fun navigation(tag: String, message: String) {
        val threadName = Thread.currentThread().name
        // Navigation events are logged at VERBOSE, so they show as "V" in the file.
        log(Log.VERBOSE, tag, message)
        writeToFile(threadName, Log.VERBOSE, tag, message)
    }

    fun addBreadcrumb(message: String) {
        // Breadcrumbs are not sent on their own; Sentry attaches them to the next captured event.
        val breadcrumb = Breadcrumb(message)
        breadcrumb.level = SentryLevel.INFO
        Sentry.addBreadcrumb(breadcrumb)
    }

//------------------------------------------------------------------------------
//------------------------------------------------------------------------------
    // Extract logs
//------------------------------------------------------------------------------
//------------------------------------------------------------------------------

    fun extractLogs(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Entries exported earlier under this path are removed first, so repeated exports do
            // not stack copies.
            context.contentResolver.delete(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                "relative_path LIKE ?",
                arrayOf("${Environment.DIRECTORY_DOWNLOADS}/ExampleApp/logs/")
            )
            // listFiles returns null when the folder was never created, and then nothing is
            // copied.
            val files = File(logsDirectory!!).listFiles()
            files?.forEach {
                FileUtils.saveFileToExternalStorage(context, it, it.name, FileUtils.ExternalStorageType.DOWNLOADS, "ExampleApp/logs/")
            }
        }
    }

//------------------------------------------------------------------------------
//------------------------------------------------------------------------------
    // Private
//------------------------------------------------------------------------------
//------------------------------------------------------------------------------

    private fun log(priority: Int, tag: String, message: String, throwable: Throwable? = null) {
        if (isDebug == true) {
            // When a throwable is present, the overload that prints its stack trace is chosen.
            when(priority) {
                Log.DEBUG -> throwable?.let { Log.d(tag,  message, it) } ?: Log.d(tag, message)
                Log.INFO -> throwable?.let { Log.i(tag,  message, it) } ?: Log.i(tag, message)
                Log.WARN -> throwable?.let { Log.w(tag,  message, it) } ?: Log.w(tag, message)
                Log.ERROR -> throwable?.let { Log.e(tag,  message, it) } ?: Log.e(tag, message)
                Log.VERBOSE -> throwable?.let { Log.v(tag,  message, it) } ?: Log.v(tag, message)
            }
        }
    }

    /**
     * Returns the Job at once, so callers never wait for disk I/O.
     */
    private fun writeToFile(threadName: String, priority: Int, tag: String, message: String, throwable: Throwable? = null) = launch {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED || logsDirectory == null) {
            return@launch
        }
        try {
            // The rotation check and file creation happen only here, once per process.
            if (bufferedWriter == null) {
                val logsDirectoryFile = File(logsDirectory!!)
                logsDirectoryFile.mkdirs();
                // Keep at most 10 log files: drop the oldest one
                if (logsDirectoryFile.listFiles() != null && (logsDirectoryFile.listFiles()?.size ?: 0) >= 10) {
                    logsDirectoryFile.listFiles()?.minByOrNull { it.lastModified() }?.delete()
                }
                // The file is named after the time of the first write plus ".log".
                val newFile = File(logsDirectory!!, "${logDataFormat.format(Date())}.log")
                newFile.createNewFile()
                // Append mode keeps existing content if a file with the same name already exists.
                bufferedWriter = BufferedWriter(FileWriter(newFile, true))
            }
            bufferedWriter?.let {
                with(it) {
                    // Each entry reads "time [thread] : level - [tag] > message", for example "...
                    // [main] : W - [Net] > timeout".
                    append(logDataFormat.format(Date()))
                    append(" [${threadName}]")
                    append(" : ${priorityChar(priority)}")
                    append(" - [$tag]")
                    append(" > $message")
                    if (throwable != null) {
                        newLine()
                        // The PrintWriter wraps the same BufferedWriter, so the stack trace lands
                        // inside this entry, before its closing newline.
                        val printWriter = PrintWriter(this)
                        throwable.printStackTrace(printWriter)
                    }
                    newLine()
                    // Flushing after every entry puts it on disk even if the process dies later.
                    flush()
                }
            }
        } catch (error: Exception) {
            // This goes straight to Log rather than through log(), so it shows even when isDebug
            // is false and cannot loop back into writeToFile.
            Log.w("LogUtils", "An error occurred during file writing", error)
        }
    }

    private fun priorityChar(priority: Int): String {
        return when(priority) {
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.VERBOSE -> "V"
            else -> "?"
        }
    }

    private fun toSentry(level: SentryLevel, tag: String, message: String, throwable: Throwable?) {
        if (buildType == null || buildType == "debug") {
            return
        }
        // w() may pass a null throwable, in which case the event carries only the message, level
        // and tag.
        val error = SentryEvent(throwable)
        error.setTag("tag", tag)
        error.level = level
        val sentryMessage = Message()
        sentryMessage.message = message
        error.message = sentryMessage
        Sentry.captureEvent(error)
    }
}
