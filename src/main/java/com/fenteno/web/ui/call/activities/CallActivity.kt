/*
 * Runs the full-screen call screen. It binds to the CallController service and sends button
 * clicks, swipe gestures and picture-in-picture remote actions to that controller. It also renders
 * whatever the Moxy CallPresenter pushes through the CallView methods. On connection the
 * controller gets the presenter as its event listener, so controller events go to the presenter,
 * which calls this activity's setters. The last insets, the controls state and the avatar-data
 * state are cached, so any later visibility change can place the local preview and the remote-mic
 * banner again without a new inset pass. In picture-in-picture a broadcast receiver handles the
 * two remote actions, and all inset adjustments are skipped.
 */
package com.fenteno.web.ui.call.activities

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Rational
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import com.fenteno.web.R
import com.fenteno.web.databinding.ActivityCallBinding
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.app.AppActivity
import com.fenteno.web.ui.call.presenters.CallPresenter
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.call.views.CallView
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.custom.views.CallSwipeButton
import com.fenteno.web.utils.custom.views.LocalFrameRendererView
import com.fenteno.web.utils.openAppSettings
import com.fenteno.web.utils.viewbinding.viewBinding
import com.fenteno.web.utils.xmpp.XmppController
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.webrtc.EglBase
import org.webrtc.RendererCommon

/**
 * Duration in milliseconds shared by three animations: the swipe-button fade-back, the
 * incoming-buttons slide and the controls fade.
 */
private const val ANIMATIONS_DURATION = 200L

/**
 * Serves several roles: view for CallPresenter, click target for the plain buttons, drag listener
 * for the three swipe buttons, and callback target for the local preview's camera-switch control.
 */
class CallActivity : MvpAppCompatActivity(), CallView, View.OnClickListener, CallSwipeButton.Listener, LocalFrameRendererView.Callbacks {

    /**
     * Provided by Moxy, which keeps one presenter across configuration changes; it is handed to
     * the controller as its event listener once the service connects.
     */
    private val presenter by moxyPresenter { CallPresenter() }

    companion object {
        private const val TAG = "CallActivity"

        /**
         * Broadcast action and extra key carried by the picture-in-picture remote actions; the
         * receiver reads the extra with a default of 0, which matches neither button value.
         */
        private const val ACTION_PIP_BUTTON = "action_pip_button"
        private const val KEY_PIP_BUTTON = "key_pip_button"
        private const val PIP_BUTTON_END = 1
        private const val PIP_BUTTON_MIC = 2
        /**
         * The two PendingIntents need distinct request codes. Their intents differ only in extras,
         * so with one shared code FLAG_UPDATE_CURRENT would turn them into a single PendingIntent
         * whose extra is overwritten.
         */
        private const val REQUEST_CODE_END_CALL = 1
        private const val REQUEST_CODE_TOGGLE_MIC = 2

        /**
         * NEW_TASK lets a Context that is not an activity start this screen.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private val binding: ActivityCallBinding by viewBinding(ActivityCallBinding::bind)

    /**
     * Pixel sizes converted from dp on first use; getLocalRendererBottomMargin combines them to
     * keep the local preview above the in-call buttons.
     */
    private val controlsButtonMargin by lazy { dip(this, 16) }
    private val controlsButtonSize by lazy { dip(this, 56) }
    private val controlsBottomMargin by lazy { dip(this, 35) }
    private val baseElementsMargin by lazy { dip(this, 8) }

    /**
     * Toolbar height comes from the theme's actionBarSize attribute; if the theme cannot resolve
     * it, 56dp is used instead.
     */
    private val toolbarHeight by lazy {
        val tv = TypedValue()
        if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else {
            dip(this, 56)
        }
    }

    private val linearInterpolator = LinearInterpolator()
    /**
     * Kept so that a new show or hide request can cancel a fade that is still running.
     */
    private var controlsVisibilityAnimator: Animator? = null
    /**
     * Last insets seen by the root inset listener. It is null until the first inset pass, and
     * until then every adjustment that depends on it is skipped.
     */
    internal var lastInsets: WindowInsetsCompat? = null

    /**
     * Set at the start of setControlsVisibility, not when the fade ends, so layout computed during
     * a fade already uses the target state.
     */
    private var areControlsVisible = true
    /**
     * Decides where the remote-mic-off banner is placed: below the subtitle when true.
     */
    internal var isAvatarDataVisible = true

    /**
     * Null until the service connects and not cleared afterwards. Every use goes through a safe
     * call, so clicks made before the connection are dropped.
     */
    private var callController: CallController? = null

    /**
     * The three swipe buttons, filtered during a drag so that the buttons not being dragged can be
     * faded.
     */
    private val swipeButtons = ArrayList<CallSwipeButton>()

    /**
     * Registered only when picture-in-picture is available. It is disabled while in
     * picture-in-picture, so the presenter decides what back does only in full screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            presenter.processBackPressed()
        }
    }

    /**
     * A disconnect, a null binding or a dead binding each finishes the activity, since the screen
     * has nothing to drive it without the controller.
     */
    private val callControllerConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.i(TAG, "Call controller service connected")

            // The presenter is set as listener before onCallActivityConnected, so events raised
            // during that call can already reach it.
            callController = (service as CallController.CallBinder).getController().also {
                it.setEventListener(presenter)
                it.onCallActivityConnected()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.i(TAG, "Call controller service disconnected")

            stopActivity()
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)

            LogUtils.i(TAG, "Call controller null binding")

            stopActivity()
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)

