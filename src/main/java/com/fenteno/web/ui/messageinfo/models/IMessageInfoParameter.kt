/*
 * Common contract for a row in a message's info list: a title and an integer kind.
 */
package com.fenteno.web.ui.messageinfo.models

interface IMessageInfoParameter {
    val title: String
    val type: Int
}
