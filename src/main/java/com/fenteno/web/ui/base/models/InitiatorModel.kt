package com.fenteno.web.ui.base.models

/**
 * Model of initiator of any component or enterprise of corresponded collection.
 *
 * @property [name] (Full) name of initiator
 * @property [counterpartName] Counterpart name of initiator (if required)
 * @property [avatarModel] Avatar model for initiator to display
 */
class InitiatorModel(
    val name: String,
    val counterpartName: String,
    val avatarModel: AvatarModel
) {
    /**
     * Avatars are compared with AvatarModel.equals, so two initiators match only when the avatar
     * id, url and name also match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiatorModel) return false
        if (name != other.name) return false
        if (counterpartName != other.counterpartName) return false
        if (avatarModel != other.avatarModel) return false
        return true
    }

    /**
     * Combines the same fields as equals, so equal initiators always hash equally.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + counterpartName.hashCode()
        result = 31 * result + avatarModel.hashCode()
        return result
    }

    override fun toString(): String {
        return "InitiatorModel(name=$name, counterpartName=$counterpartName, avatarModel=$avatarModel)"
    }
}
