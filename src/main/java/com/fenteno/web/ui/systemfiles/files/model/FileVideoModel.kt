/*
 * Describes a selectable video entry of type VIDEO with a title, subtitle, Uri, selection number
 * and byte size, and supports Parcelable transport. Fields are written and read positionally as
 * title, subtitle, uri, number, fileSize, so any change to one side must be mirrored on the other.
 */
package com.fenteno.web.ui.systemfiles.files.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class FileVideoModel(
    override val title: CharSequence?,
    override val subtitle: CharSequence?,
    override val uri: Uri,
    override val number: Int,
    override val fileSize: Long
) : SystemFilesSelectableModel() {

    override val type: SystemFilesFileType
        get() = SystemFilesFileType.VIDEO

    /**
     * Produces a new video model with the same title, subtitle and fileSize but the given Uri and
     * selection number. The current object stays as it is.
     */
    override fun copy(newUri: Uri, number: Int): FileVideoModel {
        return FileVideoModel(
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

        other as FileVideoModel

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (uri != other.uri) return false
        if (number != other.number) return false
        return fileSize == other.fileSize
    }

    /**
     * Combines the parent hash with each field through repeated multiplication by 31. The fields
     * match those compared in equals, keeping hashing consistent with equality.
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

    companion object CREATOR : Parcelable.Creator<FileVideoModel> {
        override fun createFromParcel(parcel: Parcel): FileVideoModel {
            // Reads title, subtitle, uri, number and fileSize in the order they were written. The
            // Uri is asserted non-null, which matches the writer because uri is non-null.
            return FileVideoModel(
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Uri>(FileVideoModel::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<FileVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
