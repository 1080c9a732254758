package com.fenteno.web.domain.new_arch.data_objects

data class TicketTypeData(
    val id: String,
    val ownerID: String,
    val name: String,
    val additionalFields: List<AdditionalField>,
    val isDeleted: Boolean
) {
    data class AdditionalField(
        val id: String,
        val name: String,
        val hint: String,
        val isVisible: Boolean
    )
}
