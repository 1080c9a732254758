/*
 * Flattens one support-lines list response into separate collections of data objects, one per kind
 * of record. All the work happens in the init block, which walks the received lines first and then
 * the provided lines, appending to the public fields, so the fields are complete once the object
 * is built. Counterparts, agents, agent details and departments go into maps keyed by id, and
 * ticket channels, statuses, kinds and types go into sets. Everything else is appended to lists
 * with no duplicate check. Messages from received lines are owned by the current user, while those
 * from provided lines are owned by each client's agent.
 */
package com.fenteno.web._new_arch.responsemappers

import com.fenteno.web.data.api.responses.v1.SupportLinesListResponse
import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.ClientData
import com.fenteno.web.domain.new_arch.data_objects.CommentData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData
import com.fenteno.web.domain.new_arch.data_objects.ProvidedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData
import com.fenteno.web.domain.new_arch.data_objects.ReceivedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReportData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineScheduleData
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData
import com.fenteno.web.utils.putIfAbsent

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * currentUserID is used only for received lines, as the owner of their last message and file info;
 * provided lines use each client's agent id instead.
 */
class GetSupportLinesResponseMapper(
    currentUserID: String,
    response: SupportLinesListResponse
) {
    /**
     * One entry per element of response.received, in response order.
     */
    val receivedSupportLines = ArrayList<ReceivedSupportLineData>()
    val providedSupportLines = ArrayList<ProvidedSupportLineData>()
    /**
     * Holds days from both received and provided lines; isOfPartnersEmployee separates the regular
     * schedule (false) from the vendor schedule (true), and supportLineID ties each day back to
     * its line.
     */
    val supportLineSchedule = ArrayList<SupportLineScheduleData>()
    val clients = ArrayList<ClientData>()
    /**
     * Appointed specialists of received lines, client agents and appointed specialists of provided
     * lines all share this map keyed by agent id, so one id maps to at most one AgentData.
     */
    val agents = HashMap<String, AgentData>()
    val agentDetails = HashMap<String, AgentDetailsData>()
    val counterparts = HashMap<String, CounterpartData>()
    val departments = HashMap<String, DepartmentData>()
    /**
     * Only the last message of each received line or provided client is mapped, so there is at
     * most one message per line or per client, not a chat history.
     */
    val messages = ArrayList<SupportLineMessageData>()
    val comments = ArrayList<CommentData>()
    val fileInfos = ArrayList<SupportLineFileInfoData>()
    val reports = ArrayList<ReportData>()
    val notifications = ArrayList<PartnerNotificationData>()
    val qualities = ArrayList<TreatmentQualityData>()
    val voiceRecords = ArrayList<VoiceRecordData>()
    val tickets = ArrayList<TicketData>()
    /**
     * These four are sets so that the same channel, status, kind or type carried by many tickets
     * is stored once, as far as the data objects' equality allows.
     */
    val ticketChannels = HashSet<TicketChannelData>()
    val ticketStatuses = HashSet<TicketStatusData>()
    val ticketKinds = HashSet<TicketKindData>()
    val ticketTypes = HashSet<TicketTypeData>()
    /**
     * Read marks are built only from lines or clients that report both a last read message id and
     * its time.
     */
    val readMarks = ArrayList<ReadMarkData>()

    init {
        // Inside this loop, it names the received entry, except where an inner let rebinds it to a
        // vendor, specialist, report or file info.
        response.received.forEach {
            receivedSupportLines.add(it.toDataObject())
            counterparts.putIfAbsent(it.line.counterpart.id) {
                it.line.counterpart.toDataObject()
            }
            // Inside this let, it is the vendor, so the vendor's own id is the key; a line without
            // a vendor adds nothing here.
            it.line.vendor?.let {
                counterparts.putIfAbsent(it.id) { it.toDataObject() }
            }
            it.appointedInfo?.specialist?.let {
                agents.putIfAbsent(it.id) { it.toDataObject() }
            }
            // Example: a line with five schedule days and two vendor schedule days adds seven
            // entries, five flagged false and two flagged true.
            it.line.schedule?.forEach { day ->
                supportLineSchedule.add(day.toDataObject(
                    supportLineID = it.line.id,
                    isOfPartnersEmployee = false,
                ))
            }
            it.line.vendorSchedule?.forEach { day ->
                supportLineSchedule.add(day.toDataObject(
                    supportLineID = it.line.id,
                    isOfPartnersEmployee = true,
                ))
            }
            // Each part of the last message goes to its own collection; comments, voice records
            // and file info point back through message.id, while reports, notifications and
            // qualities carry only their own ids.
            it.lastMessage?.let { message ->
                val messageComments = message.comments?.map { com ->
                    CommentData(
                        messageID = message.id,
                        commentID = com.id,
                        authorID = com.authorID,
                        commentTime = com.date,
                        comment = com.text,
                    )
                } ?: emptyList()
                // A voice record exists only when the message has file info that itself carries
                // one.
                val voiceRecord = message.fileInfo?.voiceRecord?.let { vr ->
                    VoiceRecordData(
                        messageID = message.id,
                        signal = vr.signal,
                        duration = vr.duration,
                    )
                }
                // A missing PDF link and preview become empty strings, a missing size becomes 0
                // and missing preview sizes an empty value, so ReportData never receives null for
                // these.
                val report = message.reportInfo?.let { it ->
                    ReportData(
                        id = it.id,
                        theme = it.theme,
                        pdfUrl = it.pdfFile.orEmpty(),
                        pdfPreviewUrl = it.pdfPreview.orEmpty(),
                        pdfSize = it.pdfFileSize ?: 0L,
                        previewSizes = it.previewSizes.orEmpty(),
                    )
                }
                // A message without notification info adds nothing to notifications.
                val notification = message.notificationInfo?.let { pn ->
                    PartnerNotificationData(
                        id = pn.id,
                        theme = pn.theme,
                        text = pn.text,
                        hint = pn.hint,
                        url = pn.url
                    )
                }
                // lastUpdId takes the id of the quality's author.
                val quality = message.quality?.let { q ->
                    TreatmentQualityData(
                        qualityID = q.id,
                        value = q.value,
                        lastUpdId = q.authorID,
                    )
                }
                // A message with null comments yields an empty list, so this adds nothing instead
                // of failing.
                comments.addAll(messageComments)
                report?.let { reports.add(it) }
                notification?.let { notifications.add(it) }
                quality?.let { qualities.add(it) }
                voiceRecord?.let { voiceRecords.add(it) }

                // The report lambda has closed, so it again names the received entry and this is
                // the line's id.
                val supportLineID = it.line.id
                val messageDataObject = message.toSupportLineDataObject(
                    supportLineID = supportLineID,
                    userID = currentUserID,
                )
                // Here it is the file info, not the received entry; fileTransferID reuses the
                // message id, which links the file to the message it came with.
                val messageFileInfo = message.fileInfo?.let {
                    SupportLineFileInfoData(
                        supportLineID = supportLineID,
                        ownerUserID = currentUserID,
                        fileTransferID = message.id,
                        authorAgentID = it.authorId,
                        uploadedAt = it.uploadedAt,
                        fileName = it.name,
                        fileSize = it.size,
                        fileHash = it.hash,
                        fileID = it.fileId,
                        fileStatus = it.status,
                        previewUrl = it.previewLink,
                        previewSizes = it.previewSizes,
                    )
                }
                // Each ticket part is mapped on its own, so a ticket without a channel still adds
                // the ticket and its other parts.
                val ticketData = message.ticket?.toDataObject()
                val channelData = message.ticket?.channel?.toDataObject()
                val statusData = message.ticket?.status?.toDataObject()
                val kindData = message.ticket?.kind?.toDataObject()
                val typeData = message.ticket?.type?.toDataObject()
                messages.add(messageDataObject)
                messageFileInfo?.let { fileInfos.add(it) }
                ticketData?.let { tickets.add(it) }
                channelData?.let { ticketChannels.add(it) }
                statusData?.let { ticketStatuses.add(it) }
                kindData?.let { ticketKinds.add(it) }
                typeData?.let { ticketTypes.add(it) }
            }

            // Both fields must be non-null; a line with only one of them gets no read mark.
            if (it.lastReadMessageID != null && it.lastReadMessageTime != null) {
                // chatID is the bare line id here, unlike client read marks, and each mark starts
                // in state IS_SENT.
                val lastMessageStatus = ReadMarkData(
                    chatID = it.line.id,
                    chatType = "SUPPORT_LINE",
                    messageID = it.lastReadMessageID,
                    messageTime = it.lastReadMessageTime,
                    state = "IS_SENT",
                )
                readMarks.add(lastMessageStatus)
            }
        }

        // it here names the provided entry; each client below contributes its own agent, details,
        // counterparts, department, message and read mark.
        response.provided.forEach { it ->
            val specialistsAdded = HashSet<String>()
            // Example: a provided line with three clients adds three ClientData rows, all with the
            // same supportLineID, but at most one agent entry per distinct agent id.
            it.clients.forEach { client ->
                specialistsAdded.add(client.agent.id)
                clients.add(client.toDataObject(supportLineID = it.line.id))
                // The agent's basic data and its details go to two maps under the same agent id.
                agents.putIfAbsent(client.agent.id) { client.agent.toAgentDataObject() }
                agentDetails.putIfAbsent(client.agent.id) { client.agent.toAgentDetailsDataObject() }
                // The agent's counterpart and counterpartOwner go into the same counterparts map
                // as received lines' counterparts and vendors, so an id seen in several roles has
                // a single entry.
                counterparts.putIfAbsent(client.agent.counterpart.id) {
                    client.agent.counterpart.toDataObject()
                }
                counterparts.putIfAbsent(client.agent.counterpartOwner.id) {
                    client.agent.counterpartOwner.toDataObject()
                }
                // Departments are filled only from client agents of provided lines; agents without
                // a department add nothing.
                client.agent.department?.let {
                    departments.putIfAbsent(it.id) { it.toDataObject() }
                }
                // Inside this let, it is the specialist, which shares the agents map with the
                // client agent added above.
                client.appointedInfo?.specialist?.let {
                    agents.putIfAbsent(it.id) { it.toDataObject() }
                }
                // Built the same way as for received lines; only the owner id differs, as set
                // below.
                client.lastMessage?.let { message ->
                    val messageComments = message.comments?.map { com ->
                        CommentData(
                            messageID = message.id,
                            commentID = com.id,
                            authorID = com.authorID,
                            commentTime = com.date,
                            comment = com.text,
                        )
                    } ?: emptyList()
                    val voiceRecord = message.fileInfo?.voiceRecord?.let { vr ->
                        VoiceRecordData(
                            messageID = message.id,
                            signal = vr.signal,
                            duration = vr.duration,
                        )
                    }
                    val report = message.reportInfo?.let { it ->
                        ReportData(
                            id = it.id,
                            theme = it.theme,
                            pdfUrl = it.pdfFile.orEmpty(),
                            pdfPreviewUrl = it.pdfPreview.orEmpty(),
                            pdfSize = it.pdfFileSize ?: 0L,
                            previewSizes = it.previewSizes.orEmpty(),
                        )
                    }
                    val notification = message.notificationInfo?.let { pn ->
                        PartnerNotificationData(
                            id = pn.id,
                            theme = pn.theme,
                            text = pn.text,
                            hint = pn.hint,
                            url = pn.url
                        )
                    }
                    val quality = message.quality?.let { q ->
                        TreatmentQualityData(
                            qualityID = q.id,
                            value = q.value,
                            lastUpdId = q.authorID,
                        )
                    }
                    comments.addAll(messageComments)
                    report?.let { reports.add(it) }
                    notification?.let { notifications.add(it) }
                    quality?.let { qualities.add(it) }
                    voiceRecord?.let { voiceRecords.add(it) }

                    // it is again the provided entry here, since the report lambda above has
                    // closed.
                    val supportLineID = it.line.id
                    // The client's agent id serves as owner for both the message and its file
                    // info, so two clients on one line yield two messages with the same
                    // supportLineID but different owners.
                    val agentID = client.agent.id
                    val messageDataObject = message.toSupportLineDataObject(
                        supportLineID = supportLineID,
                        userID = agentID,
                    )
                    // Here it is the file info; ownerUserID uses the agent id rather than
                    // currentUserID.
                    val messageFileInfo = message.fileInfo?.let {
                        SupportLineFileInfoData(
                            supportLineID = supportLineID,
                            ownerUserID = agentID,
                            fileTransferID = message.id,
                            authorAgentID = it.authorId,
                            uploadedAt = it.uploadedAt,
                            fileName = it.name,
                            fileSize = it.size,
                            fileHash = it.hash,
                            fileID = it.fileId,
                            fileStatus = it.status,
                            previewUrl = it.previewLink,
                            previewSizes = it.previewSizes,
                        )
                    }
                    val ticketData = message.ticket?.toDataObject()
                    val channelData = message.ticket?.channel?.toDataObject()
                    val statusData = message.ticket?.status?.toDataObject()
                    val kindData = message.ticket?.kind?.toDataObject()
                    val typeData = message.ticket?.type?.toDataObject()
                    messages.add(messageDataObject)
                    messageFileInfo?.let { fileInfos.add(it) }
                    ticketData?.let { tickets.add(it) }
                    channelData?.let { ticketChannels.add(it) }
                    statusData?.let { ticketStatuses.add(it) }
                    kindData?.let { ticketKinds.add(it) }
                    typeData?.let { ticketTypes.add(it) }
                }
                // Example: agent a1 on line L7 gets chatID a1-L7 and chatType CLIENT_USER, which
                // keeps it apart from SUPPORT_LINE marks keyed by bare line ids.
                if (client.lastReadMessageID != null && client.lastReadMessageTime != null) {
                    // Client read marks are keyed by "<agentID>-<supportLineID>"
                    val lastMessageStatus = ReadMarkData(
                        chatID = "${client.agent.id}-${it.line.id}",
                        chatType = "CLIENT_USER",
                        messageID = client.lastReadMessageID,
                        messageTime = client.lastReadMessageTime,
                        state = "IS_SENT",
                    )
                    readMarks.add(lastMessageStatus)
                }
            }
            // The line's schedules are added once per line, in the same way as for received lines.
            it.line.schedule?.forEach { day ->
                supportLineSchedule.add(day.toDataObject(
                    supportLineID = it.line.id,
                    isOfPartnersEmployee = false,
                ))
            }
            // Vendor days are flagged true, as for received lines.
            it.line.vendorSchedule?.forEach { day ->
                supportLineSchedule.add(day.toDataObject(
                    supportLineID = it.line.id,
                    isOfPartnersEmployee = true,
                ))
            }
            // The provided line and its counterpart are added once, whether the line has clients
            // or not.
            providedSupportLines.add(it.toDataObject())
            // Runs after the clients loop, so the counterparts map may already hold this id from a
            // client agent or a received line.
            counterparts.putIfAbsent(it.line.counterpart.id) { it.line.counterpart.toDataObject() }
        }
    }
}
