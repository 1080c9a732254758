/*
 * Contract for turning deep-link identifiers into a support line or conference entity. Both calls
 * suspend.
 */
package com.fenteno.web.domain.interactors.deeplink

import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity

interface IDeepLinkInteractor {
    suspend fun joinSupportLine(publicId: String): BaseSupportLineEntity
    suspend fun joinConference(id: String): ConferenceEntity
}
