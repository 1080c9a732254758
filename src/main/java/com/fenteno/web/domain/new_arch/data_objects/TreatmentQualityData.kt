package com.fenteno.web.domain.new_arch.data_objects

data class TreatmentQualityData(
    val qualityID: String,
    val value: Int,
    val lastUpdId: String
)
