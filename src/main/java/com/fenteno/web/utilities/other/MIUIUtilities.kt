/*
 * Detects MIUI through a system property, checks an app-op mode for this app, and builds the
 * intent for the MIUI permission editor screen. Both reflective lookups catch any exception, log
 * it with a Sentry report and fall back to false or null.
 */
package com.fenteno.web.utilities.other

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import com.fenteno.web.utilities.logs.LogUtils
import java.lang.reflect.Method

object MIUIUtilities {

	fun isMIUI(): Boolean {

		val property = getSystemProperty("ro.miui.ui.version.name")

		// A missing or empty property means not MIUI.
		return !property.isNullOrEmpty()

	}

	fun isPermissionGranted(context: Context, op: Int): Boolean {

		try {

			val systemService: AppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
			
			val method: Method = systemService.javaClass.getMethod(

                "checkOpNoThrow",
                Int::class.java,
                Int::class.java,
                String::class.java
            
			)

            // Checked for this process's UID and package name.
            val invokation: Any? = method.invoke(systemService, op, Process.myUid(), context.packageName)

            // Only MODE_ALLOWED counts as granted; every other mode returns false.
            return invokation == AppOpsManager.MODE_ALLOWED
			
		} catch (e: Exception) {

			LogUtils.w(tag = "MIUIUtilities", message = "Failed to check permission: $op", e = e, sendToSentry = true)

            return false
			
		}
	}

	fun getPermissionsManagerIntent(context: Context): Intent {

		return Intent("miui.intent.action.APP_PERM_EDITOR")
			.putExtra("extra_package_uid", Process.myUid())
			.putExtra("extra_pkgname", context.packageName)
		
	}

	private fun getSystemProperty(key: String): String? {

		return try {

			// get is a static method, so invoke takes null as its receiver.
			Class.forName("android.os.SystemProperties")
				.getMethod("get", String::class.java)
				.invoke(null, key) as String?

		} catch (e: Exception) {

			LogUtils.w(tag = "MIUIUtilities", message = "Failed to get system property: $key", e = e, sendToSentry = true)

			null

		}

	}

}
