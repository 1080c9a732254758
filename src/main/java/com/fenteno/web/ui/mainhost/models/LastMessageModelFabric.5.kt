package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser

class LastMessageModelFabric {
	/**
	 * Must be assigned before any message is built; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var interactor : IMessageFabricInteractor
	// Builds the localized text of a conference system message
	private suspend fun createConferenceSystemMessage(entity: MessageEntity) : ResourceHolder<CharSequence>{
		val holder = CharSequenceHolder()
		when(entity.messageType){
			ChatMessageType.CONFERENCE_CREATED -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				// A missing "name" falls back to a fixed placeholder id, so getAgentShort always
				// gets a non-null id.
				val createdAgent = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(createdAgent)
				holder.putResource(
						R.string.chat_system_message_conference_new,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_NAME_CHANGED -> {
				val creationAnswer = XmlUtils.parseFlat(entity.text)
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val agent = interactor.getAgentShort(creationAnswer["name"] ?: defauldAgent)
				// A missing conference name is shown as an empty string.
				val conferenceName = creationAnswer["conferencename"] ?: ""
				holder.putResource(
						R.string.chat_system_message_conference_name_changed,
						agent.surnameName,conferenceName
				)
			}
			ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoChange = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoChange)
				holder.putResource(
						R.string.chat_system_message_conference_avatar_changed,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
				var names = ArrayList<String>()
				var who = "00000000-0000-0000-0000-000000000000"
				val parser = XmlUtils.createParser(entity.text)
				// Walks the XML by hand because this payload repeats "member", which a flat key
				// map could not keep. Other tags are ignored; "who" keeps the last "name" seen.
				while (parser.eventType != XmlPullParser.END_DOCUMENT) {
					// Text and end events are stepped past, so the name check below normally sees
					// the next tag.
					if(parser.eventType != XmlPullParser.START_TAG) {
						parser.next()
					}
					when(parser.name){
						"name" -> {
							// Moves from the start tag to its text node, where the id is read.
							parser.next()
							who =parser.text
						}
						"member" -> {
							parser.next()
							names.add(parser.text)
						}
					}
					//next string tag or end tag
					parser.next()
				}
				// A single added member who is also the actor is shown as a join by public link,
				// with the same text as CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK.
				if(names.size == 1 && names[0] == who) {
					val agent = interactor.getAgentShort(who)
					holder.putResource(
							R.string.chat_system_message_conference_member_joined_by_public_link,
							agent.surnameName
					)
				} else {
					// The actor is dropped from the list so they are not named twice, e.g. members
					// [A, B, who] become "A, B" after joinToString.
					names = names.filter { it != who } as ArrayList<String>
					val nameAgents = names.map { interactor.getAgentShort(it).surnameName }
					holder.putResource(
							R.string.chat_system_message_conference_members_added,
							interactor.getAgentShort(who).surnameName,nameAgents.joinToString()
					)
				}
			}
			ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
				var names = ArrayList<String>()
				var who = "00000000-0000-0000-0000-000000000000"
				val parser = XmlUtils.createParser(entity.text)
				while (parser.eventType != XmlPullParser.END_DOCUMENT) {
					if(parser.eventType != XmlPullParser.START_TAG) {
						parser.next()
					}
					when(parser.name){
						"name" -> {
							parser.next()
							who =parser.text
						}
						"member" -> {
							parser.next()
							names.add(parser.text)
						}
					}
					//next string tag or end tag
					parser.next()
				}
				// As with additions, the actor is left out of the removed names.
				names = names.filter{it != who } as ArrayList<String>
				val nameAgents = names.map { interactor.getAgentShort(it).surnameName }
				holder.putResource(
						R.string.chat_system_message_conference_members_removed,
						interactor.getAgentShort(who).surnameName,nameAgents.joinToString()
				)
			}
			ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoLeaveConference = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoLeaveConference)
				holder.putResource(
						R.string.chat_system_message_conference_member_left,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_CLOSED -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoClosedConference = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoClosedConference)
				holder.putResource(
						R.string.chat_system_message_conference_closed,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
				val creationAnswer = XmlUtils.parseFlat(entity.text)
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val agent = interactor.getAgentShort(creationAnswer["name"] ?: defauldAgent)
				val adminAgentId = creationAnswer["admin"] ?: defauldAgent
				val adminAgent = interactor.getAgentShort(adminAgentId).surnameName
				holder.putResource(
						R.string.chat_system_message_conference_admin_assigned,
						agent.surnameName,adminAgent
				)
			}
			ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoFilledConference = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoFilledConference)
				holder.putResource(
						R.string.chat_system_message_conference_member_joined_by_public_link,
						agent.surnameName
				)
			}
			else -> {
				// Only the conference types above are accepted; any other message type is
				// rejected.
				throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
			}
		}
		return holder
	}
}
