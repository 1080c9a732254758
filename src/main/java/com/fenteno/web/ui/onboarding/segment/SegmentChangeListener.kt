/*
 * Callbacks a segment bar uses to report segment changes and finishing.
 */
package com.fenteno.web.ui.onboarding.segment

interface SegmentChangeListener {
    fun onSegmentChanged(previousSegmentIndex: Int, segmentIndex: Int)
    fun onEnd()
}
