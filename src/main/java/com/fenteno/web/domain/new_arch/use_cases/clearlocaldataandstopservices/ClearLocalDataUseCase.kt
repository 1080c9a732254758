/*
 * Clears local state by running three injected callbacks in a fixed order: API client teardown,
 * then database cleanup, then preference cleanup. If any callback throws, the ones after it do not
 * run.
 */
package com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices

class ClearLocalDataUseCase(
    private val apiClientDestroyer: () -> Unit,
    private val databaseCleaner: () -> Unit,
    private val preferenceCleaner: () -> Unit
) : IClearLocalDataUseCase {
    override suspend fun invoke() {
        apiClientDestroyer.invoke()
        databaseCleaner.invoke()
        preferenceCleaner.invoke()
    }
}
