/*
 * Declares a callback that receives the ID of a tapped connected support line.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.inferfaces

interface ReceivedSupportLineClickListener {

    fun onConnectedLineClick(supportLineID: String)
}
