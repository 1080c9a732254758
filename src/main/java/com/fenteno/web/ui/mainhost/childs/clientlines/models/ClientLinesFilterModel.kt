/*
 * Holds four on/off client-list filters that can be built from the domain filter entity and
 * carried through an Android Parcel. writeToParcel stores each flag as an int, 1 or 0, and CREATOR
 * reads them back in the same order, so the two must change together.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.models

import android.os.Parcel
import android.os.Parcelable
import com.fenteno.web.domain.entities.ClientsFilterEntity

class ClientLinesFilterModel(
    var isFavoritesEnabled: Boolean,
    var isOpenTreatmentsEnabled: Boolean,
    var isUnreadEnabled: Boolean,
    var isMyClientsEnabled: Boolean
) : Parcelable {

    constructor(clientsFilterEntity: ClientsFilterEntity) : this(
        clientsFilterEntity.isFavoritesEnabled,
        clientsFilterEntity.isOpenTreatmentsEnabled,
        clientsFilterEntity.isUnreadEnabled,
        clientsFilterEntity.isMyClientsEnabled
    )

    /**
     * True when at least one flag is set; with all four off, no filtering applies.
     */
    fun isAnyFilterEnabled() =
        isFavoritesEnabled ||
        isOpenTreatmentsEnabled ||
        isUnreadEnabled ||
        isMyClientsEnabled

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isFavoritesEnabled) 1 else 0)
        out.writeInt(if (isOpenTreatmentsEnabled) 1 else 0)
        out.writeInt(if (isUnreadEnabled) 1 else 0)
        out.writeInt(if (isMyClientsEnabled) 1 else 0)
    }
    /**
     * Reads the ints in the order writeToParcel wrote them; any non-zero value becomes true.
     */
    companion object CREATOR : Parcelable.Creator<ClientLinesFilterModel> {
        override fun createFromParcel(parcelIn: Parcel): ClientLinesFilterModel =
            ClientLinesFilterModel(
                parcelIn.readInt() != 0,
                parcelIn.readInt() != 0,
                parcelIn.readInt() != 0,
                parcelIn.readInt() != 0
            )

        override fun newArray(size: Int): Array<ClientLinesFilterModel?> = arrayOfNulls(size)
    }
}
