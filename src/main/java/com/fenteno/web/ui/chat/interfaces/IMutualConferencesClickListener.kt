/*
 * Callback receiving the ID of a clicked mutual conference.
 */
package com.fenteno.web.ui.chat.interfaces

interface IMutualConferencesClickListener {
    fun onMutualConferenceClick(conferenceID : String)
}
