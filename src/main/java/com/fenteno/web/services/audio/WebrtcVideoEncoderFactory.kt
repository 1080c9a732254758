/*
 * Supplies WebRTC video encoders by combining a hardware factory and a software factory. For each
 * codec it prefers the hardware encoder and pairs it with a software fallback when both exist. It
 * advertises the union of both factories' codecs.
 */
package com.fenteno.web.services.audio

import org.webrtc.EglBase
import org.webrtc.HardwareVideoEncoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.VideoCodecInfo
import org.webrtc.VideoEncoder
import org.webrtc.VideoEncoderFactory
import org.webrtc.VideoEncoderFallback

/** Helper class that combines HW and SW encoders.  */
class WebrtcVideoEncoderFactory(eglContext: EglBase.Context, enableIntelVp8Encoder: Boolean, enableH264HighProfile: Boolean) : VideoEncoderFactory {
    val hardwareVideoEncoderFactory: HardwareVideoEncoderFactory = HardwareVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile)
    private val softwareVideoEncoderFactory = SoftwareVideoEncoderFactory()

    override fun createEncoder(info: VideoCodecInfo): VideoEncoder? {
        var softwareEncoder = softwareVideoEncoderFactory.createEncoder(info)
        val hardwareEncoder = hardwareVideoEncoderFactory.createEncoder(info)
        if (hardwareEncoder != null && softwareEncoder != null) {
            // Включает программную реализацию кодека при ошибке аппаратного кодека.
            softwareEncoder = VideoEncoderFallback(softwareEncoder, hardwareEncoder)
        } else if (hardwareEncoder != null) {
            // With hardware only, that encoder is used alone with no fallback. With software only,
            // the software encoder is kept. If neither factory supports the codec, null is
            // returned.
            softwareEncoder = hardwareEncoder
        }

        return softwareEncoder
    }

    override fun getSupportedCodecs(): Array<VideoCodecInfo> {
        // The insertion-ordered set drops codecs that both factories report as equal and lists
        // software codecs first.
        val supportedCodecInfos = LinkedHashSet<VideoCodecInfo>()
        supportedCodecInfos.addAll(softwareVideoEncoderFactory.supportedCodecs)
        supportedCodecInfos.addAll(hardwareVideoEncoderFactory.supportedCodecs)
        return supportedCodecInfos.toTypedArray()
    }
}
