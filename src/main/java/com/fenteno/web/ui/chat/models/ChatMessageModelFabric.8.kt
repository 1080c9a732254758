package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.SystemMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser

/**
 * Turns stored conference events into localized system messages for the chat UI.
 */
class ChatMessageModelFabric() {

    // Builds the system message for a conference event, resolving author names along the way.
    private suspend fun createConferenceSystemMessage(entity: ConferenceMessageEntity): SystemMessageModel {
        // The message author is resolved from the conference id, not from the agent named in the
        // body.
        val author = getConferenceAuthorModel(entity.conferenceID)
        val text =
            when (entity.messageType) {
                ChatMessageType.CONFERENCE_CREATED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    // A missing name tag falls back to the zero id instead of failing.
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(
                        R.string.chat_system_message_conference_new,
                        agent.name
                    )
                }
                ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(
                        R.string.chat_system_message_conference_name_changed,
                        agent.name,
                        body["conferencename"] ?: ""
                    )
                }
                ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_avatar_changed, agent.name)
                }
                ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                    // Keeps the zero id as the acting agent when the body has no name element.
                    var fromAgent = "00000000-0000-0000-0000-000000000000"
                    val added = mutableListOf<String>()
                    val parser = XmlUtils.createParser(entity.text)
                    while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                        // Any event other than a start tag is stepped over first, so the tag match
                        // below mostly sees element names.
                        if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                        when (parser.name) {
                            "name" -> {
                                // Moves onto the text node inside the element, whose value is the
                                // agent id.
                                parser.next()
                                fromAgent = parser.text
                            }
                            "member" -> {
                                parser.next()
                                added.add(parser.text)
                            }
                        }
                        // Always advances at least one event per pass, so the loop reaches
                        // END_DOCUMENT.
                        parser.next()
                    }
                    // A single added member equal to the acting agent means the agent added
                    // themselves, so this is shown as joining by public link rather than as an
                    // addition.
                    if (added.size == 1 && added[0] == fromAgent) {
                        Utils.getString(
                            R.string.chat_system_message_conference_member_joined_by_public_link,
                            getAgentAuthorModel(fromAgent).name
                        )
                    } else {
                        // The acting agent is dropped from the list so they are not named twice;
                        // joinToString separates names with ", ".
                        val addedNames = added.filter { it != fromAgent }
                            .map { getAgentAuthorModel(it).name }
                            .joinToString()
                        Utils.getString(
                            R.string.chat_system_message_conference_members_added,
                            getAgentAuthorModel(fromAgent).name,
                            addedNames
                        )
                    }
                }
                ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                    var fromAgent = "00000000-0000-0000-0000-000000000000"
                    val removed = mutableListOf<String>()
                    val parser = XmlUtils.createParser(entity.text)
                    while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                        if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                        when (parser.name) {
                            "name" -> {
                                parser.next()
                                fromAgent = parser.text
                            }
                            "member" -> {
                                parser.next()
                                removed.add(parser.text)
                            }
                        }
                        parser.next()
                    }
                    // The acting agent is excluded here too, so the sentence names them only once.
                    val removedNames = removed.filter { it != fromAgent }
                        .map { getAgentAuthorModel(it).name }
                        .joinToString()
                    Utils.getString(
                        R.string.chat_system_message_conference_members_removed,
                        getAgentAuthorModel(fromAgent).name,
                        removedNames
                    )
                }
                ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_member_left, agent.name)
                }
                ChatMessageType.CONFERENCE_CLOSED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_closed, agent.name)
                }
                ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val admin = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    // "name" holds the agent who made the assignment and "admin" the one who
                    // became administrator; each falls back to the zero id on its own.
                    val newAdmin = getAgentAuthorModel(body["admin"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_admin_assigned, admin.name, newAdmin.name)
                }
                ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_member_joined_by_public_link, agent.name)
                }
                else ->
                    throw IllegalArgumentException(
                        "Message is not ConferenceSystemMessage: ${entity.messageType}"
                    )
            }
        return SystemMessageModel(
            author = author,
            messageEntity = entity,
            text = text
        )
    }

}