            LogUtils.i(TAG, "Call controller binding died")

            stopActivity()
        }

        // The isFinishing check keeps several connection callbacks in a row, or a finish already
        // under way, from calling finish again.
        private fun stopActivity() {
            if (!isFinishing) {
                LogUtils.i(TAG, "Finishing")
                this@CallActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binds before super.onCreate. If the controller is not running, bindToController only
        // calls finish, and the rest of onCreate still runs for the finishing activity.
        bindToController()
        super.onCreate(savedInstanceState)

        AnalyticsManager.logOpenScreen(CallActivity::class)

        // Holds the XMPP connection under the "CallActivity" key while this screen exists;
        // onDestroy frees it with the same key and flag.
        XmppController.getInstance().captureConnection("CallActivity", false)

        // Show the call screen over the lock screen and turn the screen on.
        if (Build.VERSION.SDK_INT < 27) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // Lets content draw under the system bars; the inset listener below then pads the toolbar
        // and the button containers by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_call)

        // Both renderers fill their area by cropping to keep the aspect ratio. The remote stream
        // is never mirrored, while mirroring of the local one is set through
        // setSelfCameraIsMirror.
        binding.svrLocalRenderer.rendererView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        binding.svrLocalRenderer.rendererView.setEnableHardwareScaler(true)
        binding.svrRemoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        binding.svrRemoteRenderer.setMirror(false)
        binding.svrRemoteRenderer.setEnableHardwareScaler(true)

        binding.btnCallAccept.setListener(this)
        binding.btnCallAcceptSecondary.setListener(this)
        binding.btnCallDecline.setListener(this)

        swipeButtons.run {
            add(binding.btnCallAccept)
            add(binding.btnCallAcceptSecondary)
            add(binding.btnCallDecline)
        }

        binding.tvCallInfo.setOnClickListener(this)
        binding.btnMic.setOnClickListener(this)
        binding.btnSpeakerphone.setOnClickListener(this)
        binding.btnCameraSwitch.setOnClickListener(this)
        binding.btnCameraToggle.setOnClickListener(this)
        binding.btnCallEnd.setOnClickListener(this)
        binding.vAvatar.setOnClickListener(this)
        binding.flVideoContainer.setOnClickListener(this)

        binding.svrLocalRenderer.setCallbacksListener(this)

        binding.toolbar.setNavigationOnClickListener {
            presenter.processChatButtonPressed(isPictureInPictureAvailable())
        }

        // In picture-in-picture the insets pass through untouched. Otherwise the toolbar takes the
        // status-bar top as padding, and both button containers take the bottom inset plus 35dp.
        // The preview and the banner are then placed again, and the insets are cached and
        // consumed, so children don't apply them a second time.
        binding.rootLayout.doOnApplyWindowInsets { _, insets, _ ->
            if (isInPiP()) {
                return@doOnApplyWindowInsets insets
            }

            binding.toolbar.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            val actualBottomInset = getActualBottomInset(insets)
            binding.flIncomingCallButtonsContainer.updatePadding(bottom = actualBottomInset + controlsBottomMargin)
            binding.flProgressCallButtonsContainer.updatePadding(bottom = actualBottomInset + controlsBottomMargin)

            adjustLocalRendererInsets(areControlsVisible, insets)
            adjustRemoteMicInfoInsets(areControlsVisible, isAvatarDataVisible, insets)

            // Cached for later visibility changes, which place views again without a fresh inset
            // pass.
            lastInsets = insets

            WindowInsetsCompat.CONSUMED
        }

        // Runs the placement once more before the first draw. adjustRemoteMicInfoInsets reads the
        // subtitle's y and height, and these are zero before layout.
        binding.rootLayout.doOnPreDraw {
            lastInsets?.let {
                adjustLocalRendererInsets(areControlsVisible, it)
                adjustRemoteMicInfoInsets(areControlsVisible, isAvatarDataVisible, it)
            }
        }

        if (isPictureInPictureAvailable()) {
            onBackPressedDispatcher.addCallback(backPressedCallback)
        }
    }

    /**
     * isInPictureInPictureMode exists only from API 26, so older devices always report false.
     */
    private fun isInPiP(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isInPictureInPictureMode
        } else {
            false
        }
    }

    /**
     * Called when the user sends the activity to the background, for example with Home; the
     * presenter decides whether to enter picture-in-picture.
     */
    override fun onUserLeaveHint() {
        presenter.processUserLeaveHint(isPictureInPictureAvailable())
    }

    /**
     * The receiver is registered as non-exported only while in picture-in-picture and is removed
     * on leaving it. The presenter's back handling is switched off for the same period.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (isInPictureInPictureMode) {
            ContextCompat.registerReceiver(this, pipBroadcastReceiver, IntentFilter(ACTION_PIP_BUTTON), ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            presenter.restoreAfterPictureInPicture()
            unregisterReceiver(pipBroadcastReceiver)
        }

        backPressedCallback.isEnabled = !isInPictureInPictureMode
    }

    /**
     * The controller is told first, then unbound, then both renderers release their resources. An
     * exception in any step skips the rest of the try block, but the XMPP connection is still
     * freed and super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            callController?.onCallActivityDisconnected()
            unbindFromController()
            binding.svrLocalRenderer.rendererView.release()
            binding.svrRemoteRenderer.release()
            unregisterReceiver(pipBroadcastReceiver)

        } catch (e: Exception) {
            // Ignored.
        }

        XmppController.getInstance().freeConnection("CallActivity", false)
        super.onDestroy()
    }

    /**
     * Tapping the video area toggles the controls through the presenter. The other buttons go
     * straight to the controller and do nothing before it connects.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_video_container -> presenter.toggleControlsVisibility()
            R.id.btn_mic -> callController?.onMicClick()
            R.id.btn_camera_switch -> callController?.onSwitchCameraClick()
            R.id.btn_camera_toggle -> {
                // The camera toggle first needs the CAMERA permission. On grant, the controller is
                // told video is allowed and then toggles. On a permanent denial, a dialog offers
                // app settings; an ordinary denial does nothing.
                askPermission(
                    Manifest.permission.CAMERA
                ) {
                    callController?.setVideoPermission(true)
                    callController?.onToggleCameraClick()
                }.onDeclined {
                    if (it.hasForeverDenied) {
                        showMessage(
                            null,
                            getString(R.string.permission_enable_camera),
                            getString(R.string.common_ok),
                            positiveAction = { },
                            getString(R.string.common_settings),
                            neutralAction = {
                                openAppSettings(this@CallActivity)
                            },
                            true
                        )
                    }
                }
            }

            R.id.btn_speakerphone -> callController?.onSpeakerphoneClick()
            R.id.btn_call_end -> callController?.provideCallEnd(true)
        }
    }

    /**
     * Asks for microphone and phone-state access, plus the camera when withVideo is true, and
     * reports the result to the controller. Nothing is requested if the controller is not yet
     * connected.
     */
    override fun requestPermissions(withVideo: Boolean) {
        callController?.run {
            val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
            if (withVideo) {
                permissions.add(Manifest.permission.CAMERA)
            }

            // Full grant: audio is allowed, and video is allowed exactly when it was requested.
            askPermission(*permissions.toTypedArray()) {
                setAudioPermission(true)
                setVideoPermission(withVideo)
            }.onDeclined {
                // Anything other than the camera denied forever means the call can't get audio.
                if (it.hasForeverDenied && it.foreverDenied.any { permission -> permission != Manifest.permission.CAMERA }) {
                    // A dialog that cannot be cancelled. OK reports audio as denied, and video as
                    // granted only if the camera was accepted. Settings opens the app settings
                    // without reporting either.
                    this@CallActivity.showMessage(
                        null,
                        getString(R.string.permission_enable_record_audio),
                        getString(R.string.common_ok),
                        positiveAction = {
                            setAudioPermission(false)
                            setVideoPermission(it.accepted.contains(Manifest.permission.CAMERA))
                        },
                        getString(R.string.common_settings),
                        neutralAction = {
                            openAppSettings(this@CallActivity)
                        },
                        false
                    )
                    return@onDeclined
                }

                // Partial denial: audio needs both RECORD_AUDIO and READ_PHONE_STATE. For example,
                // microphone granted but phone state refused gives audio false, while a granted
                // camera still gives video true.
                val isAudioGranted = it.accepted.contains(Manifest.permission.RECORD_AUDIO) &&
                    it.accepted.contains(Manifest.permission.READ_PHONE_STATE)
                val isVideoGranted = it.accepted.contains(Manifest.permission.CAMERA)
                setAudioPermission(isAudioGranted)
                setVideoPermission(isVideoGranted)
            }
        }
    }

    /**
     * Fades the other visible buttons as one is dragged: at progress 0.3 they sit at alpha 0.7,
     * and at 1.0 they are fully transparent. Invisible or gone buttons keep their alpha.
     */
    override fun onDragProgress(v: CallSwipeButton, progress: Float) {
        swipeButtons.filter { it != v }.forEach {
            if (it.visibility == View.VISIBLE) {
                it.alpha = 1 - progress
            }
        }
    }

    /**
     * A finished swipe on decline ends the call. The primary accept button calls accept(false) and
     * the secondary calls accept(true). After that the arrow hints on all three buttons stop.
     */
    override fun onDragComplete(v: CallSwipeButton) {
        when (v.id) {
            R.id.btn_call_decline -> callController?.provideCallEnd(true)
            R.id.btn_call_accept -> callController?.accept(false)
            R.id.btn_call_accept_secondary -> callController?.accept(true)
        }

        swipeButtons.forEach { it.stopAnimatingArrows() }
    }

    /**
     * A drag released early cancels any running fade on the other visible buttons and brings them
     * back to full opacity over 200 ms.
     */
    override fun onDragCancel(v: CallSwipeButton) {
        swipeButtons.filter { it != v }.forEach {
            if (it.visibility == View.VISIBLE) {
                it.animate().cancel()
                it.animate().alpha(1.0f).setDuration(ANIMATIONS_DURATION).start()
            }
        }
    }

    override fun onSwitchCameraButtonClicked() {
        callController?.onSwitchCameraClick()
    }

    /**
     * The remote-mic-off banner shows the same title as the header.
     */
    override fun setCallTitle(title: String) {
        binding.tvCallTitle.text = title
        binding.vRemoteMicOff.setName(title)
    }

    override fun setCallSubtitle(subtitle: String) {
        binding.tvCallSubtitle.text = subtitle
    }

    override fun setCallInfo(info: String) {
        binding.tvCallInfo.text = info
    }

    override fun setChatButtonAvailable(isAvailable: Boolean) {
        binding.toolbar.navigationIcon = if (isAvailable) {
            ContextCompat.getDrawable(this, R.drawable.ic_vector_chat)
        } else {
            null
        }
    }

    /**
     * setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, uses the bounds
     * already on the drawable.
     */
    override fun setCallSubtitleDrawable(@DrawableRes drawable: Int) {
        binding.tvCallSubtitle.setCompoundDrawables(getBoundedDrawable(this, drawable), null, null, null)
    }

    override fun setCallAvatar(id: String, nickname: String?, name: String) {
        binding.vAvatar.initialize(id, nickname, name)
    }

    /**
     * Places the mic banner again at once, since its offset depends on whether the avatar group is
     * shown.
     */
    override fun setAvatarDataVisibility(visible: Boolean) {
        isAvatarDataVisible = visible

        binding.groupAvatarData.visibility = if (visible) View.VISIBLE else View.GONE

        lastInsets?.let {
            adjustRemoteMicInfoInsets(areControlsVisible, isAvatarDataVisible, it)
        }
    }

    override fun setMicrophoneButtonEnabled(isEnabled: Boolean) {
        binding.btnMic.isSelected = isEnabled
        // We have to reset the list of remote actions after the mic button icon change.
        if (isInPiP() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setPictureInPictureParams(createPipParams(isEnabled))
        }
    }

    override fun setSpeakerphoneButtonEnabled(isEnabled: Boolean) {
        binding.btnSpeakerphone.isSelected = isEnabled
    }

    override fun setVideoButtonEnabled(isEnabled: Boolean) {
        binding.btnCameraToggle.isSelected = isEnabled
    }

    override fun setCallEndButtonAvailable(isAvailable: Boolean, animate: Boolean) {
        binding.btnCallEnd.setAvailable(isAvailable, animate)
    }

    /**
     * A change in button availability changes how many buttons sit at the bottom. So the preview's
     * allowed area is computed again and the preview is snapped back to the nearest edge. The mic,
     * speakerphone and camera-switch setters do the same.
     */
    override fun setCameraToggleButtonAvailable(isAvailable: Boolean, animate: Boolean) {
        binding.btnCameraToggle.setAvailable(isAvailable, animate)
        lastInsets?.let { adjustLocalRendererInsets(areControlsVisible, it) }
        binding.svrLocalRenderer.stickToClosestEdge()
    }

    override fun setCameraSwitchButtonAvailable(isAvailable: Boolean, animate: Boolean) {
        binding.btnCameraSwitch.setAvailable(isAvailable, animate)
        lastInsets?.let { adjustLocalRendererInsets(areControlsVisible, it) }
        binding.svrLocalRenderer.stickToClosestEdge()
    }

    override fun setSpeakerphoneButtonAvailable(isAvailable: Boolean, animate: Boolean) {
        binding.btnSpeakerphone.setAvailable(isAvailable, animate)
        lastInsets?.let { adjustLocalRendererInsets(areControlsVisible, it) }
        binding.svrLocalRenderer.stickToClosestEdge()
    }

    override fun setMicButtonAvailable(isAvailable: Boolean, animate: Boolean) {
        binding.btnMic.setAvailable(isAvailable, animate)
        lastInsets?.let { adjustLocalRendererInsets(areControlsVisible, it) }
        binding.svrLocalRenderer.stickToClosestEdge()
    }

    /**
     * Slides the incoming-call container by its own height: showing goes from one height below to
     * 0, and hiding goes from 0 down by its height. It returns early when the visibility already
     * matches. It becomes VISIBLE when a show starts and GONE when a hide ends, so it stays
     * visible for the whole slide.
     */
    override fun setIncomingCallButtonsAvailable(isAvailable: Boolean, animate: Boolean) {
        if (isAvailable == (binding.flIncomingCallButtonsContainer.visibility == View.VISIBLE)) {
            return
        }

        val startY = if (isAvailable) binding.flIncomingCallButtonsContainer.height.toFloat() else 0F
        val endY = if (isAvailable) 0F else binding.flIncomingCallButtonsContainer.height.toFloat()

        if (animate) {
            binding.flIncomingCallButtonsContainer.translationY = startY
            binding.flIncomingCallButtonsContainer.animate().translationY(endY)
                .setInterpolator(linearInterpolator)
                .setDuration(ANIMATIONS_DURATION)
                .withStartAction {
                    if (isAvailable) {
                        binding.flIncomingCallButtonsContainer.visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    if (!isAvailable) {
                        binding.flIncomingCallButtonsContainer.visibility = View.GONE
                    }
                }
                .start()
        } else {
            // Without animation, the end position and the visibility are applied at once.
            binding.flIncomingCallButtonsContainer.translationY = endY

            if (isAvailable) {
                binding.flIncomingCallButtonsContainer.visibility = View.VISIBLE
            } else {
                binding.flIncomingCallButtonsContainer.visibility = View.GONE
            }
        }
    }

    /**
     * For video calls the secondary accept button appears and the primary one shows the video
     * icon. Otherwise the secondary is INVISIBLE rather than GONE, so it still takes up its layout
     * space.
     */
    override fun setIncomingCallButtonsWithVideo(withVideo: Boolean) {
        if (withVideo) {
            binding.btnCallAcceptSecondary.visibility = View.VISIBLE
            binding.btnCallAccept.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vector_call_accept_video))
        } else {
            binding.btnCallAcceptSecondary.visibility = View.INVISIBLE
            binding.btnCallAccept.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vector_call_accept))
        }
    }

    /**
     * Fades the toolbar and the in-call button container together. Views become VISIBLE when a
     * show starts and INVISIBLE when a hide ends, and the preview and banner are placed again at
     * those moments.
     */
    override fun setControlsVisibility(isVisible: Boolean) {
        areControlsVisible = isVisible

        // Cancelling fires the old animator's end listener, so a hide that is cut short still sets
        // the views INVISIBLE just before the new show makes them VISIBLE. The new fade always
        // starts from 0 or 1, not from the current alpha.
        controlsVisibilityAnimator?.cancel()

        val initialAlpha = if (isVisible) 0F else 1F
        val finalAlpha = if (isVisible) 1F else 0F

        val animator = ValueAnimator.ofFloat(initialAlpha, finalAlpha).setDuration(ANIMATIONS_DURATION)
        animator.interpolator = linearInterpolator
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            binding.flProgressCallButtonsContainer.alpha = value
            binding.toolbar.alpha = value
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (isVisible) {
                    binding.flProgressCallButtonsContainer.visibility = View.VISIBLE
                    binding.toolbar.visibility = View.VISIBLE

                    lastInsets?.let {
                        adjustLocalRendererInsets(areControlsVisible, it)
                        adjustRemoteMicInfoInsets(areControlsVisible, isAvatarDataVisible, it)
                    }

                    binding.svrLocalRenderer.stickToClosestEdge()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isVisible) {
                    binding.flProgressCallButtonsContainer.visibility = View.INVISIBLE
                    binding.toolbar.visibility = View.INVISIBLE

                    lastInsets?.let {
                        adjustLocalRendererInsets(areControlsVisible, it)
                        adjustRemoteMicInfoInsets(areControlsVisible, isAvatarDataVisible, it)
                    }

                    binding.svrLocalRenderer.stickToClosestEdge()
                }
            }
        })

        animator.start()
        controlsVisibilityAnimator = animator
    }

    override fun setToolbarOpaque(isOpaque: Boolean) {
        binding.toolbar.setBackgroundColor(if (isOpaque) ContextCompat.getColor(this, R.color.call_toolbar_opaque) else Color.TRANSPARENT)
    }

    /**
     * In picture-in-picture the banner is never shown, but it can still be hidden.
     */
    override fun showRemoteMicOffNotification(isVisible: Boolean, isAnimated: Boolean) {
        if (isInPiP() && isVisible) return

        binding.vRemoteMicOff.changeState(isVisible, isAnimated)
    }

    override fun setSelfCameraIsMirror(isMirror: Boolean) = binding.svrLocalRenderer.rendererView.setMirror(isMirror)

    override fun changeLocalVideoState(isEnabled: Boolean) {
        binding.svrLocalRenderer.changeSelfCameraState(isEnabled)
    }

    /**
     * pauseVideo stops the renderer drawing new frames and disableFpsReduction draws every frame
     * again. INVISIBLE keeps the renderer's layout space.
     */
    override fun setRemoteVideoVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.svrRemoteRenderer.visibility = View.VISIBLE
            binding.svrRemoteRenderer.disableFpsReduction()

        } else {
            binding.svrRemoteRenderer.visibility = View.INVISIBLE
            binding.svrRemoteRenderer.pauseVideo()
        }
    }

    override fun setLocalVideoVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.svrLocalRenderer.visibility = View.VISIBLE
            binding.svrLocalRenderer.rendererView.disableFpsReduction()

        } else {
            binding.svrLocalRenderer.visibility = View.INVISIBLE
            binding.svrLocalRenderer.rendererView.pauseVideo()
        }
    }

    /**
     * The mic state picks the icon of the mic remote action.
     */
    override fun onPictureInPictureModeHandled(isMicOn: Boolean, isVideoOn: Boolean) {
        enterPictureInPictureMode(createPipParams(isMicOn))
    }

    /**
     * Builds the picture-in-picture params with two remote actions, end call and toggle mic. Each
     * is an immutable broadcast limited to this package, and pipBroadcastReceiver reads its action
     * and button extra.
     */
    private fun createPipParams(isMicOn: Boolean): PictureInPictureParams {
        val remoteActions = arrayListOf<RemoteAction>()

        remoteActions.add(
            RemoteAction(
                Icon.createWithResource(this, R.drawable.ic_vector_pip_call_end),
                getString(R.string.activity_call_pip_title_end_call),
                getString(R.string.activity_call_pip_description_end_call),
                PendingIntent.getBroadcast(this, REQUEST_CODE_END_CALL, Intent(ACTION_PIP_BUTTON).setPackage(packageName).putExtra(KEY_PIP_BUTTON, PIP_BUTTON_END), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        )
        remoteActions.add(
            RemoteAction(
                Icon.createWithResource(this, if (isMicOn) R.drawable.ic_vector_pip_mic_on else R.drawable.ic_vector_pip_mic_off),
                getString(R.string.activity_call_pip_title_toggle_mic),
                getString(R.string.activity_call_pip_description_toggle_mic),
                PendingIntent.getBroadcast(this, REQUEST_CODE_TOGGLE_MIC, Intent(ACTION_PIP_BUTTON).setPackage(packageName).putExtra(KEY_PIP_BUTTON, PIP_BUTTON_MIC), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        )

        // A 9:16 ratio gives a portrait window, for example 180 wide by 320 tall.
        return PictureInPictureParams.Builder()
            .setAspectRatio(Rational(9, 16))
            .setActions(remoteActions)
            .build()
    }

    /**
     * Both renderers are set up on the shared EGL context and then handed to the controller as
     * remote and local sinks. If any step throws, the error is logged and the handoff is skipped;
     * it is also skipped if the controller is not connected.
     */
    override fun setEgl(eglBase: EglBase) {
        try {
            binding.svrLocalRenderer.rendererView.init(eglBase.getEglBaseContext(), null)
            binding.svrRemoteRenderer.init(eglBase.getEglBaseContext(), null)

            callController?.setVideo(binding.svrRemoteRenderer, binding.svrLocalRenderer.rendererView)
        } catch (ex: Exception) {
            LogUtils.w(TAG, ex.message ?: "Unknown error message", ex)
        }
    }

    override fun closeCallScreen() {
        super.finish()
    }

    /**
     * Finishes only while in picture-in-picture; in full screen the call screen stays open.
     */
    override fun closePictureInPicture() {
        if (isInPiP()) super.finish()
    }

    override fun openChatScreen() {
        // The chat model the controller builds is passed to AppActivity together with the
        // "action_app_notification" action.
        callController?.createChatModel {
            startActivity(AppActivity.intent(this, "action_app_notification", it))
        }
    }

    /**
     * Shows a themed dialog with a positive and a neutral button, each running its lambda.
     * isCancelable decides whether back or an outside tap dismisses it.
     */
    fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        isCancelable: Boolean
    ) {
        AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelable)
            .setPositiveButton(positiveActionText) { _, _ -> positiveAction() }
            .setNeutralButton(neutralActionText) { _, _ -> neutralAction() }
            .show()
    }

    // Handles the remote action buttons shown in picture-in-picture mode.
    private val pipBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as 0, which matches no button, so such a broadcast is ignored.
            when (intent.getIntExtra(KEY_PIP_BUTTON, 0)) {
                PIP_BUTTON_MIC -> callController?.onMicClick()
                PIP_BUTTON_END -> callController?.provideCallEnd(true)
            }
        }
    }

    /**
     * Neither bind call passes BIND_AUTO_CREATE, so it can only attach to a service that is
     * already running; that is why a stopped controller finishes the screen instead. On API 34 and
     * above, BIND_ALLOW_ACTIVITY_STARTS lets the bound service start activities while this visible
     * activity is bound.
     */
    private fun bindToController() {
        val controllerIntent = CallController.getBindIntent(this)

        if (!CallController.isRunning()) {
            finish()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            bindService(controllerIntent, callControllerConnection, Context.BIND_ALLOW_ACTIVITY_STARTS)
        } else {
            bindService(controllerIntent, callControllerConnection, 0)
        }
    }

    private fun unbindFromController() {
        unbindService(callControllerConnection)
    }

    /**
     * Passes the preview's allowed margins: the top value twice, then one bottom value for the mic
     * and speakerphone count and one for the camera count. The top is 8dp plus the status bar,
     * plus the toolbar when controls show. The bottom clears the buttons only when controls are
     * visible and both counts are non-zero; otherwise it is 8dp above the bottom inset.
     */
    internal fun adjustLocalRendererInsets(areControlsVisible: Boolean, insets: WindowInsetsCompat) {
        if (isInPiP()) {
            return
        }

        var topMargin = baseElementsMargin + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        if (areControlsVisible) {
            topMargin += toolbarHeight
        }

        val bottomInset = getActualBottomInset(insets)
        val bottomLeftElementsAmount =
            (if (binding.btnMic.isAvailable) 1 else 0) + if (binding.btnSpeakerphone.isAvailable) 1 else 0
        val bottomRightElementsAmount =
            (if (binding.btnCameraSwitch.isAvailable) 1 else 0) + if (binding.btnCameraToggle.isAvailable) 1 else 0

        if (!areControlsVisible || bottomLeftElementsAmount == 0 || bottomRightElementsAmount == 0) {
            binding.svrLocalRenderer.setInsets(
                topMargin,
                topMargin,
                baseElementsMargin + bottomInset,
                baseElementsMargin + bottomInset
            )
        } else {
            binding.svrLocalRenderer.setInsets(
                topMargin,
                topMargin,
                getLocalRendererBottomMargin(bottomLeftElementsAmount) + bottomInset,
                getLocalRendererBottomMargin(bottomRightElementsAmount) + bottomInset
            )
        }
    }

    /**
     * The banner sits below the subtitle when the avatar group is shown. Otherwise it sits below
     * the toolbar when controls are visible, or just below the status bar.
     */
    internal fun adjustRemoteMicInfoInsets(areControlsVisible: Boolean, isAvatarDataVisible: Boolean, insets: WindowInsetsCompat) {
        if (isInPiP()) {
            return
        }

        val offset = if (isAvatarDataVisible) {
            binding.tvCallSubtitle.let { it.y.toInt() + it.height }
        } else if (areControlsVisible) {
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + toolbarHeight
        } else {
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        }

        binding.vRemoteMicOff.setTopInset(offset)
    }

    /**
     * Height that clears a column of buttons. For example, two buttons give 35 + 2·56 + 16 + 8 =
     * 171dp and one button gives 35 + 56 + 0 + 8 = 99dp; each term is converted to pixels
     * separately.
     */
    private fun getLocalRendererBottomMargin(controlsAmount: Int): Int {
        return controlsBottomMargin + controlsButtonSize * controlsAmount + controlsButtonMargin * (controlsAmount - 1) + baseElementsMargin
    }

    /**
     * Needs both API 26 and the device's picture-in-picture feature; the result gates the back
     * callback, chat handling and leave-hint handling.
     */
    private fun isPictureInPictureAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    /**
     * Above API 29 it uses tappable-element insets, which can be 0 under gesture navigation, so
     * buttons sit nearer the edge. Up to API 29 it uses the system-bar bottom.
     */
    private fun getActualBottomInset(insets: WindowInsetsCompat): Int {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            insets.getInsets(WindowInsetsCompat.Type.tappableElement()).bottom
        } else {
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        }
    }
}
