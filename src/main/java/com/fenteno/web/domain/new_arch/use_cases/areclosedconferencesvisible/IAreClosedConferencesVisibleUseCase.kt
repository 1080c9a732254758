/*
 * Synchronous contract with no parameters that returns the closed-conference visibility flag.
 */
package com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible

interface IAreClosedConferencesVisibleUseCase {
    operator fun invoke(): Boolean
}
