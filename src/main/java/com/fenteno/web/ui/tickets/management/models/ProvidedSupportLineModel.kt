/*
 * Adapts a support-line entity into a row model for the provided-lines adapter. It copies id and
 * name, and builds an avatar from the id, the small avatar and the name. Rows sort by name
 * ignoring case and can be cloned shallowly. They compare equal only when every displayed value
 * matches, including selection, so toggling isSelected changes both equality and hash.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVAdapter

class ProvidedSupportLineModel(entity: ProvidedSupportLineEntity) :
        Comparable<ProvidedSupportLineModel>,
        ProvidedLinesRVAdapter.ProvidedLineModel,
        Cloneable {
    override val id: String = entity.id
    override val name: String = entity.name
    override val avatar: AvatarModel = AvatarModel(entity.id, entity.avatarSmall, entity.name)
    override val showIndicator: Boolean = false
    override var isSelected: Boolean = false

    val isBig = entity.isBig()
    var potentialUsers = entity.potentialUsers


    /**
     * Narrows the interface's return type so callers get this class back; the cast relies on the
     * default implementation returning an instance of this class.
     */
    override fun setIsSelected(value: Boolean): ProvidedSupportLineModel {
        return super.setIsSelected(value) as ProvidedSupportLineModel
    }

    /**
     * The comparison is case-insensitive, so "alpha" sorts before "Beta".
     */
    override fun compareTo(other: ProvidedSupportLineModel): Int {
        return this.name.compareTo(other.name, true)
    }


    // Object.clone is reached from the class: an interface's default method cannot call it.
    override fun clone(): ProvidedSupportLineModel {
        return super<Cloneable>.clone() as ProvidedSupportLineModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProvidedSupportLineModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (isBig != other.isBig) return false
        if (potentialUsers != other.potentialUsers) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + isBig.hashCode()
        // potentialUsers is an Int, so it enters the hash as its own value.
        result = 31 * result + potentialUsers
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
