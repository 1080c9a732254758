/*
 * Hosts the app's single navigation graph and turns requests for the default, share, chat and main
 * flows into navigation, falling back to building a graph with the wanted start destination when
 * the controller cannot yet navigate. Intents reach it at creation through the presenter and later
 * through onNewIntent, which defers them to presenter.processIntent. It also sets system bar
 * colours and icon styles and keeps at most one picture pager and one picture viewer on screen. It
 * drives Play in-app updates: a flexible update is tracked by one registered listener that is
 * dropped on terminal states or on destroy. A destination listener records the previous screen so
 * that leaving a chat or ticket screen for the main host may open a review prompt.
 * appUpdateManager must be assigned in onCreate before the presenter is handed it and before
 * onResume uses it.
 */
package com.fenteno.web.ui.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.databinding.ActivityAppBinding
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.pictureviewer.pager.PicturePager
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.chat.fragments.ChatBaseFragment
import com.fenteno.web.ui.chat.fragments.ChatBusinessContactFragmentArgs
import com.fenteno.web.ui.chat.fragments.ChatClientUserFragmentArgs
import com.fenteno.web.ui.chat.fragments.ChatColleagueFragmentArgs
import com.fenteno.web.ui.chat.fragments.ChatConferenceFragmentArgs
import com.fenteno.web.ui.chat.fragments.ChatReceivedSupportLineFragmentArgs
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.fragments.ShareFragmentArgs
import com.fenteno.web.ui.share.models.initial.IShareInitialModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.AppThemeController
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.random.Random
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter

class AppActivity : MvpAppCompatActivity(R.layout.activity_app), AppActivityController, AppView {

    /**
     * Created on first read from the nav host container's controller, so it must not be read
     * before the content view exists, which happens inside super.onCreate.
     */
    override val navigator: AppNavigator by lazy {
        AppNavigator(binding.navHostContainer.findNavController())
    }

    /**
     * Built with the intent present when the presenter is first created; intents delivered later
     * go through processIntent from onNewIntent.
     */
    internal val presenter by moxyPresenter { AppPresenter(intent) }

    private val binding: ActivityAppBinding by viewBinding(ActivityAppBinding::bind)

    /**
     * Both managers are lateinit and assigned in onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var appReviewManager: ReviewManager
    internal lateinit var appUpdateManager: AppUpdateManager

    /**
     * Main-looper handler used to defer intent processing and the review launch until the current
     * callback has finished.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Kept so a second pager is not opened while one is still visible.
     */
    private var picturePager: PicturePager? = null

    private var pictureViewer: PictureViewer? = null

    /**
     * Null until the first destination change, so the very first screen shown can never count as
     * leaving a chat.
     */
    private var currentDestinationID: Int? = null

