/*
 * Describes a selectable plain file entry of type FILE with a title, subtitle, Uri, selection
 * number and byte size, made Parcelable. The parcel layout is positional, so the write order in
 * writeToParcel and the read order in createFromParcel must stay identical: title, subtitle, uri,
 * number, fileSize.
 */
package com.fenteno.web.ui.systemfiles.files.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class FileSimpleModel(
    override val title: CharSequence?,
    override val subtitle: CharSequence?,
    override val uri: Uri,
    override val number: Int,
    override val fileSize: Long
) : SystemFilesSelectableModel() {

    override val type: SystemFilesFileType
        get() = SystemFilesFileType.FILE

    /**
     * Builds a fresh FileSimpleModel that reuses title, subtitle and fileSize while substituting
     * the supplied Uri and selection number. The original instance is not modified.
     */
    override fun copy(newUri: Uri, number: Int): FileSimpleModel {
        return FileSimpleModel(
            title = title,
            subtitle = subtitle,
            uri = newUri,
            number = number,
            fileSize = fileSize
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FileSimpleModel

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (uri != other.uri) return false
        if (number != other.number) return false
        return fileSize == other.fileSize
    }

    /**
     * Starts from the parent hash and mixes in each field with a factor of 31. It uses the same
     * fields equals checks, so equal instances produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + uri.hashCode()
        result = 31 * result + number
        result = 31 * result + fileSize.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TextUtils.writeToParcel(title, parcel, flags)
        TextUtils.writeToParcel(subtitle, parcel, flags)
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(number)
        parcel.writeLong(fileSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileSimpleModel> {
        override fun createFromParcel(parcel: Parcel): FileSimpleModel {
            // Constructor arguments are read in the same sequence writeToParcel used. The !! on
            // the Uri holds because a non-null uri property was written.
            return FileSimpleModel(
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Uri>(FileSimpleModel::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<FileSimpleModel?> {
            return arrayOfNulls(size)
        }
    }
}
