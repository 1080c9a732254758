/*
 * Flattens a ContactsListsResponse into flat per-entity collections, all filled inside the
 * constructor, so callers read the public fields once construction returns. The init block runs
 * three passes in fixed order (colleagues, business contacts, then conferences), and each pass
 * appends to the same shared lists and maps. The colleague and business-contact passes build the
 * same records: agents, counterparts, departments, peer-to-peer messages, file infos and read
 * marks. The conference pass instead builds members, conference messages and conference file
 * infos. Every pass pulls comments, voice records, reports, notifications and qualities out of the
 * chat's last message.
 */
package com.fenteno.web._new_arch.responsemappers

import com.fenteno.web.data.api.responses.v1.ContactsListsResponse
import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData
import com.fenteno.web.domain.new_arch.data_objects.ColleagueData
import com.fenteno.web.domain.new_arch.data_objects.CommentData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMemberData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.data_objects.P2PFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData
import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData
import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData
import com.fenteno.web.domain.new_arch.data_objects.ReportData
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData
import com.fenteno.web.utils.putIfAbsent

/**
 * currentUserID is used only when converting conferences. Nothing here clears or refills the
 * collections, so each instance reflects exactly one response.
 */
class GetContactsResponseMapper(currentUserID: String, response: ContactsListsResponse) {

    /**
     * These three lists hold one entry per response item, in response order.
     */
    val colleagues = ArrayList<ColleagueData>()
    val businessContacts = ArrayList<BusinessContactData>()
    val conferences = ArrayList<ConferenceData>()

    /**
     * Holds one entry per member of each conference, tagged with that conference's id, so an agent
     * in two conferences gives two entries.
     */
    val conferenceMembers = ArrayList<ConferenceMemberData>()

    // Details
    val agents = ArrayList<AgentData>()
    /**
     * An entry is appended for each colleague and each business contact without any duplicate
     * check, so an agent listed in both places shows up twice here and in agents.
     */
    val agentDetails = ArrayList<AgentDetailsData>()
    /**
     * Keyed by counterpart id and filled through the putIfAbsent helper, whose lambda builds the
     * value; counterpart and counterpartOwner of every colleague and business contact go into this
     * one map.
     */
    val counterparts = HashMap<String, CounterpartData>()
    /**
     * Filled only for agents whose department is non-null, keyed by department id.
     */
    val departments = HashMap<String, DepartmentData>()

    // Messages
    val p2pMessages = ArrayList<P2PMessageData>()
    /**
     * Holds at most one message per conference, namely its last message.
     */
    val conferenceMessages = ArrayList<ConferenceMessageData>()

    // Remained
    val p2pFileInfos = ArrayList<P2PFileInfoData>()
    /**
     * Each file info here and in p2pFileInfos reuses the message id as its fileTransferID, which
     * ties it to its message record.
     */
    val conferenceFileInfos = ArrayList<ConferenceFileInfoData>()

    /**
     * These lists collect data from the last messages of all three chat kinds; nothing is added
     * for a chat whose lastMessage is null.
     */
    val comments = ArrayList<CommentData>()
    val voiceRecords = ArrayList<VoiceRecordData>()
    val reports = ArrayList<ReportData>()
    val notifications = ArrayList<PartnerNotificationData>()
    val qualities = ArrayList<TreatmentQualityData>()
    /**
     * Holds one mark per chat that has both a last-read message id and time, with chatType
     * COLLEAGUE, BUSINESS or CONFERENCE.
     */
    val readMarks = ArrayList<ReadMarkData>()

    /**
     * Filled only from conference members, one entry per agent id; the set collapses an agent who
     * sits in several conferences to one entry, and the ids are not checked against agents.
     */
    val uniqueUnknownAgents = HashSet<String>()

