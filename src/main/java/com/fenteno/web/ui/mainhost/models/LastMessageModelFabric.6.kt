package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser

class LastMessageModelFabric {

    /**
     * Must be assigned before any message is built. Otherwise the first lookup throws.
     */
    lateinit var interactor: IMessageFabricInteractor


    // Turns a conference system message entity into its localized text holder,
    // resolving member and administrator names through the interactor.
    private suspend fun createConferenceSystemMessage(entity: MessageEntity): ResourceHolder<CharSequence> {
        val holder = CharSequenceHolder()
        val defaultUserId = "00000000-0000-0000-0000-000000000000"

        when (entity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val params = XmlUtils.parseFlat(entity.text)
                // When "name" is absent, this fixed id is looked up instead, so the text is still
                // built.
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_new, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                // A missing conference name is shown as an empty string, not an error.
                val conferenceName = params["conferencename"] ?: ""
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_name_changed, agentShortModel.surnameName, conferenceName)
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_avatar_changed, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                var userId = defaultUserId
                val members = mutableListOf<String>()
                val parser = XmlUtils.createParser(entity.text)
                // Walks the whole document. A "name" or "member" element's text is read with one
                // next() after its start tag, and a later "name" overwrites an earlier one.
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                    when (parser.name) {
                        "name" -> {
                            parser.next()
                            userId = parser.text
                        }
                        "member" -> {
                            parser.next()
                            members += parser.text
                        }
                    }
                    parser.next()
                }
                // A single added member who is also the initiator counts as a self-join and gets
                // the same public-link text as CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK.
                if (members.size == 1 && members[0] == userId) {
                    val agentShortModel = interactor.getAgentShort(userId)
                    holder.putResource(R.string.chat_system_message_conference_member_joined_by_public_link, agentShortModel.surnameName)
                } else {
                    // The initiator is dropped from the listed names. For example, name A with
                    // members A, B, C reads as A adding "B, C". If no other member is left, the
                    // list is an empty string.
                    val members2 = members.filter { it != userId }
                    // Each remaining member is looked up separately and in order, so duplicate ids
                    // are looked up and listed more than once.
                    val membersNames = members2.map { interactor.getAgentShort(it).surnameName }.joinToString()
                    val agentShortModel = interactor.getAgentShort(userId)
                    holder.putResource(R.string.chat_system_message_conference_members_added, agentShortModel.surnameName, membersNames)
                }
            }
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                var userId = defaultUserId
                val members = mutableListOf<String>()
                val parser = XmlUtils.createParser(entity.text)
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                    when (parser.name) {
                        "name" -> {
                            parser.next()
                            userId = parser.text
                        }
                        "member" -> {
                            parser.next()
                            members += parser.text
                        }
                    }
                    parser.next()
                }
                // As with additions, the initiator is never listed among the removed members.
                val members2 = members.filter { it != userId }
                val membersNames = members2.map { interactor.getAgentShort(it).surnameName }.joinToString()
                val ownerNameModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_members_removed, ownerNameModel.surnameName, membersNames)
            }
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_member_left, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_closed, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val params = XmlUtils.parseFlat(entity.text)
                // Two lookups: "name" is the acting owner and "admin" is the newly assigned
                // administrator. Both fall back to the fixed id.
                val ownerNameModel = interactor.getAgentShort(params["name"] ?: defaultUserId)
                val adminNameModel = interactor.getAgentShort(params["admin"] ?: defaultUserId)
                holder.putResource(R.string.chat_system_message_conference_admin_assigned, ownerNameModel.surnameName, adminNameModel.surnameName)
            }
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_member_joined_by_public_link, agentShortModel.surnameName)
            }
            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
        }
        return holder
    }

}
