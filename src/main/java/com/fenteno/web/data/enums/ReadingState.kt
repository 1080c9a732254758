/*
 * Two reading states: sent, or still in progress.
 */
package com.fenteno.web.data.enums

enum class ReadingState {
    IS_SENT,
    IN_PROGRESS,
}
