/*
 * Activity result contract that offers a chooser of gallery pickers and camera apps, and returns
 * the picked image Uri or null on cancel. createIntent must run before parseResult: it stores the
 * context and the Uri of a new empty cache file that camera apps are told to write into, and
 * parseResult reads both and then clears them. When the result is not OK, or when a picker returns
 * data, the cache file is deleted through the content resolver.
 */
package com.fenteno.web.utils.resultcontracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import com.fenteno.web.R
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.LogUtils
import java.io.File

class GetPictureUriFromGalleryOrCameraResultContract : ActivityResultContract<Unit, Uri?>() {

    private var context: Context? = null
    private var cameraUri: Uri? = null

    override fun createIntent(context: Context, input: Unit): Intent {
        this.context = context

        // If the file can't be created, cameraUri stays null and the camera intent gets a null
        // output extra.
        cameraUri = try {
            val file = File(FileUtils.getCacheFilesDir(), "PHOTO_" + System.currentTimeMillis())
            file.createNewFile()
            FileProvider.getUriForFile(context, "com.fenteno.web.file_provider", file)
        } catch (ex: Exception) {
            LogUtils.w(TAG, "Could not create temp file", ex, true)
            null
        }

        val chooseIntents = mutableListOf<Intent>()
        var galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        addIntentsToList(context, chooseIntents, galleryIntent)

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        addIntentsToList(context, chooseIntents, cameraIntent)

        // The last targeted intent becomes the chooser's main target and the rest are passed as
        // initial intents. If no app matches, the bare gallery intent is returned.
        if (chooseIntents.isNotEmpty()) {
            val lastIntent = chooseIntents.removeAt(chooseIntents.lastIndex)
            galleryIntent = Intent
                .createChooser(lastIntent, context.getString(R.string.common_select_picture))
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, chooseIntents.toTypedArray())
        }

        return galleryIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        val uri = when {
            resultCode != Activity.RESULT_OK -> {
                context?.let { deleteTemporaryFile(it, cameraUri) }
                null
            }
            // An OK result with no data is taken as a camera capture, so the camera file's Uri is
            // returned and the file is kept.
            intent?.data != null -> {
                context?.let { deleteTemporaryFile(it, cameraUri) }
                intent.data
            }
            else -> cameraUri
        }

        cameraUri = null
        context = null

        return uri
    }

    private fun deleteTemporaryFile(context: Context, uri: Uri?) {
        try {
            uri?.let { context.contentResolver?.delete(it, null, null) }
        } catch (ex: Exception) {
            LogUtils.w(TAG, "Could not delete temp file", ex, true)
        }
    }

    private fun addIntentsToList(context: Context, list: MutableList<Intent>, intent: Intent) {
        val resInfo = context.packageManager.queryIntentActivities(intent, 0)
        for (i in resInfo.indices) {
            val packageName = resInfo[i].activityInfo.packageName
            val targetedShareIntent = Intent(intent)
            targetedShareIntent.setPackage(packageName)
            list.add(targetedShareIntent)
        }
    }

    companion object {

        private const val TAG = "GetPictureUriFromGalleryOrCameraResultContract"
    }
}
