/*
 * Carries one cloud contact search response: the total hit count, the matched colleagues and
 * business contacts, and an end flag.
 */
package com.fenteno.web.data.repositories.colleague.models

import com.fenteno.web.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.web.domain.entities.cloud.CloudColleagueEntity

data class CloudSearchContactsResult(
    val totalCount: Int,
    val colleagues: List<CloudColleagueEntity>,
    val businessContacts: List<CloudBusinessContactEntity>,
    val isEnd: Boolean
)
