/*
 * Builds a snapshot of one support line's settings from the "fenteno" extension of an incoming
 * Smack message. Everything is read during construction. Property initializers pull the scalar
 * fields in declaration order, then the init block fills the two weekly schedules, each only when
 * its enable flag is set. The constructor is the only code path, so an incomplete or malformed
 * extension shows up as an exception from construction, not later. Flags come in two encodings:
 * some compare integer text to 1, others parse "true" as text.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Support line update read from the "fenteno" extension. Expected children:
 *
 *   <uid/>
 *   <service_id/>
 *   <short_name/>
 *   <full_name/>
 *   <displayed_name/>
 *   <displayed_hint/>
 *   <web_link/>
 *   <can_first_line/>
 *   <remote_access_available/>
 *   <voice_available/>
 *   <chat_available/>
 *   <notify_expire_days/>
 *   <franch_id/>
 *   <franch_short_name/>
 *   <franch_full_name/>
 *   <vendor_id/>
 *   <vendor_short_name/>
 *   <vendor_full_name/>
 *   <enable_search/>
 *   <public_support_line_id/>
 *   <public_link/>
 *   <avatar_link/>
 *   <avatar_preview_link/>
 *   <shedule_of_service_availability_enabled/>
 *   <shedule_of_service_availability>
 *     <monday/>
 *     <tuesday/>
 *     <wednesday/>
 *     <thursday/>
 *     <friday/>
 *     <saturday/>
 *     <sunday/>
 *     <monday_start/>
 *     <monday_finish/>
 *     <tuesday_start/>
 *     <tuesday_finish/>
 *     <wednesday_start/>
 *     <wednesday_finish/>
 *     <thursday_start/>
 *     <thursday_finish/>
 *     <friday_start/>
 *     <friday_finish/>
 *     <saturday_start/>
 *     <saturday_finish/>
 *     <sunday_start/>
 *     <sunday_finish/>
 *   </shedule_of_service_availability>
 *   <import_shedule_of_service_availability_enabled/>
 *   <import_shedule_of_service_availability>
 *     <monday/>
 *     <tuesday/>
 *     <wednesday/>
 *     <thursday/>
 *     <friday/>
 *     <saturday/>
 *     <sunday/>
 *     <monday_start/>
 *     <monday_finish/>
 *     <tuesday_start/>
 *     <tuesday_finish/>
 *     <wednesday_start/>
 *     <wednesday_finish/>
 *     <thursday_start/>
 *     <thursday_finish/>
 *     <friday_start/>
 *     <friday_finish/>
 *     <saturday_start/>
 *     <saturday_finish/>
 *     <sunday_start/>
 *     <sunday_finish/>
 *   </import_shedule_of_service_availability>
 *   <is_allow_ai_help_for_user/>
 *   <is_allow_ai_help_for_spec/>
 *   <is_allow_spec_add_draft/>
 *   <search_area_visibility/>
 */
class SupportLineUpdate(message: Message) : FentenoXmppExt {

    /**
     * Declared first because Kotlin runs property initializers top to bottom, and every later
     * property reads this value; placed below them, it would still be null when they run. If the
     * message has no extension under this name and namespace, casting the null result to a
     * non-null type throws. An extension of another class throws ClassCastException. So only
     * messages known to carry this extension may be passed in.
     */
    private val ext: StandardExtensionElement =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Compile-time constants for this update kind, reachable as SupportLineUpdate.type and
     * SupportLineUpdate.subtype without an instance.
     */
    companion object {
        const val type = "service"
        const val subtype = "update"
    }

    /**
     * Taken from the local clock when the object is built, not from the message, so it records
     * receipt time; being a var, it can be replaced afterwards.
     */
    override var timestamp: Long = System.currentTimeMillis()

    /**
     * getFirstElement returns the first child with that exact name, so sibling order does not
     * matter and later duplicates are ignored. A missing child yields null and the .text call on
     * it then throws, so every child read in this class must be present, even for nullable
     * properties. These first three are non-null String, so a null text here also throws at
     * construction.
     */
    val uid: String = ext.getFirstElement("uid").text
    val supportLineID: String = ext.getFirstElement("service_id").text
    val shortName: String = ext.getFirstElement("short_name").text
    /**
     * From here on, a null text leaves the property null instead of failing.
     */
    val fullName: String? = ext.getFirstElement("full_name").text
    val displayedName: String? = ext.getFirstElement("displayed_name").text
    val description: String? = ext.getFirstElement("displayed_hint").text
    val webLink: String? = ext.getFirstElement("web_link").text

