/*
 * Wraps a system share request (its action, MIME type and extras) and derives the screen title,
 * subtitle and sharing model from it on every read, because those properties are getters excluded
 * from parcelling. ACTION_SEND with a type starting with "text" and no stream Uri gives a text
 * share. Any other ACTION_SEND gives at most one file, and ACTION_SEND_MULTIPLE gives one file per
 * stream Uri. Files go through FileUtils.copyFileToTempCache, and each read of sharingModel
 * repeats that work. The extras "key_file_name" and "key_sharing_file_with_preview" override the
 * file name and the preview flag, which defaults to true.
 */
package com.fenteno.web.ui.share.models.initial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.ui.chat.models.sharing.FileSharingModel
import com.fenteno.web.ui.chat.models.sharing.FileSharingModel.FileInfo
import com.fenteno.web.ui.chat.models.sharing.ISharingModel
import com.fenteno.web.ui.chat.models.sharing.TextSharingModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** Информация для шаринга, полученная от системы.
 * Поддерживаемые действия:
 * • [Intent.ACTION_SEND]
 * • [Intent.ACTION_SEND_MULTIPLE]
 *
 * Есть два способа передачи контента:
 * • Прямо в [extras] как [String] в ключе [Intent.EXTRA_TEXT]
 * • через [Uri] в ключе [Intent.EXTRA_STREAM]
 * (или через [ArrayList] из [Uri] с ключом [Intent.EXTRA_STREAM])
 *
 * Дополнительные:
 * • "key_file_name" - если мы хотим передать новое имя для файла
 * • "key_sharing_file_with_preview" - отправлять ли файл с превью
 */
@Parcelize
class SystemShareInitialModel(
  private val action: String,
  private val type: String?,
  private val extras: Bundle?,
  override val excludeID: String? = null
) : IShareInitialModel {

  /** @see IShareInitialModel.title */
  @IgnoredOnParcel
  override val title: String
    get() = Utils.getString(R.string.activity_share_title_send)

  /** @see IShareInitialModel.subtitle */
  @IgnoredOnParcel
  override val subtitle: CharSequence
    get() {
      // Any action other than the two handled here leaves the subtitle empty.
      var textToSubtitle = ""
      when (action) {
        Intent.ACTION_SEND -> {
          // Without extras the subtitle is empty, whereas sharingModel throws in the same case.
          if (extras == null) {
            return ""
          }
          // A stream value that is not a Uri becomes null here, so it is treated as if no file
          // were attached.
          val uri = extras.getParcelable<Parcelable>(Intent.EXTRA_STREAM) as? Uri
          // For example, type "text/plain" with no stream shows the text, "text/plain" with a
          // stream Uri shows the file name, and a non-text type with no Uri leaves the subtitle
          // empty.
          if (isSharingText(type, uri)) {
            textToSubtitle = extras.getString(Intent.EXTRA_TEXT, "")
          } else if (uri != null) {
            // The default file name is computed from the Uri even when "key_file_name" is present,
            // because the argument is evaluated before getString runs.
            val fileName =
              extras.getString(
                "key_file_name",
                FileUtils.getFileName(BaseApp.component.context, uri)
              )
            textToSubtitle =
              Utils.getString(
                R.string.activity_share_subtitle_one_file,
                fileName
              )
          }
        }
        // This branch does not look at extras, so it returns the several-files text even when
        // extras is null.
        Intent.ACTION_SEND_MULTIPLE -> {
          // Если тащим несколько объектов, значит, это только файлы
          textToSubtitle = Utils.getString(R.string.activity_share_subtitle_few_files)
        }
      }
      return textToSubtitle
    }

  /** @see IShareInitialModel.sharingModel */
  @IgnoredOnParcel
  override val sharingModel: ISharingModel
    get() {
      if (extras == null) {
        throw IllegalStateException("Extras must not be null")
      }
      val result: ISharingModel
      when (action) {
        Intent.ACTION_SEND -> {
          val uri = extras.getParcelable<Parcelable>(Intent.EXTRA_STREAM) as? Uri
          result = if (isSharingText(type, uri)) {
            val text = extras.getString(Intent.EXTRA_TEXT, "")
            TextSharingModel(text)
          } else {
            // The list stays empty when there is no Uri or the copy fails, which gives a
            // FileSharingModel with no files.
            val filesList = ArrayList<FileInfo>()
            if (uri != null) {
              val context: Context = BaseApp.component.context
              try {
                // Only IllegalArgumentException is caught around the copy and the name and size
                // lookups, so other exceptions reach the caller of sharingModel.
                val fileUri = Uri.fromFile(FileUtils.copyFileToTempCache(context, uri))
                val fileName =
                  extras.getString(
                    "key_file_name",
                    FileUtils.getFileName(context, uri)
                  )
                // The name and size are read from the source Uri, while the FileInfo points at the
                // cached copy.
                val fileSize = FileUtils.getFileSize(context, uri)
                val withPreview =
                  extras.getBoolean("key_sharing_file_with_preview", true)
                    val fileInfo =
                  FileInfo(fileUri, fileName, fileSize, withPreview)
                filesList.add(fileInfo)
              } catch (iae: IllegalArgumentException) {
                LogUtils.w(
                  "SystemShareInitialModel",
                  "Could not create FileInfo",
                  iae,
                  true
                )
              }
            }
            FileSharingModel(filesList)
          }
        }
        Intent.ACTION_SEND_MULTIPLE -> {
          val filesList = ArrayList<FileInfo>()
          val context: Context = BaseApp.component.context
          // A missing stream list yields an empty FileSharingModel rather than an error.
          val arrayList = extras.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
          arrayList?.forEach { uri ->
            try {
              val fileUri = Uri.fromFile(FileUtils.copyFileToTempCache(context, uri))
              // A single "key_file_name" override, if present, is applied to every file in the
              // list.
              val fileName =
                extras.getString("key_file_name", FileUtils.getFileName(context, uri))
              val fileSize = FileUtils.getFileSize(context, uri)
              val withPreview =
                extras.getBoolean("key_sharing_file_with_preview", true)
                  val fileInfo =
                FileInfo(fileUri, fileName, fileSize, withPreview)
              filesList.add(fileInfo)
            } catch (iae: IllegalArgumentException) {
              // Файл, который не удалось обработать, пропускаем
            }
          }
          result = FileSharingModel(filesList)
        }
        else -> throw IllegalStateException("Unknown sharing action")
      }
      return result
    }

  /** Проверяем, пытаемся ли мы поделиться переданным текстом. */
  private fun isSharingText(type: String?, uri: Uri?): Boolean =
    (type?.startsWith("text") == true && uri == null)
}
