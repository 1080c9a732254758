/*
 * Runs a screen presenter's lifecycle work as coroutines on the main thread and turns failures
 * into view updates. attachView launches attach and then either firstAttach or nonFirstAttach, and
 * detachView launches detach. Errors that escape a launch go to exceptionHandler and then to
 * handleError. onBackground moves work onto a single-thread executor that the presenter owns, and
 * onDestroy closes that executor after cancelling the scope. handleError picks a reaction by
 * exception type: hide the progress bar, log, show an error string, or, on a 401, end the session
 * and open the auth screen.
 */
package com.fenteno.web.ui.base.presenters

import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.interactors.profile.IProfileInteractor
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.threadfactories.BackgroundThreadFactory

import connect.core.domain.exception.ApiClientNotInitializedException
import connect.core.domain.exception.AuthException

import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.MvpPresenter

import org.jivesoftware.smack.SmackException

import retrofit2.HttpException

abstract class BasePresenter<T : BaseView> : MvpPresenter<T>(), CoroutineScope {

    /**
     * SupervisorJob keeps one failing child launch from cancelling the others. cancel() in
     * onDestroy still cancels all of them at once.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    /**
     * Each presenter gets one background thread, so its onBackground blocks run one at a time, in
     * the order they were submitted.
     */
    val bgDispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor(BackgroundThreadFactory()).asCoroutineDispatcher()
    protected var firstAttach = true
        private set
    /**
     * The handler does not call handleError directly. It launches it in this presenter's scope, so
     * the view calls run on Dispatchers.Main even when the failing coroutine ran elsewhere.
     */
    protected val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            launch {
                handleError(exception)
            }
        }
    }
    val profileInteractor: IProfileInteractor = BaseApp.component.profileInteractor

    /**
     * Присоеденено ли Presenter к View
     */
    protected var isAttached = false
        private set

    override fun attachView(view: T) {
        super.attachView(view)
        isAttached = true

        // attach() always runs before firstAttach() or nonFirstAttach(). Exceptions are caught
        // below, so this handler only gets what escapes the catch or the finally block.
        launch(exceptionHandler) {
            try {
                attach()
                if (!firstAttach) {
                    nonFirstAttach()
                } else {
                    firstAttach()
                    // The flag is cleared only after firstAttach() returns normally. If it throws,
                    // the next attach runs firstAttach() again instead of nonFirstAttach().
                    firstAttach = false
                }

            } catch (e: Exception) {
                handleError(e)
            } finally {
                // Runs on success and on failure alike, so the view's postponed transition is
                // always resumed.
                viewState.resumePostponedTransition()
            }
        }
    }

    override fun detachView(view: T) {
        super.detachView(view)
        isAttached = false

        launch(exceptionHandler) {
            detach()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled before the dispatcher is closed, so running children get
        // cancelled rather than left on a closed executor.
        cancel()
        bgDispatcher.close()
    }

    protected abstract suspend fun attach()

    protected open suspend fun detach() {

    }

    /**
     * Вызывается при первом запуске Presenter,
     * кейс такой, когда при переворотах экрана не вызывается, поэтому подходит для инициализации UI
     */
    protected abstract suspend fun firstAttach()

    /**
     * Вызывается при не первом запуске Presenter. Пример - после переворотов экрана.
     */
    protected open suspend fun nonFirstAttach() {

    }

    /**
     * Branch order matters. Anything matched by isConnectionException never reaches the later
     * checks. UnknownHostException is an IOException, so it must come before the IOException
     * branch. Example: a retrofit HttpException with code 503 hides the progress bar, is logged
     * with its response and shows the server error text.
     */
    open fun handleError(e: Throwable) {
        when {
            e.isConnectionException() -> viewState.showProgressBar(false)
            e is ApiClientNotInitializedException -> LogUtils.w("BaseHandleError", "Api client is not initialized", e, true)

            e is UnknownHostException -> {
                val simpleName = javaClass.simpleName
                LogUtils.w(simpleName, e.message ?: "No message", e)
                viewState.showProgressBar(false)
                viewState.showError(Utils.getString(R.string.error_no_network_connection))
            }
            e is IOException -> {
                LogUtils.w("BaseHandleError", "IOException", e, true)
                viewState.showProgressBar(false)
            }
            e is HttpException -> {
                viewState.showProgressBar(false)
                when (e.code()) {
                    // A 401 from either HTTP exception type hides the progress bar and then starts
                    // the logout flow instead of showing an error.
                    401 -> handleAuthorizationError()
                    in 500 until 600 -> {
                        LogUtils.w("BaseHandleError", "HTTP request is failed, ${e.response()}", e, true)
                        viewState.showError(Utils.getString(R.string.error_server_message))
                    }
                    else -> {
                        LogUtils.w("BaseHandleError", "HTTP request is failed, ${e.response()}", e, true)
                        viewState.showError(Utils.getString(R.string.error_unknown_message))
                    }
                }
            }
            e is connect.core.domain.exception.HttpException -> {
                viewState.showProgressBar(false)
                when (e.code) {
                    401 -> handleAuthorizationError()
                    in 500 until 600 -> {
                        LogUtils.w("BaseHandleError", "HTTP request is failed, code: ${e.code}, error body: ${e.errorBody}", e, true)
                        viewState.showError(Utils.getString(R.string.error_server_message))
                    }
                    else -> {
                        LogUtils.w("BaseHandleError", "HTTP request is failed, code: ${e.code}, error body: ${e.errorBody}", e, true)
                        viewState.showError(Utils.getString(R.string.error_unknown_message))
                    }
                }
            }
            // Coroutine cancellation arrives as java.util.concurrent.CancellationException, which
            // kotlinx.coroutines aliases. Cancelled jobs therefore show nothing.
            e is CancellationException ||
            e is SmackException.NotConnectedException ||
            e is AuthException -> {
                // do nothing
            }
            e is EntityNotCreatedException -> {
                viewState.showProgressBar(false)
                val simpleName = javaClass.simpleName
                LogUtils.w(simpleName, e.message, e)
            }
            else -> {
                val simpleName = javaClass.simpleName
                LogUtils.e(simpleName, e)
                viewState.showProgressBar(false)
                viewState.showError(Utils.getString(R.string.error_unknown_message))
            }
        }
    }

    /**
     * Runs as its own launch in the presenter scope, so handleError returns at once.
     * terminateSession runs on bgDispatcher.
     */
    private fun handleAuthorizationError(): Job = launch {
        try {
            onBackground {
                profileInteractor.terminateSession()
            }
        } catch (e: Exception) {
            // a failed session termination is ignored, the auth screen opens anyway
        } finally {
            // This is in finally, so the auth screen opens whether session termination succeeded
            // or threw.
            viewState.openAuthScreen(1)
        }
    }

    /**
     * Uses the application context held by BaseApp.component, not the view. Each receiver
     * registered here has to be removed with unregisterReceiver.
     */
    protected fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(BaseApp.component.context)
                .registerReceiver(receiver, filter)
    }

    protected fun unregisterReceiver(receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(BaseApp.component.context)
                .unregisterReceiver(receiver)
    }

    /**
     * Вызывает функцию function в потоке bgDispatcher и вовращает результат выполнения
     *
     * @param context CoroutineContext
     * @param function () -> T
     * @return T
     */
    suspend fun <T> onBackground(context: CoroutineContext = bgDispatcher,
                                           function: suspend () -> T) : T {
        // withContext suspends the caller until function finishes, then resumes on the caller's
        // dispatcher with the result. Exceptions from function are rethrown to the caller.
        return withContext(context) {
            function.invoke()
        }
    }
}
