package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.XmlUtils

/**
 * Turns support-line system messages into localized text, picking the "provided" or "received"
 * wording by contact type and filling in agent, vendor and line names.
 */
class LastMessageModelFabric {
    /**
     * Must be assigned before any message is built; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Builds the text of a support-line system message for a given message entity and contact type.
     */
    private suspend fun createSupportLineTextSystemMessage(
        message: MessageEntity,
        contactType: ChatContactType?
    ): ResourceHolder<CharSequence> {

        // Every contact type other than the client user gets the "received" wording
        val isProvider = contactType == ChatContactType.CLIENT_USER

        // Each segment is read below with "as String?", so a segment holding a non-String value
        // throws ClassCastException rather than using the fallback id.
        val contentSegments = XmlUtils.parseFlat(message.text)
        val chSeq: CharSequenceHolder = CharSequenceHolder()
        when(message.messageType){
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                // A missing "name" segment is not an error: the lookup still runs with the
                // fallback id.
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_user
                } else{
                    R.string.chat_system_message_support_line_received_treatment_init_by_user
                }
                val entity  = interactor.getAgentShort(agentId)
                chSeq.putResource(
                    resId,
                    entity.surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
                } else{
                    R.string.chat_system_message_support_line_received_treatment_init_by_specialist
                }
                val entity  = interactor.getAgentShort(agentId)
                chSeq.putResource(
                    resId,
                    entity.surnameName
                )
            }

            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                // The provider wording takes no argument, so the agent lookup runs only on the
                // received side.
                if(isProvider) {
                    chSeq.putResource(R.string.chat_system_message_support_line_provided_no_spec_available)
                } else{
                    val entity  = interactor.getAgentShort(agentId)
                    // This wording uses nameLastName, unlike most branches, which use surnameName.
                    chSeq.putResource(
                        R.string.chat_system_message_support_line_received_no_spec_available,
                        entity.nameLastName
                    )
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                val from = contentSegments["from"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val to = contentSegments["to"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_reroute_to_spec
                } else{
                    R.string.chat_system_message_support_line_received_reroute_to_spec
                }
                // Both agents are looked up even when "from" and "to" are the same id; the format
                // arguments are always from first, then to.
                val fromEntity  = interactor.getAgentShort(from)
                val toEntity  = interactor.getAgentShort(to)
                chSeq.putResource(
                    resId,
                    fromEntity.surnameName,
                    toEntity.surnameName
                )
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                val from = contentSegments["from"] as String? ?: "00000000-0000-0000-0000-000000000000"
                // "to" has no fallback here, because its absence picks a different wording below.
                val agent = contentSegments["to"] as String?
                val vendor = contentSegments["vendor"] as String? ?: "00000000-0000-0000-0000-000000000000"

                // Both lookups run before the branch because both wordings need the source agent
                // and the vendor name.
                val fromEntity  = interactor.getAgentShort(from)
                val vendorEntity  = interactor.getCounterpartShort(vendor)
                // An absent "to" and the shared fallback id select the same no-spec wording, with
                // two format arguments instead of three.
                if(agent == null || agent == "00000000-0000-0000-0000-000000000000"){
                    chSeq.putResource(
                        if(isProvider) {
                            R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
                        } else{
                            R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available
                        },
                        fromEntity.surnameName,
                        vendorEntity.counterpartName
                    )
                }else {
                    val resId = if (isProvider) {
                        R.string.chat_system_message_support_line_provided_reroute_to_company
                    } else {
                        R.string.chat_system_message_support_line_received_reroute_to_company
                    }
                    val agentEntity = interactor.getAgentShort(agent)
                    chSeq.putResource(
                        resId,
                        fromEntity.surnameName,
                        vendorEntity.counterpartName,
                        agentEntity.surnameName
                    )
                }

            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                val agent = contentSegments["agent_id"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val line = contentSegments["service_id"] as String? ?: "00000000-0000-0000-0000-000000000000"
                // No fallback for direction: any value other than "to" or "from", including a
                // missing one, ends in the throw below.
                val direction = contentSegments["direction"] as String?
                val agentEntity  = interactor.getAgentShort(agent)
                // The agent and line lookups run before the direction is checked, so a bad
                // direction still costs both calls before it throws.
                val lineEntity  = interactor.getSupportLine(line)
                when(direction){
                    "to" -> {
                        chSeq.putResource(
                            if(isProvider) {
                                R.string.chat_system_message_support_line_provided_reroute_to_line
                            } else{
                                R.string.chat_system_message_support_line_received_reroute_to_line
                            },
                            agentEntity.surnameName,
                            lineEntity.name
                        )
                    }
                    "from" -> {
                        chSeq.putResource(
                            if(isProvider) {
                                R.string.chat_system_message_support_line_provided_reroute_from_line
                            } else{
                                R.string.chat_system_message_support_line_received_reroute_from_line
                            },
                            agentEntity.surnameName,
                            lineEntity.name
                        )
                    }
                    else -> {
                        // Thrown after the interactor calls above have already completed.
                        throw IllegalArgumentException("Reroute direction is not to or from: $direction")
                    }
                }
            }

            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_new_spec_available
                } else{
                    R.string.chat_system_message_support_line_received_new_spec_available
                }
                val entity  = interactor.getAgentShort(agentId)
                chSeq.putResource(
                    resId,
                    entity.surnameName
                )
            }

            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                if(isProvider) {
                    chSeq.putResource(R.string.chat_system_message_support_line_provided_unavailable_line)
                } else{
                    val entity  = interactor.getAgentShort(agentId)
                    chSeq.putResource(
                        R.string.chat_system_message_support_line_received_unavailable_line,
                        entity.nameLastName
                    )
                }
            }

            // This type uses the timelimit strings, and the organization's shortName rather than
            // counterpartName.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val organizationId  = contentSegments["organization"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_timelimit
                } else{
                    R.string.chat_system_message_support_line_received_timelimit
                }
                val agent  = interactor.getAgentShort(agentId)
                val counterpart  = interactor.getCounterpartShort(organizationId)
                chSeq.putResource(
                    resId, agent.surnameName, counterpart.shortName
                )
            }
            else -> {
                // Only the support-line types above are accepted; any other message type is a
                // caller error.
                throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${message.messageType}")
            }
        }

        // Every branch that does not throw has called putResource exactly once before this return.
        return chSeq
    }
}
