/*
 * Shows WebRTC video in a TextureView. Frames come in through onFrame and are passed to an
 * EglRenderer, which draws them on its own thread into an EGL surface built on this view's
 * SurfaceTexture. That surface is created in init, or later when the texture becomes available. It
 * is released synchronously when the texture is destroyed. The frame size and rotation taken from
 * incoming frames drive measuring and the texture buffer size, and both are updated on the main
 * thread.
 */
package com.fenteno.web.utils.custom.views.texturerenderer

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.ThreadUtils
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

import java.util.concurrent.CountDownLatch

/**
 * A TextureView that renders WebRTC video frames through an [EglRenderer]. Being a TextureView, it
 * can be scaled, moved and animated like any other view. Call [init] before the first frame and
 * [release] when done.
 */
class EglRendererTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener, VideoSink {

    private val eglRenderer = EglRenderer("EglRendererTextureView")
    private val videoLayoutMeasure = RendererCommon.VideoLayoutMeasure()

    private var rendererEvents: RendererCommon.RendererEvents? = null
    /**
     * Set by the first onFrame after init, so onFirstFrameRendered fires once per init.
     */
    private var isFirstFrameRendered = false
    /**
     * Frame size after rotation. It stays 0 until the first frame, which makes updateBufferSize
     * fall back to the view size.
     */
    private var rotatedFrameWidth = 0
    private var rotatedFrameHeight = 0
    private var frameRotation = 0
    private var enableFixedSize = false

    init {
        surfaceTextureListener = this
    }

    /**
     * Must run on the main thread. It resets frame tracking so that a re-init reports the first
     * frame and the resolution again. If the texture already exists, onSurfaceTextureAvailable has
     * already passed, so the EGL surface is created here.
     */
    fun init(sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        ThreadUtils.checkIsOnMainThread()
        this.rendererEvents = rendererEvents
        isFirstFrameRendered = false
        rotatedFrameWidth = 0
        rotatedFrameHeight = 0
        frameRotation = 0
        eglRenderer.init(sharedContext, EglBase.CONFIG_PLAIN, GlRectDrawer())
        surfaceTexture?.let { eglRenderer.createEglSurface(it) }
    }

    fun release() = eglRenderer.release()

    fun setMirror(mirror: Boolean) = eglRenderer.setMirror(mirror)

    fun setScalingType(scalingType: RendererCommon.ScalingType) {
        ThreadUtils.checkIsOnMainThread()
        videoLayoutMeasure.setScalingType(scalingType)
        requestLayout()
    }

    /**
     * With the hardware scaler the surface buffer keeps the frame's size and the compositor
     * scales it to the view.
     */
    fun setEnableHardwareScaler(enabled: Boolean) {
        ThreadUtils.checkIsOnMainThread()
        enableFixedSize = enabled
        updateBufferSize()
    }

    fun pauseVideo() = eglRenderer.pauseVideo()

    fun disableFpsReduction() = eglRenderer.disableFpsReduction()

    override fun onFrame(frame: VideoFrame) {
        // Tracks the size first, so a resolution change is reported before the frame reaches the
        // renderer.
        updateFrameDimensions(frame)
        eglRenderer.onFrame(frame)
        if (!isFirstFrameRendered) {
            isFirstFrameRendered = true
            rendererEvents?.onFirstFrameRendered()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        ThreadUtils.checkIsOnMainThread()
        val size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight)
        setMeasuredDimension(size.x, size.y)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Skips a zero-height layout, which would divide by zero. A 1080 by 1920 view gives
        // 0.5625, and the renderer crops frames to that ratio.
        if (bottom > top)
            eglRenderer.setLayoutAspectRatio((right - left) / (bottom - top).toFloat())
        updateBufferSize()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        eglRenderer.createEglSurface(surface)
        updateBufferSize()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The EGL surface must be gone before the texture is, so this waits for the render thread.
        val latch = CountDownLatch(1)
        eglRenderer.releaseEglSurface { latch.countDown() }
        ThreadUtils.awaitUninterruptibly(latch)
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    private fun updateFrameDimensions(frame: VideoFrame) {
        // A 1280 by 720 buffer rotated 90 degrees has a rotated size of 720 by 1280. Any change in
        // that size or in the rotation is reported with the unrotated buffer size.
        if (frame.rotatedWidth != rotatedFrameWidth || frame.rotatedHeight != rotatedFrameHeight ||
            frame.rotation != frameRotation
        ) {
            rendererEvents?.onFrameResolutionChanged(frame.buffer.width, frame.buffer.height, frame.rotation)
            rotatedFrameWidth = frame.rotatedWidth
            rotatedFrameHeight = frame.rotatedHeight
            frameRotation = frame.rotation
            // onFrame is not bound to the main thread, while sizing and layout check that they run
            // there, so post moves this work to the main thread.
            post {
                updateBufferSize()
                requestLayout()
            }
        }
    }

    private fun updateBufferSize() {
        val texture = surfaceTexture ?: return
        // A 1080 by 1080 view and a 1280 by 720 frame have aspect ratios of 1.0 and 1.78. The
        // first branch then gives 720 by 720, and the buffer becomes 720 by 720.
        if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && width != 0 && height != 0) {
            // The buffer keeps the frame's aspect ratio and is no larger than the frame itself.
            val layoutAspectRatio = width / height.toFloat()
            val frameAspectRatio = rotatedFrameWidth / rotatedFrameHeight.toFloat()
            val (drawnWidth, drawnHeight) = if (frameAspectRatio > layoutAspectRatio)
                (rotatedFrameHeight * layoutAspectRatio).toInt() to rotatedFrameHeight
            else
                rotatedFrameWidth to (rotatedFrameWidth / layoutAspectRatio).toInt()
            texture.setDefaultBufferSize(minOf(width, drawnWidth), minOf(height, drawnHeight))
        } else {
            // Otherwise the buffer follows the view, kept at least 1 by 1 before layout.
            texture.setDefaultBufferSize(maxOf(width, 1), maxOf(height, 1))
        }
    }
}
