package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.XmlUtils

/**
 * Builds the text for support-line system messages. The interactor must be assigned before first
 * use, or the lateinit access throws.
 */
class LastMessageModelFabric {
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Picks a string resource and its format arguments by message type and user type. Throws
     * IllegalArgumentException for any type that is not a support-line system message.
     */
    private suspend fun createSupportLineTextSystemMessage(
        message: MessageEntity,
        userType: ChatContactType
    ): ResourceHolder<CharSequence> {
        val text = message.text
        // Parameters come from flat XML in the message text; each value is read with a safe String
        // cast, so a missing or non-string value falls back.
        val params = XmlUtils.parseFlat(text)

        val messageType = message.messageType
        // Only CLIENT_USER gets the "provided" strings; every other contact type gets the
        // "received" strings.
        val clientType = userType == ChatContactType.CLIENT_USER

        // Fallback id for any id parameter that is missing or not a string; the lookup still runs
        // with it rather than failing here.
        val zeroUuid: String = "00000000-0000-0000-0000-000000000000"

        val placeholder = CharSequenceHolder()
        when (messageType) {
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                // The client text takes no agent argument, so the agent lookup runs only for other
                // user types.
                if (clientType) {
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_provided_no_spec_available
                    )
                } else {
                    // These no-spec texts take nameLastName, while the other agent texts take
                    // surnameName.
                    val agent = interactor.getAgentShort(agentId)
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_received_no_spec_available,
                        agent.nameLastName
                    )
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_user
                } else {
                    R.string.chat_system_message_support_line_received_treatment_init_by_user
                }
                val agent = interactor.getAgentShort(agentId)
                placeholder.putResource(resId, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
                } else {
                    R.string.chat_system_message_support_line_received_treatment_init_by_specialist
                }
                val agent = interactor.getAgentShort(agentId)
                placeholder.putResource(resId, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_new_spec_available
                } else {
                    R.string.chat_system_message_support_line_received_new_spec_available
                }
                val agent = interactor.getAgentShort(agentId)
                placeholder.putResource(resId, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                val agentIdFrom: String = params["from"] as? String ?: zeroUuid
                val agentIdTo: String = params["to"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_reroute_to_spec
                } else {
                    R.string.chat_system_message_support_line_received_reroute_to_spec
                }
                // Arguments go in from-then-to order, the same order the format arguments are
                // passed in below.
                val agentFrom = interactor.getAgentShort(agentIdFrom)
                val agentTo = interactor.getAgentShort(agentIdTo)
                placeholder.putResource(
                    resId,
                    agentFrom.surnameName,
                    agentTo.surnameName
                )
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                val agentIdFrom: String = params["from"] as? String ?: zeroUuid
                val agentIdTo: String? = params["to"] as? String
                val organizationIdTo: String = params["vendor"] as? String ?: zeroUuid

                // Both branches below show the source agent and the organization, so these lookups
                // come before the branch.
                val agentFrom = interactor.getAgentShort(agentIdFrom)
                val organization = interactor.getCounterpartShort(organizationIdTo)

                // A missing "to" and the zero id both select the no-specialist strings, so both
                // forms mean no receiving agent and skip the third lookup.
                if (agentIdTo != null && agentIdTo != zeroUuid) {
                    val resId = if (clientType) {
                        R.string.chat_system_message_support_line_provided_reroute_to_company
                    } else {
                        R.string.chat_system_message_support_line_received_reroute_to_company
                    }
                    val agentTo = interactor.getAgentShort(agentIdTo)
                    placeholder.putResource(
                        resId,
                        agentFrom.surnameName,
                        organization.counterpartName,
                        agentTo.surnameName
                    )
                } else {
                    val resId = if (clientType) {
                        R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
                    } else {
                        R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available
                    }
                    placeholder.putResource(
                        resId,
                        agentFrom.surnameName,
                        organization.counterpartName
                    )
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                val agentId: String = params["agent_id"] as? String ?: zeroUuid
                val supportLineId: String = params["service_id"] as? String ?: zeroUuid
                // Direction is compared raw, not cast; only "to" and "from" are accepted.
                val direction = params["direction"]
                val agent = interactor.getAgentShort(agentId)
                val supportLine: BaseSupportLineEntity = interactor.getSupportLine(supportLineId)

                when (direction) {
                    "to" -> {
                        val resId = if (clientType) {
                            R.string.chat_system_message_support_line_provided_reroute_to_line
                        } else {
                            R.string.chat_system_message_support_line_received_reroute_to_line
                        }
                        placeholder.putResource(
                            resId,
                            agent.surnameName,
                            supportLine.name
                        )
                    }

                    "from" -> {
                        val resId = if (clientType) {
                            R.string.chat_system_message_support_line_provided_reroute_from_line
                        } else {
                            R.string.chat_system_message_support_line_received_reroute_from_line
                        }
                        placeholder.putResource(
                            resId,
                            agent.surnameName,
                            supportLine.name
                        )
                    }

                    else -> {
                        // Reached for a missing or unknown direction, after the agent and line
                        // lookups have already run.
                        throw IllegalArgumentException("Reroute direction is not to or from: $direction")
                    }
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                // This type reads the organization from "organization" and shows its shortName,
                // unlike reroute-to-company, which reads "vendor" and shows counterpartName.
                val counterpartId: String = params["organization"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_timelimit
                } else {
                    R.string.chat_system_message_support_line_received_timelimit
                }
                val agent = interactor.getAgentShort(agentId)
                val counterpart = interactor.getCounterpartShort(counterpartId)
                placeholder.putResource(
                    resId,
                    agent.surnameName,
                    counterpart.shortName
                )
            }

            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                // As with the no-spec message, the lookup runs only when the text needs the agent
                // name.
                if (clientType ) {
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_provided_unavailable_line
                    )
                } else {
                    val agent = interactor.getAgentShort(agentId)
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_received_unavailable_line,
                        agent.nameLastName
                    )
                }
            }

            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: $messageType")
        }
        return placeholder
    }

}
