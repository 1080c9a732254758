/*
 * Describes one gallery video for picking and paging, and carries it across components as a
 * Parcelable. Its send type is fixed rather than stored, so neither equality nor the parcel
 * carries it. Equality extends the base class-and-uri check with mime type, duration text, number
 * and size. copy swaps only the uri or number, and writeToParcel and createFromParcel share one
 * field order.
 */
package com.fenteno.web.ui.systemfiles.gallery.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendType

/**
 * A gallery video; duration is already formatted for the cell. Videos are always sent as files.
 */
class GalleryVideoModel(
    override val uri: Uri,
    override val mimeType: String,
    val duration: String,
    override val number: Int,
    override val fileSize: Long
) : SystemFilesGalleryModel(), SystemFilesSelectable, PicturePagerModel {

    override val type: SystemGalleryItemType
        get() = SystemGalleryItemType.VIDEO

    /**
     * Fixed, so every copy and every instance read from a parcel reports FILE.
     */
    override val sendType: SystemFilesSendType
        get() = SystemFilesSendType.FILE

    override val isSelected: Boolean
        get() = number > 0

    /**
     * A copy with a new number keeps the other fields. For example, going from number 0 to 2 turns
     * isSelected from false to true, and DiffUtil sees the same uri with changed contents.
     */
    override fun copy(newUri: Uri, number: Int): GalleryVideoModel =
        GalleryVideoModel(newUri, mimeType, duration, number, fileSize)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Passing the base check means both objects share class and uri, so the cast below cannot
        // fail.
        if (!super.equals(other)) return false

        other as GalleryVideoModel

        if (mimeType != other.mimeType) return false
        if (duration != other.duration) return false
        if (number != other.number) return false
        return fileSize == other.fileSize
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + number
        result = 31 * result + fileSize.hashCode()
        return result
    }

    /**
     * The write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Five values are written in this order: uri, mime type, duration, number and size.
        // Changing one side alone shifts every later read.
        parcel.writeParcelable(uri, flags)
        parcel.writeString(mimeType)
        parcel.writeString(duration)
        parcel.writeInt(number)
        parcel.writeLong(fileSize)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GalleryVideoModel> {
        /**
         * Reads the values back in write order; a null uri or string fails at the !! checks.
         */
        override fun createFromParcel(parcel: Parcel): GalleryVideoModel {
            return GalleryVideoModel(
                parcel.readParcelable<Uri>(GalleryVideoModel::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GalleryVideoModel?> = arrayOfNulls(size)
    }
}
