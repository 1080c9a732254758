/*
 * Turns the deep link in a view intent into a chat the user joins, or into an error message for
 * the view. When the view first attaches, handleIntent reads the link's type code and public ID
 * and starts a join coroutine. That coroutine runs on the main dispatcher and calls the interactor
 * on a single background thread. Its result becomes a ChatInitialModel for the view, and HTTP
 * codes, connection errors and other exceptions each map to a different message. The interactor is
 * injected in init, before any handling, and onDestroy cancels the shared job and closes the
 * background executor.
 */
package com.fenteno.web.ui.deeplink.presenters

import android.content.Intent
import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.deeplink.views.DeepLinkView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isConnectionException
import com.fenteno.web.utils.threadfactories.BackgroundThreadFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter
import retrofit2.HttpException
import java.util.concurrent.Executors
import javax.inject.Inject

@InjectViewState
class DeepLinkPresenter(private val intent: Intent) :
    MvpPresenter<DeepLinkView>(),
    CoroutineScope {

    @Inject
    lateinit var interactor: IDeepLinkInteractor

    /**
     * The context holds only the main dispatcher and no Job, so every launch passes job
     * explicitly; that is what lets onDestroy cancel running joins.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main
    /**
     * The single-thread executor runs interactor calls one at a time. It is closed in onDestroy,
     * so nothing may be dispatched to it after that.
     */
    protected val bgDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor(BackgroundThreadFactory()).asCoroutineDispatcher()

    private val job = Job()

    private val TAG = "DeepLinkPresenter"

    /**
     * These codes are compared with the value extractType returns; any other value is reported as
     * an unknown type.
     */
    private val conferenceTypeParameter = "g"
    private val supportLineTypeParameter = "s"

    init {
        BaseApp.component.inject(this)
    }

    override fun onFirstViewAttach() {
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        bgDispatcher.close()
    }

    /**
     * Each failed check ends in handleDeepLinkUriError and returns, so a join coroutine starts
     * only for a view intent whose URI has both a last path segment and a known type.
     */
    private fun handleIntent(intent: Intent) {
        // get deeplink
        if (intent.action == Intent.ACTION_VIEW) {
            val deepLinkUri = intent.data

            if (deepLinkUri != null) {
                // extract publicID
                val publicID = deepLinkUri.lastPathSegment
                if (publicID == null) {
                    handleDeepLinkUriError("Last path segment is null: $deepLinkUri")
                    return
                }

                // extract deeplink type
                val type = extractType(deepLinkUri)
                if (type == null) {
                    handleDeepLinkUriError("No type found: $deepLinkUri")
                    return
                }

                when (type) {
                    conferenceTypeParameter -> {
                        handleConferenceDeepLink(publicID)
                    }
                    supportLineTypeParameter -> {
                        handleSupportLineDeepLink(publicID)
                    }
                    else -> {
                        handleDeepLinkUriError("Unknown type: $deepLinkUri")
                    }
                }
            } else {
                // wrong deeplink
                handleDeepLinkUriError("DeepLink Uri is null")
            }
        } else {
            handleDeepLinkUriError("DeepLink intent is not ACTION_VIEW")
        }
    }

    /**
     * Returns the launched Job. The finally block hides the progress bar on success, on a handled
     * error, and when job is cancelled.
     */
    private fun handleConferenceDeepLink(publicID: String) =
        launch(job) {
            try {
                viewState.showProgressBar(true)

                AnalyticsManager.logActionEvent(ActionEvent.JOIN_TO_CONFERENCE)

                // The pause suspends without blocking the main thread. If job is cancelled during
                // it, the join is never requested.
                delay(1000L)
                val entity = withContext(bgDispatcher) {
                    interactor.joinConference(publicID)
                }
                viewState.joinChat(ChatInitialModel(entity))
            } catch (ex: Exception) {
                // Only 404 and 412 get conference-specific messages. Every other HTTP code, and
                // every non-HTTP exception, goes through handleError.
                if (ex is HttpException) {
                    // -- 404 - conference not found
                    // -- 412 - conference limit exceeded

                    when (ex.code()) {
                        404 ->
                            viewState.showError(
                                Utils.getString(R.string.activity_deep_link_conference_not_found))

                        412 ->
                            viewState.showError(
                                Utils.getString(R.string.activity_deep_link_conference_limit_exceeded))

                        else -> {
                            handleError(ex)
                        }
                    }
                } else {
                    handleError(ex)
                }
            } finally {
                viewState.showProgressBar(false)
            }
        }

    private fun handleSupportLineDeepLink(publicID: String) =
        launch(job) {
            try {
                viewState.showProgressBar(true)
                AnalyticsManager.logActionEvent(ActionEvent.JOIN_TO_SUPPORT_LINE)
                delay(1000L)
                val loadedSupportLine = withContext(bgDispatcher) {
                    interactor.joinSupportLine(publicID)
                }

                // The two entity types reach ChatInitialModel through separate constructors. Any
                // other result throws here, and because that exception is not an HttpException,
                // the catch below routes it to handleError as a generic error.
                val supportLineInitialData = when (loadedSupportLine) {
                    is ReceivedSupportLineEntity -> {
                        ChatInitialModel(loadedSupportLine)
                    }
                    is CloudReceivedSupportLineEntity -> {
                        ChatInitialModel(loadedSupportLine)
                    }
                    else ->
                        throw IllegalArgumentException("Wrong support line type")
                }
                viewState.joinChat(supportLineInitialData)
            } catch (ex: Exception) {
                // 400, 404 and 403 all mean the support line is unavailable
                if (ex is HttpException &&
                    (ex.code() == 400 ||
                        ex.code() == 404 ||
                        ex.code() == 403)) {

                    viewState.showError(
                        Utils.getString(R.string.activity_deep_link_support_line_unavailable))
                } else {
                    handleError(ex)
                }
            } finally {
                viewState.showProgressBar(false)
            }
        }

    /**
     * Connection failures get the network message and are not logged. Anything else is logged as
     * an error and shown with the generic message.
     */
    private fun handleError(ex: Throwable) {
        val errorMessage = if (ex.isConnectionException()) {
            Utils.getString(R.string.error_network_http)
        } else {
            LogUtils.e(TAG, ex)
            Utils.getString(R.string.error_unknown_message)
        }

        viewState.showError(errorMessage)
    }

    private fun extractType(uri: Uri): String? =
        when (uri.scheme) {
            "https", "http" -> {
                uri.pathSegments.getOrNull(1)
            }
            "connect" -> {
                uri.authority
            }
            else -> {
                null
            }
        }

    /**
     * Logs the cause only as a warning; the view is told just that the link data is wrong, with no
     * detail.
     */
    private fun handleDeepLinkUriError(errorMessage: String) {
        LogUtils.w(TAG, errorMessage)
        viewState.onWrongDeepLinkData()
    }
}
