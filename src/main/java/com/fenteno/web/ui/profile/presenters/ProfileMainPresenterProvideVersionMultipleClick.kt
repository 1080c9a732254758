/*
 * Delegates log extraction to LogUtils using the given context.
 */
package com.fenteno.web.ui.profile.presenters

import android.content.Context
import com.fenteno.web.utilities.logs.LogUtils

internal suspend fun saveLogsInBackground(context: Context) {
    LogUtils.extractLogs(context)
}
