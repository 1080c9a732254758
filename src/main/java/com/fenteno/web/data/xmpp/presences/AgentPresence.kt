/*
 * Agent status presence extension, either built locally to send or parsed from an incoming Smack
 * Presence. The first constructor fills status, version, app type and flags. The agent/resource
 * constructor yields an OFFLINE placeholder stamped with the current UTC time. The parsing
 * constructor reads the attributes of the x/jabber:client child plus the delay stamp. toXML writes
 * the same attribute names that parsing reads, so the two must change together.
 */
package com.fenteno.web.data.xmpp.presences

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.new_arch.enums.AppType
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.jxmpp.util.XmppStringUtils

class AgentPresence : FentenoPresence {

    override var timestamp: Long = System.currentTimeMillis()

    val agentID: String
    val xmppStatus: XmppStatus
    val appVersion: String
    val appType: AppType?
    private val auto: Boolean

    val lastStatusChange: DateTime?

    val xmppResource: String

    val needSync: Boolean

    val call: Boolean

    constructor(
        xmppStatus: XmppStatus,
        appVersion: String,
        appType: AppType,
        auto: Boolean,
        needSync: Boolean = true,
        call: Boolean = false
    ) {
        this.agentID = ""
        this.xmppStatus = xmppStatus
        this.appVersion = appVersion
        this.appType = appType
        this.auto = auto

        this.lastStatusChange = null

        this.xmppResource = ""

        this.needSync = needSync

        this.call = call
    }

    constructor(agentID: String, xmppResource: String) {
        this.agentID = agentID
        this.xmppStatus = XmppStatus.OFFLINE
        this.appVersion = ""
        this.appType = null
        this.auto = false

        this.lastStatusChange = DateTime(DateTimeZone.UTC)

        this.xmppResource = xmppResource

        this.needSync = false

        this.call = false
    }

    constructor(presence: Presence) {
        xmppPresence = presence

        // This hard cast throws if the x extension is absent or has another type.
        val xmpp = presence.getExtension("x", "jabber:client") as StandardExtensionElement
        val delayInfo = presence.getExtension("urn:xmpp:delay") as? DelayInformation

        agentID = XmppStringUtils.parseLocalpart(presence.from.toString())
        // toInt() throws if the attribute is missing or non-numeric.
        xmppStatus = XmppStatus.getInstanceByValue(xmpp.getAttributeValue("value").toInt())

        appVersion = xmpp.getAttributeValue("version") ?: ""

        appType = AppType.getInstanceByValue(xmpp.getAttributeValue("app_type").toInt())

        // auto is written as "true" or "false"; a missing attribute reads as false.
        auto = xmpp.getAttributeValue("auto").toBoolean()
        // A missing need_sync means true, matching the first constructor's default.
        needSync = xmpp.getAttributeValue("need_sync")?.let { it == "1" } ?: true
        call = xmpp.getAttributeValue("call") == "1"

        // With no delay stamp, Joda treats null as now; any failure also falls back to now in UTC.
        lastStatusChange = try {
            DateTime(delayInfo?.stamp).withZone(DateTimeZone.UTC)
        } catch (e: Exception) {
            DateTime(DateTimeZone.UTC)
        }

        xmppResource = XmppStringUtils.parseResource(presence.from.toString())
    }

    /**
     * Only the parsing constructor sets this. Initializers run before constructor bodies, so this
     * null does not overwrite it.
     */
    private var xmppPresence: Presence? = null

    fun getXmppPresence(): Presence? = xmppPresence

    override fun getElementName(): String = "x"

    override fun toXML(): CharSequence = XmlStringBuilder(this)
        .attribute("value", xmppStatus.value)
        .attribute("version", appVersion)
        .attribute("app_type", (this.appType ?: AppType.UNKNOWN).value)
        .attribute("auto", auto.toString())
        .attribute("need_sync", if (needSync) "1" else "0")
        .attribute("call", if (call) "1" else "0")
        .rightAngleBracket()
        .closeElement(this)
        .toString()
}