    /**
     * The passes run in this order, so for a counterpart or department shared by a colleague and a
     * business contact, the colleague's copy is offered to the map first.
     */
    init {
        // Colleague pass: each item yields the colleague record, its agent records and its
        // counterpart and department entries, plus message and read-mark records when present.
        response.colleagues.forEach { item ->
            val colleagueData = item.toDataObject()

            colleagues.add(colleagueData)

            agents.add(item.agent.toAgentDataObject())
            agentDetails.add(item.agent.toAgentDetailsDataObject())

            // The same id can arrive as counterpart and as counterpartOwner, or from several
            // agents, and both calls go to the single counterparts map.
            counterparts.putIfAbsent(item.agent.counterpart.id) {
                item.agent.counterpart.toDataObject()
            }
            counterparts.putIfAbsent(item.agent.counterpartOwner.id) {
                item.agent.counterpartOwner.toDataObject()
            }
            item.agent.department?.let { department ->
                departments.putIfAbsent(department.id) { department.toDataObject() }
            }

            // All message-derived records below exist only when the chat has a last message.
            item.lastMessage?.also { message ->
                val comments = message.comments?.map { comment ->
                    CommentData(
                        messageID = message.id,
                        commentID = comment.id,
                        authorID = comment.authorID,
                        commentTime = comment.date,
                        comment = comment.text
                    )
                } ?: emptyList()

                // A voice record needs both fileInfo and its voiceRecord; such a message also
                // produces a P2PFileInfoData further down from the same fileInfo.
                val voiceRecord = message.fileInfo?.voiceRecord?.let { voiceRecord ->
                    VoiceRecordData(
                        messageID = message.id,
                        signal = voiceRecord.signal,
                        duration = voiceRecord.duration
                    )
                }

                // Missing report fields get defaults, so a report with no pdfFileSize and no
                // pdfPreview is stored with pdfSize 0 and pdfPreviewUrl "".
                message.reportInfo?.let { report ->
                    ReportData(
                        id = report.id,
                        theme = report.theme,
                        pdfUrl = report.pdfFile ?: "",
                        pdfPreviewUrl = report.pdfPreview ?: "",
                        pdfSize = report.pdfFileSize ?: 0L,
                        previewSizes = report.previewSizes ?: ""
                    )
                }?.also { reports.add(it) }
                // Notification fields are copied unchanged; no defaults are applied here.
                message.notificationInfo?.let { notification ->
                    PartnerNotificationData(
                        id = notification.id,
                        theme = notification.theme,
                        text = notification.text,
                        hint = notification.hint,
                        url = notification.url
                    )
                }?.also { notifications.add(it) }
                message.quality?.let { quality ->
                    TreatmentQualityData(
                        qualityID = quality.id,
                        value = quality.value,
                        lastUpdId = quality.authorID
                    )
                }?.also { qualities.add(it) }

                // The local comments list shadows the field, which is why the field is reached
                // through this; without it the list would be added to itself.
                this.comments.addAll(comments)
                voiceRecord?.also { this.voiceRecords.add(it) }

                // The message is keyed by the other party's agent id, so each colleague chat's
                // message is stored under that colleague.
                val colleagueID = item.agent.id
                val messageData = message.toP2PDataObject(colleagueID)

                // recipientID is the colleague's agent id, the same key given to the message.
                message.fileInfo?.let { fileInfo ->
                    P2PFileInfoData(
                        recipientID = colleagueID,
                        fileTransferID = message.id,
                        authorAgentID = fileInfo.authorId,
                        uploadedAt = fileInfo.uploadedAt,
                        fileName = fileInfo.name,
                        fileSize = fileInfo.size,
                        fileHash = fileInfo.hash,
                        fileID = fileInfo.fileId,
                        fileStatus = fileInfo.status,
                        previewUrl = fileInfo.previewLink,
                        previewSizes = fileInfo.previewSizes
                    )
                }?.also { fileInfo ->
                    p2pFileInfos.add(fileInfo)
                }

                // Exactly one P2P message is added per colleague with a last message, whatever
                // attachments it carries.
                p2pMessages.add(messageData)
            }

            // Both values must be present; if either is null the chat gets no read mark. The null
            // check also lets them be passed as non-null arguments.
            if (item.lastReadMessageID != null && item.lastReadMessageTime != null) {
                readMarks.add(
                    ReadMarkData(
                        chatID = item.agent.id,
                        chatType = "COLLEAGUE",
                        messageID = item.lastReadMessageID,
                        messageTime = item.lastReadMessageTime,
                        state = "IS_SENT",
                    )
                )
            }
        }

        // Business-contact pass: it builds the same records as the colleague pass and shares its
        // collections, so colleague and business chats can only be told apart through the read
        // mark's chatType.
        response.businessContacts.forEach { item ->
            val businessContactData = item.toDataObject()

            businessContacts.add(businessContactData)

            agents.add(item.agent.toAgentDataObject())
            agentDetails.add(item.agent.toAgentDetailsDataObject())

            counterparts.putIfAbsent(item.agent.counterpart.id) {
                item.agent.counterpart.toDataObject()
            }
            counterparts.putIfAbsent(item.agent.counterpartOwner.id) {
                item.agent.counterpartOwner.toDataObject()
            }
            item.agent.department?.let { department ->
                departments.putIfAbsent(department.id) { department.toDataObject() }
            }

            item.lastMessage?.also { message ->
                val comments = message.comments?.map { comment ->
                    CommentData(
                        messageID = message.id,
                        commentID = comment.id,
                        authorID = comment.authorID,
                        commentTime = comment.date,
                        comment = comment.text
                    )
                } ?: emptyList()

                val voiceRecord = message.fileInfo?.voiceRecord?.let { voiceRecord ->
                    VoiceRecordData(
                        messageID = message.id,
                        signal = voiceRecord.signal,
                        duration = voiceRecord.duration
                    )
                }

                message.reportInfo?.let { report ->
                    ReportData(
                        id = report.id,
                        theme = report.theme,
                        pdfUrl = report.pdfFile ?: "",
                        pdfPreviewUrl = report.pdfPreview ?: "",
                        pdfSize = report.pdfFileSize ?: 0L,
                        previewSizes = report.previewSizes ?: ""
                    )
                }?.also { reports.add(it) }
                message.notificationInfo?.let { notification ->
                    PartnerNotificationData(
                        id = notification.id,
                        theme = notification.theme,
                        text = notification.text,
                        hint = notification.hint,
                        url = notification.url
                    )
                }?.also { notifications.add(it) }
                message.quality?.let { quality ->
                    TreatmentQualityData(
                        qualityID = quality.id,
                        value = quality.value,
                        lastUpdId = quality.authorID
                    )
                }?.also { qualities.add(it) }

                this.comments.addAll(comments)
                voiceRecord?.also { this.voiceRecords.add(it) }

                // Despite its name, this holds the business contact's agent id, which becomes the
                // key of the message and its file info.
                val colleagueID = item.agent.id
                val messageData = message.toP2PDataObject(colleagueID)

                message.fileInfo?.let { fileInfo ->
                    P2PFileInfoData(
                        recipientID = colleagueID,
                        fileTransferID = message.id,
                        authorAgentID = fileInfo.authorId,
                        uploadedAt = fileInfo.uploadedAt,
                        fileName = fileInfo.name,
                        fileSize = fileInfo.size,
                        fileHash = fileInfo.hash,
                        fileID = fileInfo.fileId,
                        fileStatus = fileInfo.status,
                        previewUrl = fileInfo.previewLink,
                        previewSizes = fileInfo.previewSizes
                    )
                }?.also { fileInfo ->
                    p2pFileInfos.add(fileInfo)
                }

                p2pMessages.add(messageData)
            }

            if (item.lastReadMessageID != null && item.lastReadMessageTime != null) {
                // This is the only place that tags read marks as BUSINESS.
                readMarks.add(
                    ReadMarkData(
                        chatID = item.agent.id,
                        chatType = "BUSINESS",
                        messageID = item.lastReadMessageID,
                        messageTime = item.lastReadMessageTime,
                        state = "IS_SENT",
                    )
                )
            }
        }

        // Conference pass: it adds no agent, counterpart or department records, and the
        // currentUserID given to the constructor is used only in this conversion.
        response.conferences.forEach { item ->
            val conferenceData = item.toDataObject(currentUserID)

            conferences.add(conferenceData)

            // Each member is converted with the conference id so it can be linked back to its
            // conference.
            item.members.forEach { member ->
                val memberData = member.toDataObject(item.id)
                conferenceMembers.add(memberData)

                // Every member's agent id goes into the set, with no check against the agents
                // gathered in the earlier passes.
                uniqueUnknownAgents.add(member.agentID)
            }

            item.lastMessage?.also { message ->
                val comments = message.comments?.map { comment ->
                    CommentData(
                        messageID = message.id,
                        commentID = comment.id,
                        authorID = comment.authorID,
                        commentTime = comment.date,
                        comment = comment.text
                    )
                } ?: emptyList()

                val voiceRecord = message.fileInfo?.voiceRecord?.let { voiceRecord ->
                    VoiceRecordData(
                        messageID = message.id,
                        signal = voiceRecord.signal,
                        duration = voiceRecord.duration
                    )
                }

                message.reportInfo?.let { report ->
                    ReportData(
                        id = report.id,
                        theme = report.theme,
                        pdfUrl = report.pdfFile ?: "",
                        pdfPreviewUrl = report.pdfPreview ?: "",
                        pdfSize = report.pdfFileSize ?: 0L,
                        previewSizes = report.previewSizes ?: ""
                    )
                }?.also { reports.add(it) }
                message.notificationInfo?.let { notification ->
                    PartnerNotificationData(
                        id = notification.id,
                        theme = notification.theme,
                        text = notification.text,
                        hint = notification.hint,
                        url = notification.url
                    )
                }?.also { notifications.add(it) }
                message.quality?.let { quality ->
                    TreatmentQualityData(
                        qualityID = quality.id,
                        value = quality.value,
                        lastUpdId = quality.authorID
                    )
                }?.also { qualities.add(it) }

                this.comments.addAll(comments)
                voiceRecord?.also { this.voiceRecords.add(it) }

                val conferenceID = item.id
                // Conference messages are keyed by the conference id instead of an agent id.
                val messageData = message.toConferenceDataObject(conferenceID)

                // This mirrors the P2P file info but fills conferenceID where the P2P version
                // fills recipientID.
                message.fileInfo?.let { fileInfo ->
                    ConferenceFileInfoData(
                        conferenceID = conferenceID,
                        fileTransferID = message.id,
                        authorAgentID = fileInfo.authorId,
                        uploadedAt = fileInfo.uploadedAt,
                        fileName = fileInfo.name,
                        fileSize = fileInfo.size,
                        fileHash = fileInfo.hash,
                        fileID = fileInfo.fileId,
                        fileStatus = fileInfo.status,
                        previewUrl = fileInfo.previewLink,
                        previewSizes = fileInfo.previewSizes
                    )
                }?.also { fileInfo ->
                    conferenceFileInfos.add(fileInfo)
                }

                conferenceMessages.add(messageData)
            }

            // Here chatID is the conference id, unlike the two earlier passes where it is the
            // agent id.
            if (item.lastReadMessageID != null && item.lastReadMessageTime != null) {
                readMarks.add(
                    ReadMarkData(
                        chatID = item.id,
                        chatType = "CONFERENCE",
                        messageID = item.lastReadMessageID,
                        messageTime = item.lastReadMessageTime,
                        state = "IS_SENT",
                    )
                )
            }
        }
    }
}
