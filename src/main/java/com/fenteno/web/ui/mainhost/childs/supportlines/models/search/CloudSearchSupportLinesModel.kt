/*
 * Holds one page of cloud search results: the rows, a total count and whether paging has reached
 * the end. Equality covers all three, so two results are equal only when every field matches.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.models.search

class CloudSearchSupportLinesModel(
    val cloudLines: List<CloudReceivedSupportLineSearchModel>,
    private val totalCount: Int,
    val isEnd: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudSearchSupportLinesModel) return false

        // List equality is element-wise and order-sensitive, and it uses each row's own equals.
        if (cloudLines != other.cloudLines) return false
        if (totalCount != other.totalCount) return false
        if (isEnd != other.isEnd) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cloudLines.hashCode()
        result = 31 * result + totalCount
        result = 31 * result + (if (isEnd) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CloudSearchSupportLinesModel(cloudLines=$cloudLines, totalCount=$totalCount, isEnd=$isEnd)"
    }

}
