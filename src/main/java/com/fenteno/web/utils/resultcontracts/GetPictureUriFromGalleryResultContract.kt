/*
 * Activity result contract that opens a picker for any image type and returns the chosen picture's
 * URI.
 */
package com.fenteno.web.utils.resultcontracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class GetPictureUriFromGalleryResultContract: ActivityResultContract<Unit?, Uri?>() {
    override fun createIntent(context: Context, input: Unit?): Intent {
        return Intent(Intent.ACTION_PICK)
            .setType("image/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A cancelled pick or a missing intent yields null, and the intent's data may itself be
        // null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return intent.data
    }
}
