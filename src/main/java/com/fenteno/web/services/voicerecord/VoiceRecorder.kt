/*
 * Records one voice message at a time, with the caller's thread and a sampling timer thread
 * sharing signals, sampling and recorder. start() sets up MediaRecorder and, once it runs, stamps
 * the start time and starts a timer that adds maxAmplitude to signals every 100 ms. stop() and
 * cancel() clear sampling under the signals lock, then stop and release the recorder. stop() then
 * reports a failure, drops a recording under one second, or hands the file, its length and a copy
 * of signals to the callback.
 */
package com.fenteno.web.services.voicerecord

import android.media.MediaRecorder
import android.os.SystemClock
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import java.io.File
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/**
 * Records one voice message through MediaRecorder into an AAC file in the cache directory and
 * samples the input level while recording, for the waveform sent with the message.
 */
class VoiceRecorder(private val callback: ICallback) {

    interface ICallback {
        fun onStartRecord()
        fun onFinishRecord(audioFile: File, actualSeconds: Float, signals: List<Int>)
        fun onRecordFailure()
    }

    private var recorder: MediaRecorder? = null
    private var audioFile: File? = null
    /**
     * Taken from elapsedRealtime, which keeps counting during sleep and ignores wall-clock
     * changes, so the computed length stays correct.
     */
    private var startTime = 0L
    private var samplingTimer: Timer? = null
    /**
     * Filled by the timer thread and read by stop(); writes, and the sampling flag, are guarded by
     * synchronized(signals).
     */
    private val signals = ArrayList<Int>()
    private var sampling = false

    fun start() {
        val file = File(FileUtils.getCacheFilesDir(), "voice_${System.currentTimeMillis()}.m4a")
        try {
            @Suppress("DEPRECATION")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(SAMPLING_RATE)
                setAudioEncodingBitRate(BIT_RATE)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "Voice recording failed to start", e)
            // Releases the half-built recorder and deletes the file, so a failed start leaves
            // neither behind, and a later stop() returns early.
            release()
            file.delete()
            callback.onRecordFailure()
            return
        }
        audioFile = file
        startTime = SystemClock.elapsedRealtime()
        signals.clear()
        sampling = true
        // Daemon timer with no initial delay: one sample at once, then one every 100 ms, so a 3 s
        // recording yields about 30 values.
        samplingTimer = fixedRateTimer(TAG, true, 0L, SAMPLE_PERIOD_MILLIS) {
            synchronized(signals) {
                // The flag is checked under the lock that stop() and cancel() take, so no sample
                // is added once they clear it.
                if (sampling) recorder?.let { signals.add(it.maxAmplitude) }
            }
        }
        callback.onStartRecord()
    }

    /**
     * Ends the recording and hands the file over. A recording shorter than the minimum is dropped.
     */
    fun stop() {
        val file = audioFile ?: return
        // For example, 2500 ms elapsed gives 2.5 s; 800 ms gives 0.8 s, which is under
        // MIN_SECONDS, so the file is deleted and no callback runs.
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f
        synchronized(signals) { sampling = false }
        val stopped = try {
            recorder?.stop()
            true
        } catch (e: RuntimeException) {
            LogUtils.w(TAG, "Voice recording failed to stop", e)
            false
        }
        release()
        audioFile = null
        when {
            !stopped -> {
                file.delete()
                callback.onRecordFailure()
            }
            seconds < MIN_SECONDS -> file.delete()
            else -> callback.onFinishRecord(file, seconds, ArrayList(signals))
        }
    }

    fun cancel() {
        synchronized(signals) { sampling = false }
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            // nothing was recorded yet
        }
        release()
        audioFile?.delete()
        audioFile = null
    }

    private fun release() {
        samplingTimer?.cancel()
        samplingTimer = null
        recorder?.release()
        recorder = null
    }

    companion object {
        private const val TAG = "VoiceRecorder"
        private const val SAMPLING_RATE = 44100
        private const val BIT_RATE = 64000
        private const val SAMPLE_PERIOD_MILLIS = 100L
        private const val MIN_SECONDS = 1f
    }
}
