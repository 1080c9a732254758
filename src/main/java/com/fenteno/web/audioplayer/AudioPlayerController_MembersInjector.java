/*
 * Writes the audio player interactor straight into the controller's field, so that field must be
 * visible within this package.
 */
package com.fenteno.web.audioplayer;

import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor;

public final class AudioPlayerController_MembersInjector {
    public static void injectAudioPlayerInteractor(AudioPlayerController instance, IAudioPlayerInteractor audioPlayerInteractor) {
        instance.audioPlayerInteractor = audioPlayerInteractor;
    }
}
