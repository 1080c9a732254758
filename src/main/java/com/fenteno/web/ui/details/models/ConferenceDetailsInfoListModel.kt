/*
 * Represents the single info row of the conference details list, carrying three feature flags. It
 * sorts ahead of any other row kind and equals another info row only when the type and all three
 * flags match. The hash mixes the base type hash with each flag, multiplying by 31 at every step.
 */
package com.fenteno.web.ui.details.models

class ConferenceDetailsInfoListModel(
        val isNotificationsEnabled: Boolean,
        val isPublicLinkAvailable: Boolean,
        val isManagementAvailable: Boolean
) : ConferenceDetailsListModel() {
    override val type: ConferenceDetailsListType = ConferenceDetailsListType.INFO

    /**
     * Returns 0 against any info row, even one with different flags, and -1 against any other row,
     * so a sorted list starts with the info row.
     */
    override fun compareTo(other: ConferenceDetailsListModel): Int = when (other) {
        is ConferenceDetailsInfoListModel -> 0
        else -> -1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceDetailsInfoListModel) return false
        // The base check compares the row type, which is always INFO here.
        if (!super.equals(other)) return false

        if (isNotificationsEnabled != other.isNotificationsEnabled) return false
        if (isPublicLinkAvailable != other.isPublicLinkAvailable) return false
        if (isManagementAvailable != other.isManagementAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isNotificationsEnabled.hashCode()
        result = 31 * result + isPublicLinkAvailable.hashCode()
        result = 31 * result + isManagementAvailable.hashCode()
        return result
    }
}
