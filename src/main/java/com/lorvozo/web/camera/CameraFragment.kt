/*
 * Runs a CameraX LifecycleCameraController that takes photos or records video into a PreviewView
 * and hands the resulting file back to the caller as a fragment result under "key_request_file",
 * then pops the back stack. A photo goes from the shutter button through takePicture to
 * TakePictureCallback, which decodes, rotates and re-encodes the JPEG, shows it in PictureViewer,
 * and saves it only when the viewer reports send or save. A video goes from startVideoRecording to
 * stopVideoRecording, and RecordVideoCallBack posts the saved Uri. Shared fields
 * (selectedCameraMode, isVideoRecording, lensFacing, flashMode) drive button icons and visibility.
 * The controller is built in onCreate and attached to the preview in initCamera once the view
 * exists and camera permission is confirmed.
 */
package com.lorvozo.web.camera

import android.Manifest
import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.video.OnVideoSavedCallback
import androidx.camera.view.video.OutputFileOptions
import androidx.camera.view.video.OutputFileResults
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsControllerCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.gone
import com.fenteno.web.utilities.invisible
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.visible
import com.lorvozo.web.camera.databinding.FragmentCameraBinding
import com.lorvozo.web.camera.models.CameraMode
import com.lorvozo.web.camera.models.CameraModeModel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Reads the arguments "isEditMode", "messageText", "showAvatarWindow" and "isVideoAllowed".
 * Results go to the activity's supportFragmentManager, so a listener registered there for
 * "key_request_file" receives them.
 */