    /**
     * Integer-style flags: text "1" gives true, while "0" or no text gives false. Text that is not
     * an integer, such as "true", throws NumberFormatException from toInt.
     */
    val canFirstLine: Boolean = ext.getFirstElement("can_first_line").text?.toInt() == 1
    val remoteAccessAvailable: Boolean = ext.getFirstElement("remote_access_available").text?.toInt() == 1
    val voiceAvailable: Boolean = ext.getFirstElement("voice_available").text?.toInt() == 1
    val chatAvailable: Boolean = ext.getFirstElement("chat_available").text?.toInt() == 1

    /**
     * No text gives null and "30" gives 30; any non-integer text throws NumberFormatException.
     */
    val notifyExpireDays: Int? = ext.getFirstElement("notify_expire_days").text?.toInt()

    val franchID: String? = ext.getFirstElement("franch_id").text
    val franchShortName: String? = ext.getFirstElement("franch_short_name").text
    val franchFullName: String? = ext.getFirstElement("franch_full_name").text

    val vendorID: String? = ext.getFirstElement("vendor_id").text
    val vendorShortName: String? = ext.getFirstElement("vendor_short_name").text
    val vendorFullName: String? = ext.getFirstElement("vendor_full_name").text

    /**
     * Text-style flag, unlike the integer ones above: toBoolean is true only for "true" in any
     * letter case, so "1" here gives false. No text falls back to false through the Elvis
     * operator.
     */
    val enableSearch: Boolean = ext.getFirstElement("enable_search").text?.toBoolean() ?: false
    val searchAreaVisibility: String? = ext.getFirstElement("search_area_visibility").text
    val publicSupportLineID: String? = ext.getFirstElement("public_support_line_id").text
    val publicLink: String? = ext.getFirstElement("public_link").text

    /**
     * A null text becomes the empty string, so these two properties are never null.
     */
    val avatarOriginal: String = ext.getFirstElement("avatar_link").text ?: ""
    val avatarSmall: String = ext.getFirstElement("avatar_preview_link").text ?: ""

    /**
     * Gates the whole first schedule block in init and uses the integer encoding, so only "1"
     * enables it.
     */
    val scheduleAvailable: Boolean = ext.getFirstElement("shedule_of_service_availability_enabled").text?.toInt() == 1
    /**
     * These three use the text encoding, like enableSearch, so "1" would read as false.
     */
    val isAllowSpecAddDraft: Boolean = ext.getFirstElement("is_allow_spec_add_draft").text?.toBoolean() ?: false
    val isAllowAiHelpForUser: Boolean = ext.getFirstElement("is_allow_ai_help_for_user").text?.toBoolean() ?: false
    val isAllowAiHelpForSpec: Boolean = ext.getFirstElement("is_allow_ai_help_for_spec").text?.toBoolean() ?: false

    /**
     * Gates the import schedule independently of the first, so either, both or neither schedule
     * may be parsed.
     */
    val importScheduleAvailable: Boolean = ext.getFirstElement("import_shedule_of_service_availability_enabled").text?.toInt() == 1

    /**
     * Defaults for the first schedule, kept when the schedule is disabled or a day is off. These
     * declarations must stay above the init block: initializers and init blocks run in textual
     * order, so defaults placed after it would overwrite what it assigns.
     */
    var scheduleMonday: Boolean = false
    var scheduleMondayStart: String? = null
    var scheduleMondayFinish: String? = null
    var scheduleTuesday: Boolean = false
    var scheduleTuesdayStart: String? = null
    var scheduleTuesdayFinish: String? = null
    var scheduleWednesday: Boolean = false
    var scheduleWednesdayStart: String? = null
    var scheduleWednesdayFinish: String? = null
    var scheduleThursday: Boolean = false
    var scheduleThursdayStart: String? = null
    var scheduleThursdayFinish: String? = null
    var scheduleFriday: Boolean = false
    var scheduleFridayStart: String? = null
    var scheduleFridayFinish: String? = null
    var scheduleSaturday: Boolean = false
    var scheduleSaturdayStart: String? = null
    var scheduleSaturdayFinish: String? = null
    var scheduleSunday: Boolean = false
    var scheduleSundayStart: String? = null
    var scheduleSundayFinish: String? = null

    /**
     * Same layout and defaults as the first schedule, filled from the import schedule element.
     */
    var importScheduleMonday: Boolean = false
    var importScheduleMondayStart: String? = null
    var importScheduleMondayFinish: String? = null
    var importScheduleTuesday: Boolean = false
    var importScheduleTuesdayStart: String? = null
    var importScheduleTuesdayFinish: String? = null
    var importScheduleWednesday: Boolean = false
    var importScheduleWednesdayStart: String? = null
    var importScheduleWednesdayFinish: String? = null
    var importScheduleThursday: Boolean = false
    var importScheduleThursdayStart: String? = null
    var importScheduleThursdayFinish: String? = null
    var importScheduleFriday: Boolean = false
    var importScheduleFridayStart: String? = null
    var importScheduleFridayFinish: String? = null
    var importScheduleSaturday: Boolean = false
    var importScheduleSaturdayStart: String? = null
    var importScheduleSaturdayFinish: String? = null
    var importScheduleSunday: Boolean = false
    var importScheduleSundayStart: String? = null
    var importScheduleSundayFinish: String? = null

