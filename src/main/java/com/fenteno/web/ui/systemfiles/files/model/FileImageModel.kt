/*
 * Describes a selectable image entry of type IMAGE with a title, subtitle, Uri, selection number
 * and byte size, and makes it Parcelable. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order (title, subtitle, uri, number, fileSize), because the parcel is
 * read back sequentially.
 */
package com.fenteno.web.ui.systemfiles.files.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class FileImageModel(
    override val title: CharSequence?,
    override val subtitle: CharSequence?,
    override val uri: Uri,
    override val number: Int,
    override val fileSize: Long
) : SystemFilesSelectableModel() {

    override val type: SystemFilesFileType
        get() = SystemFilesFileType.IMAGE

    /**
     * Returns a new image model that keeps title, subtitle and fileSize but takes the given Uri
     * and selection number; the receiver is left unchanged.
     */
    override fun copy(newUri: Uri, number: Int): FileImageModel {
        return FileImageModel(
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

        other as FileImageModel

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (uri != other.uri) return false
        if (number != other.number) return false
        return fileSize == other.fileSize
    }

    /**
     * Folds the parent hash with every field using the multiply-by-31 step, covering the same
     * fields that equals compares so equal models hash alike.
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

    companion object CREATOR : Parcelable.Creator<FileImageModel> {
        override fun createFromParcel(parcel: Parcel): FileImageModel {
            // Reads values in exactly the order writeToParcel wrote them. The Uri read is forced
            // non-null with !!, which matches the writer because uri is a non-null property.
            return FileImageModel(
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Uri>(FileImageModel::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<FileImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
