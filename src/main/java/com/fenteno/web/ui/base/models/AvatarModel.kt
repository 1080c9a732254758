/*
 * Holds an avatar's id, url and name so it can pass through Android Parcels and Java
 * serialization. Equality covers all three fields. Parcel writing and the Creator's reading must
 * keep the same field order.
 */
package com.fenteno.web.ui.base.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * The [AvatarModel] holds all avatar needed data to display it.
 *
 * @property [id] ID of avatar image
 * @property [url] URL to avatar image
 * @property [name] Title name of avatar
 */
class AvatarModel(
    val id: String,
    val url: String?,
    val name: String?
) : Parcelable, Serializable {

    override fun describeContents() = 0

    /**
     * Writes id, url and name in this order. createFromParcel reads them back in the same order,
     * so reordering either side swaps field values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeString(id)
        writeString(url)
        writeString(name)
    }

    class Creator : Parcelable.Creator<AvatarModel> {
        /**
         * Because id is non-null, a null first string in the parcel throws NullPointerException
         * here rather than building the model.
         */
        override fun createFromParcel(source: Parcel): AvatarModel = AvatarModel(
            source.readString()!!,
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<AvatarModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvatarModel> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarModel) return false
        if (id != other.id) return false
        if (url != other.url) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, with nulls counting as 0, so equal
        // models always share a hash code.
        var result = id.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AvatarModel(id=$id, url=$url, name=$name)"
    }
}
