/*
 * Gets, loads, re-saves and prunes hints for messages by combining the hint repository with
 * client, support line and message lookups. Both loading paths depend on the support line allowing
 * AI help and on the client having an open treatment. The subscription-based path throws when
 * either condition fails, while the message-based path just skips the re-save. removeObsoleteHints
 * goes through every client and deletes hints older than the open treatment's start, or all of
 * that client's hints when no treatment is open.
 */
package com.fenteno.web.domain.interactors.hintformessage

import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.HintForMessageEntity
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils

class HintForMessageInteractor(
    private val hintForMessageRepository: IHintForMessageRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository
) : IHintForMessageInteractor {
    /**
     * Reads only the cached hints and checks neither the support line nor the treatment.
     */
    override suspend fun getHintsForMessage(messageID: String): List<HintForMessageEntity> {
        return hintForMessageRepository.getHintsForMessageFromCache(messageID)
    }

    override suspend fun loadHintsForMessage(
        subscriptionID: String,
        messageID: String,
        messageTime: Long,
        onLoaded: (String, List<HintForMessageEntity>) -> Unit
    ) {
        // The second part of the split subscription ID is used as the support line ID.
        val supportLineID = Utils.splitSubscriptionID(subscriptionID).component2()

        // Throws IllegalStateException when AI help is off, and NullPointerException if no support
        // line is found.
        check(supportLineRepository.getProvidedSupportLine(supportLineID)!!.isAllowAiHelpForSpec) {
            "Support line has not allowed ai help for spec"
        }

        val client = clientUserRepository.getClientUserBySubscriptionID(subscriptionID)!!
        check(client.hasOpenedTreatment) { "No opened treatment with client" }

        // When hints already exist they are left alone and onLoaded is not called, so repeated
        // calls for one message load only once while its hints remain.
        val isHintsForMessageExists = hintForMessageRepository.isHintsForMessageExists(messageID)

        if (!isHintsForMessageExists) {
            val hints = hintForMessageRepository.loadAndSaveHintsForMessage(
                subscriptionID,
                messageID,
                messageTime
            )

            onLoaded(messageID, hints)
        }
    }

    override suspend fun loadHintsForMessage(
        messageID: String,
        onHintsChanged: (Int) -> Unit
    ): List<HintForMessageEntity> {
        // Hints are loaded before the conditions are checked, so they are returned even when
        // nothing gets saved.
        val hints = hintForMessageRepository.loadHintsForMessage(messageID)
        val message = supportLineMessageRepository.getMessageByID(messageID)!!

        val clientUser =
            clientUserRepository.getClientUserBySubscriptionID(message.subscriptionID)!!


        if (supportLineRepository.getProvidedSupportLine(message.supportLineID)!!.isAllowAiHelpForSpec && clientUser.hasOpenedTreatment) {
            val openTreatmentTime = clientUser.treatmentInitialized

            // Если у нас открытое лечение и оно началось до сообщения
            if (openTreatmentTime != null && openTreatmentTime.isBefore(message.messageTime)) {
                // Removing first means the save replaces the message's stored hints instead of
                // adding to them.
                hintForMessageRepository.removeHintsForMessage(messageID)
                hintForMessageRepository.saveHintsForMessage(
                    messageID,
                    message.messageTime.millis,
                    message.subscriptionID,
                    hints
                )

                // Called only after a save, with the number of saved hints, which may be zero.
                onHintsChanged(hints.size)
            }
        }

        return hints
    }

    override suspend fun removeObsoleteHints() {
        val clients = clientUserRepository.getAllClientsFromAllLines()

        clients.forEach { clientUser ->
            if (clientUser.hasOpenedTreatment) {
                val openedTreatmentTime = clientUser.treatmentInitialized

                if (openedTreatmentTime != null) {
                    // Если лечение было то в любом случае удаляем все предыдущие подсказки до получения пользователя
                    hintForMessageRepository.removeHintsForClientUserBeforeTime(
                        clientUser.subscriptionID,
                        openedTreatmentTime.millis
                    )
                } else {
                    // In this case the client's hints stay unchanged.
                    LogUtils.w("HintForMessageInteractor", "Failed to remove obsolete hints, treatmentInitializedTime of client with id ${clientUser.subscriptionID} is null")
                }
            } else {
                // если лечения не было то удаляем вообще все подсказки
                hintForMessageRepository.removeHintsForClientUser(clientUser.subscriptionID)
            }
        }
    }
}
