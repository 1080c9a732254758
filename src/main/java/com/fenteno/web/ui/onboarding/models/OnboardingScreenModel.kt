/*
 * Holds the resource ids for one onboarding page (title text, title color, description and
 * picture) and parcels them as four ints in a fixed order. createFromParcel reads them back in the
 * same order. OnboardingModel depends on this fixed size when it writes and reads its screen list
 * back to back without per-item framing.
 */
package com.fenteno.web.ui.onboarding.models

import android.os.Parcel
import android.os.Parcelable

class OnboardingScreenModel(
    val title: Int,
    val titleColor: Int,
    val description: Int,
    val picture: Int
): Parcelable {

    /**
     * Two screens are equal only when all four resource ids match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnboardingScreenModel

        if (title != other.title) return false
        if (titleColor != other.titleColor) return false
        if (description != other.description) return false
        return picture == other.picture
    }

    override fun hashCode(): Int {
        var result = title
        result = 31 * result + titleColor
        result = 31 * result + description
        result = 31 * result + picture
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each screen takes exactly four ints, so the data OnboardingModel reads after its screen list
     * stays aligned only if this method and createFromParcel keep the same field count and order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(title)
        out.writeInt(titleColor)
        out.writeInt(description)
        out.writeInt(picture)
    }

    companion object CREATOR: Parcelable.Creator<OnboardingScreenModel> {
        override fun createFromParcel(parcel: Parcel): OnboardingScreenModel {
            val title = parcel.readInt()
            val titleColor = parcel.readInt()
            val description = parcel.readInt()
            val picture = parcel.readInt()
            return OnboardingScreenModel(
                title = title,
                titleColor = titleColor,
                description = description,
                picture = picture
            )
        }

        override fun newArray(size: Int): Array<OnboardingScreenModel?> {
            return arrayOfNulls(size)
        }
    }
}