    /**
     * The one flexible-update listener currently registered, held so it can be unregistered before
     * a replacement is added or when the activity is destroyed.
     */
    private var flexibleUpdateListener: FlexibleInAppUpdateStateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge and contrast settings are applied before super.onCreate; with contrast
        // enforcement off on Q and later, the system adds no scrim behind the bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.apply {
                isStatusBarContrastEnforced = false
                isNavigationBarContrastEnforced = false
            }
        }
        super.onCreate(savedInstanceState)
        AppThemeController.applyUserAppTheme(this)
        AppMetricsController.calculateCurrentWindowMetrics(this)
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.window_background)))
        // On recreation the graph is set again on the restored host; on a fresh start it is
        // installed later by initiateDefaultFlow or by the share and chat fallbacks.
        if (savedInstanceState != null) {
            navigationHostFragment.navController.setGraph(R.navigation.navigation_app)
        }
        // Runs on every destination change, comparing the previous id with the new one before
        // storing the new one.
        navigationHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            currentDestinationID?.let { previousId ->
                launchReviewFlowIfConditionsAreMet(previousId, destination.id)
            }
            currentDestinationID = destination.id
        }
        // The update manager must exist before handleInAppUpdate receives it and before onResume
        // calls checkIfInAppUpdateDownloaded.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appReviewManager = ReviewManagerFactory.create(this)
        presenter.handleInAppUpdate(appUpdateManager)
        // From S on, back finishes the activity on the main host or auth root and otherwise pops
        // one entry; below S the default back handling applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (navController.currentDestination?.id == R.id.nav_main_host
                        || navController.currentDestination?.id == R.id.nav_auth
                    ) {
                        finish()
                    } else {
                        navController.popBackStack()
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a flexible update that finished downloading while the app was
        // in the background is still offered.
        presenter.checkIfInAppUpdateDownloaded(appUpdateManager)
    }

    override fun onDestroy() {
        // The listener is an inner class holding this activity, so it is unregistered here to keep
        // the update manager from calling into a destroyed activity.
        flexibleUpdateListener?.let { appUpdateManager.unregisterListener(it) }
        flexibleUpdateListener = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Null intents are ignored; setIntent makes getIntent return the newest one, and
        // processing is posted so it runs after onNewIntent returns.
        intent?.let {
            setIntent(it)
            mainHandler.post {
                presenter.processIntent(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123 is the request code passed by initiateImmediateUpdate; cancelling the immediate
        // update closes the activity.
        if (requestCode == 123) {
            if (resultCode == RESULT_CANCELED) {
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppMetricsController.calculateCurrentWindowMetrics(this)
    }

    /**
     * color is a colour resource id, resolved to an ARGB value before it is applied.
     */
    override fun setStatusBarColor(color: Int) {
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    override fun setNavigationBarColor(color: Int, isEnforceContrast: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = isEnforceContrast
        }
        // The contrast flag exists only from Q, so older versions receive the colour alone.
        window.navigationBarColor = ContextCompat.getColor(this, color)
    }

    override fun setNavigationBarIconsLight(isLight: Boolean) {
        val window = window ?: return
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // isLight means light icons, so the flag is inverted: isLight = true sets
        // isAppearanceLightNavigationBars = false, which gives light icons on a dark bar.
        windowInsetsController.isAppearanceLightNavigationBars = !isLight
    }

    override fun setStatusBarIconsLight(isLight: Boolean) {
        val window = window ?: return
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Same inversion as for the navigation bar, applied to the status bar icons.
        windowInsetsController.isAppearanceLightStatusBars = !isLight
    }

    override fun showPicturePager(
        outView: SharedViewAnimation.OutView,
        build: (primaryBuilder: PicturePager.Builder) -> PicturePager.Builder
    ) {
        // A new pager is built from a fresh Builder passed through the caller's lambda only when
        // none exists or the last one is hidden; calls made while one is visible are ignored.
        if (picturePager == null || picturePager?.isVisible() == false) {
            picturePager = build.invoke(PicturePager.Builder()).build(this)
            picturePager?.show(this, outView)
        }
    }

    override fun updatePicturePagerItems(items: List<PicturePagerModel>, position: Int) {
        val pager = picturePager ?: return
        // Updates reach only a visible pager; when it is hidden or was never shown, the items are
        // dropped.
        if (pager.isVisible()) {
            pager.updateItemsAndViews(items, position)
        }
    }

    override fun showPictureViewer(build: (PictureViewer.Builder) -> PictureViewer) {
        // Same single-instance rule as the pager: a request made while a viewer is visible does
        // nothing.
        if (pictureViewer == null || pictureViewer?.isVisible == false) {
            pictureViewer = build.invoke(PictureViewer.Builder(this))
            pictureViewer?.show()
        }
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        // nextFloat is in [0, 1), so the flow continues only when the draw is below chance: with
        // chance 0.3, a draw of 0.45 returns here and 0.12 goes on; a chance of 0 or less never
        // continues and one of 1 or more always does.
        if (Random.Default.nextFloat() >= trigger.chance) {
            return
        }
        // requestReviewFlow is asynchronous; on success the launch is posted 250 ms later with the
        // returned ReviewInfo, and on failure only a warning is logged.
        appReviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                mainHandler.postDelayed({
                    appReviewManager.launchReviewFlow(this, task.result)
                }, 250)
            } else {
                LogUtils.w(
                    "ReviewManager",
                    "AppReviewFlow failed",
                    task.exception,
                    true
                )
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initiateDefaultFlow() {
        LogUtils.i("AppActivity", "Initiating default flow.")
        try {
            // Reading graph throws IllegalStateException when no graph is set; the catch installs
            // the default graph, so a repeated call leaves an existing graph alone.
            LogUtils.i("AppActivity", "Graph ${navController.graph.displayName} already initiated")
        } catch (e: IllegalStateException) {
            // In case when navigation graph isn't installed
            navController.setGraph(R.navigation.navigation_app)
        }
    }

    override fun initiateShareFlow(shareInitialModel: IShareInitialModel) {
        // Visible listeners are asked to hide before the global share action runs.
        try {
            // Ask listeners to hide themselves if visible
            LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(
                    Intent("ACTION_HIDE_IF_VISIBLE")
                )
            navigator.navigate(NavigationAppDirections.actionGlobalToShare(shareInitialModel))
        } catch (e: IllegalStateException) {
            // When navigation throws IllegalStateException, for example with no graph yet, the
            // graph is inflated with the share screen as its start and the model passed as start
            // arguments.
            val navGraph = navController.navInflater.inflate(R.navigation.navigation_app)
            navGraph.setStartDestination(R.id.nav_share)
            navController.setGraph(
                navGraph,
                ShareFragmentArgs(shareInitialModel).toBundle()
            )
        }
    }

    override fun proceedToChat(chatInitialModel: ChatInitialModel) {
        try {
            // Nothing happens when the chat for the same object is already the primary fragment,
            // so a repeated notification does not stack a duplicate screen.
            if (currentChatIdIfOpened == chatInitialModel.chatObjectID) {
                return
            }
            val chatFlow = when (chatInitialModel.chatContactType) {
                ChatContactType.COLLEAGUE -> NavigationAppDirections.actionGlobalMainHostToColleagueFlow(
                    chatInitialModel = chatInitialModel
                )
                ChatContactType.BUSINESS -> NavigationAppDirections.actionGlobalMainHostToBusinessContactFlow(
                    chatInitialModel = chatInitialModel
                )
                ChatContactType.CONFERENCE -> NavigationAppDirections.actionGlobalMainHostToConferenceFlow(
                    chatInitialModel = chatInitialModel
                )
                ChatContactType.CLIENT_USER -> NavigationAppDirections.actionGlobalMainHostToClientFlow(
                    chatInitialModel = chatInitialModel
                )
                ChatContactType.SUPPORT_LINE -> NavigationAppDirections.actionGlobalMainHostToReceivedSupportLineFlow(chatInitialModel)
                // TICKET throws IllegalArgumentException, which the IllegalStateException catch
                // below does not handle, so it reaches the caller.
                ChatContactType.TICKET -> throw IllegalArgumentException("Not yet implemented")
            }
            navigator.navigate(chatFlow)
        } catch (e: IllegalStateException) {
            // Fallback mapping from contact type to start destination, with arguments bundled by
            // the matching Args class so the start fragment reads them under its own key.
            val navGraph = navController.navInflater.inflate(R.navigation.navigation_app)
            val startDestArgs = when (chatInitialModel.chatContactType) {
                ChatContactType.COLLEAGUE -> {
                    navGraph.setStartDestination(R.id.navigation_colleague_flow)
                    ChatColleagueFragmentArgs(chatInitialModel).toBundle()
                }
                ChatContactType.BUSINESS -> {
                    navGraph.setStartDestination(R.id.navigation_business_contact_flow)
                    ChatBusinessContactFragmentArgs(chatInitialModel).toBundle()
                }
                ChatContactType.CONFERENCE -> {
                    navGraph.setStartDestination(R.id.navigation_conference_flow)
                    ChatConferenceFragmentArgs(chatInitialModel).toBundle()
                }
                ChatContactType.CLIENT_USER -> {
                    navGraph.setStartDestination(R.id.navigation_client_flow)
                    ChatClientUserFragmentArgs(chatInitialModel).toBundle()
                }
                ChatContactType.SUPPORT_LINE -> {
                    navGraph.setStartDestination(R.id.navigation_received_support_line_flow)
                    ChatReceivedSupportLineFragmentArgs(chatInitialModel).toBundle()
                }
                ChatContactType.TICKET -> throw IllegalArgumentException("Not yet implemented")
            }
            // The chosen start destination receives startDestArgs as its arguments.
            navController.setGraph(navGraph, startDestArgs)
        }
    }

    override fun proceedToMainScreen() {
        // Setting a new graph with the main host as start replaces the whole back stack, so
        // earlier screens such as auth cannot be returned to with back.
        val navGraph = navController.navInflater.inflate(R.navigation.navigation_app)
        navGraph.setStartDestination(R.id.nav_main_host)
        navController.graph = navGraph
    }

    override fun initiateFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        // A new listener is registered for each flexible update; it unregisters itself on
        // INSTALLED, FAILED, CANCELED or DOWNLOADED, and is unregistered when the activity is
        // destroyed.
        flexibleUpdateListener?.let { appUpdateManager.unregisterListener(it) }
        // The listener is registered before the flow starts so the first status updates are not
        // missed; progress and the end of the download are reported only through it.
        flexibleUpdateListener = FlexibleInAppUpdateStateListener().also {
            appUpdateManager.registerListener(it)
        }
        appUpdateManager.startUpdateFlow(
            appUpdateInfo,
            this,
            AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
        )
    }

    override fun initiateImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        // The result comes back in onActivityResult with request code 123, where a cancellation
        // finishes the activity.
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            this,
            123
        )
    }

    override fun onInAppUpdateDownloaded() {
        showInAppUpdateSnack(
            message = R.string.activity_main_in_app_update_completed_text,
            actionText = R.string.activity_main_in_app_update_completed_action
        ) {
            // completeUpdate installs the downloaded update, which restarts the app.
            appUpdateManager.completeUpdate()
        }
    }

    private fun showInAppUpdateSnack(
        @StringRes message: Int,
        @StringRes actionText: Int,
        action: (View) -> Unit
    ) {
        // Anchored to the cl_container view and shown indefinitely, so it stays until its action
        // is pressed or another snackbar replaces it.
        val snack = Snackbar.make(
            findViewById(R.id.cl_container),
            message,
            Snackbar.LENGTH_INDEFINITE
        )
            .setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            .setBackgroundTint(
                ContextCompat.getColor(this, R.color.snackbar_background)
            )
            .setAction(actionText) { action.invoke(it) }
            .setActionTextColor(
                ContextCompat.getColor(this, R.color.snackbar_action_button)
            )
        // The text colour is set through the material snackbar text id; if that view is not found,
        // the text keeps its default colour.
        snack.view.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.apply {
            setTextColor(ContextCompat.getColor(this@AppActivity, R.color.snackbar_text))
        }
        snack.show()
    }

    /**
     * Looked up on each access; the unchecked cast throws if nav_host_container does not hold a
     * NavHostFragment.
     */
    private val navigationHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

    /**
     * Get opened chat object id
     */
    private val currentChatIdIfOpened: String?
        get() = navigationHostFragment.childFragmentManager.primaryNavigationFragment
            .let {
                // Null unless the primary navigation fragment is a ChatBaseFragment whose
                // arguments hold a ChatInitialModel under the key "chatInitialModel"; any other
                // key or type also gives null, and proceedToChat then navigates again.
                it as? ChatBaseFragment
            }
            ?.arguments
            ?.get("chatInitialModel")
            .let {
                it as? ChatInitialModel
            }
            ?.chatObjectID

    /**
     * Checks if required conditions are met and starts review flow
     * @param previousDestinationId provided from navController listener
     * @param destinationId provided from navController listener
     */
    private fun launchReviewFlowIfConditionsAreMet(previousDestinationId: Int, destinationId: Int) {
        // Only moves into nav_main_host count: nav_client_chat to nav_main_host gives CHAT_CLOSED,
        // nav_ticket_data to nav_main_host gives TICKET_DATA_CLOSED, and nav_client_chat to
        // nav_ticket_data gives nothing.
        when {
            (previousDestinationId == R.id.nav_colleague_chat
                    || previousDestinationId == R.id.nav_business_contact_chat
                    || previousDestinationId == R.id.nav_client_chat
                    || previousDestinationId == R.id.nav_conference_chat
                    || previousDestinationId == R.id.nav_received_support_line_chat) && destinationId == R.id.nav_main_host -> {
                launchReviewFlow(InAppReviewTrigger.CHAT_CLOSED)
            }
            previousDestinationId == R.id.nav_ticket_data && destinationId == R.id.nav_main_host -> {
                launchReviewFlow(InAppReviewTrigger.TICKET_DATA_CLOSED)
            }
        }
    }

    private val navController: NavController
        get() = binding.navHostContainer.findNavController()

    /**
     * Inner class so it can reach appUpdateManager, the presenter and the snackbar helper;
     * INSTALLED, FAILED, CANCELED and DOWNLOADED unregister it, while the other states only log.
     */
    inner class FlexibleInAppUpdateStateListener : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            when (state.installStatus()) {
                InstallStatus.UNKNOWN -> LogUtils.i("AppActivity", "In-app update - unknown")
                InstallStatus.PENDING -> LogUtils.i("AppActivity", "In-app update - pending")
                InstallStatus.DOWNLOADING -> {
                    val bytesDownloaded = state.bytesDownloaded()
                    val totalBytesToDownload = state.totalBytesToDownload()
                    LogUtils.i("AppActivity", "In-app update - downloading: $bytesDownloaded/$totalBytesToDownload")
                }
                InstallStatus.INSTALLING -> LogUtils.i("AppActivity", "In-app update - installing")
                InstallStatus.INSTALLED -> {
                    appUpdateManager.unregisterListener(this)
                    LogUtils.i("AppActivity", "In-app update - installed")
                }
                InstallStatus.FAILED -> {
                    appUpdateManager.unregisterListener(this)
                    LogUtils.i("AppActivity", "In-app update - failed")
                    // The retry action starts the update check again through the presenter, using
                    // the same manager.
                    showInAppUpdateSnack(
                        message = R.string.activity_main_in_app_update_failed_text,
                        actionText = R.string.activity_main_in_app_update_failed_action
                    ) {
                        presenter.handleInAppUpdate(appUpdateManager)
                    }
                }
                InstallStatus.CANCELED -> {
                    appUpdateManager.unregisterListener(this)
                    LogUtils.i("AppActivity", "In-app update - canceled")
                }
                InstallStatus.DOWNLOADED -> {
                    appUpdateManager.unregisterListener(this)
                    LogUtils.i("AppActivity", "In-app update - downloaded")
                    // A finished download gives the same restart snackbar as the check run in
                    // onResume.
                    onInAppUpdateDownloaded()
                }
            }
        }
    }

    companion object {
        /**
         * The chat model goes in under "key_chat_initial_model", and a null model is stored as a
         * null extra. CLEAR_TOP removes activities above an existing instance in the task, and the
         * launch mode decides whether that instance gets onNewIntent or is recreated.
         */
        fun intent(context: Context, action: String, chatInitialModel: ChatInitialModel?): Intent =
            Intent(context, AppActivity::class.java)
                .setAction(action)
                .putExtra("key_chat_initial_model", chatInitialModel)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
