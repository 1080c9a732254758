/*
 * Turns a provided support line entity into an item for ProvidedLinesRVAdapter, copying id, name,
 * avatar, unread flag, size flag and potential user count at construction. setIsSelected hands off
 * to the adapter interface's default and casts the result back to this class. Rows sort by name
 * ignoring case, and equals and hashCode cover all copied fields plus selection.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.models

import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVAdapter

class ProvidedSupportLineModel(entity: ProvidedSupportLineEntity) : Comparable<ProvidedSupportLineModel>, ProvidedLinesRVAdapter.ProvidedLineModel, Cloneable {
    override val id = entity.id
    override val name = entity.name
    override val avatar = AvatarModel(entity.id, entity.avatarSmall, entity.name)
    override val showIndicator = entity.hasUnread
    val isBig = entity.isBig()
    override var isSelected = false
    var potentialUsers = entity.potentialUsers

    // Object.clone is reached from the class: an interface's default method cannot call it.
    public override fun clone(): ProvidedLinesRVAdapter.ProvidedLineModel = super<Cloneable>.clone() as ProvidedLinesRVAdapter.ProvidedLineModel
    override fun compareTo(other: ProvidedSupportLineModel): Int = name.compareTo(other.name, true)

    /**
     * The cast requires the interface default to return an instance of this class, as clone does.
     */
    override fun setIsSelected(isSelected: Boolean): ProvidedSupportLineModel =
        super<ProvidedLinesRVAdapter.ProvidedLineModel>.setIsSelected(isSelected) as ProvidedSupportLineModel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance is never equal to this one.
        if (javaClass != other?.javaClass) return false

        val otherModel = other as ProvidedSupportLineModel

        if (id != otherModel.id) return false
        if (name != otherModel.name) return false
        if (avatar != otherModel.avatar) return false
        if (showIndicator != otherModel.showIndicator) return false
        if (isBig != otherModel.isBig) return false
        if (potentialUsers != otherModel.potentialUsers) return false
        // Selection takes part, so a selected copy is unequal to an unselected one.
        if (isSelected != otherModel.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + showIndicator.hashCode()
        result = 31 * result + isBig.hashCode()
        // potentialUsers is an Int and is added directly, not through hashCode.
        result = 31 * result + potentialUsers
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
