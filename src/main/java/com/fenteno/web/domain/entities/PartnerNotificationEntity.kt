/*
 * Copies a stored partner notification's fields. A companion helper fills template tags in text
 * with data from an agent and from a counterpart.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.PartnerNotificationRoom
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity

class PartnerNotificationEntity(roomModel: PartnerNotificationRoom) {
    val id = roomModel.id
    val theme = roomModel.theme
    val text = roomModel.text
    val descriptionHint = roomModel.descriptionHint
    val descriptionLink = roomModel.descriptionLink

    companion object {
        /**
         * Replaces the tags one after another. <Компания>, <НазваниеКомпании> and <Название
         * компании> all take the agent's own counterpart name, while VAT and region come from the
         * separate replacement counterpart. The birthday is written as dd.MM.yyyy. A missing
         * birthday, VAT or region becomes an empty string, and tags not listed stay unchanged. For
         * example, "Hi, <Имя>" with name Anna gives "Hi, Anna".
         */
        fun replaceTags(
            textToReplace: String,
            agentEntity: AgentEntity,
            replacementCounterpartEntity: CounterpartEntity
        ) = textToReplace
            .replace("<Логин>", agentEntity.login)
            .replace("<ФИО>", agentEntity.surnameName)
            .replace("<Компания>", agentEntity.counterpartEntity.counterpartName)
            .replace("<НазваниеКомпании>", agentEntity.counterpartEntity.counterpartName)
            .replace("<Название компании>", agentEntity.counterpartEntity.counterpartName)
            .replace("<Имя>", agentEntity.name)
            .replace("<Фамилия>", agentEntity.surname)
            .replace("<Отчество>", agentEntity.lastName)
            .replace(
                "<ДатаРождения>",
                agentEntity.birthday?.toString("dd.MM.yyyy") ?: ""
            )
            .replace("<Телефон>", agentEntity.phone)
            .replace("<EMail>", agentEntity.email)
            .replace("<Должность>", agentEntity.post)
            .replace("<ИННКомпании>", replacementCounterpartEntity.vat ?: "")
            .replace("<РегионКомпании>", replacementCounterpartEntity.nameOfRegion ?: "")
    }
}
