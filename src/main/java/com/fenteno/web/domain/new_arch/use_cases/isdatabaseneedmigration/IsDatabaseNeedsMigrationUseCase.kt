/*
 * Decides that a migration is needed whenever local server storage has no XMPP endpoint recorded.
 */
package com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration

import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage

internal class IsDatabaseNeedsMigrationUseCase(
    private val serverLocalStorage: IServerLocalStorage,
): IIsDatabaseNeedsMigrationUseCase {

    override operator fun invoke(): Boolean {
        // The result inverts endpoint existence, so a stored XMPP endpoint means no migration is
        // needed.
        return !serverLocalStorage.endpointExists(EndpointType.XMPP)
    }
}
