package com.fenteno.web.data.database.models

/**
 * Support line type values stored in support_lines.supportLineType.
 */
class SubscribeOnLineRoom {
    companion object {
        const val TYPE_RECEIVED = 1
        const val TYPE_PROVIDED = 2
    }
}
