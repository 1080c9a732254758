/*
 * Describes one gallery image that can be picked and paged, and carries it across Android
 * components as a Parcelable. Equality builds on the base class-and-uri check and adds every other
 * constructor field. A change of selection number alone therefore makes the same item with changed
 * contents. copy keeps mime type, send type and size while swapping the uri or number.
 */
package com.fenteno.web.ui.systemfiles.gallery.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendType

/**
 * A gallery picture. sendType is IMAGE in the compressed gallery and FILE in the uncompressed one.
 */
class GalleryImageModel(
    override val uri: Uri,
    override val mimeType: String,
    override val number: Int,
    override val sendType: SystemFilesSendType,
    override val fileSize: Long
) : SystemFilesGalleryModel(), SystemFilesSelectable, PicturePagerModel {

    override val type: SystemGalleryItemType
        get() = SystemGalleryItemType.IMAGE

    /**
     * Any positive number counts as selected; 0 and negative numbers do not.
     */
    override val isSelected: Boolean
        get() = number > 0

    /**
     * For example, copy(number = 3) on an unselected item gives a selected one that still shares
     * its uri.
     */
    override fun copy(newUri: Uri, number: Int): GalleryImageModel =
        GalleryImageModel(newUri, mimeType, number, sendType, fileSize)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Passing the base check means both objects share class and uri, so the cast below cannot
        // fail.
        if (!super.equals(other)) return false

        other as GalleryImageModel

        if (mimeType != other.mimeType) return false
        if (number != other.number) return false
        if (sendType != other.sendType) return false
        return fileSize == other.fileSize
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + number
        result = 31 * result + sendType.hashCode()
        result = 31 * result + fileSize.hashCode()
        return result
    }

    /**
     * The write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(mimeType)
        parcel.writeInt(number)
        // The enum is written as its ordinal, so reordering SystemFilesSendType constants changes
        // what stored parcels decode to.
        parcel.writeInt(sendType.ordinal)
        parcel.writeLong(fileSize)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GalleryImageModel> {
        override fun createFromParcel(parcel: Parcel): GalleryImageModel {
            // Reads the fields in write order. An ordinal outside the enum throws, and a null uri
            // or mime type fails at the !! checks.
            return GalleryImageModel(
                parcel.readParcelable<Uri>(GalleryImageModel::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt(),
                SystemFilesSendType.values()[parcel.readInt()],
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GalleryImageModel?> = arrayOfNulls(size)
    }
}
