/*
 * Holds one page of cloud support-line search results, with the total match count and an end flag.
 */
package com.fenteno.web.data.repositories.supportline.models

import com.fenteno.web.domain.entities.supportlines.CloudReceivedSupportLineEntity

data class CloudSearchSupportLinesResult(
    val totalFoundCount: Int,
    val cloudLines: List<CloudReceivedSupportLineEntity>,
    val isEnd: Boolean
)
