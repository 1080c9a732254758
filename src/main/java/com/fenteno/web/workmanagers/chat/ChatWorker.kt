/*
 * Pushes pending chat data to the server in the background while a user is logged in: unsent
 * messages, read marks and unsent specialist drafts. create() schedules the work as a tagged
 * periodic request that needs a network connection, and replaces any earlier request with the same
 * tag. The worker gets its interactor by injection when it is built. doWork() then calls the
 * interactor in a fixed order inside runBlocking. If no user is logged in, the run cancels its own
 * periodic work, and only a new create() call schedules it again.
 */
package com.fenteno.web.workmanagers.chat

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.interactors.chatworker.IChatWorkerInteractor
import com.fenteno.web.utilities.logs.LogUtils
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.internal.http2.ConnectionShutdownException

class ChatWorker(
    private val context: Context,
    private val workerParams: WorkerParameters
) : Worker(context, workerParams) {

    @Inject
    lateinit var interactor: IChatWorkerInteractor

    init {
        // WorkManager builds the worker itself, so injection happens here to set interactor before
        // doWork() runs.
        BaseApp.component.inject(this)
    }

    companion object {

        fun create() {

            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val oneTimeWorkRequest =
                PeriodicWorkRequest.Builder(ChatWorker::class.java, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .addTag("ChatWorker")
                    .build()

            // Cancelling and pruning by tag before enqueueing leaves one ChatWorker request, so
            // calling create() twice keeps only the newest one.
            WorkManager.getInstance(BaseApp.component.context).apply {
                cancelAllWorkByTag("ChatWorker")
                pruneWork()
                enqueue(oneTimeWorkRequest)
            }
        }
    }

    override fun doWork(): Result {
        return try {
            if (interactor.isUserLoggedIn()) {
                LogUtils.i("ChatWorker", "Deliver unsent messages and read marks")
                runBlocking {
                    // Runs first so the client is ready before any of the three delivery calls.
                    interactor.initializeRestApiClient()
                    interactor.deliverUnsentMessages()
                    interactor.deliverReadMarks()
                    interactor.deliverUnsentSpecialistDrafts()
                }
            } else {
                LogUtils.i("ChatWorker", "User is not logged in, cancel chat worker")
                WorkManager.getInstance(context).cancelWorkById(workerParams.id)
            }
            Result.success()
        } catch (exception: Exception) {
            // Connectivity failures are not sent to Sentry
            LogUtils.w(
                "ChatWorker",
                "Failed to deliver chat data",
                exception,
                sendToSentry =
                !(exception is SocketTimeoutException ||
                        exception is SocketException ||
                        exception is ConnectionShutdownException ||
                        exception is UnknownHostException)
            )
            // A failure also returns success, so WorkManager schedules no retry for this run and
            // the next period simply tries again.
            Result.success()
        }
    }
}
