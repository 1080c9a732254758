/*
 * Carries one onboarding flow, meaning its look, per-screen timing and list of screens, through a
 * navigation Bundle as a hand-written Parcelable. writeToParcel and createFromParcel must handle
 * the fields in exactly the same order. The screen list is framed by its size, and each screen
 * goes through OnboardingScreenModel's own parcel methods. equals and hashCode compare by value,
 * so a model rebuilt from a parcel equals the one that was written.
 */
package com.fenteno.web.ui.onboarding.models

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class OnboardingModel(
    val background: Int,
    val watchTimeInMillis: Long,
    val closeIcon: Int,
    val progressColor: Int,
    val progressBackgroundColor: Int,
    val onboardingScreens: List<OnboardingScreenModel>,
    val isStatusBarLight: Boolean
): Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnboardingModel

        if (background != other.background) return false
        if (watchTimeInMillis != other.watchTimeInMillis) return false
        if (closeIcon != other.closeIcon) return false
        if (progressColor != other.progressColor) return false
        if (progressBackgroundColor != other.progressBackgroundColor) return false
        // List equality compares screens one by one through OnboardingScreenModel.equals, so order
        // matters: the same screens in another order are not equal.
        if (onboardingScreens != other.onboardingScreens) return false
        return isStatusBarLight == other.isStatusBarLight
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals so equal models hash alike; Int overflow in the 31
        // multiplications just wraps.
        var result = background
        result = 31 * result + watchTimeInMillis.hashCode()
        result = 31 * result + closeIcon
        result = 31 * result + progressColor
        result = 31 * result + progressBackgroundColor
        result = 31 * result + onboardingScreens.hashCode()
        result = 31 * result + isStatusBarLight.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(background)
        out.writeLong(watchTimeInMillis)
        out.writeInt(closeIcon)
        out.writeInt(progressColor)
        out.writeInt(progressBackgroundColor)

        // The count goes before the items so the reader knows how many to read. For six screens
        // that is the int 6, followed by six screens of four ints each.
        out.writeInt(onboardingScreens.size)
        for (screenModel in onboardingScreens) {
            screenModel.writeToParcel(out, flags)
        }

        // The Boolean is stored as 1 or 0; createFromParcel treats any nonzero int as true.
        out.writeInt(if (isStatusBarLight) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<OnboardingModel> {
        override fun createFromParcel(parcel: Parcel): OnboardingModel {
            val background = parcel.readInt()
            val watchTimeInMillis = parcel.readLong()
            val closeIcon = parcel.readInt()
            val progressColor = parcel.readInt()
            val progressBackgroundColor = parcel.readInt()

            val count = parcel.readInt()
            // Capacity is pre-sized from the stored count; a corrupt negative count would make the
            // ArrayList constructor throw.
            val screens = ArrayList<OnboardingScreenModel>(count).also { list ->
                repeat(count) {
                    list.add(OnboardingScreenModel.createFromParcel(parcel))
                }
            }

            val isStatusBarLight = parcel.readInt() != 0
            return OnboardingModel(
                background = background,
                watchTimeInMillis = watchTimeInMillis,
                closeIcon = closeIcon,
                progressColor = progressColor,
                progressBackgroundColor = progressBackgroundColor,
                onboardingScreens = screens,
                isStatusBarLight = isStatusBarLight
            )
        }

        override fun newArray(size: Int): Array<OnboardingModel?> {
            return arrayOfNulls(size)
        }
    }

}
