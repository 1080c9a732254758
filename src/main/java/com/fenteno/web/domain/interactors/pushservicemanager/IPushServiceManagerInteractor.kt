/*
 * Declares one suspending call that registers a user's push token for an app and push service.
 */
package com.fenteno.web.domain.interactors.pushservicemanager

import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.new_arch.enums.AppType

interface IPushServiceManagerInteractor {
    suspend fun registerPushToken(token: String, appType: AppType, pushServiceType: PushServiceType)
}