internal class CameraFragment : Fragment(R.layout.fragment_camera) {
    companion object {
        private const val TAG = "CameraFragment"
        /**
         * Both permission arrays are checked with all(), so each entry must be granted; the mic
         * array is requested with request code 11.
         */
        private val CAMERA_PERMISSION = arrayOf(Manifest.permission.CAMERA)
        private val MIC_PERMISSION = arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses safe calls, so camera,
     * timer and handler callbacks arriving after the view is gone leave the UI alone.
     */
    private var cameraViewBinding: FragmentCameraBinding? = null
    /**
     * Assigned in onCreate, before any capture can start, and used as the parent folder for both
     * photo and video files.
     */
    private lateinit var outputDirectory: File
    private val takePictureCallback = TakePictureCallback()
    @SuppressLint("UnsafeOptInUsageError")
    private val recordVideoCallback = RecordVideoCallBack()
    /**
     * Starts on the back lens, and changeCamera flips it; TakePictureCallback reads it to decide
     * whether to mirror the photo.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private val snapHelper = LinearSnapHelper()
    /**
     * A tap on a mode label goes through the same changeCameraMode path as a snap in the scroll
     * listener.
     */
    private val cameraModeAdapter = CameraModeRVAdapter(
        { cameraMode ->
            changeCameraMode(cameraMode)
        }
    )
    /**
     * onCreate enables the matching use case from this value, so PHOTO means image capture is
     * active on first launch.
     */
    private var selectedCameraMode = CameraMode.PHOTO
    /**
     * Overwritten in onCreate from the shared preference "key_camera_flash_mode";
     * changeCameraFlash cycles it AUTO to OFF to ON and back to AUTO.
     */
    private var flashMode = ImageCapture.FLASH_MODE_AUTO
    private var isEditMode = false
    private var isVideoRecording = false
    private var cameraController: LifecycleCameraController? = null
    /**
     * Wall-clock milliseconds at recording start; the timer task subtracts it from the current
     * time to get the elapsed time.
     */
    private var videoRecordingStartTime = 0L
    /**
     * The "00" pattern pads to at least two digits, so 5 becomes "05"; larger values are not cut,
     * so 125 minutes prints "125".
     */
    private val timerMinutesFormat = DecimalFormat("00")
    private val timerSecondsFormat = DecimalFormat("00")
    private var videoRecordingTimer: Timer? = null
    /**
     * Millisecond precision gives distinct names for captures taken at least one millisecond
     * apart; the file name prefix and extension are added at each use.
     */
    private val filenameFormatter = SimpleDateFormat(
        "yyyy-MM-dd_HH-mm-ss.SSS",
        Locale.getDefault()
    )

    /**
     * Uses the app's external cache folder and falls back to internal filesDir when
     * externalCacheDir returns null.
     */
    private fun getOutputDirectory(): File {
        return requireContext().externalCacheDir ?: requireContext().filesDir
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun onCameraClick() {
        // In photo mode the shutter and mode list stay disabled until TakePictureCallback
        // re-enables them. The flash animation starts just before capture, and the callback runs
        // on the main executor.
        when (selectedCameraMode) {
            CameraMode.PHOTO -> {
                cameraViewBinding?.btnCamera?.isEnabled = false
                cameraViewBinding?.rvCameraMode?.isEnabled = false
                launchTakePhotoBurst()
                cameraController?.takePicture(ContextCompat.getMainExecutor(requireContext()), takePictureCallback)
            }
            CameraMode.VIDEO -> {
                // The same button toggles recording. Without mic permission it requests it, and
                // onRequestPermissionsResult then starts recording either after a delay or from
                // the no-sound dialog.
                if (isVideoRecording) {
                    stopVideoRecording()
                } else {
                    if (micPermissionGranted()) {
                        startVideoRecording()
                    } else {
                        requestPermissions(MIC_PERMISSION, 11)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Receives the captured frame in memory and opens PictureViewer; nothing is written to disk
     * until the viewer reports send or save.
     */
    private inner class TakePictureCallback : ImageCapture.OnImageCapturedCallback() {
        override fun onCaptureSuccess(image: ImageProxy) {
            if (image.format == ImageFormat.JPEG) { // only JPEG output is decoded
                // A JPEG ImageProxy carries the whole encoded file in plane 0. rewind puts the
                // buffer back at position 0, so get copies all capacity bytes.
                val buffer = image.planes[0].buffer
                val byteArray = ByteArray(buffer.capacity())
                buffer.rewind()
                buffer.get(byteArray)
                // Example: a 4000x2250 capture gets inSampleSize 2 and decodes to 2000x1125, while
                // 1920x1080 stays at 1.
                val sampleSize = if (image.width > 2500 || image.height > 2500) 2 else 1 // downsample large images
                val options = BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                }
                val bmp = BitmapFactory.decodeByteArray(
                    byteArray, 0, byteArray.size, options
                )
                val matrix = Matrix()
                // The sensor rotation is applied to the pixels, so the bitmap is upright; for 90
                // or 270 degrees createBitmap swaps width and height.
                matrix.postRotate(image.imageInfo.rotationDegrees.toFloat())
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) { // mirror the front camera image
                    // Scaling x by -1 about the bitmap centre flips the image horizontally and
                    // keeps it in place; postScale runs after the rotation.
                    matrix.postScale(-1f, 1f, bmp.width / 2f, bmp.height / 2f)
                }
                val bmpRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
                val jpegByteArray = ByteArrayOutputStream()
                // Re-encoded at quality 95. The bytes are kept in this closure, and both viewer
                // callbacks later write them to disk.
                bmpRotated.compress(Bitmap.CompressFormat.JPEG, 95, jpegByteArray)
                val jpegByteArrayResult = jpegByteArray.toByteArray()
                val builder = PictureViewer.Builder(requireActivity())
                    .setBitmap(bmpRotated)
                    .setBackNavigationIcon(PictureViewer.BackNavigationIcon.ARROW)
                    .setIsTakingPicture(true)
                // Edit mode also preloads the viewer with the caller's "messageText" argument, or
                // an empty string when it is absent.
                if (isEditMode) {
                    builder
                        .setEditMode()
                        .setMessage(arguments?.getString("messageText") ?: "")
                }
                builder
                    .setAttachCallbackListener(object : PictureViewer.AttachPictureListener {
                        override fun onSendPicture(message: String) {
                            // Only the message is put here; saveImageAndReturnResult adds
                            // "key_result_file" before the bundle is sent.
                            val bundle = Bundle().apply {
                                putString("key_result_photo_message", message)
                            }
                            saveImageAndReturnResult(jpegByteArrayResult, bundle)
                        }

                        override fun onCancelPictureSend() {
                            // unused
                        }
                    })
                    .setOnSaveClickCallback { avatarPreviewTopLeft, resultPictureSize ->
                        val bundle = Bundle().apply {
                            putSerializable("key_result_avatar_left_top", avatarPreviewTopLeft)
                            putInt("key_result_avatar_size", resultPictureSize)
                        }
                        saveImageAndReturnResult(jpegByteArrayResult, bundle)
                    }
                    .setShowAvatarWindow(arguments?.getBoolean("showAvatarWindow") ?: false)
                    .build()
                    .show()
                // Closing the ImageProxy returns its buffer to CameraX.
                image.close()
            }
            // Re-enabled 200 ms after any capture result, whatever the image format.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    cameraViewBinding?.btnCamera?.isEnabled = true
                    cameraViewBinding?.rvCameraMode?.isEnabled = true
                },
                200
            )
        }

        /**
         * On failure the controls are re-enabled at once; no viewer is opened and no result is
         * returned.
         */
        override fun onError(exception: ImageCaptureException) {
            cameraViewBinding?.btnCamera?.isEnabled = true
            cameraViewBinding?.rvCameraMode?.isEnabled = true
            LogUtils.e(TAG, exception)
        }
    }

    /**
     * Fires immediately and then every 100 ms on the Timer's own thread. The text is computed
     * there and only the view update is posted to the UI thread. stopVideoRecording cancels it.
     */
    private fun launchVideoRecordingTimer() {
        videoRecordingTimer = Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() { // different thread here
                        val currentVideoRecordingTime = System.currentTimeMillis() - videoRecordingStartTime
                        val timerText = formatTime(currentVideoRecordingTime)
                        requireActivity().runOnUiThread {
                            cameraViewBinding?.tvTimer?.text = timerText
                        }
                    }
                },
                0,
                100
            )
        }
    }

