/*
 * Models a full agent record built from database rows: the secondary constructor parses the
 * birthday and last-status strings into dates, maps AgentDetailsRoom fields, and fills a private
 * per-session map from AgentSessionRoom rows. Status and app-type queries read that map for one
 * session ID or, with no ID, across all sessions by taking the smallest raw value. Other members
 * derive a list subtitle, the agent's local time from a seconds offset or a "+HH:mm" zone string,
 * the XMPP address, and whether any Android session can do video calls. Only the secondary
 * constructor fills the session map, so an object built with the primary constructor has no
 * sessions.
 */
package com.fenteno.web.domain.entities.agents

import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.AgentSessionRoom
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toLocal
import com.fenteno.web.utils.toServer
import com.fenteno.web.utils.withDelta
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

open class AgentEntity(
    id: String,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: DateTime?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    avatarSmallSize: List<Int>,
    avatarSmallLeftTop: List<Int>,
    post: String,
    val agentType: AgentType,
    val lastStatusChange: DateTime?,
    private val utcTimeOffset: Int?,
    private val timeZone: String,
    val xmppDomain: String,
    val hasMobileDevice: Boolean,
    val counterpartID: String,
    val partnerOwnerID: String,
    val counterpartEntity: CounterpartShortEntity,
    val departmentID: String?,
    val departmentName: String?
) : AgentShortEntity(
    id, login, name, surname, lastName, birthday, phone, email, avatarOriginal, avatarSmall, avatarSmallSize, avatarSmallLeftTop, post
) {
    /**
     * Keyed by session ID, so if two rows share an ID the later row wins. When the map is empty,
     * the no-argument status and app-type queries return OFFLINE and UNKNOWN.
     */
    private val sessionsInfo: HashMap<String, SessionInfo> = HashMap()

    constructor(
        id: String,
        login: String,
        name: String,
        surname: String,
        lastName: String,
        birthday: String?,
        phone: String,
        email: String,
        avatarOriginal: String,
        avatarSmall: String,
        avatarSmallSize: List<Int>,
        avatarSmallLeftTop: List<Int>,
        post: String,

        agentDetailsRoom: AgentDetailsRoom,
        agentSessionsDB: List<AgentSessionRoom>,
        counterpartEntity: CounterpartShortEntity,
        departmentName: String?
    ) : this(
        id, login, name, surname, lastName, birthday.toDateTime("yyyy-MM-dd"),
        phone, email, avatarOriginal, avatarSmall, avatarSmallSize, avatarSmallLeftTop, post,
        AgentType.getInstanceByValue(agentDetailsRoom.agentType), agentDetailsRoom.lastStatusChange.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.toLocal(),
        agentDetailsRoom.utcTimeOffset, agentDetailsRoom.timeZone, agentDetailsRoom.xmppDomain, agentDetailsRoom.hasMobileDevice, agentDetailsRoom.counterpartID,
        agentDetailsRoom.partnerOwnerID, counterpartEntity, agentDetailsRoom.departmentID, departmentName
    ) {
        // The map is filled after the primary constructor has run, so the property initializer
        // above has already created it.
        for (item in agentSessionsDB) {
            sessionsInfo[item.sessionID] = SessionInfo(item)
        }
    }

    /**
     * Without a session ID, the raw status values of all sessions are sorted and the first
     * (lowest) one is converted. For an unknown session ID, null is passed to
     * XmppStatus.getInstanceByValue.
     */
    fun getXmppStatus(sessionID: String? = null): XmppStatus {
        return when (sessionID) {
            null ->
                if (sessionsInfo.isEmpty())
                    XmppStatus.OFFLINE
                else
                    sessionsInfo.values.map { it.status }.sorted().first().let { XmppStatus.getInstanceByValue(it) }
            else -> XmppStatus.getInstanceByValue(sessionsInfo[sessionID]?.status)
        }
    }

    /**
     * Uses the same rule as getXmppStatus: the lowest raw appType across sessions, or the one
     * session's value (null if the ID is absent).
     */
    fun getLastAppType(sessionID: String? = null): AppType {
        return when (sessionID) {
            null -> {
                if (sessionsInfo.isEmpty())
                    AppType.UNKNOWN
                else
                    sessionsInfo.values.map { it.appType }.sorted().first().let { AppType.getInstanceByValue(it) }
            }
            else -> AppType.getInstanceByValue(sessionsInfo[sessionID]?.appType)
        }
    }

    fun isBirthdayClose(marginDays: Int): Boolean {
        val todayDateTime = DateTime()
        // Drops the time of day so the comparison starts from midnight of the current date in the
        // default time zone.
        val today = DateTime(todayDateTime.year, todayDateTime.monthOfYear, todayDateTime.dayOfMonth, 0, 0)

        return Utils.isDateCloseToToday(today, birthday, marginDays)
    }

    /**
     * Same counterpart and same department: post, then department name, then counterpart short
     * name. Same counterpart but another department: department name or counterpart short name.
     * Any other counterpart: counterpart short name. Two null department IDs count as the same
     * department.
     */
    fun getDisplayListSubtitle(currentUserCounterpartID: String, currentUserDepartmentID: String?): String {
        val subTitle = when {
            //own counterpart
            currentUserCounterpartID == counterpartID ->
                //own department
                if (departmentID == currentUserDepartmentID) {
                    when {
                        post.isNotEmpty() -> post
                        departmentName?.isNotNullOrEmpty() == true -> departmentName!!
                        else -> counterpartEntity.shortName
                    }
                } else {
                    if (departmentName.isNullOrEmpty()) counterpartEntity.shortName else departmentName
                }
            //other counterpart
            else -> counterpartEntity.shortName
        }
        return subTitle
    }

    val localTime: DateTime
        get() {
            val localTime: DateTime
            // A non-null offset in seconds takes precedence and is added to the current UTC time
            // after toServer adjusts it.
            if (utcTimeOffset != null)
                localTime = DateTime(DateTimeZone.UTC).toServer().plusSeconds(utcTimeOffset)
            else {
                // timeZone has the form "+HH:mm" or "-HH:mm"
                val sign = if (timeZone.contains("+")) "+" else "-"
                // For example, "-03:30" gives sign "-" and parts [3, 30], so the zone offset
                // becomes -3 hours and -30 minutes.
                val parts = timeZone.replace(sign, "").split(":").map { it.toInt() }
                // withZone keeps the instant and changes only the zone the fields are read in. For
                // "-" both the hour and the minute are negated.
                localTime = DateTime(DateTimeZone.UTC).withDelta().withZone(
                    DateTimeZone.forOffsetHoursMinutes(if (sign == "+") parts[0] else -parts[0], if (sign == "+") parts[1] else -parts[1])
                )
            }
            return localTime
        }

    /**
     * Builds the address as "<id>@<xmppDomain>", for example "abc@host" when the id is "abc" and
     * the domain is "host".
     */
    val xmppJid: String
        get() = "$id@$xmppDomain"

    /**
     * True for every status other than CALL, including OFFLINE.
     */
    fun isReadyForCall(sessionID: String? = null) = getXmppStatus(sessionID) != XmppStatus.CALL

    /**
     * True when more than one distinct session ID was loaded.
     */
    fun hasCopy() = sessionsInfo.size > 1

    /**
     * True if any Android session reports a version of at least 2.9.
     */
    fun isVideoCallAvailable(): Boolean {
        // Only sessions whose raw appType equals ANDROID's value are checked. The first one with
        // version 2.9 or higher ends the search, so "2.10" and "3.0" qualify and "2.8" does not.
        sessionsInfo.values
            .filter { it.appType == AppType.ANDROID.value }
            .forEach {
                try {
                    val version = Utils.parseAndroidAppVersion(it.appVersion)
                    if (version.major > 2 || (version.major == 2 && version.minor >= 9)) {
                        // forEach is inline, so this return leaves isVideoCallAvailable itself,
                        // not just the lambda.
                        return true
                    }
                } catch (e: Exception) {
                    LogUtils.e("AgentEntity", e)
                    // A version that fails to parse is skipped, and the remaining
                    // sessions are still checked.
                    return@forEach
                }
            }
        // Reached when there are no Android sessions or none meets the version rule.
        return false
    }

    /**
     * True only when counterpartID equals partnerOwnerID.
     */
    val isFromPartnerCompany: Boolean
        get() = (counterpartID == partnerOwnerID)
}
