package com.fenteno.web.ui.chat.interfaces

interface IPlayableMessage : IMessage {
    /**
     * Title shown for the audio. Whether playback is allowed comes from canBePlayed.
     */
    val audioTitle : String
    val isTransient: Boolean

    /**
     * True when the audio file is on the device, so it can be played without downloading.
     */
    val isDownloadSuccessfully: Boolean
    /**
     * @return - true if audio can be played
     */
    fun canBePlayed() : Boolean
}
