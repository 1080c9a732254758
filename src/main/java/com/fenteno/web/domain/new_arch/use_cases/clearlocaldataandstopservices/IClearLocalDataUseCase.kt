/*
 * Suspending contract for clearing local data, so callers must invoke it from a coroutine.
 */
package com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices

interface IClearLocalDataUseCase {
    suspend operator fun invoke()
}
