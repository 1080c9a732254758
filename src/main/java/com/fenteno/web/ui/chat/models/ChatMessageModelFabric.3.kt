package com.fenteno.web.ui.chat.models

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.models.messages.ReportMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser

class ChatMessageModelFabric() {

    lateinit var interactor: IMessageFabricInteractor

    private suspend fun createBotTextMessage(entity: MessageEntity, chatType: ChatContactType): TextMessageModel {

        val parser = XmlUtils.createParser(entity.text)

        val buttonsArray = arrayListOf<String>()
        var text = ""

        while(parser.eventType != XmlPullParser.END_DOCUMENT)
        {
            if(parser.eventType != XmlPullParser.START_TAG) parser.next()
            val tagName = parser.name

            when(tagName) {
                "body" -> {
                    // Takes the body's first text event only.
                    parser.next()
                    text = parser.text
                }
                "button" -> {
                    parser.next()
                    var buttonText: String
                    var buttonID: String? = null
                    // A button's first child must be id (followed by text) or text alone; anything
                    // else throws.
                    if(parser.name == "id") {
                        buttonID = parser.nextText()
                        // nextText leaves the parser on the id end tag, so this moves to the text
                        // start tag, which must follow id directly.
                        parser.next()
                        buttonText = parser.nextText()
                    }
                    else if(parser.name == "text") {
                        buttonText = parser.nextText()
                    }
                    else throw IllegalArgumentException("Wrong server message")

                    // With id "3" and text "Yes" this gives "3 - Yes"; without an id it is just
                    // "Yes".
                    buttonText = ((buttonID?.let { "$it - " }?: "") + buttonText).trim()

                    buttonsArray.add(buttonText)
                }
            }

            parser.next()
        }

        // Button captions are appended to the text only in client chats
        if(chatType == ChatContactType.CLIENT_USER && buttonsArray.isNotEmpty())
            // Text "Hi" with buttons ["3 - Yes", "No"] becomes "Hi\n\n3 - Yes\nNo".
            text += buttonsArray.joinToString(prefix = "\n\n", separator = "\n")

        val authorModel = getAgentAuthorModel(entity.authorID)

        return TextMessageModel(
            false,
            authorModel,
            entity,
            0,
            text,
            0,
        )
    }

    private suspend fun createNotificationMessage(entity: SupportLineMessageEntity, chatType: ChatContactType): PartnerNotificationMessageModel {

        val isSupportLineChat = (chatType == ChatContactType.CLIENT_USER)

        val arguments = XmlUtils.parseFlat(entity.text)

        val partnerNotificationID = arguments["partner_notification_id"] ?: throw IllegalArgumentException("No notification id")

        // In client-user chats the message owner is the author; otherwise the current user is.
        val supportLineAuthorID =
            if(isSupportLineChat) entity.ownerUserID
            else getCurrentUserID()
        val supportLineAuthor = interactor.getAgent(supportLineAuthorID)
        val supportLineAuthorModel = getSupportLineAuthorModel(entity.supportLineID)
        val partnerNotificationEntity = interactor.getPartnerNotification(partnerNotificationID)
        // The counterpart comes from the author agent, so getAgent must run first.
        val approverCounterpart = interactor.getCounterpart(supportLineAuthor.counterpartID)

        return PartnerNotificationMessageModel(
            author = supportLineAuthorModel,
            messageEntity = entity,
            partnerNotificationEntity = partnerNotificationEntity,
            slAuthor = supportLineAuthor,
            agentCounterpart = approverCounterpart,
        )
    }

    private suspend fun createReportMessage(entity: SupportLineMessageEntity): ReportMessageModel {

        val arguments = XmlUtils.parseFlat(entity.text)

        val reportID = arguments["partner_report_id"] ?: throw IllegalArgumentException("No report id")

        val authorModel = getSupportLineAuthorModel(entity.supportLineID)

        val partnerReportMessage = interactor.getPartnerReport(reportID, entity.messageID)

        return ReportMessageModel(
            author = authorModel,
            messageEntity = entity,
            partnerReportEntity = partnerReportMessage,
        )
    }
}
