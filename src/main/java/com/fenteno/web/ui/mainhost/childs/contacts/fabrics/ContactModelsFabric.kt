/*
 * Builds contact-list UI models for colleagues, business contacts and conferences from domain
 * entities. Colleague and business-contact methods ask the injected interactor for each agent's
 * full data (agent, details, counterpart, sessions). From that data they derive presence status,
 * app type, a subtitle or display name and a near-birthday flag. The last message comes from a
 * suspend lambda that the caller supplies. List methods fetch all agents in one batch by agent ID
 * and match each result back to its entity, while the single-item methods fetch one agent each.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fabrics

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.interactors.colleaguemodelfabric.IColleagueModelFabricInteractor
import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.AgentSessionEntity
import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.CounterpartEntity
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.ui.mainhost.childs.contacts.models.BusinessContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ColleagueModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ConferenceModel
import com.fenteno.web.ui.mainhost.models.LastMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime
import javax.inject.Inject

class ContactModelsFabric {
    /**
     * Supplies the current user's department, the birthday window, agent data and department
     * names; it is assigned by the injection call in init.
     */
    @Inject
    lateinit var interactor: IColleagueModelFabricInteractor

    init {
        // Runs during construction, so the public methods can read interactor without checking
        // whether it has been assigned.
        BaseApp.component.inject(this)
    }

    suspend fun createColleaguesModels(
        colleagues: List<ColleagueEntity>,
        getLastMessage: suspend (ColleagueEntity) -> LastMessageModel?,
    ): List<ColleagueModel> {
        // If agent IDs repeat, the map keeps only the last entity for each, so duplicates produce
        // a single model.
        val agentIDToColleagueMap = colleagues.associateBy { it.agentID }
        val currentUserDepartmentID = interactor.getCurrentUserDepartmentID()
        val birthdayNotificationDays = interactor.getBirthdayNotificationDays()
        // Drops the time of day, keeping midnight of today in the default zone; a call at 15:42
        // yields 00:00 of the same day, so the birthday check compares dates only.
        val currentDate = DateTime().run {
            DateTime(year, monthOfYear, dayOfMonth, 0, 0)
        }

        // The output follows the order of the agents the interactor returns, not the order of the
        // input list.
        val agents = interactor.getAgentsFullData(agentIDToColleagueMap.keys)

        val result = ArrayList<ColleagueModel>(agents.size)

        agents.forEach {
            // Throws if the interactor returns an agent whose id was not among the requested keys.
            val colleague = agentIDToColleagueMap[it.agent.id]!!
            val agent = it.agent
            val agentDetails = it.agentDetails
            val status = getXmppStatus(it.sessions)
            val type = getLastAppType(it.sessions)
            // The lambda runs once per agent, one after another, and receives the whole entity.
            val lastMessage = getLastMessage(colleague)
            val subtitle = getSubtitle(
                it.agent,
                it.agentDetails,
                it.agentCounterpart,
                currentUserDepartmentID
            )
            // The birthday string is parsed with the yyyy-MM-dd pattern; a missing birthday is
            // passed on as null.
            val birthdayClose = Utils.isDateCloseToToday(
                currentDate,
                it.agent.birthday?.toDateTime("yyyy-MM-dd"),
                birthdayNotificationDays
            )
            val model = ColleagueModel(
                colleague,
                agent,
                agentDetails,
                status,
                type,
                lastMessage,
                subtitle,
                birthdayClose,
            )
            result.add(model)
        }

        return result
    }

    /**
     * Unlike the list version, the lambda here receives the colleague's agentID string rather than
     * the entity.
     */
    suspend fun createColleagueModel(
        colleague: ColleagueEntity,
        getLastMessage: suspend (String) -> LastMessageModel?,
    ): ColleagueModel {
        // Makes one interactor fetch per call, so building many models this way costs one fetch
        // each instead of a single batch.
        val agentFullData = interactor.getAgentFullData(colleague.agentID)
        val currentUserDepartmentID = interactor.getCurrentUserDepartmentID()
        val birthdayNotificationDays = interactor.getBirthdayNotificationDays()
        val currentDate = DateTime().run {
            DateTime(year, monthOfYear, dayOfMonth, 0, 0)
        }

        val agent = agentFullData.agent
        val agentDetails = agentFullData.agentDetails
        val status = getXmppStatus(agentFullData.sessions)
        val type = getLastAppType(agentFullData.sessions)
        val lastMessage = getLastMessage(colleague.agentID)
        val subtitle = getSubtitle(
            agentFullData.agent,
            agentFullData.agentDetails,
            agentFullData.agentCounterpart,
            currentUserDepartmentID
        )
        val birthdayClose = Utils.isDateCloseToToday(
            currentDate,
            agentFullData.agent.birthday?.toDateTime("yyyy-MM-dd"),
            birthdayNotificationDays
        )

        return ColleagueModel(
            colleague,
            agent,
            agentDetails,
            status,
            type,
            lastMessage,
            subtitle,
            birthdayClose,
        )
    }

    /**
     * Business contacts get no department-based subtitle; their display name is the counterpart's
     * short name, and the current user's department is never read.
     */
    suspend fun createBusinessContactsModels(
        businessContacts: List<BusinessContactEntity>,
        getLastMessage: suspend (BusinessContactEntity) -> LastMessageModel?,
    ): List<BusinessContactModel> {
        val agentIDToBusinessContactsMap = businessContacts.associateBy { it.agentID }
        val birthdayNotificationDays = interactor.getBirthdayNotificationDays()
        val currentDate = DateTime().run {
            DateTime(year, monthOfYear, dayOfMonth, 0, 0)
        }

        val agents = interactor.getAgentsFullData(agentIDToBusinessContactsMap.keys)

        val result = ArrayList<BusinessContactModel>(agents.size)

        agents.forEach {
            // Throws if a returned agent's id has no matching business contact.
            val businessContact = agentIDToBusinessContactsMap[it.agent.id]!!
            val agent = it.agent
            val agentDetails = it.agentDetails
            val displayName = it.agentCounterpart.shortName
            val lastMessage = getLastMessage(businessContact)
            val status = getXmppStatus(it.sessions)
            // When hideInfo is set, the flag is false whatever the birthday, and the date is not
            // parsed.
            val birthdayClose = if (!businessContact.hideInfo) {
                Utils.isDateCloseToToday(
                    currentDate,
                    it.agent.birthday?.toDateTime("yyyy-MM-dd"),
                    birthdayNotificationDays
                )
            } else false
            val type = getLastAppType(it.sessions)

            val model = BusinessContactModel(
                businessContact,
                agent,
                agentDetails,
                displayName,
                lastMessage,
                status,
                birthdayClose,
                type
            )
            result.add(model)
        }

        return result
    }

    /**
     * Single-contact form of the list builder; the lambda receives the contact's agentID.
     */
    suspend fun createBusinessContactModel(
        businessContact: BusinessContactEntity,
        getLastMessage: suspend (String) -> LastMessageModel?,
    ): BusinessContactModel {
        val agentFullData = interactor.getAgentFullData(businessContact.agentID)
        val birthdayNotificationDays = interactor.getBirthdayNotificationDays()
        val currentDate = DateTime().run {
            DateTime(year, monthOfYear, dayOfMonth, 0, 0)
        }

        val displayName = agentFullData.agentCounterpart.shortName
        val lastMessage = getLastMessage(businessContact.agentID)
        val status = getXmppStatus(agentFullData.sessions)
        val birthdayClose = if (!businessContact.hideInfo) {
            Utils.isDateCloseToToday(
                currentDate,
                agentFullData.agent.birthday?.toDateTime("yyyy-MM-dd"),
                birthdayNotificationDays
            )
        } else false
        val type = getLastAppType(agentFullData.sessions)


        return BusinessContactModel(
            businessContact,
            agentFullData.agent,
            agentFullData.agentDetails,
            displayName,
            lastMessage,
            status,
            birthdayClose,
            type
        )
    }

    /**
     * Conferences need no interactor data: the model holds only the entity and the message looked
     * up by the conference id.
     */
    suspend fun createConferenceModel(
        conference: ConferenceEntity,
        getLastMessage: suspend (String) -> LastMessageModel?,
    ): ConferenceModel {
        return ConferenceModel(
            conference,
            getLastMessage(conference.id)
        )
    }

    private fun getSubtitle(
        agent: AgentEntity,
        agentDetails: AgentDetailsEntity,
        agentCounterpart: CounterpartEntity,
        currentUserDepartmentID: String?
    ): String? {
        // A null departmentID takes the else branch unless currentUserDepartmentID is null too.
        // Same department: post, then department name, then counterpart short name. Other
        // department: post is skipped.
        return if (agentDetails.departmentID == currentUserDepartmentID) {
            // takeIf turns an empty post into null, so the chain falls through to the next
            // fallback.
            agent.post.takeIf { it.isNotEmpty() }
                ?: agentDetails.departmentID?.let {
                    // An empty department name counts the same as a missing one: with an empty
                    // post and a name of "Sales", the subtitle is "Sales", while an empty name
                    // falls back to the counterpart short name.
                    interactor.getDepartmentName(it)
                }.takeIf { it?.isNotEmpty() == true }
                ?: agentCounterpart.shortName
        } else {
            // The name is looked up only when departmentID is non-null; otherwise the chain goes
            // straight to the counterpart short name.
            agentDetails.departmentID?.let {
                interactor.getDepartmentName(it)
            }.takeIf { it?.isNotEmpty() == true }
                ?: agentCounterpart.shortName
        }
    }

    /**
     * With no sessions the agent is offline; otherwise one session's status stands for all of
     * them.
     */
    private fun getXmppStatus(sessions: List<AgentSessionEntity>): XmppStatus {
        return if(sessions.isEmpty()) {
            XmppStatus.OFFLINE
        } else {
            // Picks the smallest status under its own ordering, then maps its value back through
            // getInstanceByValue; the !! cannot fail here because the list is non-empty.
            val value = sessions.minOfOrNull { it.status }!!
            XmppStatus.getInstanceByValue(value.value)
        }
    }
    /**
     * With no sessions the type is UNKNOWN; otherwise one session's app type stands for all of
     * them.
     */
    private fun getLastAppType(sessions: List<AgentSessionEntity>): AppType {
        return if(sessions.isEmpty()) {
            AppType.UNKNOWN
        } else {
            // Compares the raw numeric values, so sessions whose app types have values 3 and 1
            // give the AppType for 1.
            val value = sessions.minOfOrNull { it.appType.value }!!
            AppType.getInstanceByValue(value)
        }
    }
}
