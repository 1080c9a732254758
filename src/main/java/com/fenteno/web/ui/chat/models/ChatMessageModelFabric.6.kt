package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.SystemMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils

class ChatMessageModelFabric {
	/**
	 * Must be assigned before any message is built, or the first access throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var interactor: IMessageFabricInteractor

	private suspend fun createSupportLineTextSystemMessage(entity: SupportLineMessageEntity,
	                                                       type: ChatContactType): SystemMessageModel {

		//// Parse data
		val author = getSupportLineAuthorModel(entity.supportLineID)
		// Client users get the "provided" strings and everyone else the "received" ones, so every
		// branch below picks between a pair.
		val isClientUser = type == ChatContactType.CLIENT_USER

		// Fallback ID for tags missing from the message text
		val zeroGuid = "00000000-0000-0000-0000-000000000000"
		// Parsed once; each branch reads only its own keys ("name", "from", "to", "vendor",
		// "organization").
		val tags = XmlUtils.parseFlat(entity.text)
		val text = when (entity.messageType) {
			ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
				val specificeID = tags["name"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_treatment_init_by_user
				else R.string.chat_system_message_support_line_received_treatment_init_by_user,
					interactor.getAgentShort(specificeID).surnameName)
			}
			ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
				val specificeID = tags["name"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
				else R.string.chat_system_message_support_line_received_treatment_init_by_specialist,
					interactor.getAgentShort(specificeID).surnameName)
			}
			ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
				val specificeID = tags["name"] ?: zeroGuid
				// The client-user text takes no name argument, so the agent is looked up only for
				// the other side.
				if (isClientUser)
					Utils.getString(R.string.chat_system_message_support_line_provided_no_spec_available)
				else
					Utils.getString(R.string.chat_system_message_support_line_received_no_spec_available,
						interactor.getAgentShort(specificeID).nameLastName)
			}
			ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
				val fromSpecificeID = tags["from"] ?: zeroGuid
				val toSpecificeID = tags["to"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_reroute_to_spec
				else R.string.chat_system_message_support_line_received_reroute_to_spec,
					interactor.getAgentShort(fromSpecificeID).surnameName,
						interactor.getAgentShort(toSpecificeID).surnameName)
			}
			ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
				val specificeID = tags["from"] ?: zeroGuid
				val to = tags["to"]
				val vendorID = tags["vendor"] ?: zeroGuid
				// Looked up before the branch because both strings below need the source agent and
				// vendor.
				val agent = interactor.getAgentShort(specificeID)
				val vendor = interactor.getCounterpartShort(vendorID)
				// "to" has no fallback, so a missing tag and one equal to zeroGuid both choose the
				// two-argument "no spec available" text. Only a real ID adds the target agent as a
				// third argument.
				if (to == null || to == zeroGuid) {
					Utils.getString(
						if (isClientUser)
							R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
						else R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available,
							agent.surnameName, vendor.counterpartName)
				} else {
					Utils.getString(if (isClientUser)
						R.string.chat_system_message_support_line_provided_reroute_to_company
					else R.string.chat_system_message_support_line_received_reroute_to_company,
						agent.surnameName, vendor.counterpartName,
							interactor.getAgentShort(to).surnameName
					)
				}
			}
			ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
				val specificeID = tags["name"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_new_spec_available
				else R.string.chat_system_message_support_line_received_new_spec_available,
					interactor.getAgentShort(specificeID).surnameName
				)
			}
			ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
				val specificeID = tags["name"] ?: zeroGuid
				// As with no spec available, the agent name appears only in the non-client text.
				if (isClientUser)
					Utils.getString(R.string.chat_system_message_support_line_provided_unavailable_line
					)
				else
					Utils.getString(R.string.chat_system_message_support_line_received_unavailable_line,
						interactor.getAgentShort(specificeID).nameLastName)
			}
			// This type uses the "timelimit" strings and the counterpart's shortName, not
			// counterpartName.
			ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
				val specificeID = tags["name"] ?: zeroGuid
				val organizationID = tags["organization"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_timelimit
				else R.string.chat_system_message_support_line_received_timelimit,
					interactor.getAgentShort(specificeID).surnameName,
					interactor.getCounterpartShort(organizationID).shortName
				)
			}
			else -> throw IllegalArgumentException(
				"Message is not SupportLineTextSystemMessage: ${entity.messageType}"
			)
		}

		//// Create model
		return SystemMessageModel(
			author = author, entity = entity, text = text
		)
	}
}
