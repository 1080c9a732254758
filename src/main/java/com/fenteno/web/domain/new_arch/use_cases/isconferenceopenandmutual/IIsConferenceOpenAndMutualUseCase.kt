/*
 * Contract for checking whether a conference is available and includes a given recipient.
 */
package com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual

interface IIsConferenceOpenAndMutualUseCase {

    operator fun invoke(conferenceID: String, recipientID: String): Boolean
}