    /**
     * Runs after every property above is initialized, so ext and both enable flags are already
     * set.
     */
    init {
        // When the flag is set, the nested schedule element must exist, since the chained
        // getFirstElement call throws without it. Each day takes two steps: read the day flag with
        // the integer encoding, then read start and finish only if that flag is 1. Example: monday
        // "1" with monday_start "08:00" sets scheduleMonday true and copies "08:00" as is. Monday
        // "0" leaves both times null even when those elements hold text.
        if (scheduleAvailable) {
            scheduleMonday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("monday").text?.toInt() == 1
            if (scheduleMonday) {
                // Start and finish text is copied unparsed. An element with no text gives null
                // even on an enabled day, and that day's flag stays true.
                scheduleMondayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("monday_start").text
                scheduleMondayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("monday_finish").text
            }

            scheduleTuesday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("tuesday").text?.toInt() == 1
            if (scheduleTuesday) {
                scheduleTuesdayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("tuesday_start").text
                scheduleTuesdayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("tuesday_finish").text
            }

            scheduleWednesday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("wednesday").text?.toInt() == 1
            if (scheduleWednesday) {
                scheduleWednesdayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("wednesday_start").text
                scheduleWednesdayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("wednesday_finish").text
            }

            scheduleThursday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("thursday").text?.toInt() == 1
            if (scheduleThursday) {
                scheduleThursdayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("thursday_start").text
                scheduleThursdayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("thursday_finish").text
            }

            scheduleFriday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("friday").text?.toInt() == 1
            if (scheduleFriday) {
                scheduleFridayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("friday_start").text
                scheduleFridayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("friday_finish").text
            }

            scheduleSaturday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("saturday").text?.toInt() == 1
            if (scheduleSaturday) {
                scheduleSaturdayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("saturday_start").text
                scheduleSaturdayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("saturday_finish").text
            }

            // Sunday is the last day read; nothing compares days or times, so an enabled day may
            // end up with null times.
            scheduleSunday = ext.getFirstElement("shedule_of_service_availability").getFirstElement("sunday").text?.toInt() == 1
            if (scheduleSunday) {
                scheduleSundayStart = ext.getFirstElement("shedule_of_service_availability").getFirstElement("sunday_start").text
                scheduleSundayFinish = ext.getFirstElement("shedule_of_service_availability").getFirstElement("sunday_finish").text
            }
        }

        // Parsed exactly like the block above, but from the import schedule element into the
        // import properties. A disabled import flag leaves them all at their defaults, even when
        // the element is sent.
        if (importScheduleAvailable) {
            // As in the first schedule, a day flag holding non-integer text such as "true" throws
            // here and aborts construction.
            importScheduleMonday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("monday").text?.toInt() == 1
            if (importScheduleMonday) {
                importScheduleMondayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("monday_start").text
                importScheduleMondayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("monday_finish").text
            }

            importScheduleTuesday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("tuesday").text?.toInt() == 1
            if (importScheduleTuesday) {
                importScheduleTuesdayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("tuesday_start").text
                importScheduleTuesdayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("tuesday_finish").text
            }

            importScheduleWednesday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("wednesday").text?.toInt() == 1
            if (importScheduleWednesday) {
                importScheduleWednesdayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("wednesday_start").text
                importScheduleWednesdayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("wednesday_finish").text
            }

            importScheduleThursday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("thursday").text?.toInt() == 1
            if (importScheduleThursday) {
                importScheduleThursdayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("thursday_start").text
                importScheduleThursdayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("thursday_finish").text
            }

            importScheduleFriday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("friday").text?.toInt() == 1
            if (importScheduleFriday) {
                importScheduleFridayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("friday_start").text
                importScheduleFridayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("friday_finish").text
            }

            importScheduleSaturday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("saturday").text?.toInt() == 1
            if (importScheduleSaturday) {
                importScheduleSaturdayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("saturday_start").text
                importScheduleSaturdayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("saturday_finish").text
            }

            importScheduleSunday = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("sunday").text?.toInt() == 1
            if (importScheduleSunday) {
                importScheduleSundayStart = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("sunday_start").text
                importScheduleSundayFinish = ext.getFirstElement("import_shedule_of_service_availability").getFirstElement("sunday_finish").text
            }
        }
    }
}
