/*
 * Builds the Gson login body from the caller's login and password plus two fields computed at
 * construction.
 */
package com.fenteno.web.data.api.requests.v1

import android.os.Build
import com.fenteno.web.domain.new_arch.enums.AppType
import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val login: String,
    val password: String,
) {
    /**
     * Fixed to the Android app type value; being declared in the class body, it is still
     * serialized by Gson next to the constructor properties.
     */
    @SerializedName("app_type")
    val appType = AppType.ANDROID.value
    /**
     * Joins manufacturer, model, Android release, SDK level and first supported ABI; an empty ABI
     * list puts the text null into the string.
     */
    @SerializedName("device_name")
    val deviceName =
        "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE} (api ${Build.VERSION.SDK_INT}) ${Build.SUPPORTED_ABIS.firstOrNull()} v2.26.2 (20001410)"
}
