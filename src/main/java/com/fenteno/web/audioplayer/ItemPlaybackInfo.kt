/*
 * Mutable playing flag and progress for one media ID, with a change listener.
 */
package com.fenteno.web.audioplayer

data class ItemPlaybackInfo(val mediaID: String, var isPlaying: Boolean, var progress: Float) {

    interface IPlaybackListener {

        fun onPlaybackInfoChanged(playbackInfo: ItemPlaybackInfo)
    }
}
