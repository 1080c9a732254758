/*
 * Registers a push token by passing the token, app type and push service type unchanged to the
 * current-user repository's register request.
 */
package com.fenteno.web.domain.interactors.pushservicemanager

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.new_arch.enums.AppType

class PushServiceManagerInteractor(
    private val currentUserRepository: ICurrentUserRepository
) : IPushServiceManagerInteractor {

    override suspend fun registerPushToken(
        token: String,
        appType: AppType,
        pushServiceType: PushServiceType
    ) {
        // Failures of the request are not caught here and reach the caller.
        currentUserRepository.sendRegisterPushTokenRequest(
            token = token,
            appType = appType,
            pushServiceType = pushServiceType
        )
    }
}
