/*
 * Helpers for Android files and content Uris: they turn a Uri into a path, name, size or MIME
 * type, copy Uri content into an app cache folder under a timestamped name, and save files into
 * shared storage. The one piece of shared state is cacheDirectory, which init sets; init must run
 * before copyFileToTempCache so copies land under that folder. A temp copy runs getFileName, then
 * getCopyFileName, then a copyFile overload, then copyStream. Path lookup runs getPath, then
 * getDataColumn. Saving takes the MediaStore insert route on API 29 and up, and a direct
 * public-folder write with a media scan broadcast below that.
 */
package com.fenteno.web.utilities.files

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.fenteno.web.utilities.CopyFileException
import com.fenteno.web.utilities.R
import com.fenteno.web.utilities.logs.LogUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
    private const val TAG = "FileUtils"

    /**
     * Null until init runs, and getCacheFilesDir returns null in that state.
     */
    private var cacheDirectory: File? = null
    /**
     * Matches any one of the characters | ? * < " \ : > + [ ] / and the single quote, so a caller
     * can replace or strip them in a name.
     */
    val reservedCharacters = "[|?*<\"\\\\:>+\\[\\]/']".toRegex()
    /**
     * 16384-byte buffer, used both for hashing reads and for stream copies.
     */
    private const val SIZE_16_KB = 1024 * 16

    /**
     * The pattern renders to 23 characters. getCopyFileName uses that length to find and strip an
     * earlier timestamp.
     */
    private val filenameFormatter =
        SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault())


    /**
     * The folder is created on each call, not in init, so it is rebuilt if the system clears the
     * external cache. The result of mkdirs is not checked.
     */
    fun getCacheFilesDir(): File? {
        cacheDirectory?.let {
            if (!it.exists())
                it.mkdirs()
        }
        return cacheDirectory
    }

    /**
     * Only stores the path. Nothing is created on disk until getCacheFilesDir is called.
     */
    fun init(context: Context) {
        cacheDirectory = File("${context.externalCacheDir?.path}/Files")
    }

    /**
     * Splits on the last dot. "a.tar.gz" gives ("a.tar", ".gz") by default and ("a.tar", "gz")
     * when shiftExtensionStart is false. A name with no dot gives (name, ""), and ".bashrc" gives
     * ("", ".bashrc").
     */
    fun splitFileName(filename: String, shiftExtensionStart: Boolean = true): Pair<String, String> {
        val lastIndex = filename.lastIndexOf(".")
        if (lastIndex < 0)
            return Pair(filename, "")

        val name = filename.substring(0, lastIndex)

        val extensionIndex = if (!shiftExtensionStart) {
            lastIndex + 1
        } else {
            lastIndex
        }

        val extension = filename.substring(extensionIndex)

        return Pair(name, extension)
    }

    /**
     * Streams the file through MD5 in 16 KB chunks and returns a 32-character lowercase hex
     * string. It returns null if MD5 is unavailable, the file can't be opened or a read fails.
     */
    fun calcMD5(file: File?): String? {
        val md = try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            LogUtils.e(TAG, e)
            return null
        }
        val fis = try {
            FileInputStream(file)
        } catch (e: FileNotFoundException) {
            LogUtils.e(TAG, e)
            return null
        }

        val byteArray = ByteArray(SIZE_16_KB)
        var bytesCount: Int
        try {
            // The loop ends when read returns -1 at end of file, or 0.
            while (fis.read(byteArray).also { bytesCount = it } > 0) {
                md.update(byteArray, 0, bytesCount)
            }

            val bytes = md.digest()

            // Signum 1 reads the digest as an unsigned number, so hex output drops leading zero
            // nibbles. A digest starting with byte 0x0a prints only 31 digits, which is why the
            // padding below is needed.
            val bi = BigInteger(1, bytes)
            var hash = bi.toString(16)

            // Left-pad with zeros to a full 32-digit hex string
            hash = String.format("%32s", hash)
            hash = hash.replace(' ', '0')
            return hash
        } catch (e: IOException) {
            LogUtils.e(TAG, e)
        } finally {
            try {
                fis.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, e)
            }
        }

        // Reached only after an IOException while reading or digesting.
        return null
    }

    /**
     * Returns null when getPath can't resolve the Uri. The returned File is not checked for
     * existence.
     */
    fun getFile(context: Context, uri: Uri): File? {
        val path = getPath(context, uri)
        return if (path != null) {
            File(path)
        } else {
            null
        }
    }

    fun isFileExists(context: Context, uri: Uri): Boolean {
        return getFile(context, uri)?.exists() ?: false
    }

    /**
     * Copies the Uri's content into the cache folder and returns the new file. Content Uris are
     * read through the ContentResolver. Any other scheme must resolve to a real path through
     * getFile, or a CopyFileException is thrown.
     */
    @Throws(CopyFileException::class)
    fun copyFileToTempCache(context: Context, srcUri: Uri): File {
        val srcFileName: String
        try {
            srcFileName = getFileName(context, srcUri)
        } catch (e: Exception) {
            val message = "Copying file to temp cache is failed"
            LogUtils.w(TAG, message, e)
            throw CopyFileException(message, e)
        }
        // The name may come from a Uri path, so anything before the last slash is dropped.
        val dstFileName = getCopyFileName(srcFileName.substringAfterLast('/'))

        val dstFile = File(getCacheFilesDir(), dstFileName)
        // Has no effect if the file already exists, because both copyFile overloads overwrite the
        // destination.
        dstFile.createNewFile()
        if (srcUri.scheme == "content") {
            copyFile(context, srcUri, dstFile)
        } else {
            val srcFile = getFile(context, srcUri)
            if (srcFile == null) {
                throw CopyFileException(
                    "Copying file to temp cache is failed",
                    FileNotFoundException("Src file with uri $srcUri not found")
                )
            }
            copyFile(srcFile, dstFile)
        }


        return dstFile
    }

    /**
     * Builds name_timestamp.ext, for example "scan.pdf" becomes "scan_" plus 23 timestamp
     * characters plus ".pdf". If the name already ends with a timestamp that parses, that
     * timestamp is replaced, so copying a copy doesn't make the name longer.
     */
    private fun getCopyFileName(filename: String): String {
        val (name, extension) = splitFileName(filename)
        var newName = name

        // Drop a timestamp appended by an earlier copy so they don't pile up
        try {
            val isoDateLength = filenameFormatter.toLocalizedPattern().length
            val isoPostfix = newName.takeLast(isoDateLength)
            if (isoDateLength == isoPostfix.length) {
                // parse throws when the tail is not a timestamp. The empty catch then leaves the
                // name as it was.
                filenameFormatter.parse(isoPostfix)
                newName = newName.removeSuffix(isoPostfix)
            }
        } catch (e: Exception) {
        }


        val lastModified = filenameFormatter.format(Date())

        val builder = StringBuilder(newName)

        // After a stripped timestamp the name still ends in "_", so this check stops a doubled
        // separator.
        if (!builder.endsWith("_")) {
            builder.append("_")
        }
        builder.append(lastModified)

        builder.append(extension)
        return builder.toString()
    }

    /**
     * Resolves a Uri to a filesystem path. External-storage documents resolve only on the primary
     * volume, and other volumes fall through to null. Download documents use a "raw:" path
     * directly or look up a numeric id. Media documents of the form "type:id" are queried in the
     * matching MediaStore table. Plain content Uris read _data, and file Uris return their path.
     * Any exception, such as a non-numeric download id, gives null.
     */
    private fun getPath(context: Context, uri: Uri): String? {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    if (type.equals("primary", ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory()
                            .toString() + "/" + split[1]
                    }
                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    if (id != null && id.startsWith("raw:")) {
                        // Drops the 4-character "raw:" prefix, which leaves the literal path.
                        return id.substring(4)
                    }

                    var contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        java.lang.Long.valueOf(id!!)
                    )

                    return getDataColumn(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()

                    var contentUri: Uri? = null
                    when (split[0]) {
                        "image" -> {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }
                        "video" -> {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                        "audio" -> {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        else -> return null
                    }

                    // Binds the numeric part after the colon as the row id.
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])

                    return getDataColumn(context, contentUri!!, selection, selectionArgs)
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                return getDataColumn(context, uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * Treats the Uri's path part as a filesystem path, so it only removes files that actually live
     * at that path. The result of delete is not checked.
     */
    fun deleteFile(fileUri: Uri) {
        val path = fileUri.path ?: return
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    @Throws(CopyFileException::class)
    private fun copyFile(context: Context, src: Uri, dst: File) {
        try {
            val inputStream = context.contentResolver.openInputStream(src)
            if (inputStream == null) {
                throw FileNotFoundException("Input stream is null")
            }
            val outputStream = BufferedOutputStream(FileOutputStream(dst.absolutePath, false))
            copyStream(inputStream, outputStream)
        } catch (e: Exception) {
            val message = "Failed copy file, uri: $src"
            LogUtils.w(TAG, message, e)
            throw CopyFileException(message, e)
        }
    }

    @Throws(CopyFileException::class)
    private fun copyFile(src: File, dst: File) {
        try {
            val inputStream = FileInputStream(src)
            val outputStream = FileOutputStream(dst)
            copyStream(inputStream, outputStream)
        } catch (e: Exception) {
            val message = "Failed copy file: $src"
            LogUtils.w(TAG, message, e)
            throw CopyFileException(message, e)
        }
    }

    /**
     * Both streams are closed by use, the output first, even when the copy throws. Callers must
     * not reuse either stream afterwards.
     */
    @Throws(IOException::class)
    private fun copyStream(input: InputStream, output: OutputStream) {
        val byteArray = ByteArray(SIZE_16_KB)
        var bytesCount: Int
        input.use { inputStream ->
            output.use { outputStream ->
                while (inputStream.read(byteArray).also { bytesCount = it } > 0) {
                    outputStream.write(byteArray, 0, bytesCount)
                }
            }
        }
    }

    /**
     * Name lookup tries three steps in order: DISPLAY_NAME for content Uris, then the last segment
     * of the Uri path, then an extension taken from the MIME type when the name has none. For
     * example, a display name "IMG" with type image/jpeg becomes "IMG.jpg". Throws
     * IllegalArgumentException when there is no display name and no path.
     */
    @SuppressLint("Range")
    @Throws(IllegalArgumentException::class)
    fun getFileName(context: Context, uri: Uri): String {

        var filename: String? = null
        if (uri.scheme == "content") {
            try {
                val cr = context.contentResolver

                cr.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                    .use { cursor ->
                        filename = if (cursor != null && cursor.moveToFirst()) {
                            cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                        } else {
                            null
                        }
                    }
            } catch (e: Exception) {
            }
        }
        if (filename == null) {
            // A null path throws here, before the !! below can fail.
            val cut = (uri.path ?: throw IllegalArgumentException("Filename not found, uri: $uri")).lastIndexOf('/')
            filename = uri.path!!.substring(cut + 1)
        }

        filename?.let {
            val (_, extension) = splitFileName(filename!!)
            if (extension.isEmpty()) {
                getMimeType(context, uri)?.let { mimeType ->
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let {
                        filename += ".${it}"
                    }
                }
            }
        }

        return filename ?: throw IllegalArgumentException("Filename not found, uri: $uri")
    }

    /**
     * Returns 0 when the size can't be found: the query fails, no row comes back, or the
     * non-content Uri doesn't resolve to a file.
     */
    @SuppressLint("Range")
    fun getFileSize(context: Context, uri: Uri): Long {
        var fileSize: Long = 0

        if (uri.scheme == "content") {
            try {
                val cr = context.contentResolver

                cr.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
                    .use { cursor ->
                        fileSize = if (cursor != null && cursor.moveToFirst()) {
                            cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))
                        } else {
                            0
                        }
                    }
            } catch (e: Exception) {
            }
        } else {
            fileSize = getFile(context, uri)?.length() ?: 0L
        }

        return fileSize
    }


    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * A non-content Uri is first turned into a File and then wrapped in a FileProvider Uri under
     * this app's authority, so the ContentResolver can report its type. Returns null if the file
     * can't be resolved.
     */
    fun getMimeType(context: Context, uri: Uri): String? {
        return if (uri.scheme == "content") {
            context.contentResolver.getType(uri)
        } else {
            val file = getFile(context, uri) ?: return null
            val generatedUri = FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", file)
            context.contentResolver.getType(generatedUri)
        }
    }

    /**
     * Each value maps to both an Environment folder and a MediaStore collection in
     * saveFileToExternalStorage.
     */
    enum class ExternalStorageType {
        MUSIC, PICTURES, MOVIES, DOWNLOADS
    }

    /**
     * On API 29 and up, inserts a MediaStore row with DISPLAY_NAME, MIME_TYPE, RELATIVE_PATH and
     * SIZE, then writes the bytes to the returned Uri. Below that, it writes directly into the
     * public folder, picks a free "name(n)" file name, and sends a media scan broadcast for
     * pictures and movies only.
     */
    fun saveFileToExternalStorage(
        context: Context,
        file: File,
        originalFileName: String,
        externalStorageType: ExternalStorageType,
        subfolderName: String?
    ) {
        val resultFileName = getDisplayFileName(originalFileName)
        val environmentType = when (externalStorageType) {
            ExternalStorageType.MUSIC -> Environment.DIRECTORY_MUSIC
            ExternalStorageType.PICTURES -> Environment.DIRECTORY_PICTURES
            ExternalStorageType.MOVIES -> Environment.DIRECTORY_MOVIES
            ExternalStorageType.DOWNLOADS -> Environment.DIRECTORY_DOWNLOADS
        }

        if (Build.VERSION.SDK_INT >= 29) {
            // For example, DOWNLOADS with subfolder "x" gives RELATIVE_PATH "Download/x".
            val fullPath = buildString {
                append(environmentType)
                subfolderName?.let {
                    append("/")
                    append(it)
                }
            }
            val fileUri = Uri.fromFile(file)
            // Falls back to the wildcard type when the type can't be found.
            val mimeType = getMimeType(context, fileUri) ?: "*/*"

            val collectionUri: Uri = when (externalStorageType) {
                ExternalStorageType.MUSIC -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                ExternalStorageType.PICTURES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ExternalStorageType.MOVIES -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                ExternalStorageType.DOWNLOADS -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }

            val mediaContent = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, resultFileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, fullPath)
                put(MediaStore.MediaColumns.SIZE, file.length())
            }
            val outputUri = context.contentResolver.insert(collectionUri, mediaContent)
                ?: throw IllegalStateException("Output uri is null")


            // copyStream also closes the input stream inside this use block, and closing it a
            // second time does nothing.
            FileInputStream(file).use { inputStream ->

                val outputStream = context.contentResolver.openOutputStream(outputUri)
                    ?: throw IllegalStateException("Output stream is null")

                copyStream(inputStream, outputStream)
            }
            return
        } else {
            val newFile = createExternalFile(resultFileName, environmentType, subfolderName)
            newFile.createNewFile()

            copyFile(file, newFile)
            if (externalStorageType == ExternalStorageType.PICTURES
                || externalStorageType == ExternalStorageType.MOVIES
            ) {
                addPictureToGallery(context, Uri.fromFile(newFile))
            }
        }
    }

    /**
     * The set merges files reached through overlapping directories, and keeps them in the order
     * they were first seen.
     */
    fun findAllFiles(directories: List<File>): List<File> {
        val result = mutableSetOf<File>()
        for (dir in directories)
            result.addAll(getFilesRecursively(dir))

        return result.toList()
    }

    fun findAllFiles(vararg directories: File): List<File> {
        return findAllFiles(directories.toList())
    }

    /**
     * Keeps at most 100 characters of the base name and leaves the extension whole. A
     * 150-character "x…x.mp4" becomes 100 characters plus ".mp4".
     */
    private fun getDisplayFileName(originalFileName: String): String {
        val (name, extension) = splitFileName(originalFileName.substringAfterLast('/'))
        return name.take(100) + extension
    }

    /**
     * A null or unlistable folder gives an empty set. Subfolders are followed with no depth limit.
     */
    private fun getFilesRecursively(directory: File?): Set<File> {
        directory ?: return setOf()

        val files = mutableSetOf<File>()

        directory.listFiles()?.let {
            for (file in it) {
                if (file.isDirectory)
                    files.addAll(getFilesRecursively(file))
                else
                    files.add(file)
            }
        }
        return files
    }


    /**
     * Returns a color resource id chosen only by the first character, case-sensitively, so "pdf"
     * maps through 'p' to orange while "PDF" and null or empty input fall to gray.
     */
    fun getFileExtensionColor(extension: String?): Int =
        when (extension?.firstOrNull()) {
            'l', 'y', 'ш', 'щ', 'л' -> R.color.system_file_preview_black
            'a', 'm', 'w', 'а', 'м', 'ц', 'ъ', '1', '?' -> R.color.system_file_preview_gray
            'c', 'n', 'z', 'в', 'н', 'ы', '3' -> R.color.system_file_preview_red
            'e', 'p', 'д', 'п', 'э', '5' -> R.color.system_file_preview_orange
            'b', 'x', 'б', 'ч', '2' -> R.color.system_file_preview_gray_light
            'h', 's', 'ж', 'т', '8' -> R.color.system_file_preview_blue_light
            'j', 'u', 'и', 'ф', '0' -> R.color.system_file_preview_green_light
            'i', 't', 'з', 'у', '9' -> R.color.system_file_preview_beige
            'd', 'f', 'o', 'q', 'г', 'е', 'о', 'р', 'ь', 'ю', '4', '6' -> R.color.system_file_preview_blue
            'g', 'r', 'с', 'я', 'ё', '7' -> R.color.system_file_preview_green
            'k', 'v', 'к', 'х' -> R.color.system_file_preview_pink
            else -> R.color.system_file_preview_gray
        }

    /**
     * Reads only the orientation tag from the source and writes it into the target file in place.
     * A null source stream is logged, not thrown, while IO errors from ExifInterface propagate.
     */
    @Throws(IOException::class)
    fun copyExifOrientation(context: Context, from: Uri, to: File) {
        val inputStream = context.contentResolver.openInputStream(from)
        if (inputStream != null) {
            inputStream.use {
                val sourceExifInterface = ExifInterface(it)
                val resultExifInterface = ExifInterface(to)

                val orientationKey = ExifInterface.TAG_ORIENTATION
                val orientation = sourceExifInterface.getAttribute(orientationKey)
                resultExifInterface.setAttribute(orientationKey, orientation)

                resultExifInterface.saveAttributes()
            }
        } else {
            LogUtils.w(TAG, "Failed to copy exif, from ($from) input stream is null")
        }
    }

    /**
     * Asks the media scanner to index the new file, so it shows up in gallery apps below API 29.
     */
    private fun addPictureToGallery(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        context.sendBroadcast(intent)
    }

    /**
     * Returns a File that doesn't exist yet. On clashes it tries "a(1).jpg", "a(2).jpg" and so on,
     * and the caller creates the file. The subfolder is created when it is given.
     */
    private fun createExternalFile(
        originalFileName: String,
        environmentType: String,
        subfolderName: String?
    ): File {
        var resultDirectory = Environment.getExternalStoragePublicDirectory(environmentType)
        resultDirectory =
            if (subfolderName != null)
                File(resultDirectory, subfolderName).apply { mkdirs() }
            else
                resultDirectory

        var file = File(resultDirectory, originalFileName)
        var lastIndex = 0
        while (file.exists()) {
            file = File(resultDirectory, generateNewFilename(originalFileName, ++lastIndex))
        }
        return file
    }

    private fun generateNewFilename(originalFileName: String, iter: Int): String {
        val (name, extension) = splitFileName(originalFileName)
        return "$name($iter)$extension"
    }

    /**
     * Reads the _data column from the first matching row. Returns null when there is no row, the
     * column is missing (getColumnIndexOrThrow throws) or the query fails.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        val column = "_data"
        val projection = arrayOf(column)

        try {
            context.contentResolver.query(uri, projection, selection, selectionArgs, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(columnIndex)
                }
            }
        } catch (e: Exception) {
        }

        return null
    }
}
