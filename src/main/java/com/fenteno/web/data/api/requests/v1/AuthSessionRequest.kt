/*
 * Request body for opening an auth session. It sends a fixed app type, version and audio/video
 * flags, plus a device description and local time that are computed once when the object is built.
 */
package com.fenteno.web.data.api.requests.v1

import android.os.Build
import com.fenteno.web.domain.new_arch.enums.AppType
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

class AuthSessionRequest {
    @SerializedName("app_type")
    val appType = AppType.ANDROID.value
    @SerializedName("app_version")
    val appVersion = "2.26.2"
    @SerializedName("audio_available")
    val audioAvailable = true
    @SerializedName("video_available")
    val videoAvailable = true
    @SerializedName("device_name")
    val deviceName: String
    @SerializedName("local_time")
    val localTime: String

    init {
        // This reuses appVersion, so changing the version updates both fields.
        deviceName = "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE} (api ${Build.VERSION.SDK_INT}) ${Build.SUPPORTED_ABIS.firstOrNull()} v$appVersion (20001410)"
        // The time is fixed when the object is built, not when it is sent, and it includes the
        // zone offset.
        localTime = DateTime().toString("yyyy-MM-dd\'T\'HH:mm:ss.SSSSSSZZ")
    }
}
