/*
 * This is the base for every reroute target, holding the shared display fields and their Type.
 * equals and hashCode use only id, title, subtitle, avatar and type. Fields that only a subclass
 * has, such as a bot option's childOptions or data, do not affect equality.
 */
package com.fenteno.web.ui.treatmentreroute.models

abstract class TreatmentRerouteTargetModel(
    val id: String,
    val title: String,
    val subtitle: String,
    val avatar: String,
    val type: Type
) {
    enum class Type {
        COLLEAGUE, SUPPORT_LINE, COMPANY, BOT_OPTION, BOT_FOLDER
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is TreatmentRerouteTargetModel) false
        else this.id == other.id
                && this.title == other.title
                && this.subtitle == other.subtitle
                && this.avatar == other.avatar
                && this.type == other.type
    }

    override fun hashCode(): Int {
        return (((id.hashCode() * 31 + title.hashCode()) * 31 + subtitle.hashCode()) * 31 + avatar.hashCode()) * 31 +
                type.hashCode()
    }
}
