package com.fenteno.web.domain.interactors.receivedlinedetails

import com.fenteno.web.domain.entities.CounterpartResponsiblePersonEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity

/**
 * Queries and actions for one received support line, addressed by its id. Removing a line also
 * involves the server, the chat room, tickets, local listeners and notifications.
 */
interface IReceivedSupportLineDetailsInteractor {

    /**
     * Получить данные о полученной линии поддержки
     * @param supportLineId идентификатор получаемой линии поддержки
     * @return данные полученной линии поддержки
     */
    suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity?

    /** Получить данные о текущем пользователе */
    suspend fun getCurrentUserEntity(): CurrentUserEntity?

    /**
     * Получить данные о контрагенте
     * @param counterpartId идентификатор контрагента
     * @return данные контрагента
     */
    suspend fun getCounterpart(counterpartId: String): CounterpartEntity?

    /**
     * Получить список агентов контрагента ответственных за предоставление поддержки
     * @param counterpartId идентификатор контрагента
     * @param agentIds идентификаторы ответственных агентов, формирующие список
     * @return список ответственных агентов контрагента
     */
    suspend fun getResponsiblePersons(
        counterpartId: String, agentIds: List<String>
    ): List<CounterpartResponsiblePersonEntity>

    /**
     * Начать принятие звонка на поучаемой линии поддержки
     * @param supportLineId идентификатор получаемой линии поддержки
     */
    suspend fun startReceivedSupportLineCall(supportLineId: String)

    /**
     * Удалить полученную линию поддержки
     * @param supportLineId идентификатор получаемой линии поддержки
     */
    suspend fun removeReceivedSupportLine(supportLineId: String)
}
