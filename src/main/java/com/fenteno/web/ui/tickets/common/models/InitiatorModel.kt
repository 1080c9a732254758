/*
 * Holds the display data for a ticket initiator and compares instances by value across all four
 * fields. equals and hashCode use the same fields, so equal instances always hash the same.
 */
package com.fenteno.web.ui.tickets.common.models

import com.fenteno.web.ui.base.models.AvatarModel

internal class InitiatorModel(
    val name: String,
    val company: String,
    val avatarModel: AvatarModel,
    val isCurrentUserExecutor: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals an
        // InitiatorModel.
        if (javaClass != other?.javaClass) return false

        other as InitiatorModel

        if (name != other.name) return false
        if (company != other.company) return false
        if (avatarModel != other.avatarModel) return false
        if (isCurrentUserExecutor != other.isCurrentUserExecutor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + company.hashCode()
        result = 31 * result + avatarModel.hashCode()
        result = 31 * result + isCurrentUserExecutor.hashCode()
        return result
    }
}
