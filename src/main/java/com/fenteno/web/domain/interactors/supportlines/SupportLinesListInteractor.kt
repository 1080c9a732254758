/*
 * Builds data for the received support lines list from local storage. It converts stored records
 * into ReceivedSupportLineEntity and MessageEntity objects and resolves counterpart display names.
 * Every read goes to one of the four local storages, and nothing is cached here. The list is
 * fetched eagerly, but the filter and map steps run lazily, so each row is converted only as the
 * returned sequence is consumed.
 */
package com.fenteno.web.domain.interactors.supportlines

import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.entities.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.utilities.isNotNullOrEmpty
import kotlin.sequences.Sequence

class SupportLinesListInteractor(private val currentUserLocalStorage: ICurrentUserLocalStorage,
                                 private val supportLineLocalStorage: ISupportLineLocalStorage,
                                 private val supportLineMessageLocalStorage: ISupportLineMessageLocalStorage,
                                 private val counterpartLocalStorage: ICounterpartLocalStorage) : ISupportLinesListInteractor {
    override fun getActiveAndWaitingReceivedSupportLines(): Sequence<ReceivedSupportLineEntity> {
        return supportLineLocalStorage.getReceivedSupportLines()
                .asSequence()
                .filter {
                    // Keeps only lines whose raw state equals the OK or WAIT value. Every other
                    // state is dropped before mapping, so getInstanceByValue below only receives
                    // these two values.
                    it.subscriptionState == SubscriptionState.OK.value ||
                            it.subscriptionState == SubscriptionState.WAIT.value
                }
                .map {
                    // This is the same field-by-field conversion as in getReceivedSupportLine.
                    // Because the arguments are positional, any change to the entity's parameters
                    // must be made in both places.
                    ReceivedSupportLineEntity(it.supportLineID,
                            it.avatarSmall, it.avatarOriginal, it.name, it.webLink,
                            it.treatmentID, it.treatmentInitialized,
                            it.counterpartID, it.vendorID, it.description,
                            SubscriptionState.getInstanceByValue(it.subscriptionState),
                            it.unreadCounter, it.canFirstLine)
                }
    }

    override fun getSupportLineCounterpartName(counterpartID: String, userID: String?, showCounterpartAndUser: Boolean): String {
        // With no userID, the counterpart's name is used. With a userID, a true
        // showCounterpartAndUser still picks the counterpart's record, while false looks up the
        // userID in counterpart storage instead. In every branch a missing record throws
        // NullPointerException through !!.
        return when {
            userID != null -> {
                if (showCounterpartAndUser) {
                    getCounterpartName(counterpartLocalStorage.getCounterpart(counterpartID)!!)
                } else {
                    getCounterpartName(counterpartLocalStorage.getCounterpart(userID)!!)
                }
            }
            else -> getCounterpartName(counterpartLocalStorage.getCounterpart(counterpartID)!!)
        }
    }

    private fun getCounterpartName(counterpart: CounterpartData): String {
        return when {
            // The brand name is used only when it is non-null and non-empty. An empty brand name
            // therefore falls back to shortName just like a null one.
            counterpart.brandName.isNotNullOrEmpty() -> counterpart.brandName!!
            else -> counterpart.shortName
        }
    }

    override fun getCurrentUserID(): String {
        return currentUserLocalStorage.getID()
    }

    override fun getSupportLineLastMessage(subscriptionID: String): MessageEntity? {
        // A null result from storage stays null, and a found message is wrapped in the
        // new-architecture MessageEntity.
        val message = supportLineMessageLocalStorage.getLastMessageForReceivedSupportLine(subscriptionID)
        return when {
            message != null -> MessageEntity(message)
            else -> null
        }
    }

    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        // An unknown ID returns null from storage, and !! turns that into a NullPointerException.
        // Unlike the list getter, this method applies no OK or WAIT state filter.
        val line = supportLineLocalStorage.getReceivedSupportLine(supportLineID)!!
        return ReceivedSupportLineEntity(line.supportLineID,
                line.avatarSmall, line.avatarOriginal, line.name, line.webLink,
                line.treatmentID, line.treatmentInitialized,
                line.counterpartID, line.vendorID, line.description,
                SubscriptionState.getInstanceByValue(line.subscriptionState),
                line.unreadCounter, line.canFirstLine)
    }
}