    /**
     * Example: 125,400 ms gives seconds 125 and minutes 2, formatted as "02:05". Sub-second
     * remainders are dropped.
     */
    private fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        val minutes = seconds / 60
        return "${timerMinutesFormat.format(minutes)}:${timerSecondsFormat.format(seconds % 60)}"
    }

    @SuppressLint("UnsafeOptInUsageError")
    private inner class RecordVideoCallBack : OnVideoSavedCallback {
        /**
         * When the fragment is resumed, it unbinds the camera and waits for the camera state to
         * reach CLOSING; 200 ms later it posts the saved Uri and pops. When it is not resumed, for
         * example after onPause stopped the recording, it deletes the file instead.
         */
        override fun onVideoSaved(outputFileResults: OutputFileResults) {
            if (isResumed) {
                cameraController?.cameraInfo?.cameraState?.observe(
                    this@CameraFragment
                ) { cameraState ->
                    if (cameraState?.type == CameraState.Type.CLOSING) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                val bundle = Bundle(1).apply {
                                    // Uses the same "key_result_file" key as the photo path, so
                                    // the receiver handles both media types with one key.
                                    putParcelable("key_result_file", outputFileResults.savedUri)
                                }
                                requireActivity().supportFragmentManager.setFragmentResult("key_request_file", bundle)
                                findNavController().popBackStack()
                            },
                            200
                        )
                    }
                }
                // Unbinding is what makes the camera state move to CLOSING, which triggers the
                // observer registered just above.
                cameraController?.unbind()
            } else {
                LogUtils.i(TAG, "$TAG is paused or destroy, result is not returned")
                // delete the unused video file
                try {
                    // Deletion treats the saved Uri's path as a filesystem path; any exception,
                    // including a null path, is swallowed so cleanup never crashes.
                    val videoFile = File(outputFileResults.savedUri?.path)
                    if (videoFile.exists()) {
                        if (videoFile.delete()) {
                            LogUtils.i(TAG, "Video file is removed")
                        }
                    }
                } catch (_: Exception) {
                }
            }
            // Reverses the disabling done in stopVideoRecording.
            cameraViewBinding?.btnCamera?.isEnabled = true
        }

        override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
            // When there is no cause, the message is wrapped in a RuntimeException so LogUtils
            // always receives a Throwable.
            LogUtils.e(TAG, cause ?: RuntimeException(message))
            cameraViewBinding?.btnCamera?.isEnabled = true
        }
    }

    /**
     * In video mode isActivated mirrors the recording state, letting the selector drawable switch
     * between its idle and recording images.
     */
    private fun updateCameraBtn(cameraMode: CameraMode, isRecordingVideo: Boolean) {
        when (cameraMode) {
            CameraMode.PHOTO -> {
                cameraViewBinding?.btnCamera?.setImageResource(R.drawable.selector_camera_btn_photo)
            }
            CameraMode.VIDEO -> {
                cameraViewBinding?.btnCamera?.setImageResource(R.drawable.selector_camera_btn_video)
                cameraViewBinding?.btnCamera?.isActivated = isRecordingVideo
            }
            else -> {}
        }
    }

    /**
     * Unbinds the current lens and, after 20 ms, copies the last preview frame into ivDummy so the
     * screen does not go blank. It then flips lensFacing and rebinds. The switch button stays
     * disabled until cameraStateObserver sees the new camera OPEN.
     */
    private fun changeCamera() {
        cameraViewBinding?.btnChangeCamera?.isEnabled = false
        cameraController?.unbind() // show the last preview frame while switching
        Handler(Looper.getMainLooper()).postDelayed({
            // set dummy
            val currentCameraPreviewBmp = cameraViewBinding?.cameraPreview?.bitmap
            cameraViewBinding?.ivDummy?.setImageBitmap(currentCameraPreviewBmp)
            // Transitions are switched off around the dummy and preview swap so LayoutTransition
            // shows it instantly, then switched back on for other layout changes.
            cameraViewBinding?.clCameraContainer?.layoutTransition?.disableTransitionType(LayoutTransition.APPEARING)
            cameraViewBinding?.clCameraContainer?.layoutTransition?.disableTransitionType(LayoutTransition.DISAPPEARING)
            cameraViewBinding?.ivDummy?.visible()
            cameraViewBinding?.cameraPreview?.invisible()
            cameraViewBinding?.clCameraContainer?.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
            cameraViewBinding?.clCameraContainer?.layoutTransition?.enableTransitionType(LayoutTransition.DISAPPEARING)
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            cameraController?.cameraSelector = cameraSelector
            cameraController?.bindToLifecycle(this)
            // Observed on viewLifecycleOwner; the observer removes itself after the first OPEN, so
            // each switch registers it again.
            cameraController?.cameraInfo?.cameraState?.observe(
                viewLifecycleOwner,
                cameraStateObserver
            )
            // The new lens may lack a flash unit, so the flash button visibility is recomputed for
            // it.
            updateCameraFlashButtonVisibility(cameraController?.cameraInfo, isVideoRecording)
        }, 20)
    }

    /**
     * On the first OPEN state it waits 700 ms, then hides the dummy frame, shows the live preview
     * and re-enables the switch button. States other than OPEN are ignored.
     */
    private val cameraStateObserver = object : Observer<CameraState> {
        override fun onChanged(cameraState: CameraState) {
            if (cameraState.type == CameraState.Type.OPEN) {
                Handler(Looper.getMainLooper()).postDelayed({
                    with(cameraViewBinding) {
                        this?.btnChangeCamera?.isEnabled = true
                        this?.clCameraContainer?.layoutTransition?.disableTransitionType(LayoutTransition.APPEARING)
                        this?.clCameraContainer?.layoutTransition?.disableTransitionType(LayoutTransition.DISAPPEARING)
                        this?.ivDummy?.gone()
                        this?.cameraPreview?.visible()
                        this?.clCameraContainer?.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
                        this?.clCameraContainer?.layoutTransition?.enableTransitionType(LayoutTransition.DISAPPEARING)
                    }
                }, 700)
                cameraController?.cameraInfo?.cameraState?.removeObserver(this)
            }
        }
    }

    private fun launchTakePhotoBurst() {
        // Alpha rises from 0 to 0.8 in 30 ms, then REVERSE with repeatCount 1 plays it back down,
        // about 60 ms in all. The overlay is visible only between start and end.
        val alphaAnimation = ValueAnimator.ofFloat(0f, .8f).apply {
            duration = 30
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    cameraViewBinding?.takePhotoBurst?.visible()
                }

                override fun onAnimationEnd(animation: Animator) {
                    cameraViewBinding?.takePhotoBurst?.gone()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            addUpdateListener { valueAnimator ->
                cameraViewBinding?.takePhotoBurst?.alpha = valueAnimator.animatedValue as Float
            }
        }
        alphaAnimation.start()
    }

    /**
     * Inflates the binding and applies system bar padding. The mode picker is shown only when the
     * "isVideoAllowed" argument is true; otherwise the fragment stays in photo mode.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        cameraViewBinding = FragmentCameraBinding.inflate(inflater, container, false)
        cameraViewBinding?.clTimerContainer?.addSystemTopPadding()
        cameraViewBinding?.clCameraContainer?.addSystemBottomPadding()
        val cameraModeLayoutManager = CameraModeLayoutManager(requireContext())
        cameraViewBinding?.cameraPreview?.scaleType = PreviewView.ScaleType.FILL_CENTER
        if (arguments?.getBoolean("isVideoAllowed") ?: false) {
            cameraViewBinding?.rvCameraMode?.apply {
                visible()
                layoutManager = cameraModeLayoutManager
                adapter = cameraModeAdapter
                snapHelper.attachToRecyclerView(this)
                addOnScrollListener(CameraModeRVScrollListener())
                // The list holds one model per CameraMode in enum order, so scrolling to the
                // ordinal centres the selected mode.
                cameraModeAdapter.submitList(createCameraModeModelsForAdapter(selectedCameraMode))
                scrollToPosition(selectedCameraMode.ordinal)
                // Side padding lets the first and last labels snap to the screen centre.
                adjustCameraModeRVPadding(this)
            }
        } else {
            cameraViewBinding?.rvCameraMode?.gone()
        }
        return cameraViewBinding?.root
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isEditMode = arguments?.getBoolean("isEditMode") ?: false
        outputDirectory = getOutputDirectory()
        val cameraController = LifecycleCameraController(requireContext())
        cameraController.imageCaptureTargetSize = CameraController.OutputSize(AspectRatio.RATIO_16_9)
        cameraController.bindToLifecycle(this)
        flashMode = SharedPreferencesUtils.getSharedPrefs(requireContext()).getInt("key_camera_flash_mode", ImageCapture.FLASH_MODE_AUTO)
        cameraController.imageCaptureFlashMode = flashMode
        when (selectedCameraMode) {
            CameraMode.PHOTO -> {
                cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE)
            }
            CameraMode.VIDEO -> {
                cameraController.setEnabledUseCases(CameraController.VIDEO_CAPTURE)
            }
            else -> {}
        }
        this.cameraController = cameraController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops here when the binding was not created, so listeners and permission checks need a
        // live view.
        cameraViewBinding?:return
        with(cameraViewBinding) {
            this?.btnCamera?.setOnClickListener {
                onCameraClick()
            }
            this?.btnCameraFlash?.setOnClickListener {
                changeCameraFlash()
            }
            this?.btnChangeCamera?.setOnClickListener {
                changeCamera()
            }
        }
        // This fragment never asks for camera permission; without it, it logs and returns to the
        // previous screen.
        if (cameraPermissionGranted()) {
            initCamera()
        } else {
            LogUtils.i(TAG, "Camera permission required")
            findNavController().popBackStack()
        }
    }



    /**
     * Sets a black navigation bar, and isAppearanceLightNavigationBars false gives light icons on
     * it.
     */
    override fun onResume() {
        super.onResume()
        val window = requireActivity().window
        window.navigationBarColor = Color.BLACK
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here means onVideoSaved arrives while the fragment is not resumed, which takes
        // the file-deleting branch.
        if (isVideoRecording) {
            stopVideoRecording()
        }
    }

    override fun onDestroyView() {
        // Cleared before super so later callbacks see null and skip view work.
        cameraViewBinding = null
        super.onDestroyView()
    }

    private fun cameraPermissionGranted(): Boolean {
        return CAMERA_PERMISSION.all {
            ContextCompat.checkSelfPermission(
                requireContext(), it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun micPermissionGranted(): Boolean {
        return MIC_PERMISSION.all {
            ContextCompat.checkSelfPermission(
                requireContext(), it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Code 10 re-checks camera permission. Code 11 is the mic request from onCameraClick: when
     * granted, recording starts after 500 ms; when denied, a dialog offers silent recording.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            10 -> {
                if (cameraPermissionGranted()) {
                    initCamera()
                } else {
                    findNavController().popBackStack()
                }
            }
            11 -> {
                if (micPermissionGranted()) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            startVideoRecording()
                        },
                        500
                    )
                } else {
                    showAlertVideoRecordingWithoutSound()
                }
            }
        }
    }

    private fun changeCameraFlash() {
        // Any value outside the three modes returns without saving or changing the controller or
        // icon.
        flashMode = when (flashMode) {
            ImageCapture.FLASH_MODE_AUTO -> {
                ImageCapture.FLASH_MODE_OFF
            }
            ImageCapture.FLASH_MODE_ON -> {
                ImageCapture.FLASH_MODE_AUTO
            }
            ImageCapture.FLASH_MODE_OFF -> {
                ImageCapture.FLASH_MODE_ON
            }
            else -> return
        }
        // Persisted first so the next onCreate restores it, then applied to image capture and the
        // button icon.
        SharedPreferencesUtils.editSharedPrefs(requireContext()).putInt("key_camera_flash_mode", flashMode).apply()
        cameraController?.imageCaptureFlashMode = flashMode
        updateCameraFlashButton()
    }

    /**
     * Attaches the controller to the preview. Lens and flash queries are valid only after
     * initializationFuture completes, so button state is updated in its listener on the main
     * executor.
     */
    private fun initCamera() {
        if (cameraViewBinding == null) return
        cameraViewBinding?.cameraPreview?.controller = cameraController
        cameraController?.initializationFuture?.addListener(
            {
                updateCameraSwitchButton(isVideoRecording)
                updateCameraFlashButton()
                updateCameraFlashButtonVisibility(cameraController?.cameraInfo, isVideoRecording)
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun updateCameraFlashButton() {
        val flashBtnIcon = when (flashMode) {
            ImageCapture.FLASH_MODE_AUTO -> {
                R.drawable.ic_camera_flash_auto
            }
            ImageCapture.FLASH_MODE_ON -> {
                R.drawable.ic_camera_flash_on
            }
            ImageCapture.FLASH_MODE_OFF -> {
                R.drawable.ic_camera_flash_off
            }
            else -> return
        }
        cameraViewBinding?.btnCameraFlash?.setImageResource(flashBtnIcon)
    }

    private fun updateCameraSwitchButton(isVideoRecording: Boolean) {
        val cameraController = cameraController ?: return
        // The switch button is shown only when both lenses exist and no recording is in progress.
        if (cameraController.hasBackCamera() && cameraController.hasFrontCamera() && !isVideoRecording) {
            cameraViewBinding?.btnChangeCamera?.visible()
        } else {
            cameraViewBinding?.btnChangeCamera?.gone()
        }
    }

    private fun updateCameraFlashButtonVisibility(cameraInfo: CameraInfo?, isVideoRecording: Boolean) {
        // A null cameraInfo, for example before initialization, hides the button, as does
        // recording.
        if (cameraInfo?.hasFlashUnit() == true && !isVideoRecording) {
            cameraViewBinding?.btnCameraFlash?.visible()
        } else {
            cameraViewBinding?.btnCameraFlash?.gone()
        }
    }

    private fun CameraController.hasBackCamera() = hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)

    private fun CameraController.hasFrontCamera() = hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)

    /**
     * Writes the JPEG, clears its EXIF orientation and adds its Uri. If any step throws, it logs
     * and the bundle goes out without "key_result_file". The finally block always posts the result
     * and pops, so the caller is answered in both cases.
     */
    private fun saveImageAndReturnResult(jpegByteArray: ByteArray, bundle: Bundle) {
        try {
            try {
                val photoFile = File(
                    outputDirectory,
                    "image_${filenameFormatter.format(Date())}.jpg"
                )
                FileOutputStream(photoFile).use {
                    it.write(jpegByteArray)
                }
                // the image is already rotated, so the orientation tag is cleared
                val exif = ExifInterface(photoFile)
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, null)
                exif.saveAttributes()
                bundle.putParcelable("key_result_file", photoFile.toUri())
            } catch (e: Exception) {
                LogUtils.w(TAG, "Failed to save image", e, true)
            }
        } finally {
            requireActivity().supportFragmentManager.setFragmentResult("key_request_file", bundle)
            findNavController().popBackStack()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startVideoRecording() {

        // Creates an empty, timestamp-named .mp4 in outputDirectory before recording begins.
        fun createOutputFileOptions(): OutputFileOptions {
            val videoFile = File(
                outputDirectory,
                "video_${filenameFormatter.format(Date())}.mp4"
            )
            videoFile.createNewFile()
            return OutputFileOptions.builder(videoFile).build()
        }

        // Ignores calls outside video mode; the delayed and dialog paths can reach this after the
        // user has left video mode.
        if (selectedCameraMode != CameraMode.VIDEO) {
            return
        }
        val outputFileOptions = createOutputFileOptions()
        // Save and error callbacks run on the main executor, so they may touch views directly.
        cameraController?.startRecording(outputFileOptions, ContextCompat.getMainExecutor(requireContext()), recordVideoCallback)
        isVideoRecording = true
        // Captured right after startRecording; the timer's elapsed time is measured from this
        // point.
        videoRecordingStartTime = System.currentTimeMillis()
        cameraViewBinding?.clTimerContainer?.apply {
            visible()
        }
        (cameraViewBinding?.rvCameraMode?.layoutManager as? CameraModeLayoutManager)?.setScrollEnabled(!isVideoRecording)
        cameraViewBinding?.rvCameraMode?.apply {
            gone()
        }
        updateCameraBtn(selectedCameraMode, isVideoRecording)
        updateCameraSwitchButton(isVideoRecording)
        updateCameraFlashButtonVisibility(cameraController?.cameraInfo, isVideoRecording)
        launchVideoRecordingTimer()
        // Flash mode only affects still capture, so "on" is turned into the torch for the
        // recording when the lens has a flash unit.
        if (flashMode == ImageCapture.FLASH_MODE_ON) {
            if (cameraController?.cameraInfo?.hasFlashUnit() == true) {
                cameraController?.enableTorch(true)
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun stopVideoRecording() {
        // Saving finishes asynchronously; recordVideoCallback receives the result.
        cameraController?.stopRecording()
        isVideoRecording = false
        cameraViewBinding?.clTimerContainer?.apply {
            gone()
        }
        (cameraViewBinding?.rvCameraMode?.layoutManager as? CameraModeLayoutManager)?.setScrollEnabled(!isVideoRecording)
        cameraViewBinding?.rvCameraMode?.apply {
            visible()
        }
        videoRecordingTimer?.cancel()
        // Keeps a second tap from starting a new recording before the current file is finalised.
        cameraViewBinding?.btnCamera?.isEnabled = false // re-enabled in onVideoSaved or onError
        updateCameraBtn(selectedCameraMode, isVideoRecording)
        updateCameraSwitchButton(isVideoRecording)
        updateCameraFlashButtonVisibility(cameraController?.cameraInfo, isVideoRecording)
        // Turned off every time, whether or not the torch was turned on.
        cameraController?.enableTorch(false)
    }

    /**
     * Builds one model per CameraMode; only the one equal to the argument is marked selected.
     */
    private fun createCameraModeModelsForAdapter(selectedCameraMode: CameraMode): List<CameraModeModel> {
        return CameraMode.values().map { cameraMode ->
            CameraModeModel(
                cameraMode,
                cameraMode == selectedCameraMode
            )
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun updateCameraMode(cameraMode: CameraMode) {
        // Use cases are exclusive here: photo mode disables video capture and video mode disables
        // image capture.
        when (cameraMode) {
            CameraMode.PHOTO -> cameraController?.setEnabledUseCases(CameraController.IMAGE_CAPTURE)
            CameraMode.VIDEO -> cameraController?.setEnabledUseCases(CameraController.VIDEO_CAPTURE)
            else -> {}
        }
    }

    /**
     * Opens the system details page for this app so the user can grant the microphone permission
     * there.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        startActivity(intent)
    }

    private inner class CameraModeRVScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Any scroll state other than idle disables the shutter, so no capture starts while
            // the mode is still changing.
            cameraViewBinding?.btnCamera.let { btnCamera ->
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        btnCamera?.isEnabled = true
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // When no view is snapped, or its position is NO_POSITION, the mode is
                        // left unchanged.
                        val snapView = snapHelper.findSnapView(layoutManager) ?: return
                        val cameraModePos = layoutManager.getPosition(snapView)
                        if (cameraModePos == RecyclerView.NO_POSITION) return
                        // Adapter positions equal CameraMode ordinals because the list is built
                        // from CameraMode.values() in order.
                        val cameraMode = CameraMode.values()[cameraModePos]
                        changeCameraMode(cameraMode)
                    }
                    else -> {
                        btnCamera?.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Selecting the current mode does nothing. Otherwise the new mode is stored at once, and the
     * list refresh, use case switch and icon change are posted to run after the current scroll or
     * click callback returns.
     */
    private fun changeCameraMode(cameraMode: CameraMode) {
        if (selectedCameraMode != cameraMode) {
            selectedCameraMode = cameraMode
            Handler(Looper.getMainLooper()).post {
                cameraModeAdapter.submitList(createCameraModeModelsForAdapter(selectedCameraMode))
                updateCameraMode(selectedCameraMode)
                updateCameraBtn(selectedCameraMode, isVideoRecording)
            }
        }
    }

    /**
     * Padding is half the screen minus half the widest label minus dip(2). Example: with a 1080 px
     * screen and a 200 px label, it is 540 minus 100, i.e. 440, less the dip(2) value, on both
     * sides.
     */
    private fun adjustCameraModeRVPadding(view: RecyclerView) {
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = Point().let {
            wm.defaultDisplay.getSize(it)
            it.x
        }
        // Inflates the real view holder layout so its text paint and horizontal padding are used
        // for the measurement; the wider of the two mode labels is taken.
        val longestCameraModeLabelWidth = View.inflate(requireContext(), R.layout.view_holder_camera_mode, null).let {
            it as TextView
            it.paint.let { paint ->
                Math.max(
                    paint.measureText(getString(R.string.camera_mode_photo)), // width of the longest label
                    paint.measureText(getString(R.string.camera_mode_video))
                ).toInt().plus(it.paddingStart + it.paddingEnd)
            }
        }
        (screenWidth / 2 - longestCameraModeLabelWidth / 2 - requireContext().dip(2)).let { padding ->
            view.setPadding(padding, 0, padding, 0)
        }
    }

    private fun showAlertVideoRecordingWithoutSound() {
        // OK starts recording without the mic permission, Cancel does nothing, and Settings opens
        // the app details page. Because it is not cancelable, a button must be chosen.
        AlertDialog.Builder(requireContext(), com.fenteno.web.sharedresources.R.style.DefaultAlertDialogTheme)
            .setMessage(R.string.alert_no_sound_in_video)
            .setPositiveButton(com.fenteno.web.sharedresources.R.string.common_ok) { _, _ ->
                startVideoRecording()
            }
            .setNegativeButton(com.fenteno.web.sharedresources.R.string.common_cancel) { _, _ ->
            }
            .setNeutralButton(com.fenteno.web.sharedresources.R.string.common_settings) { _, _ ->
                openAppSettings()
            }
            .apply {
                setCancelable(false)
            }
            .create()
            .show()
    }

    /**
     * A horizontal layout manager whose scrolling is switched off during recording through
     * setScrollEnabled; canScrollHorizontally returns the stored flag.
     */
    private inner class CameraModeLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL,false) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean {
            return isScrollEnabled
        }
    }
}
