/*
 * Holds one bot option or folder as a tree of reroute targets, built recursively from the domain
 * entity. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order. That order lets the whole subtree pass through a Bundle as one Parcelable.
 */
package com.fenteno.web.ui.treatmentreroute.models

import android.os.Parcel
import android.os.Parcelable

import com.fenteno.web.R
import com.fenteno.web.domain.entities.ReroutingBotOptionEntity
import com.fenteno.web.utils.Utils

class BotOptionToRerouteTreatmentModel(
    id: String,
    title: String,
    subtitle: String,
    avatar: String,
    type: TreatmentRerouteTargetModel.Type,
    val childOptions: ArrayList<BotOptionToRerouteTreatmentModel>,
    val text: String,
    val data: String?
) : TreatmentRerouteTargetModel(id, title, subtitle, avatar, type), Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them. Each non-null string field throws if
     * a null was written in its place.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        TreatmentRerouteTargetModel.Type.values()[parcel.readInt()],
        parcel.createTypedArrayList(CREATOR) ?: ArrayList(),
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * id, title and text all come from entity.text, and avatar is empty. An entity with 3 children
     * becomes a BOT_FOLDER whose subtitle is the resource string formatted with 3. An entity with
     * no children becomes a BOT_OPTION with an empty subtitle. The children are converted
     * recursively down the whole subtree.
     */
    constructor(entity: ReroutingBotOptionEntity) : this(
        entity.text,
        entity.text,
        if (entity.childOptions.isEmpty()) {
            ""
        } else {
            Utils.getString(R.string.activity_treatment_reroute_bot_options_subtitle, entity.childOptions.size)
        },
        "",
        if (entity.childOptions.isEmpty()) TreatmentRerouteTargetModel.Type.BOT_OPTION else TreatmentRerouteTargetModel.Type.BOT_FOLDER,
        ArrayList(entity.childOptions.map { BotOptionToRerouteTreatmentModel(it) }),
        entity.text,
        entity.data
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(avatar)
        // Type is stored by ordinal, so reordering the enum constants changes what a stored number
        // decodes to.
        parcel.writeInt(type.ordinal)
        // Each child writes itself through its own writeToParcel, recursing through the tree.
        parcel.writeTypedList(childOptions)
        parcel.writeString(text)
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BotOptionToRerouteTreatmentModel> {
        override fun createFromParcel(parcel: Parcel): BotOptionToRerouteTreatmentModel {
            return BotOptionToRerouteTreatmentModel(parcel)
        }

        override fun newArray(size: Int): Array<BotOptionToRerouteTreatmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
