/*
 * Flattens an auth session response into lists of data objects. These hold the session timing, the
 * current user, agents with details, counterparts with details, parameters and responsible
 * persons, departments, server endpoints and ICE servers. All lists are filled during
 * construction, in the order the init block calls fillAgent, fillCounterpart and
 * addEndpointToList. Apart from the owner check, entries are not deduplicated by id, so an agent
 * who is also a responsible person appears twice in agents.
 */
package com.fenteno.web._new_arch.responsemappers

import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.data.api.responses.v1.AuthSessionResponse
import com.fenteno.web.data.api.responses.v1.CounterpartResponse
import com.fenteno.web.data.api.responses.v1.EndpointResponse
import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.AuthSessionData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartDetailsData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartParameterData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartResponsiblePersonData
import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.data_objects.EndpointData
import com.fenteno.web.domain.new_arch.data_objects.IceServerData
import com.fenteno.web.domain.new_arch.enums.EndpointType
import com.fenteno.web.utils.DateTimeUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class GetAuthSessionResponseMapper(response: AuthSessionResponse) {
    /**
     * Holds the server time, the result of DateTimeUtils.calcDelta on that time and the current
     * UTC millis, and the local millis at the moment the mapper was built.
     */
    val authSession: AuthSessionData = AuthSessionData(response.timeGMT, DateTimeUtils.calcDelta(response.timeGMT, DateTime(DateTimeZone.UTC).millis), DateTime.now().millis)
    val currentUser: CurrentUserData= response.toCurrentUserDataObject()
    val agents: ArrayList<AgentData> = ArrayList()
    val agentDetails: ArrayList<AgentDetailsData> = ArrayList()
    val departments: ArrayList<DepartmentData> = ArrayList()
    val counterparts: ArrayList<CounterpartData> = ArrayList()
    val counterpartDetails: ArrayList<CounterpartDetailsData> = ArrayList()
    val counterpartParameters: ArrayList<CounterpartParameterData> = ArrayList()
    val counterpartResponsiblePersons: ArrayList<CounterpartResponsiblePersonData> = ArrayList()
    val endpoints: ArrayList<EndpointData> = ArrayList()
    val iceServers: ArrayList<IceServerData> = ArrayList()

    init {
        fillAgent(response.user.agent)

        fillCounterpart(response.user.counterpart)

        // Only the user's own agent department is recorded here; responsible agents added later
        // contribute no departments.
        response.user.agent.department?.let {
            departments.add(DepartmentData(it.id, it.name))
        }

        // the owner is added separately only when it differs from the counterpart itself
        if (response.user.counterpart.id != response.user.counterpartOwner.id) {
            fillCounterpart(response.user.counterpartOwner)
        }

        // Priority is the endpoint's index within its own group and restarts at 0 for each type:
        // the first FS endpoint gets 0 and the third XMPP endpoint gets 2.
        response.servers.let { servers ->
            servers.fs.forEachIndexed { i, endpoint ->
                addEndpointToList(endpoints, EndpointType.FS, i, endpoint)
            }
            servers.xmpp.endpoints.forEachIndexed { i, endpoint ->
                addEndpointToList(endpoints, EndpointType.XMPP, i, endpoint)
            }
            servers.media.endpoints.forEachIndexed { i, endpoint ->
                addEndpointToList(endpoints, EndpointType.MEDIA, i, endpoint)
            }
            servers.noip.forEachIndexed { i, endpoint ->
                addEndpointToList(endpoints, EndpointType.NOIP, i, endpoint)
            }
            servers.tunnel.forEachIndexed { i, endpoint ->
                addEndpointToList(endpoints, EndpointType.TUNNEL, i, endpoint)
            }
            servers.log.forEachIndexed { i, endpoint ->
                addEndpointToList(endpoints, EndpointType.LOG, i, endpoint)
            }
            // ICE servers go into their own list, copied field for field, and not into endpoints.
            servers.media.ice.map {
                IceServerData(it.url, it.username, it.password)
            }.also {
                iceServers.addAll(it)
            }
        }
    }

    /**
     * Adds one AgentData and one AgentDetailsData with the same id. A missing avatar URL becomes
     * an empty string and missing avatar params become empty lists.
     */
    private fun fillAgent(response: AgentResponse) {
        AgentData(
            id = response.id,
            login = response.login,
            name = response.name,
            surname = response.surname,
            lastName = response.patronymic,
            birthday = response.birthday,
            phone = response.phone,
            email = response.email,
            avatarOriginal = response.avatarUrl ?: "",
            avatarSmall = response.avatarSmallUrl ?: "",
            avatarSmallLeftTop = response.avatarParams?.point ?: emptyList(),
            avatarSmallSize = response.avatarParams?.size ?: emptyList(),
            post = response.post
        ).let {
            agents.add(it)
        }
        // Details link to the counterpart, the owner and the department by id only; the department
        // id is null when the agent has none.
        AgentDetailsData(
            id = response.id,
            agentType = response.agentType,
            utcTimeOffset = response.utcTimeOffset,
            timeZone = response.timeZone,
            xmppDomain = response.xmppDomain,
            hasMobileDevice = response.hasMobileDevice,
            counterpartID = response.counterpart.id,
            partnerOwnerID = response.counterpartOwner.id,
            lastStatusChange = response.lastSessionEnd,
            departmentID = response.department?.id
        ).let {
            agentDetails.add(it)
        }
    }

    /**
     * Every call adds one CounterpartData and exactly one CounterpartDetailsData, plus one row per
     * parameter and per responsible person. It also adds one AgentData to agents for each
     * responsible person.
     */
    private fun fillCounterpart(response: CounterpartResponse){
        CounterpartData(
            id = response.id,
            shortName = response.shortName,
            brandName = response.brandName,
            nameOfRegion = response.nameOfRegion
        ).let {
            counterparts.add(it)
        }

        // Only the first itsInfo entry and the first tin are read. Because plain let is used
        // rather than ?.let, an empty itsInfo still adds a details row, with null ITS fields.
        response.itsInfo.firstOrNull().let { itsInfo ->
            CounterpartDetailsData(
                id = response.id,
                vat = response.tin.firstOrNull(),
                productSerialMainNumber = itsInfo?.regNumber,
                itsLevel = itsInfo?.level,
                itsFrom = itsInfo?.from,
                itsTo = itsInfo?.to
            ).let {
                counterpartDetails.add(it)
            }
        }

        // Each parameter row carries the counterpart id so it can be joined back to its
        // counterpart.
        response.parameters.map {
            CounterpartParameterData(
                parameterID = it.id,
                counterpartID = response.id,
                name = it.name,
                value = it.value,
                color = it.color
            )
        }.let{
            counterpartParameters.addAll(it)
        }

        // The map both has a side effect and gives a result. Each responsible agent is added to
        // agents as it is visited, and the lambda's last expression, the person row, becomes the
        // mapped value.
        response.responsible.map {
            agents.add(
                AgentData(
                    id = it.agent.id,
                    login = it.agent.login,
                    name = it.agent.name,
                    surname = it.agent.surname,
                    lastName = it.agent.patronymic,
                    birthday = it.agent.birthday,
                    phone = it.agent.phone,
                    email = it.agent.email,
                    avatarOriginal = it.agent.avatarUrl ?: "",
                    avatarSmall = it.agent.avatarSmallUrl ?: "",
                    avatarSmallLeftTop = it.agent.avatarParams?.point ?: emptyList(),
                    avatarSmallSize = it.agent.avatarParams?.size ?: emptyList(),
                    post = it.agent.post
                )
            )

            CounterpartResponsiblePersonData(
                counterpartID = response.id,
                agentID = it.agent.id,
                responsibilityPost = it.post
            )
        }.let{
            counterpartResponsiblePersons.addAll(it)
        }
    }

    /**
     * Null strings fall back to empty strings and a null port to 0. The type is stored by enum
     * name, so EndpointType.XMPP gives "XMPP", and secure is passed through unchanged.
     */
    private fun addEndpointToList(list: ArrayList<EndpointData>, type: EndpointType, priority: Int, response: EndpointResponse) {

        list.add(EndpointData(
            type = type.name,
            priority = priority,
            domain = response.domain ?: "",
            host = response.host ?: "",
            port = response.port ?: 0,
            url = response.url ?: "",
            protocol = response.protocol ?: "",
            secure = response.secure
        ))
    }
}
