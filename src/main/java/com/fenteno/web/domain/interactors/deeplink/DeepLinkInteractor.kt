/*
 * Resolves deep-link targets into entities. A support line is looked up locally by its public ID
 * and is requested from the cloud only when that lookup throws EntityNotCreatedException. A
 * conference is always joined through the conference repository. Both cloud paths first call
 * initRestApiClient with the auth repository's saved route.
 */
package com.fenteno.web.domain.interactors.deeplink

import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

class DeepLinkInteractor(
    private val authRepository: IAuthRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val conferenceRepository: IConferenceRepository,
) : IDeepLinkInteractor {
    override suspend fun joinSupportLine(publicId: String): BaseSupportLineEntity {
        try {
            return supportLineRepository.getReceivedSupportLineByPublicID(publicId)
        } catch (entityNotCreatedException: EntityNotCreatedException) {
            // Not known locally, request it from the cloud below
        }

        // This runs only after a local miss. Any other exception from the local lookup reaches the
        // caller without a cloud request.
        authRepository.initRestApiClient(authRepository.getSavedRoute())
        return supportLineRepository.requestCloudReceivedSupportLineByPublicID(publicId)
    }

    override suspend fun joinConference(id: String): ConferenceEntity {
        authRepository.initRestApiClient(authRepository.getSavedRoute())
        return conferenceRepository.joinConference(id)
    }
}
