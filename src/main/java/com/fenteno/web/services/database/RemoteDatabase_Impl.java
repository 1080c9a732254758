/*
 * Defines the concrete Room database behind RemoteDatabase: it creates, drops, validates and
 * clears forty local tables for chat messages, file transfers, contacts, conferences, support
 * lines, tickets and connection settings, and hands out forty lazily built DAO objects.
 * createOpenHelper supplies a delegate that the library calls back later: createAllTables builds
 * the schema on a new file, onOpen turns on foreign keys and starts change tracking, and
 * onValidateSchema compares the on-disk tables with the expected ones. The forty table names are
 * repeated separately in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed in one place must be
 * changed in all of them. DAO getters share this object's monitor and cache their instances in
 * volatile fields.
 */
package com.fenteno.web.services.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenteno.web.services.database.dao.AgentDetailsDao;
import com.fenteno.web.services.database.dao.AgentDetailsDao_Impl;
import com.fenteno.web.services.database.dao.AgentSessionDao;
import com.fenteno.web.services.database.dao.AgentSessionDao_Impl;
import com.fenteno.web.services.database.dao.BusinessContactDao;
import com.fenteno.web.services.database.dao.BusinessContactDao_Impl;
import com.fenteno.web.services.database.dao.ClientUserDao;
import com.fenteno.web.services.database.dao.ClientUserDao_Impl;
import com.fenteno.web.services.database.dao.ColleagueDao;
import com.fenteno.web.services.database.dao.ColleagueDao_Impl;
import com.fenteno.web.services.database.dao.CommentDao;
import com.fenteno.web.services.database.dao.CommentDao_Impl;
import com.fenteno.web.services.database.dao.ConferenceDao;
import com.fenteno.web.services.database.dao.ConferenceDao_Impl;
import com.fenteno.web.services.database.dao.ConferenceFileTransferDao;
import com.fenteno.web.services.database.dao.ConferenceFileTransferDao_Impl;
import com.fenteno.web.services.database.dao.ConferenceMemberDao;
import com.fenteno.web.services.database.dao.ConferenceMemberDao_Impl;
import com.fenteno.web.services.database.dao.ConferenceMessageDao;
import com.fenteno.web.services.database.dao.ConferenceMessageDao_Impl;
import com.fenteno.web.services.database.dao.ConversationRecordDao;
import com.fenteno.web.services.database.dao.ConversationRecordDao_Impl;
import com.fenteno.web.services.database.dao.CounterpartDao;
import com.fenteno.web.services.database.dao.CounterpartDao_Impl;
import com.fenteno.web.services.database.dao.CounterpartDetailsDao;
import com.fenteno.web.services.database.dao.CounterpartDetailsDao_Impl;
import com.fenteno.web.services.database.dao.CounterpartParametersDao;
import com.fenteno.web.services.database.dao.CounterpartParametersDao_Impl;
import com.fenteno.web.services.database.dao.CounterpartResponsiblePersonDao;
import com.fenteno.web.services.database.dao.CounterpartResponsiblePersonDao_Impl;
import com.fenteno.web.services.database.dao.DepartmentDao;
import com.fenteno.web.services.database.dao.DepartmentDao_Impl;
import com.fenteno.web.services.database.dao.EndpointDao;
import com.fenteno.web.services.database.dao.EndpointDao_Impl;
import com.fenteno.web.services.database.dao.HintForMessageDao;
import com.fenteno.web.services.database.dao.HintForMessageDao_Impl;
import com.fenteno.web.services.database.dao.IceServerDao;
import com.fenteno.web.services.database.dao.IceServerDao_Impl;
import com.fenteno.web.services.database.dao.P2PFileTransferDao;
import com.fenteno.web.services.database.dao.P2PFileTransferDao_Impl;
import com.fenteno.web.services.database.dao.P2PMessageDao;
import com.fenteno.web.services.database.dao.P2PMessageDao_Impl;
import com.fenteno.web.services.database.dao.PartnerNotificationDao;
import com.fenteno.web.services.database.dao.PartnerNotificationDao_Impl;
import com.fenteno.web.services.database.dao.PartnerReportDao;
import com.fenteno.web.services.database.dao.PartnerReportDao_Impl;
import com.fenteno.web.services.database.dao.ReadMarkDao;
import com.fenteno.web.services.database.dao.ReadMarkDao_Impl;
import com.fenteno.web.services.database.dao.SupportLineDao;
import com.fenteno.web.services.database.dao.SupportLineDao_Impl;
import com.fenteno.web.services.database.dao.SupportLineFileTransferDao;
import com.fenteno.web.services.database.dao.SupportLineFileTransferDao_Impl;
import com.fenteno.web.services.database.dao.SupportLineMessageDao;
import com.fenteno.web.services.database.dao.SupportLineMessageDao_Impl;
import com.fenteno.web.services.database.dao.SupportLineScheduleDao;
import com.fenteno.web.services.database.dao.SupportLineScheduleDao_Impl;
import com.fenteno.web.services.database.dao.TicketAdditionalFieldValueDao;
import com.fenteno.web.services.database.dao.TicketAdditionalFieldValueDao_Impl;
import com.fenteno.web.services.database.dao.TicketChannelDao;
import com.fenteno.web.services.database.dao.TicketChannelDao_Impl;
import com.fenteno.web.services.database.dao.TicketDao;
import com.fenteno.web.services.database.dao.TicketDao_Impl;
import com.fenteno.web.services.database.dao.TicketFileDao;
import com.fenteno.web.services.database.dao.TicketFileDao_Impl;
import com.fenteno.web.services.database.dao.TicketHistoryItemDao;
import com.fenteno.web.services.database.dao.TicketHistoryItemDao_Impl;
import com.fenteno.web.services.database.dao.TicketKindDao;
import com.fenteno.web.services.database.dao.TicketKindDao_Impl;
import com.fenteno.web.services.database.dao.TicketStatusDao;
import com.fenteno.web.services.database.dao.TicketStatusDao_Impl;
import com.fenteno.web.services.database.dao.TicketTypeDao;
import com.fenteno.web.services.database.dao.TicketTypeDao_Impl;
import com.fenteno.web.services.database.dao.TreatmentQualityDao;
import com.fenteno.web.services.database.dao.TreatmentQualityDao_Impl;
import com.fenteno.web.services.database.dao.UnreadTicketDao;
import com.fenteno.web.services.database.dao.UnreadTicketDao_Impl;
import com.fenteno.web.services.database.dao.VoiceRecordDao;
import com.fenteno.web.services.database.dao.VoiceRecordDao_Impl;

import connect.local.room.dao.AgentDao;
import connect.local.room.dao.AgentDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete RemoteDatabase whose overrides supply the open helper with its schema callbacks, the
 * invalidation tracker, table clearing, the converter and migration requirements, and the forty
 * DAO accessors declared by the parent class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RemoteDatabase_Impl extends RemoteDatabase {
  // Lazily created DAO caches. Each of the forty fields starts null and is set once by its getter
  // while holding this object's lock. volatile makes that write visible to threads that read the
  // field on the unlocked fast path, so they get a fully built object. The field order matches the
  // getters and the converter map below.
  private volatile AgentDao _agentDao;

  private volatile EndpointDao _endpointDao;

  private volatile IceServerDao _iceServerDao;

  private volatile AgentDetailsDao _agentDetailsDao;

  private volatile AgentSessionDao _agentSessionDao;

  private volatile DepartmentDao _departmentDao;

  private volatile CounterpartDao _counterpartDao;

  private volatile CounterpartDetailsDao _counterpartDetailsDao;

  private volatile CounterpartParametersDao _counterpartParametersDao;

  private volatile CounterpartResponsiblePersonDao _counterpartResponsiblePersonDao;

  private volatile ColleagueDao _colleagueDao;

  private volatile BusinessContactDao _businessContactDao;

  private volatile ConferenceDao _conferenceDao;

  private volatile ConferenceMemberDao _conferenceMemberDao;

  private volatile SupportLineDao _supportLineDao;

  private volatile SupportLineScheduleDao _supportLineScheduleDao;

  private volatile ClientUserDao _clientUserDao;

  private volatile P2PMessageDao _p2PMessageDao;

  private volatile SupportLineMessageDao _supportLineMessageDao;

  private volatile ConferenceMessageDao _conferenceMessageDao;

  private volatile ReadMarkDao _readMarkDao;

  // _CommentDao and _ConversationRecordDao start with a capital letter, unlike their neighbours;
  // getCommentDao and getConversationRecordDao refer to these exact names, so a rename must change
  // both the field and its getter.
  private volatile CommentDao _CommentDao;

  private volatile ConversationRecordDao _ConversationRecordDao;

  private volatile TreatmentQualityDao _treatmentQualityDao;

  private volatile PartnerNotificationDao _partnerNotificationDao;

  private volatile PartnerReportDao _partnerReportDao;

  private volatile VoiceRecordDao _voiceRecordDao;

  private volatile P2PFileTransferDao _p2PFileTransferDao;

  private volatile SupportLineFileTransferDao _supportLineFileTransferDao;

  private volatile ConferenceFileTransferDao _conferenceFileTransferDao;

  private volatile TicketChannelDao _ticketChannelDao;

  private volatile TicketKindDao _ticketKindDao;

  private volatile TicketStatusDao _ticketStatusDao;

  private volatile TicketTypeDao _ticketTypeDao;

  private volatile TicketDao _ticketDao;

  private volatile TicketAdditionalFieldValueDao _ticketAdditionalFieldValueDao;

  private volatile TicketHistoryItemDao _ticketHistoryItemDao;

  private volatile HintForMessageDao _hintForMessageDao;

  private volatile TicketFileDao _ticketFileDao;

  private volatile UnreadTicketDao _unreadTicketDao;

  // Builds the SupportSQLiteOpenHelper that owns the database file. It wraps an anonymous
  // RoomOpenHelper.Delegate, which holds the schema-specific callbacks, inside a RoomOpenHelper,
  // then asks the configured factory for a helper that uses that callback and the configured file
  // name. The delegate methods run later, when the helper first creates, upgrades or opens the
  // file, not during this call.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 53 is the schema version handed to RoomOpenHelper. The first string after the delegate is
    // the identity hash, which must equal the one createAllTables writes into room_master_table.
    // The second is an alternative hash that the helper also accepts. Any change to a table,
    // column or index therefore needs a new version number, new hashes and a migration from the
    // configuration, because getAutoMigrations returns none.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(53) {
      // Runs on a brand-new file. It issues the CREATE statements for all forty tables and their
      // indexes, then records the identity hash. IF NOT EXISTS lets a rerun over partly built
      // tables succeed instead of failing with an already-exists error. The SQL here must match
      // onValidateSchema column for column: a NOT NULL added here but not there makes the two
      // disagree, and validation fails.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Point-to-point messages keyed by messageID. messageTime is kept as text, while
        // messageTimeMillis holds the NOT NULL numeric form that the indexes below sort by. A row
        // therefore cannot be written without a millisecond value, even when messageTime is null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `p2p_messages` (`messageID` TEXT NOT NULL, `recipientID` TEXT, `messageType` INTEGER NOT NULL, `authorID` TEXT, `messageTime` TEXT, `text` TEXT, `status` TEXT, `state` TEXT, `readTime` TEXT, `lastUpdateTime` TEXT, `messageTimeMillis` INTEGER NOT NULL, PRIMARY KEY(`messageID`))");
        // Single-column index for lookups by recipientID alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_p2p_messages_recipientID` ON `p2p_messages` (`recipientID`)");
        // Composite index for queries that match one recipientID and order or range over
        // messageTimeMillis. With the columns in this order, SQLite can walk one recipient's rows
        // already sorted by time, for example to read the latest 50 messages of a chat without a
        // separate sort step.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_p2p_messages_recipientID_messageTimeMillis` ON `p2p_messages` (`recipientID`, `messageTimeMillis`)");
        // Support-line messages. Besides the p2p_messages fields they carry ownerUserID and
        // subscriptionID, both nullable, which the two indexes below use to group a line's
        // messages per user or per subscription.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `support_line_messages` (`messageID` TEXT NOT NULL, `supportLineID` TEXT, `messageType` INTEGER NOT NULL, `authorID` TEXT, `ownerUserID` TEXT, `messageTime` TEXT, `text` TEXT, `status` TEXT, `state` TEXT, `readTime` TEXT, `lastUpdateTime` TEXT, `subscriptionID` TEXT, `messageTimeMillis` INTEGER NOT NULL, PRIMARY KEY(`messageID`))");
        // Three-column index: equality on supportLineID and ownerUserID, then time order. A query
        // that filters only on ownerUserID cannot use it, because SQLite needs the leading
        // supportLineID column first.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_line_messages_supportLineID_ownerUserID_messageTimeMillis` ON `support_line_messages` (`supportLineID`, `ownerUserID`, `messageTimeMillis`)");
        // Lets the messages of one subscription be read in time order without scanning the whole
        // table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_support_line_messages_subscriptionID_messageTimeMillis` ON `support_line_messages` (`subscriptionID`, `messageTimeMillis`)");
        // Conference messages, shaped like p2p_messages but tied to a conferenceID instead of a
        // recipient.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conference_messages` (`messageID` TEXT NOT NULL, `conferenceID` TEXT, `messageType` INTEGER NOT NULL, `authorID` TEXT, `messageTime` TEXT, `text` TEXT, `status` TEXT, `state` TEXT, `readTime` TEXT, `lastUpdateTime` TEXT, `messageTimeMillis` INTEGER NOT NULL, PRIMARY KEY(`messageID`))");
        // Lookup of a conference's messages by conferenceID alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conference_messages_conferenceID` ON `conference_messages` (`conferenceID`)");
        // Time-ordered reads within one conference, following the same pattern as the recipient
        // and time index of p2p_messages.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conference_messages_conferenceID_messageTimeMillis` ON `conference_messages` (`conferenceID`, `messageTimeMillis`)");
        // File transfers between two agents. fileSize and uploadedAtInMillis are NOT NULL
        // integers, so a transfer needs both before it can be stored, while the checksums and
        // preview columns may stay null. The table has no secondary index, so lookups by anything
        // other than fileTransferID scan it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `p2p_file_transfers` (`fileTransferID` TEXT NOT NULL, `authorAgentID` TEXT, `recipientAgentID` TEXT, `uploadedAt` TEXT, `uploadedAtInMillis` INTEGER NOT NULL, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `fileChecksumMD5` TEXT, `fileID` TEXT, `fileUrl` TEXT, `fileStatus` TEXT, `previewFile` TEXT, `previewChecksumMD5` TEXT, `previewFileHigh` TEXT, `previewSizes` TEXT, PRIMARY KEY(`fileTransferID`))");
        // Support-line file transfers: the p2p_file_transfers layout with ownerUserID and
        // supportLineID in place of recipientAgentID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `support_line_file_transfers` (`fileTransferID` TEXT NOT NULL, `ownerUserID` TEXT, `supportLineID` TEXT, `authorAgentID` TEXT, `uploadedAt` TEXT, `uploadedAtInMillis` INTEGER NOT NULL, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `fileChecksumMD5` TEXT, `fileID` TEXT, `fileUrl` TEXT, `fileStatus` TEXT, `previewFile` TEXT, `previewChecksumMD5` TEXT, `previewFileHigh` TEXT, `previewSizes` TEXT, PRIMARY KEY(`fileTransferID`))");
        // Conference file transfers: the same layout again, scoped by conferenceID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conference_file_transfers` (`fileTransferID` TEXT NOT NULL, `conferenceID` TEXT, `authorAgentID` TEXT, `uploadedAt` TEXT, `uploadedAtInMillis` INTEGER NOT NULL, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `fileChecksumMD5` TEXT, `fileID` TEXT, `fileUrl` TEXT, `fileStatus` TEXT, `previewFile` TEXT, `previewChecksumMD5` TEXT, `previewFileHigh` TEXT, `previewSizes` TEXT, PRIMARY KEY(`fileTransferID`))");
        // Comments keyed by commentID, even though that column is listed third. messageID is
        // nullable and no foreign key ties it to a message table, so a comment row can exist
        // without a stored message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`messageID` TEXT, `authorID` TEXT, `commentID` TEXT NOT NULL, `commentTime` TEXT, `comment` TEXT, PRIMARY KEY(`commentID`))");
        // Conversation record links. callID is the primary key, so the table holds at most one
        // record per call, and all three columns are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_records` (`callID` TEXT NOT NULL, `recordID` TEXT NOT NULL, `recordLink` TEXT NOT NULL, PRIMARY KEY(`callID`))");
        // Treatment quality values keyed by messageID, so there is at most one value per message.
        // value is a required integer and authorID is required text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `treatment_qualities` (`messageID` TEXT NOT NULL, `value` INTEGER NOT NULL, `authorID` TEXT NOT NULL, PRIMARY KEY(`messageID`))");
        // Agent profiles. Every text column except birthday is NOT NULL, so an insert must supply
        // non-null values, for example empty strings, for unknown fields such as phone or post.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `agents` (`id` TEXT NOT NULL, `login` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `lastName` TEXT NOT NULL, `birthday` TEXT, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `avatarOriginal` TEXT NOT NULL, `avatarSmall` TEXT NOT NULL, `avatarSmallLeftTop` TEXT NOT NULL, `avatarSmallSize` TEXT NOT NULL, `post` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Colleagues keyed by agentID. The row stores only the id and a required unread counter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `colleagues` (`agentID` TEXT NOT NULL, `unreadCounter` INTEGER NOT NULL, PRIMARY KEY(`agentID`))");
        // Client users keyed by subscriptionID. agentID is not unique, so one agent can appear in
        // several rows, one per subscription. shadowing and thirdPartyClients are INTEGER NOT NULL
        // flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_users` (`subscriptionID` TEXT NOT NULL, `supportLineID` TEXT, `agentID` TEXT, `purchaseDate` TEXT, `expirationDate` TEXT, `shadowing` INTEGER NOT NULL, `thirdPartyClients` INTEGER NOT NULL, `treatmentID` TEXT, `treatmentInitialized` TEXT, `appointedID` TEXT, `unreadCounter` INTEGER NOT NULL, `lastActiveTime` TEXT, PRIMARY KEY(`subscriptionID`))");
        // Counterparts. This is the parent table for the foreign keys declared by
        // counterpart_parameters, counterpart_responsible_persons and counterpart_details, each of
        // which references id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `counterparts` (`id` TEXT NOT NULL, `shortName` TEXT NOT NULL, `brandName` TEXT, `nameOfRegion` TEXT, PRIMARY KEY(`id`))");
        // Support lines, thirty columns. Flags such as voiceAvailable or botAvailable are INTEGER
        // NOT NULL. botMenuData and users are required TEXT columns, so whatever structure they
        // hold is stored as a single string. counterpartID is NOT NULL here but has no foreign key
        // to counterparts, so SQLite does not check that the counterpart exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `support_lines` (`supportLineID` TEXT NOT NULL, `avatarOriginal` TEXT NOT NULL, `avatarSmall` TEXT NOT NULL, `supportLineType` INTEGER NOT NULL, `name` TEXT NOT NULL, `voiceAvailable` INTEGER NOT NULL, `chatAvailable` INTEGER NOT NULL, `remoteAccessAvailable` INTEGER NOT NULL, `notifyExpireBeforeDays` INTEGER NOT NULL, `description` TEXT NOT NULL, `webLink` TEXT, `vendorID` TEXT, `potentialUsers` INTEGER NOT NULL, `treatmentID` TEXT, `treatmentInitialized` TEXT, `appointedID` TEXT, `expirationDate` TEXT, `canFirstLine` INTEGER NOT NULL, `subscriptionState` INTEGER NOT NULL, `publicID` TEXT, `botAvailable` INTEGER NOT NULL, `unreadCounter` INTEGER NOT NULL, `isAdvertising` INTEGER NOT NULL, `partnerID` TEXT, `counterpartID` TEXT NOT NULL, `isAllowAiHelpForUser` INTEGER NOT NULL, `isAllowSpecAddDraft` INTEGER NOT NULL, `isAllowAiHelpForSpec` INTEGER NOT NULL, `botMenuData` TEXT NOT NULL, `users` TEXT NOT NULL, PRIMARY KEY(`supportLineID`))");
        // Schedule entries keyed by a single text key rather than by supportLineID and dayOfWeek,
        // so one line can have several rows. start and finish are kept as text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `support_line_schedules` (`key` TEXT NOT NULL, `supportLineID` TEXT, `dayOfWeek` TEXT, `start` TEXT, `finish` TEXT, `isImported` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // Business contacts keyed by agentID. myState and theirState are separate required
        // integers, one for each side of the contact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `business_contacts` (`agentID` TEXT NOT NULL, `myState` INTEGER NOT NULL, `theirState` INTEGER NOT NULL, `hideInfo` INTEGER NOT NULL, `unreadCounter` INTEGER NOT NULL, PRIMARY KEY(`agentID`))");
        // Conferences. members is a required TEXT column that exists alongside the separate
        // conference_members table. The access and notification settings are required integer
        // flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conferences` (`conferenceID` TEXT NOT NULL, `ownerID` TEXT, `name` TEXT, `avatarOriginal` TEXT NOT NULL, `avatarSmall` TEXT NOT NULL, `avatarSmallLeftTop` TEXT NOT NULL, `avatarSmallSize` TEXT NOT NULL, `creationDate` TEXT NOT NULL, `allowViewFullHistory` INTEGER NOT NULL, `allowAddMembersByMembers` INTEGER NOT NULL, `accessByPublicLink` INTEGER NOT NULL, `members` TEXT NOT NULL, `state` TEXT NOT NULL, `xmppDomain` TEXT, `publicID` TEXT, `publicLink` TEXT, `unreadCounter` INTEGER NOT NULL, `notificationsEnabled` INTEGER NOT NULL, PRIMARY KEY(`conferenceID`))");
        // Conference membership rows keyed by memberKey. agentID and conferenceID are both
        // nullable and are not declared as a unique pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conference_members` (`memberKey` TEXT NOT NULL, `agentID` TEXT, `conferenceID` TEXT, `joinTime` TEXT, `leaveTime` TEXT, `permissionLevel` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`memberKey`))");
        // Index for listing one conference's members.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conference_members_conferenceID` ON `conference_members` (`conferenceID`)");
        // Read marks, one per entityID. lastReadMessageTime, chatType and state are required even
        // when lastReadMessageID is null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `read_marks` (`entityID` TEXT NOT NULL, `lastReadMessageID` TEXT, `lastReadMessageTime` TEXT NOT NULL, `chatType` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`entityID`))");
        // Partner notifications keyed by id; every other column is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `partner_notifications` (`id` TEXT NOT NULL, `theme` TEXT, `text` TEXT, `descriptionHint` TEXT, `descriptionLink` TEXT, PRIMARY KEY(`id`))");
        // Partner reports. pdfLink may be null, while pdfPreviewLink, pdfSize and previewSizes are
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `partner_reports` (`id` TEXT NOT NULL, `theme` TEXT NOT NULL, `pdfLink` TEXT, `pdfPreviewLink` TEXT NOT NULL, `pdfSize` INTEGER NOT NULL, `previewSizes` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Counterpart parameters with a foreign key to counterparts.id. SQLite checks it only
        // while foreign_keys is on, which onOpen switches on. A NULL counterpartID passes the
        // check; a non-null one must match an existing counterpart. NO ACTION means that deleting
        // a referenced counterpart fails when the check runs instead of cascading.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `counterpart_parameters` (`key` TEXT NOT NULL, `parameterID` TEXT, `counterpartID` TEXT, `name` TEXT, `value` TEXT, `color` INTEGER NOT NULL, PRIMARY KEY(`key`), FOREIGN KEY(`counterpartID`) REFERENCES `counterparts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Index on the child column of the foreign key, so SQLite can quickly find the parameters
        // that reference a counterpart when that counterpart is deleted or its id changes, and for
        // lookups by counterpart.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_counterpart_parameters_counterpartID` ON `counterpart_parameters` (`counterpartID`)");
        // Departments: a required id and an optional name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `departments` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Responsible persons per counterpart, with the same nullable foreign key rule as
        // counterpart_parameters. agentID is not tied to agents by any constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `counterpart_responsible_persons` (`responsiblePersonKey` TEXT NOT NULL, `agentID` TEXT, `counterpartID` TEXT, `responsibilityPost` TEXT, PRIMARY KEY(`responsiblePersonKey`), FOREIGN KEY(`counterpartID`) REFERENCES `counterparts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Child-side index for the counterpartID foreign key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_counterpart_responsible_persons_counterpartID` ON `counterpart_responsible_persons` (`counterpartID`)");
        // Connection endpoints keyed by primaryKey. domain, host, port, urlPath, protocol,
        // priority and secure are required; type alone may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `endpoints` (`primaryKey` TEXT NOT NULL, `type` TEXT, `priority` INTEGER NOT NULL, `domain` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `urlPath` TEXT NOT NULL, `protocol` TEXT NOT NULL, `secure` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        // ICE server entries keyed by url, with an optional username and password.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ice_servers` (`url` TEXT NOT NULL, `username` TEXT, `password` TEXT, PRIMARY KEY(`url`))");
        // Ticket channels. isDefault and isDeleted are required integer flags, so a deleted
        // channel can stay in the table as a marked row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_channels` (`id` TEXT NOT NULL, `ownerID` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT, `isDefault` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Ticket kinds. typeIDs and supportLineIDs are required TEXT columns, one string per row
        // rather than separate link tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_kinds` (`id` TEXT NOT NULL, `ownerID` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `typeIDs` TEXT NOT NULL, `supportLineIDs` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Ticket statuses. The allowed next statuses are held in two required text columns,
        // nextStatusesIDs and nextStatusesForReceiverIDs, rather than in a relation table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_statuses` (`id` TEXT NOT NULL, `ownerID` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT, `nextStatusesIDs` TEXT NOT NULL, `nextStatusesForReceiverIDs` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Ticket types. additionalFields is a required text column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_types` (`id` TEXT NOT NULL, `ownerID` TEXT NOT NULL, `name` TEXT NOT NULL, `additionalFields` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Tickets. creationTime and updateTime are INTEGER NOT NULL, while deadline and
        // lastReadTime stay text. channelID, statusID, kindID and typeID are required but have no
        // foreign keys, so a ticket can point at a channel or status row that is absent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`id` TEXT NOT NULL, `ownerID` TEXT NOT NULL, `transactionID` TEXT NOT NULL, `supportLineID` TEXT NOT NULL, `number` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `channelID` TEXT NOT NULL, `statusID` TEXT NOT NULL, `kindID` TEXT NOT NULL, `typeID` TEXT NOT NULL, `initiatorID` TEXT NOT NULL, `counterpartInitiatorID` TEXT NOT NULL, `executorID` TEXT NOT NULL, `authorID` TEXT, `description` TEXT, `summary` TEXT, `priority` TEXT, `duration` INTEGER NOT NULL, `deadline` TEXT, `result` TEXT, `isSubscribed` INTEGER NOT NULL, `hasImportantEvents` INTEGER NOT NULL, `lastReadTime` TEXT, `unreadCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Agent details share their key with agents: id is both the primary key and a foreign key
        // to agents.id, so there is at most one details row per agent. With foreign keys on, an
        // agent_details row can be inserted only after its agents row exists. utcTimeOffset here
        // and itsLevel in counterpart_details are the only INTEGER columns in the schema that
        // accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `agent_details` (`id` TEXT NOT NULL, `agentType` INTEGER NOT NULL, `utcTimeOffset` INTEGER, `timeZone` TEXT, `xmppDomain` TEXT, `hasMobileDevice` INTEGER NOT NULL, `counterpartID` TEXT, `partnerOwnerID` TEXT, `lastStatusChange` TEXT, `departmentID` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `agents`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Agent sessions keyed by a separate key column. sessionID and agentID are nullable, and
        // one agent may have several sessions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `agent_sessions` (`key` TEXT NOT NULL, `sessionID` TEXT, `agentID` TEXT, `status` INTEGER NOT NULL, `appType` INTEGER NOT NULL, `appVersion` TEXT, `inCall` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // Index for finding an agent's sessions.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_agent_sessions_agentID` ON `agent_sessions` (`agentID`)");
        // Index for lookups by sessionID, optionally narrowed by agentID.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_agent_sessions_sessionID_agentID` ON `agent_sessions` (`sessionID`, `agentID`)");
        // Counterpart details, at most one per counterpart: id is the key and also a foreign key
        // to counterparts.id, the same arrangement agent_details uses with agents.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `counterpart_details` (`id` TEXT NOT NULL, `vat` TEXT, `productSerialMainNumber` TEXT, `itsLevel` INTEGER, `itsFrom` TEXT, `itsTo` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `counterparts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Ticket additional field values keyed by a separate key. ticketID and fieldID are
        // required but are neither unique together nor indexed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_additional_field_value` (`key` TEXT NOT NULL, `ticketID` TEXT NOT NULL, `fieldID` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // Ticket history entries. changeTime (text) and changeTimeMillis (integer) are both
        // required, as are transactionID, previousTransactionID and status.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_history_items` (`primaryKey` TEXT NOT NULL, `ticketID` TEXT NOT NULL, `authorID` TEXT NOT NULL, `type` TEXT NOT NULL, `changedTextField` TEXT, `changeTime` TEXT NOT NULL, `changeTimeMillis` INTEGER NOT NULL, `oldValue` TEXT, `newValue` TEXT, `transactionID` TEXT NOT NULL, `previousTransactionID` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
        // Voice record data keyed by messageID, so there is at most one per message. signal is
        // required text and duration a required integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voice_records` (`messageID` TEXT NOT NULL, `signal` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`messageID`))");
        // Hints for messages. accuracy is the only REAL column in the schema, and every column is
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hint_for_message` (`id` TEXT NOT NULL, `hintID` TEXT NOT NULL, `messageID` TEXT NOT NULL, `messageTimeMillis` INTEGER NOT NULL, `subscriptionID` TEXT NOT NULL, `name` TEXT NOT NULL, `answer` TEXT NOT NULL, `accuracy` REAL NOT NULL, `requestID` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Ticket files. previewSizes and previewUrl may be null; the other eight columns are
        // required, and size is an integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_files` (`id` TEXT NOT NULL, `ticketID` TEXT NOT NULL, `name` TEXT NOT NULL, `authorID` TEXT NOT NULL, `hash` TEXT NOT NULL, `previewSizes` TEXT, `previewUrl` TEXT, `size` INTEGER NOT NULL, `uploadedAt` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Unread tickets, one row per ticketID, with a required integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unread_tickets` (`ticketID` TEXT NOT NULL, `isCurrentUserActiveTicket` INTEGER NOT NULL, PRIMARY KEY(`ticketID`))");
        // Room's bookkeeping table. It is not among the entity tables, so dropAllTables and
        // clearAllTables leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed row id 42. INSERT OR REPLACE overwrites any
        // earlier hash, and RoomOpenHelper compares this value with the one passed after the
        // delegate when it opens the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7692d14b2b4a7deb97d2f55629cd3df5')");
      }

      // Drops every entity table when the helper rebuilds the database destructively, then
      // notifies each registered callback through onDestructiveMigration. IF EXISTS lets the call
      // succeed on a file that lacks some tables. room_master_table is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `p2p_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `support_line_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `conference_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `p2p_file_transfers`");
        _db.execSQL("DROP TABLE IF EXISTS `support_line_file_transfers`");
        _db.execSQL("DROP TABLE IF EXISTS `conference_file_transfers`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_records`");
        _db.execSQL("DROP TABLE IF EXISTS `treatment_qualities`");
        _db.execSQL("DROP TABLE IF EXISTS `agents`");
        _db.execSQL("DROP TABLE IF EXISTS `colleagues`");
        _db.execSQL("DROP TABLE IF EXISTS `client_users`");
        _db.execSQL("DROP TABLE IF EXISTS `counterparts`");
        _db.execSQL("DROP TABLE IF EXISTS `support_lines`");
        _db.execSQL("DROP TABLE IF EXISTS `support_line_schedules`");
        _db.execSQL("DROP TABLE IF EXISTS `business_contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `conferences`");
        _db.execSQL("DROP TABLE IF EXISTS `conference_members`");
        _db.execSQL("DROP TABLE IF EXISTS `read_marks`");
        _db.execSQL("DROP TABLE IF EXISTS `partner_notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `partner_reports`");
        _db.execSQL("DROP TABLE IF EXISTS `counterpart_parameters`");
        _db.execSQL("DROP TABLE IF EXISTS `departments`");
        _db.execSQL("DROP TABLE IF EXISTS `counterpart_responsible_persons`");
        _db.execSQL("DROP TABLE IF EXISTS `endpoints`");
        _db.execSQL("DROP TABLE IF EXISTS `ice_servers`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_kinds`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_statuses`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_types`");
        _db.execSQL("DROP TABLE IF EXISTS `tickets`");
        _db.execSQL("DROP TABLE IF EXISTS `agent_details`");
        _db.execSQL("DROP TABLE IF EXISTS `agent_sessions`");
        _db.execSQL("DROP TABLE IF EXISTS `counterpart_details`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_additional_field_value`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_history_items`");
        _db.execSQL("DROP TABLE IF EXISTS `voice_records`");
        _db.execSQL("DROP TABLE IF EXISTS `hint_for_message`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_files`");
        _db.execSQL("DROP TABLE IF EXISTS `unread_tickets`");
        // The null check skips notification when the database holds no callback list.
        if (mCallbacks != null) {
          // The size is read once and callbacks run in list order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables are created on a new file and only forwards to each registered
      // callback's onCreate; it does nothing schema-specific.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection as the database's current handle before anything else uses it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection so that writes to the tables
        // registered in createInvalidationTracker can be reported to observers. It runs before the
        // callbacks, so their onOpen already sees a working tracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's FTS content-sync triggers before migrations. No FTS tables are declared in
      // this schema, so there is normally nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing runs after migrations; schema checking happens in onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks that every table on disk matches what the entities expect. For each table it builds
      // a TableInfo from fixed column, foreign-key and index descriptions, reads the real table
      // with TableInfo.read, and at the first mismatch returns a failed result with an
      // Expected/Found message. Tables are checked in creation order, so a mismatch in
      // p2p_messages hides any later one. Success is returned only after all forty match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type affinity, notNull, primary key position, default
        // value and origin. Here messageID gets TEXT, true, 1: NOT NULL and the first and only
        // primary key column. recipientID gets false, 0: nullable and not part of the key. The map
        // size 11 matches the eleven columns in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsP2pMessages = new HashMap<String, TableInfo.Column>(11);
        _columnsP2pMessages.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("recipientID", new TableInfo.Column("recipientID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("authorID", new TableInfo.Column("authorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("messageTime", new TableInfo.Column("messageTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("readTime", new TableInfo.Column("readTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pMessages.put("messageTimeMillis", new TableInfo.Column("messageTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set still takes part in the comparison: a foreign key found on disk for
        // p2p_messages would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysP2pMessages = new HashSet<TableInfo.ForeignKey>(0);
        // Index entries must match the CREATE INDEX statements by name, uniqueness, column list
        // and sort order.
        final HashSet<TableInfo.Index> _indicesP2pMessages = new HashSet<TableInfo.Index>(2);
        // false means non-unique. The order list gives ASC for each column, the default for a
        // CREATE INDEX column without a direction.
        _indicesP2pMessages.add(new TableInfo.Index("index_p2p_messages_recipientID", false, Arrays.asList("recipientID"), Arrays.asList("ASC")));
        _indicesP2pMessages.add(new TableInfo.Index("index_p2p_messages_recipientID_messageTimeMillis", false, Arrays.asList("recipientID", "messageTimeMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoP2pMessages = new TableInfo("p2p_messages", _columnsP2pMessages, _foreignKeysP2pMessages, _indicesP2pMessages);
        final TableInfo _existingP2pMessages = TableInfo.read(_db, "p2p_messages");
        // On a mismatch, the message names the table and its entity class, then prints both
        // descriptions so the differing column or index can be spotted.
        if (!_infoP2pMessages.equals(_existingP2pMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "p2p_messages(com.fenteno.web.data.database.models.P2PMessageRoom).\n"
                  + " Expected:\n" + _infoP2pMessages + "\n"
                  + " Found:\n" + _existingP2pMessages);
        }
        // support_line_messages has thirteen columns. Besides the messageID key, messageType and
        // messageTimeMillis are the only NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsSupportLineMessages = new HashMap<String, TableInfo.Column>(13);
        _columnsSupportLineMessages.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("authorID", new TableInfo.Column("authorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("ownerUserID", new TableInfo.Column("ownerUserID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("messageTime", new TableInfo.Column("messageTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("readTime", new TableInfo.Column("readTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("subscriptionID", new TableInfo.Column("subscriptionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineMessages.put("messageTimeMillis", new TableInfo.Column("messageTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportLineMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportLineMessages = new HashSet<TableInfo.Index>(2);
        // The three-column index must list supportLineID, ownerUserID and messageTimeMillis in
        // that order; reordering the list here or in createAllTables fails validation.
        _indicesSupportLineMessages.add(new TableInfo.Index("index_support_line_messages_supportLineID_ownerUserID_messageTimeMillis", false, Arrays.asList("supportLineID", "ownerUserID", "messageTimeMillis"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesSupportLineMessages.add(new TableInfo.Index("index_support_line_messages_subscriptionID_messageTimeMillis", false, Arrays.asList("subscriptionID", "messageTimeMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSupportLineMessages = new TableInfo("support_line_messages", _columnsSupportLineMessages, _foreignKeysSupportLineMessages, _indicesSupportLineMessages);
        final TableInfo _existingSupportLineMessages = TableInfo.read(_db, "support_line_messages");
        if (!_infoSupportLineMessages.equals(_existingSupportLineMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "support_line_messages(com.fenteno.web.data.database.models.SupportLineMessageRoom).\n"
                  + " Expected:\n" + _infoSupportLineMessages + "\n"
                  + " Found:\n" + _existingSupportLineMessages);
        }
        // conference_messages has the same column flags as p2p_messages, with conferenceID in
        // place of recipientID, and the same pair of single and composite indexes.
        final HashMap<String, TableInfo.Column> _columnsConferenceMessages = new HashMap<String, TableInfo.Column>(11);
        _columnsConferenceMessages.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("conferenceID", new TableInfo.Column("conferenceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("authorID", new TableInfo.Column("authorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("messageTime", new TableInfo.Column("messageTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("readTime", new TableInfo.Column("readTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMessages.put("messageTimeMillis", new TableInfo.Column("messageTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConferenceMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConferenceMessages = new HashSet<TableInfo.Index>(2);
        _indicesConferenceMessages.add(new TableInfo.Index("index_conference_messages_conferenceID", false, Arrays.asList("conferenceID"), Arrays.asList("ASC")));
        _indicesConferenceMessages.add(new TableInfo.Index("index_conference_messages_conferenceID_messageTimeMillis", false, Arrays.asList("conferenceID", "messageTimeMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoConferenceMessages = new TableInfo("conference_messages", _columnsConferenceMessages, _foreignKeysConferenceMessages, _indicesConferenceMessages);
        final TableInfo _existingConferenceMessages = TableInfo.read(_db, "conference_messages");
        if (!_infoConferenceMessages.equals(_existingConferenceMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "conference_messages(com.fenteno.web.data.database.models.ConferenceMessageRoom).\n"
                  + " Expected:\n" + _infoConferenceMessages + "\n"
                  + " Found:\n" + _existingConferenceMessages);
        }
        // p2p_file_transfers has fifteen columns, of which fileTransferID, uploadedAtInMillis and
        // fileSize are NOT NULL. No foreign keys or indexes are expected.
        final HashMap<String, TableInfo.Column> _columnsP2pFileTransfers = new HashMap<String, TableInfo.Column>(15);
        _columnsP2pFileTransfers.put("fileTransferID", new TableInfo.Column("fileTransferID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("authorAgentID", new TableInfo.Column("authorAgentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("recipientAgentID", new TableInfo.Column("recipientAgentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("uploadedAt", new TableInfo.Column("uploadedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("uploadedAtInMillis", new TableInfo.Column("uploadedAtInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("fileChecksumMD5", new TableInfo.Column("fileChecksumMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("fileID", new TableInfo.Column("fileID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("fileStatus", new TableInfo.Column("fileStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("previewFile", new TableInfo.Column("previewFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("previewChecksumMD5", new TableInfo.Column("previewChecksumMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("previewFileHigh", new TableInfo.Column("previewFileHigh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsP2pFileTransfers.put("previewSizes", new TableInfo.Column("previewSizes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysP2pFileTransfers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesP2pFileTransfers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoP2pFileTransfers = new TableInfo("p2p_file_transfers", _columnsP2pFileTransfers, _foreignKeysP2pFileTransfers, _indicesP2pFileTransfers);
        final TableInfo _existingP2pFileTransfers = TableInfo.read(_db, "p2p_file_transfers");
        if (!_infoP2pFileTransfers.equals(_existingP2pFileTransfers)) {
          return new RoomOpenHelper.ValidationResult(false, "p2p_file_transfers(com.fenteno.web.data.database.models.P2PFileTransferRoom).\n"
                  + " Expected:\n" + _infoP2pFileTransfers + "\n"
                  + " Found:\n" + _existingP2pFileTransfers);
        }
        // support_line_file_transfers has sixteen columns: the p2p layout with ownerUserID and
        // supportLineID instead of recipientAgentID.
        final HashMap<String, TableInfo.Column> _columnsSupportLineFileTransfers = new HashMap<String, TableInfo.Column>(16);
        _columnsSupportLineFileTransfers.put("fileTransferID", new TableInfo.Column("fileTransferID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("ownerUserID", new TableInfo.Column("ownerUserID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("authorAgentID", new TableInfo.Column("authorAgentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("uploadedAt", new TableInfo.Column("uploadedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("uploadedAtInMillis", new TableInfo.Column("uploadedAtInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("fileChecksumMD5", new TableInfo.Column("fileChecksumMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("fileID", new TableInfo.Column("fileID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("fileStatus", new TableInfo.Column("fileStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("previewFile", new TableInfo.Column("previewFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("previewChecksumMD5", new TableInfo.Column("previewChecksumMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("previewFileHigh", new TableInfo.Column("previewFileHigh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineFileTransfers.put("previewSizes", new TableInfo.Column("previewSizes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportLineFileTransfers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportLineFileTransfers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupportLineFileTransfers = new TableInfo("support_line_file_transfers", _columnsSupportLineFileTransfers, _foreignKeysSupportLineFileTransfers, _indicesSupportLineFileTransfers);
        final TableInfo _existingSupportLineFileTransfers = TableInfo.read(_db, "support_line_file_transfers");
        if (!_infoSupportLineFileTransfers.equals(_existingSupportLineFileTransfers)) {
          return new RoomOpenHelper.ValidationResult(false, "support_line_file_transfers(com.fenteno.web.data.database.models.SupportLineFileTransferRoom).\n"
                  + " Expected:\n" + _infoSupportLineFileTransfers + "\n"
                  + " Found:\n" + _existingSupportLineFileTransfers);
        }
        // conference_file_transfers has fifteen columns, with conferenceID in place of
        // recipientAgentID.
        final HashMap<String, TableInfo.Column> _columnsConferenceFileTransfers = new HashMap<String, TableInfo.Column>(15);
        _columnsConferenceFileTransfers.put("fileTransferID", new TableInfo.Column("fileTransferID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("conferenceID", new TableInfo.Column("conferenceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("authorAgentID", new TableInfo.Column("authorAgentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("uploadedAt", new TableInfo.Column("uploadedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("uploadedAtInMillis", new TableInfo.Column("uploadedAtInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("fileChecksumMD5", new TableInfo.Column("fileChecksumMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("fileID", new TableInfo.Column("fileID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("fileStatus", new TableInfo.Column("fileStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("previewFile", new TableInfo.Column("previewFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("previewChecksumMD5", new TableInfo.Column("previewChecksumMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("previewFileHigh", new TableInfo.Column("previewFileHigh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceFileTransfers.put("previewSizes", new TableInfo.Column("previewSizes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConferenceFileTransfers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConferenceFileTransfers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConferenceFileTransfers = new TableInfo("conference_file_transfers", _columnsConferenceFileTransfers, _foreignKeysConferenceFileTransfers, _indicesConferenceFileTransfers);
        final TableInfo _existingConferenceFileTransfers = TableInfo.read(_db, "conference_file_transfers");
        if (!_infoConferenceFileTransfers.equals(_existingConferenceFileTransfers)) {
          return new RoomOpenHelper.ValidationResult(false, "conference_file_transfers(com.fenteno.web.data.database.models.ConferenceFileTransferRoom).\n"
                  + " Expected:\n" + _infoConferenceFileTransfers + "\n"
                  + " Found:\n" + _existingConferenceFileTransfers);
        }
        // In comments, commentID has primary key position 1 even though it is put third. The map
        // order does not matter; only the flags are compared.
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(5);
        _columnsComments.put("messageID", new TableInfo.Column("messageID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("authorID", new TableInfo.Column("authorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("commentID", new TableInfo.Column("commentID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("commentTime", new TableInfo.Column("commentTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        if (!_infoComments.equals(_existingComments)) {
          return new RoomOpenHelper.ValidationResult(false, "comments(com.fenteno.web.data.database.models.CommentRoom).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // conversation_records: all three columns are NOT NULL, and callID is the key.
        final HashMap<String, TableInfo.Column> _columnsConversationRecords = new HashMap<String, TableInfo.Column>(3);
        _columnsConversationRecords.put("callID", new TableInfo.Column("callID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationRecords.put("recordID", new TableInfo.Column("recordID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationRecords.put("recordLink", new TableInfo.Column("recordLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationRecords = new TableInfo("conversation_records", _columnsConversationRecords, _foreignKeysConversationRecords, _indicesConversationRecords);
        final TableInfo _existingConversationRecords = TableInfo.read(_db, "conversation_records");
        if (!_infoConversationRecords.equals(_existingConversationRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_records(com.fenteno.web.data.database.models.ConversationRecordRoom).\n"
                  + " Expected:\n" + _infoConversationRecords + "\n"
                  + " Found:\n" + _existingConversationRecords);
        }
        // treatment_qualities: messageID is the key, and value (INTEGER) and authorID (TEXT) are
        // both required.
        final HashMap<String, TableInfo.Column> _columnsTreatmentQualities = new HashMap<String, TableInfo.Column>(3);
        _columnsTreatmentQualities.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreatmentQualities.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreatmentQualities.put("authorID", new TableInfo.Column("authorID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTreatmentQualities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTreatmentQualities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTreatmentQualities = new TableInfo("treatment_qualities", _columnsTreatmentQualities, _foreignKeysTreatmentQualities, _indicesTreatmentQualities);
        final TableInfo _existingTreatmentQualities = TableInfo.read(_db, "treatment_qualities");
        if (!_infoTreatmentQualities.equals(_existingTreatmentQualities)) {
          return new RoomOpenHelper.ValidationResult(false, "treatment_qualities(com.fenteno.web.data.database.models.TreatmentQualityRoom).\n"
                  + " Expected:\n" + _infoTreatmentQualities + "\n"
                  + " Found:\n" + _existingTreatmentQualities);
        }
        // agents: twelve of the thirteen columns are NOT NULL, birthday being the exception. The
        // failure message names a model class in a different package from the other tables,
        // matching where AgentDao is imported from.
        final HashMap<String, TableInfo.Column> _columnsAgents = new HashMap<String, TableInfo.Column>(13);
        _columnsAgents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("login", new TableInfo.Column("login", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("avatarOriginal", new TableInfo.Column("avatarOriginal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("avatarSmall", new TableInfo.Column("avatarSmall", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("avatarSmallLeftTop", new TableInfo.Column("avatarSmallLeftTop", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("avatarSmallSize", new TableInfo.Column("avatarSmallSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgents.put("post", new TableInfo.Column("post", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAgents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAgents = new TableInfo("agents", _columnsAgents, _foreignKeysAgents, _indicesAgents);
        final TableInfo _existingAgents = TableInfo.read(_db, "agents");
        if (!_infoAgents.equals(_existingAgents)) {
          return new RoomOpenHelper.ValidationResult(false, "agents(connect.local.room.model.AgentRoom).\n"
                  + " Expected:\n" + _infoAgents + "\n"
                  + " Found:\n" + _existingAgents);
        }
        // colleagues: two required columns, agentID as the key and an integer counter.
        final HashMap<String, TableInfo.Column> _columnsColleagues = new HashMap<String, TableInfo.Column>(2);
        _columnsColleagues.put("agentID", new TableInfo.Column("agentID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColleagues.put("unreadCounter", new TableInfo.Column("unreadCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColleagues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColleagues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColleagues = new TableInfo("colleagues", _columnsColleagues, _foreignKeysColleagues, _indicesColleagues);
        final TableInfo _existingColleagues = TableInfo.read(_db, "colleagues");
        if (!_infoColleagues.equals(_existingColleagues)) {
          return new RoomOpenHelper.ValidationResult(false, "colleagues(com.fenteno.web.data.database.models.ColleagueRoom).\n"
                  + " Expected:\n" + _infoColleagues + "\n"
                  + " Found:\n" + _existingColleagues);
        }
        // client_users has twelve columns. Besides the key, shadowing, thirdPartyClients and
        // unreadCounter are the required integers.
        final HashMap<String, TableInfo.Column> _columnsClientUsers = new HashMap<String, TableInfo.Column>(12);
        _columnsClientUsers.put("subscriptionID", new TableInfo.Column("subscriptionID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("agentID", new TableInfo.Column("agentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("expirationDate", new TableInfo.Column("expirationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("shadowing", new TableInfo.Column("shadowing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("thirdPartyClients", new TableInfo.Column("thirdPartyClients", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("treatmentID", new TableInfo.Column("treatmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("treatmentInitialized", new TableInfo.Column("treatmentInitialized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("appointedID", new TableInfo.Column("appointedID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("unreadCounter", new TableInfo.Column("unreadCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientUsers.put("lastActiveTime", new TableInfo.Column("lastActiveTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientUsers = new TableInfo("client_users", _columnsClientUsers, _foreignKeysClientUsers, _indicesClientUsers);
        final TableInfo _existingClientUsers = TableInfo.read(_db, "client_users");
        if (!_infoClientUsers.equals(_existingClientUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "client_users(com.fenteno.web.data.database.models.ClientUserRoom).\n"
                  + " Expected:\n" + _infoClientUsers + "\n"
                  + " Found:\n" + _existingClientUsers);
        }
        // counterparts: id and shortName are required, brandName and nameOfRegion optional. No
        // foreign keys are expected on this side; the references are declared on the child tables.
        final HashMap<String, TableInfo.Column> _columnsCounterparts = new HashMap<String, TableInfo.Column>(4);
        _columnsCounterparts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterparts.put("shortName", new TableInfo.Column("shortName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterparts.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterparts.put("nameOfRegion", new TableInfo.Column("nameOfRegion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCounterparts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCounterparts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCounterparts = new TableInfo("counterparts", _columnsCounterparts, _foreignKeysCounterparts, _indicesCounterparts);
        final TableInfo _existingCounterparts = TableInfo.read(_db, "counterparts");
        if (!_infoCounterparts.equals(_existingCounterparts)) {
          return new RoomOpenHelper.ValidationResult(false, "counterparts(com.fenteno.web.data.database.models.CounterpartRoom).\n"
                  + " Expected:\n" + _infoCounterparts + "\n"
                  + " Found:\n" + _existingCounterparts);
        }
        // support_lines has thirty columns checked one by one, so adding a field to the entity
        // without adding the matching column here and in createAllTables fails validation.
        final HashMap<String, TableInfo.Column> _columnsSupportLines = new HashMap<String, TableInfo.Column>(30);
        _columnsSupportLines.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("avatarOriginal", new TableInfo.Column("avatarOriginal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("avatarSmall", new TableInfo.Column("avatarSmall", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("supportLineType", new TableInfo.Column("supportLineType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("voiceAvailable", new TableInfo.Column("voiceAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("chatAvailable", new TableInfo.Column("chatAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("remoteAccessAvailable", new TableInfo.Column("remoteAccessAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("notifyExpireBeforeDays", new TableInfo.Column("notifyExpireBeforeDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("webLink", new TableInfo.Column("webLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("vendorID", new TableInfo.Column("vendorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("potentialUsers", new TableInfo.Column("potentialUsers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("treatmentID", new TableInfo.Column("treatmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("treatmentInitialized", new TableInfo.Column("treatmentInitialized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("appointedID", new TableInfo.Column("appointedID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("expirationDate", new TableInfo.Column("expirationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("canFirstLine", new TableInfo.Column("canFirstLine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("subscriptionState", new TableInfo.Column("subscriptionState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("publicID", new TableInfo.Column("publicID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("botAvailable", new TableInfo.Column("botAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("unreadCounter", new TableInfo.Column("unreadCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("isAdvertising", new TableInfo.Column("isAdvertising", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("partnerID", new TableInfo.Column("partnerID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("counterpartID", new TableInfo.Column("counterpartID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("isAllowAiHelpForUser", new TableInfo.Column("isAllowAiHelpForUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("isAllowSpecAddDraft", new TableInfo.Column("isAllowSpecAddDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("isAllowAiHelpForSpec", new TableInfo.Column("isAllowAiHelpForSpec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("botMenuData", new TableInfo.Column("botMenuData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLines.put("users", new TableInfo.Column("users", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportLines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportLines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupportLines = new TableInfo("support_lines", _columnsSupportLines, _foreignKeysSupportLines, _indicesSupportLines);
        final TableInfo _existingSupportLines = TableInfo.read(_db, "support_lines");
        if (!_infoSupportLines.equals(_existingSupportLines)) {
          return new RoomOpenHelper.ValidationResult(false, "support_lines(com.fenteno.web.data.database.models.SupportLineRoom).\n"
                  + " Expected:\n" + _infoSupportLines + "\n"
                  + " Found:\n" + _existingSupportLines);
        }
        // support_line_schedules: a key plus five columns, of which only isImported is required.
        final HashMap<String, TableInfo.Column> _columnsSupportLineSchedules = new HashMap<String, TableInfo.Column>(6);
        _columnsSupportLineSchedules.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineSchedules.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineSchedules.put("dayOfWeek", new TableInfo.Column("dayOfWeek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineSchedules.put("start", new TableInfo.Column("start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineSchedules.put("finish", new TableInfo.Column("finish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportLineSchedules.put("isImported", new TableInfo.Column("isImported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportLineSchedules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportLineSchedules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupportLineSchedules = new TableInfo("support_line_schedules", _columnsSupportLineSchedules, _foreignKeysSupportLineSchedules, _indicesSupportLineSchedules);
        final TableInfo _existingSupportLineSchedules = TableInfo.read(_db, "support_line_schedules");
        if (!_infoSupportLineSchedules.equals(_existingSupportLineSchedules)) {
          return new RoomOpenHelper.ValidationResult(false, "support_line_schedules(com.fenteno.web.data.database.models.SupportLineScheduleRoom).\n"
                  + " Expected:\n" + _infoSupportLineSchedules + "\n"
                  + " Found:\n" + _existingSupportLineSchedules);
        }
        // business_contacts: five columns, all required.
        final HashMap<String, TableInfo.Column> _columnsBusinessContacts = new HashMap<String, TableInfo.Column>(5);
        _columnsBusinessContacts.put("agentID", new TableInfo.Column("agentID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessContacts.put("myState", new TableInfo.Column("myState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessContacts.put("theirState", new TableInfo.Column("theirState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessContacts.put("hideInfo", new TableInfo.Column("hideInfo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessContacts.put("unreadCounter", new TableInfo.Column("unreadCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessContacts = new TableInfo("business_contacts", _columnsBusinessContacts, _foreignKeysBusinessContacts, _indicesBusinessContacts);
        final TableInfo _existingBusinessContacts = TableInfo.read(_db, "business_contacts");
        if (!_infoBusinessContacts.equals(_existingBusinessContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "business_contacts(com.fenteno.web.data.database.models.BusinessContactRoom).\n"
                  + " Expected:\n" + _infoBusinessContacts + "\n"
                  + " Found:\n" + _existingBusinessContacts);
        }
        // conferences has eighteen columns. ownerID and name are nullable, while the avatar
        // fields, creationDate, members and state are required.
        final HashMap<String, TableInfo.Column> _columnsConferences = new HashMap<String, TableInfo.Column>(18);
        _columnsConferences.put("conferenceID", new TableInfo.Column("conferenceID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("ownerID", new TableInfo.Column("ownerID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("avatarOriginal", new TableInfo.Column("avatarOriginal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("avatarSmall", new TableInfo.Column("avatarSmall", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("avatarSmallLeftTop", new TableInfo.Column("avatarSmallLeftTop", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("avatarSmallSize", new TableInfo.Column("avatarSmallSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("creationDate", new TableInfo.Column("creationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("allowViewFullHistory", new TableInfo.Column("allowViewFullHistory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("allowAddMembersByMembers", new TableInfo.Column("allowAddMembersByMembers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("accessByPublicLink", new TableInfo.Column("accessByPublicLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("members", new TableInfo.Column("members", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("xmppDomain", new TableInfo.Column("xmppDomain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("publicID", new TableInfo.Column("publicID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("publicLink", new TableInfo.Column("publicLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("unreadCounter", new TableInfo.Column("unreadCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferences.put("notificationsEnabled", new TableInfo.Column("notificationsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConferences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConferences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConferences = new TableInfo("conferences", _columnsConferences, _foreignKeysConferences, _indicesConferences);
        final TableInfo _existingConferences = TableInfo.read(_db, "conferences");
        if (!_infoConferences.equals(_existingConferences)) {
          return new RoomOpenHelper.ValidationResult(false, "conferences(com.fenteno.web.data.database.models.ConferenceRoom).\n"
                  + " Expected:\n" + _infoConferences + "\n"
                  + " Found:\n" + _existingConferences);
        }
        // conference_members: seven columns and one non-unique index on conferenceID.
        final HashMap<String, TableInfo.Column> _columnsConferenceMembers = new HashMap<String, TableInfo.Column>(7);
        _columnsConferenceMembers.put("memberKey", new TableInfo.Column("memberKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMembers.put("agentID", new TableInfo.Column("agentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMembers.put("conferenceID", new TableInfo.Column("conferenceID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMembers.put("joinTime", new TableInfo.Column("joinTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMembers.put("leaveTime", new TableInfo.Column("leaveTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMembers.put("permissionLevel", new TableInfo.Column("permissionLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConferenceMembers.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConferenceMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConferenceMembers = new HashSet<TableInfo.Index>(1);
        _indicesConferenceMembers.add(new TableInfo.Index("index_conference_members_conferenceID", false, Arrays.asList("conferenceID"), Arrays.asList("ASC")));
        final TableInfo _infoConferenceMembers = new TableInfo("conference_members", _columnsConferenceMembers, _foreignKeysConferenceMembers, _indicesConferenceMembers);
        final TableInfo _existingConferenceMembers = TableInfo.read(_db, "conference_members");
        if (!_infoConferenceMembers.equals(_existingConferenceMembers)) {
          return new RoomOpenHelper.ValidationResult(false, "conference_members(com.fenteno.web.data.database.models.ConferenceMemberRoom).\n"
                  + " Expected:\n" + _infoConferenceMembers + "\n"
                  + " Found:\n" + _existingConferenceMembers);
        }
        // read_marks: lastReadMessageID is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsReadMarks = new HashMap<String, TableInfo.Column>(5);
        _columnsReadMarks.put("entityID", new TableInfo.Column("entityID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadMarks.put("lastReadMessageID", new TableInfo.Column("lastReadMessageID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadMarks.put("lastReadMessageTime", new TableInfo.Column("lastReadMessageTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadMarks.put("chatType", new TableInfo.Column("chatType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadMarks.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadMarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadMarks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadMarks = new TableInfo("read_marks", _columnsReadMarks, _foreignKeysReadMarks, _indicesReadMarks);
        final TableInfo _existingReadMarks = TableInfo.read(_db, "read_marks");
        if (!_infoReadMarks.equals(_existingReadMarks)) {
          return new RoomOpenHelper.ValidationResult(false, "read_marks(com.fenteno.web.data.database.models.ReadMarkRoom).\n"
                  + " Expected:\n" + _infoReadMarks + "\n"
                  + " Found:\n" + _existingReadMarks);
        }
        // partner_notifications: only id is required.
        final HashMap<String, TableInfo.Column> _columnsPartnerNotifications = new HashMap<String, TableInfo.Column>(5);
        _columnsPartnerNotifications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerNotifications.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerNotifications.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerNotifications.put("descriptionHint", new TableInfo.Column("descriptionHint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerNotifications.put("descriptionLink", new TableInfo.Column("descriptionLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPartnerNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPartnerNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartnerNotifications = new TableInfo("partner_notifications", _columnsPartnerNotifications, _foreignKeysPartnerNotifications, _indicesPartnerNotifications);
        final TableInfo _existingPartnerNotifications = TableInfo.read(_db, "partner_notifications");
        if (!_infoPartnerNotifications.equals(_existingPartnerNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "partner_notifications(com.fenteno.web.data.database.models.PartnerNotificationRoom).\n"
                  + " Expected:\n" + _infoPartnerNotifications + "\n"
                  + " Found:\n" + _existingPartnerNotifications);
        }
        // partner_reports: pdfLink is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsPartnerReports = new HashMap<String, TableInfo.Column>(6);
        _columnsPartnerReports.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerReports.put("theme", new TableInfo.Column("theme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerReports.put("pdfLink", new TableInfo.Column("pdfLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerReports.put("pdfPreviewLink", new TableInfo.Column("pdfPreviewLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerReports.put("pdfSize", new TableInfo.Column("pdfSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartnerReports.put("previewSizes", new TableInfo.Column("previewSizes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPartnerReports = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPartnerReports = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartnerReports = new TableInfo("partner_reports", _columnsPartnerReports, _foreignKeysPartnerReports, _indicesPartnerReports);
        final TableInfo _existingPartnerReports = TableInfo.read(_db, "partner_reports");
        if (!_infoPartnerReports.equals(_existingPartnerReports)) {
          return new RoomOpenHelper.ValidationResult(false, "partner_reports(com.fenteno.web.data.database.models.PartnerReportRoom).\n"
                  + " Expected:\n" + _infoPartnerReports + "\n"
                  + " Found:\n" + _existingPartnerReports);
        }
        // counterpart_parameters: a key, five data columns, one foreign key and one index.
        final HashMap<String, TableInfo.Column> _columnsCounterpartParameters = new HashMap<String, TableInfo.Column>(6);
        _columnsCounterpartParameters.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartParameters.put("parameterID", new TableInfo.Column("parameterID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartParameters.put("counterpartID", new TableInfo.Column("counterpartID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartParameters.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartParameters.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartParameters.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCounterpartParameters = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the ON DELETE and ON UPDATE actions, the
        // child columns and the parent columns. Here counterpartID in this table refers to id in
        // counterparts, with both actions NO ACTION.
        _foreignKeysCounterpartParameters.add(new TableInfo.ForeignKey("counterparts", "NO ACTION", "NO ACTION", Arrays.asList("counterpartID"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCounterpartParameters = new HashSet<TableInfo.Index>(1);
        _indicesCounterpartParameters.add(new TableInfo.Index("index_counterpart_parameters_counterpartID", false, Arrays.asList("counterpartID"), Arrays.asList("ASC")));
        final TableInfo _infoCounterpartParameters = new TableInfo("counterpart_parameters", _columnsCounterpartParameters, _foreignKeysCounterpartParameters, _indicesCounterpartParameters);
        final TableInfo _existingCounterpartParameters = TableInfo.read(_db, "counterpart_parameters");
        if (!_infoCounterpartParameters.equals(_existingCounterpartParameters)) {
          return new RoomOpenHelper.ValidationResult(false, "counterpart_parameters(com.fenteno.web.data.database.models.CounterpartParameterRoom).\n"
                  + " Expected:\n" + _infoCounterpartParameters + "\n"
                  + " Found:\n" + _existingCounterpartParameters);
        }
        // departments: id is required, name optional.
        final HashMap<String, TableInfo.Column> _columnsDepartments = new HashMap<String, TableInfo.Column>(2);
        _columnsDepartments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartments.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartments = new TableInfo("departments", _columnsDepartments, _foreignKeysDepartments, _indicesDepartments);
        final TableInfo _existingDepartments = TableInfo.read(_db, "departments");
        if (!_infoDepartments.equals(_existingDepartments)) {
          return new RoomOpenHelper.ValidationResult(false, "departments(com.fenteno.web.data.database.models.DepartmentRoom).\n"
                  + " Expected:\n" + _infoDepartments + "\n"
                  + " Found:\n" + _existingDepartments);
        }
        // counterpart_responsible_persons: responsiblePersonKey is the key, and agentID,
        // counterpartID and responsibilityPost are nullable.
        final HashMap<String, TableInfo.Column> _columnsCounterpartResponsiblePersons = new HashMap<String, TableInfo.Column>(4);
        _columnsCounterpartResponsiblePersons.put("responsiblePersonKey", new TableInfo.Column("responsiblePersonKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartResponsiblePersons.put("agentID", new TableInfo.Column("agentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartResponsiblePersons.put("counterpartID", new TableInfo.Column("counterpartID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartResponsiblePersons.put("responsibilityPost", new TableInfo.Column("responsibilityPost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCounterpartResponsiblePersons = new HashSet<TableInfo.ForeignKey>(1);
        // Same foreign key shape as counterpart_parameters: counterpartID refers to
        // counterparts.id.
        _foreignKeysCounterpartResponsiblePersons.add(new TableInfo.ForeignKey("counterparts", "NO ACTION", "NO ACTION", Arrays.asList("counterpartID"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCounterpartResponsiblePersons = new HashSet<TableInfo.Index>(1);
        _indicesCounterpartResponsiblePersons.add(new TableInfo.Index("index_counterpart_responsible_persons_counterpartID", false, Arrays.asList("counterpartID"), Arrays.asList("ASC")));
        final TableInfo _infoCounterpartResponsiblePersons = new TableInfo("counterpart_responsible_persons", _columnsCounterpartResponsiblePersons, _foreignKeysCounterpartResponsiblePersons, _indicesCounterpartResponsiblePersons);
        final TableInfo _existingCounterpartResponsiblePersons = TableInfo.read(_db, "counterpart_responsible_persons");
        if (!_infoCounterpartResponsiblePersons.equals(_existingCounterpartResponsiblePersons)) {
          return new RoomOpenHelper.ValidationResult(false, "counterpart_responsible_persons(com.fenteno.web.data.database.models.CounterpartResponsiblePersonRoom).\n"
                  + " Expected:\n" + _infoCounterpartResponsiblePersons + "\n"
                  + " Found:\n" + _existingCounterpartResponsiblePersons);
        }
        // endpoints: type is the only nullable column among nine.
        final HashMap<String, TableInfo.Column> _columnsEndpoints = new HashMap<String, TableInfo.Column>(9);
        _columnsEndpoints.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("urlPath", new TableInfo.Column("urlPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("protocol", new TableInfo.Column("protocol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("secure", new TableInfo.Column("secure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEndpoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEndpoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEndpoints = new TableInfo("endpoints", _columnsEndpoints, _foreignKeysEndpoints, _indicesEndpoints);
        final TableInfo _existingEndpoints = TableInfo.read(_db, "endpoints");
        if (!_infoEndpoints.equals(_existingEndpoints)) {
          return new RoomOpenHelper.ValidationResult(false, "endpoints(com.fenteno.web.data.database.models.EndpointRoom).\n"
                  + " Expected:\n" + _infoEndpoints + "\n"
                  + " Found:\n" + _existingEndpoints);
        }
        // ice_servers: url is the key, and the credentials are optional.
        final HashMap<String, TableInfo.Column> _columnsIceServers = new HashMap<String, TableInfo.Column>(3);
        _columnsIceServers.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIceServers.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIceServers.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIceServers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIceServers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIceServers = new TableInfo("ice_servers", _columnsIceServers, _foreignKeysIceServers, _indicesIceServers);
        final TableInfo _existingIceServers = TableInfo.read(_db, "ice_servers");
        if (!_infoIceServers.equals(_existingIceServers)) {
          return new RoomOpenHelper.ValidationResult(false, "ice_servers(com.fenteno.web.data.database.models.IceServerRoom).\n"
                  + " Expected:\n" + _infoIceServers + "\n"
                  + " Found:\n" + _existingIceServers);
        }
        // ticket_channels: type is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsTicketChannels = new HashMap<String, TableInfo.Column>(6);
        _columnsTicketChannels.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketChannels.put("ownerID", new TableInfo.Column("ownerID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketChannels.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketChannels.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketChannels.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketChannels.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketChannels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketChannels = new TableInfo("ticket_channels", _columnsTicketChannels, _foreignKeysTicketChannels, _indicesTicketChannels);
        final TableInfo _existingTicketChannels = TableInfo.read(_db, "ticket_channels");
        if (!_infoTicketChannels.equals(_existingTicketChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_channels(com.fenteno.web.data.database.models.TicketChannelRoom).\n"
                  + " Expected:\n" + _infoTicketChannels + "\n"
                  + " Found:\n" + _existingTicketChannels);
        }
        // ticket_kinds: all seven columns are required.
        final HashMap<String, TableInfo.Column> _columnsTicketKinds = new HashMap<String, TableInfo.Column>(7);
        _columnsTicketKinds.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketKinds.put("ownerID", new TableInfo.Column("ownerID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketKinds.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketKinds.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketKinds.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketKinds.put("typeIDs", new TableInfo.Column("typeIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketKinds.put("supportLineIDs", new TableInfo.Column("supportLineIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketKinds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketKinds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketKinds = new TableInfo("ticket_kinds", _columnsTicketKinds, _foreignKeysTicketKinds, _indicesTicketKinds);
        final TableInfo _existingTicketKinds = TableInfo.read(_db, "ticket_kinds");
        if (!_infoTicketKinds.equals(_existingTicketKinds)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_kinds(com.fenteno.web.data.database.models.TicketKindRoom).\n"
                  + " Expected:\n" + _infoTicketKinds + "\n"
                  + " Found:\n" + _existingTicketKinds);
        }
        // ticket_statuses: type is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsTicketStatuses = new HashMap<String, TableInfo.Column>(7);
        _columnsTicketStatuses.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketStatuses.put("ownerID", new TableInfo.Column("ownerID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketStatuses.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketStatuses.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketStatuses.put("nextStatusesIDs", new TableInfo.Column("nextStatusesIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketStatuses.put("nextStatusesForReceiverIDs", new TableInfo.Column("nextStatusesForReceiverIDs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketStatuses.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketStatuses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketStatuses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketStatuses = new TableInfo("ticket_statuses", _columnsTicketStatuses, _foreignKeysTicketStatuses, _indicesTicketStatuses);
        final TableInfo _existingTicketStatuses = TableInfo.read(_db, "ticket_statuses");
        if (!_infoTicketStatuses.equals(_existingTicketStatuses)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_statuses(com.fenteno.web.data.database.models.TicketStatusRoom).\n"
                  + " Expected:\n" + _infoTicketStatuses + "\n"
                  + " Found:\n" + _existingTicketStatuses);
        }
        // ticket_types: all five columns are required.
        final HashMap<String, TableInfo.Column> _columnsTicketTypes = new HashMap<String, TableInfo.Column>(5);
        _columnsTicketTypes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketTypes.put("ownerID", new TableInfo.Column("ownerID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketTypes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketTypes.put("additionalFields", new TableInfo.Column("additionalFields", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketTypes.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketTypes = new TableInfo("ticket_types", _columnsTicketTypes, _foreignKeysTicketTypes, _indicesTicketTypes);
        final TableInfo _existingTicketTypes = TableInfo.read(_db, "ticket_types");
        if (!_infoTicketTypes.equals(_existingTicketTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_types(com.fenteno.web.data.database.models.TicketTypeRoom).\n"
                  + " Expected:\n" + _infoTicketTypes + "\n"
                  + " Found:\n" + _existingTicketTypes);
        }
        // tickets has twenty-five columns. authorID, description, summary, priority, deadline,
        // result and lastReadTime may be null; the other eighteen are required.
        final HashMap<String, TableInfo.Column> _columnsTickets = new HashMap<String, TableInfo.Column>(25);
        _columnsTickets.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("ownerID", new TableInfo.Column("ownerID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("transactionID", new TableInfo.Column("transactionID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("supportLineID", new TableInfo.Column("supportLineID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("channelID", new TableInfo.Column("channelID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("statusID", new TableInfo.Column("statusID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("kindID", new TableInfo.Column("kindID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("typeID", new TableInfo.Column("typeID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("initiatorID", new TableInfo.Column("initiatorID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("counterpartInitiatorID", new TableInfo.Column("counterpartInitiatorID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("executorID", new TableInfo.Column("executorID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("authorID", new TableInfo.Column("authorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("deadline", new TableInfo.Column("deadline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("isSubscribed", new TableInfo.Column("isSubscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("hasImportantEvents", new TableInfo.Column("hasImportantEvents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("lastReadTime", new TableInfo.Column("lastReadTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTickets.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTickets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTickets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTickets = new TableInfo("tickets", _columnsTickets, _foreignKeysTickets, _indicesTickets);
        final TableInfo _existingTickets = TableInfo.read(_db, "tickets");
        if (!_infoTickets.equals(_existingTickets)) {
          return new RoomOpenHelper.ValidationResult(false, "tickets(com.fenteno.web.data.database.models.TicketRoom).\n"
                  + " Expected:\n" + _infoTickets + "\n"
                  + " Found:\n" + _existingTickets);
        }
        // In agent_details, utcTimeOffset is an INTEGER checked with notNull false, so the entity
        // field behind it must accept null. Marking it required in only one of the two places
        // breaks validation.
        final HashMap<String, TableInfo.Column> _columnsAgentDetails = new HashMap<String, TableInfo.Column>(10);
        _columnsAgentDetails.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("agentType", new TableInfo.Column("agentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("utcTimeOffset", new TableInfo.Column("utcTimeOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("xmppDomain", new TableInfo.Column("xmppDomain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("hasMobileDevice", new TableInfo.Column("hasMobileDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("counterpartID", new TableInfo.Column("counterpartID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("partnerOwnerID", new TableInfo.Column("partnerOwnerID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("lastStatusChange", new TableInfo.Column("lastStatusChange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentDetails.put("departmentID", new TableInfo.Column("departmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgentDetails = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign key from agent_details.id to agents.id, with both actions NO ACTION.
        _foreignKeysAgentDetails.add(new TableInfo.ForeignKey("agents", "NO ACTION", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAgentDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAgentDetails = new TableInfo("agent_details", _columnsAgentDetails, _foreignKeysAgentDetails, _indicesAgentDetails);
        final TableInfo _existingAgentDetails = TableInfo.read(_db, "agent_details");
        if (!_infoAgentDetails.equals(_existingAgentDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "agent_details(com.fenteno.web.data.database.models.AgentDetailsRoom).\n"
                  + " Expected:\n" + _infoAgentDetails + "\n"
                  + " Found:\n" + _existingAgentDetails);
        }
        // agent_sessions expects two indexes: one on agentID and a composite on sessionID then
        // agentID.
        final HashMap<String, TableInfo.Column> _columnsAgentSessions = new HashMap<String, TableInfo.Column>(7);
        _columnsAgentSessions.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSessions.put("sessionID", new TableInfo.Column("sessionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSessions.put("agentID", new TableInfo.Column("agentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSessions.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSessions.put("appType", new TableInfo.Column("appType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSessions.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSessions.put("inCall", new TableInfo.Column("inCall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgentSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAgentSessions = new HashSet<TableInfo.Index>(2);
        _indicesAgentSessions.add(new TableInfo.Index("index_agent_sessions_agentID", false, Arrays.asList("agentID"), Arrays.asList("ASC")));
        _indicesAgentSessions.add(new TableInfo.Index("index_agent_sessions_sessionID_agentID", false, Arrays.asList("sessionID", "agentID"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoAgentSessions = new TableInfo("agent_sessions", _columnsAgentSessions, _foreignKeysAgentSessions, _indicesAgentSessions);
        final TableInfo _existingAgentSessions = TableInfo.read(_db, "agent_sessions");
        if (!_infoAgentSessions.equals(_existingAgentSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "agent_sessions(com.fenteno.web.data.database.models.AgentSessionRoom).\n"
                  + " Expected:\n" + _infoAgentSessions + "\n"
                  + " Found:\n" + _existingAgentSessions);
        }
        // counterpart_details: every column except id is nullable, and itsLevel is a nullable
        // INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCounterpartDetails = new HashMap<String, TableInfo.Column>(6);
        _columnsCounterpartDetails.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartDetails.put("vat", new TableInfo.Column("vat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartDetails.put("productSerialMainNumber", new TableInfo.Column("productSerialMainNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartDetails.put("itsLevel", new TableInfo.Column("itsLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartDetails.put("itsFrom", new TableInfo.Column("itsFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounterpartDetails.put("itsTo", new TableInfo.Column("itsTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCounterpartDetails = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign key from counterpart_details.id to counterparts.id.
        _foreignKeysCounterpartDetails.add(new TableInfo.ForeignKey("counterparts", "NO ACTION", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCounterpartDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCounterpartDetails = new TableInfo("counterpart_details", _columnsCounterpartDetails, _foreignKeysCounterpartDetails, _indicesCounterpartDetails);
        final TableInfo _existingCounterpartDetails = TableInfo.read(_db, "counterpart_details");
        if (!_infoCounterpartDetails.equals(_existingCounterpartDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "counterpart_details(com.fenteno.web.data.database.models.CounterpartDetailsRoom).\n"
                  + " Expected:\n" + _infoCounterpartDetails + "\n"
                  + " Found:\n" + _existingCounterpartDetails);
        }
        // ticket_additional_field_value: all four columns are required.
        final HashMap<String, TableInfo.Column> _columnsTicketAdditionalFieldValue = new HashMap<String, TableInfo.Column>(4);
        _columnsTicketAdditionalFieldValue.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketAdditionalFieldValue.put("ticketID", new TableInfo.Column("ticketID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketAdditionalFieldValue.put("fieldID", new TableInfo.Column("fieldID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketAdditionalFieldValue.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketAdditionalFieldValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketAdditionalFieldValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketAdditionalFieldValue = new TableInfo("ticket_additional_field_value", _columnsTicketAdditionalFieldValue, _foreignKeysTicketAdditionalFieldValue, _indicesTicketAdditionalFieldValue);
        final TableInfo _existingTicketAdditionalFieldValue = TableInfo.read(_db, "ticket_additional_field_value");
        if (!_infoTicketAdditionalFieldValue.equals(_existingTicketAdditionalFieldValue)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_additional_field_value(com.fenteno.web.data.database.models.TicketAdditionalFieldValueRoom).\n"
                  + " Expected:\n" + _infoTicketAdditionalFieldValue + "\n"
                  + " Found:\n" + _existingTicketAdditionalFieldValue);
        }
        // ticket_history_items: changedTextField, oldValue and newValue are the nullable columns
        // among twelve.
        final HashMap<String, TableInfo.Column> _columnsTicketHistoryItems = new HashMap<String, TableInfo.Column>(12);
        _columnsTicketHistoryItems.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("ticketID", new TableInfo.Column("ticketID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("authorID", new TableInfo.Column("authorID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("changedTextField", new TableInfo.Column("changedTextField", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("changeTime", new TableInfo.Column("changeTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("changeTimeMillis", new TableInfo.Column("changeTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("oldValue", new TableInfo.Column("oldValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("newValue", new TableInfo.Column("newValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("transactionID", new TableInfo.Column("transactionID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("previousTransactionID", new TableInfo.Column("previousTransactionID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketHistoryItems.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketHistoryItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketHistoryItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketHistoryItems = new TableInfo("ticket_history_items", _columnsTicketHistoryItems, _foreignKeysTicketHistoryItems, _indicesTicketHistoryItems);
        final TableInfo _existingTicketHistoryItems = TableInfo.read(_db, "ticket_history_items");
        if (!_infoTicketHistoryItems.equals(_existingTicketHistoryItems)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_history_items(com.fenteno.web.data.database.models.TicketHistoryItemRoom).\n"
                  + " Expected:\n" + _infoTicketHistoryItems + "\n"
                  + " Found:\n" + _existingTicketHistoryItems);
        }
        // voice_records: three required columns.
        final HashMap<String, TableInfo.Column> _columnsVoiceRecords = new HashMap<String, TableInfo.Column>(3);
        _columnsVoiceRecords.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceRecords.put("signal", new TableInfo.Column("signal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceRecords.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoiceRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoiceRecords = new TableInfo("voice_records", _columnsVoiceRecords, _foreignKeysVoiceRecords, _indicesVoiceRecords);
        final TableInfo _existingVoiceRecords = TableInfo.read(_db, "voice_records");
        if (!_infoVoiceRecords.equals(_existingVoiceRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "voice_records(com.fenteno.web.data.database.models.VoiceRecordRoom).\n"
                  + " Expected:\n" + _infoVoiceRecords + "\n"
                  + " Found:\n" + _existingVoiceRecords);
        }
        // hint_for_message: nine required columns.
        final HashMap<String, TableInfo.Column> _columnsHintForMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsHintForMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("hintID", new TableInfo.Column("hintID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("messageID", new TableInfo.Column("messageID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("messageTimeMillis", new TableInfo.Column("messageTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("subscriptionID", new TableInfo.Column("subscriptionID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // accuracy is checked with REAL affinity; declaring it with another type in
        // createAllTables would fail the comparison.
        _columnsHintForMessage.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHintForMessage.put("requestID", new TableInfo.Column("requestID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHintForMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHintForMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHintForMessage = new TableInfo("hint_for_message", _columnsHintForMessage, _foreignKeysHintForMessage, _indicesHintForMessage);
        final TableInfo _existingHintForMessage = TableInfo.read(_db, "hint_for_message");
        if (!_infoHintForMessage.equals(_existingHintForMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "hint_for_message(com.fenteno.web.data.database.models.HintForMessageRoom).\n"
                  + " Expected:\n" + _infoHintForMessage + "\n"
                  + " Found:\n" + _existingHintForMessage);
        }
        // ticket_files: previewSizes and previewUrl are the nullable columns among ten.
        final HashMap<String, TableInfo.Column> _columnsTicketFiles = new HashMap<String, TableInfo.Column>(10);
        _columnsTicketFiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("ticketID", new TableInfo.Column("ticketID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("authorID", new TableInfo.Column("authorID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("previewSizes", new TableInfo.Column("previewSizes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("uploadedAt", new TableInfo.Column("uploadedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicketFiles.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicketFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicketFiles = new TableInfo("ticket_files", _columnsTicketFiles, _foreignKeysTicketFiles, _indicesTicketFiles);
        final TableInfo _existingTicketFiles = TableInfo.read(_db, "ticket_files");
        if (!_infoTicketFiles.equals(_existingTicketFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "ticket_files(com.fenteno.web.data.database.models.TicketFileRoom).\n"
                  + " Expected:\n" + _infoTicketFiles + "\n"
                  + " Found:\n" + _existingTicketFiles);
        }
        // unread_tickets: two required columns.
        final HashMap<String, TableInfo.Column> _columnsUnreadTickets = new HashMap<String, TableInfo.Column>(2);
        _columnsUnreadTickets.put("ticketID", new TableInfo.Column("ticketID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadTickets.put("isCurrentUserActiveTicket", new TableInfo.Column("isCurrentUserActiveTicket", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnreadTickets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnreadTickets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnreadTickets = new TableInfo("unread_tickets", _columnsUnreadTickets, _foreignKeysUnreadTickets, _indicesUnreadTickets);
        final TableInfo _existingUnreadTickets = TableInfo.read(_db, "unread_tickets");
        if (!_infoUnreadTickets.equals(_existingUnreadTickets)) {
          return new RoomOpenHelper.ValidationResult(false, "unread_tickets(com.fenteno.web.data.database.models.UnreadTicketRoom).\n"
                  + " Expected:\n" + _infoUnreadTickets + "\n"
                  + " Found:\n" + _existingUnreadTickets);
        }
        // Reached only when all forty tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7692d14b2b4a7deb97d2f55629cd3df5", "bb008e14e371e260c198103a2134136a");
    // Combines the context, the configured file name and the RoomOpenHelper callback into the
    // configuration the factory expects. Under SupportSQLiteOpenHelper's rules, a null name gives
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the database configuration, so the SQLite implementation actually
    // used is chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Creates the tracker that reports which tables changed after writes, so that observed queries
  // can run again.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every entity table is registered by name. A new table left out of this list would not notify
    // observers when it is written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "p2p_messages","support_line_messages","conference_messages","p2p_file_transfers","support_line_file_transfers","conference_file_transfers","comments","conversation_records","treatment_qualities","agents","colleagues","client_users","counterparts","support_lines","support_line_schedules","business_contacts","conferences","conference_members","read_marks","partner_notifications","partner_reports","counterpart_parameters","departments","counterpart_responsible_persons","endpoints","ice_servers","ticket_channels","ticket_kinds","ticket_statuses","ticket_types","tickets","agent_details","agent_sessions","counterpart_details","ticket_additional_field_value","ticket_history_items","voice_records","hint_for_message","ticket_files","unread_tickets");
  }

  // Deletes every row from all forty tables in one transaction, keeping the tables and schema. It
  // then checkpoints the write-ahead log and vacuums the file to shrink it.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than the raw handle, so the database's own
      // transaction handling, including the invalidation tracker, takes part.
      super.beginTransaction();
      // SQLite normally checks foreign keys at the end of each statement. Deferring the check to
      // commit lets the deletes run in list order even though parents come first: agents is
      // emptied at step 10 while agent_details still references it until step 32, and counterparts
      // is emptied before its three child tables. By commit the children are empty too, so no
      // violation remains.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `p2p_messages`");
      _db.execSQL("DELETE FROM `support_line_messages`");
      _db.execSQL("DELETE FROM `conference_messages`");
      _db.execSQL("DELETE FROM `p2p_file_transfers`");
      _db.execSQL("DELETE FROM `support_line_file_transfers`");
      _db.execSQL("DELETE FROM `conference_file_transfers`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `conversation_records`");
      _db.execSQL("DELETE FROM `treatment_qualities`");
      _db.execSQL("DELETE FROM `agents`");
      _db.execSQL("DELETE FROM `colleagues`");
      _db.execSQL("DELETE FROM `client_users`");
      _db.execSQL("DELETE FROM `counterparts`");
      _db.execSQL("DELETE FROM `support_lines`");
      _db.execSQL("DELETE FROM `support_line_schedules`");
      _db.execSQL("DELETE FROM `business_contacts`");
      _db.execSQL("DELETE FROM `conferences`");
      _db.execSQL("DELETE FROM `conference_members`");
      _db.execSQL("DELETE FROM `read_marks`");
      _db.execSQL("DELETE FROM `partner_notifications`");
      _db.execSQL("DELETE FROM `partner_reports`");
      _db.execSQL("DELETE FROM `counterpart_parameters`");
      _db.execSQL("DELETE FROM `departments`");
      _db.execSQL("DELETE FROM `counterpart_responsible_persons`");
      _db.execSQL("DELETE FROM `endpoints`");
      _db.execSQL("DELETE FROM `ice_servers`");
      _db.execSQL("DELETE FROM `ticket_channels`");
      _db.execSQL("DELETE FROM `ticket_kinds`");
      _db.execSQL("DELETE FROM `ticket_statuses`");
      _db.execSQL("DELETE FROM `ticket_types`");
      _db.execSQL("DELETE FROM `tickets`");
      _db.execSQL("DELETE FROM `agent_details`");
      _db.execSQL("DELETE FROM `agent_sessions`");
      _db.execSQL("DELETE FROM `counterpart_details`");
      _db.execSQL("DELETE FROM `ticket_additional_field_value`");
      _db.execSQL("DELETE FROM `ticket_history_items`");
      _db.execSQL("DELETE FROM `voice_records`");
      _db.execSQL("DELETE FROM `hint_for_message`");
      _db.execSQL("DELETE FROM `ticket_files`");
      _db.execSQL("DELETE FROM `unread_tickets`");
      // Success is marked only after all forty deletes. If any DELETE throws, the transaction ends
      // without this mark and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back and must run even when a delete fails, which is why
      // it sits in the finally block.
      super.endTransaction();
      // Forces a full checkpoint so the changes held in the write-ahead log are copied into the
      // main file before VACUUM. The returned cursor is closed at once because only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the connection is still in
      // one, for example when this call is nested in an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the forty DAO interfaces to the converter classes that its implementation reports
  // needing. RoomDatabase checks this map against the converters given to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AgentDao.class, AgentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EndpointDao.class, EndpointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IceServerDao.class, IceServerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AgentDetailsDao.class, AgentDetailsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AgentSessionDao.class, AgentSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepartmentDao.class, DepartmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CounterpartDao.class, CounterpartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CounterpartDetailsDao.class, CounterpartDetailsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CounterpartParametersDao.class, CounterpartParametersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CounterpartResponsiblePersonDao.class, CounterpartResponsiblePersonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ColleagueDao.class, ColleagueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BusinessContactDao.class, BusinessContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConferenceDao.class, ConferenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConferenceMemberDao.class, ConferenceMemberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportLineDao.class, SupportLineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportLineScheduleDao.class, SupportLineScheduleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientUserDao.class, ClientUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(P2PMessageDao.class, P2PMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportLineMessageDao.class, SupportLineMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConferenceMessageDao.class, ConferenceMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReadMarkDao.class, ReadMarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDao.class, CommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConversationRecordDao.class, ConversationRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TreatmentQualityDao.class, TreatmentQualityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartnerNotificationDao.class, PartnerNotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartnerReportDao.class, PartnerReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VoiceRecordDao.class, VoiceRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(P2PFileTransferDao.class, P2PFileTransferDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportLineFileTransferDao.class, SupportLineFileTransferDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConferenceFileTransferDao.class, ConferenceFileTransferDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketChannelDao.class, TicketChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketKindDao.class, TicketKindDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketStatusDao.class, TicketStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketTypeDao.class, TicketTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketDao.class, TicketDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketAdditionalFieldValueDao.class, TicketAdditionalFieldValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketHistoryItemDao.class, TicketHistoryItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HintForMessageDao.class, HintForMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TicketFileDao.class, TicketFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnreadTicketDao.class, UnreadTicketDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are required, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _specsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _specsSet;
  }

  // Returns an empty list, so every schema change, for example a move from version 53 to 54, must
  // come from a hand-written Migration in the configuration.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO once it exists.
  // Otherwise the thread locks this database and checks again, so a thread that waited on the lock
  // reuses the instance another thread built; if still null, it builds AgentDao_Impl bound to this
  // database. This implementation comes from connect.local.room.dao, not the package of the other
  // DAOs.
  @Override
  public AgentDao getAgentDao() {
    // Fast path without locking; this is valid because the field is volatile.
    if (_agentDao != null) {
      return _agentDao;
    } else {
      // All forty getters lock the same monitor, so first-time creation of one DAO briefly waits
      // for another's.
      synchronized(this) {
        // Second check inside the lock: without it, two threads that both saw null would each
        // build an instance, and one of them would be lost.
        if(_agentDao == null) {
          _agentDao = new AgentDao_Impl(this);
        }
        return _agentDao;
      }
    }
  }

  // Returns the single EndpointDao_Impl for this database, built on the first call with the same
  // double-checked locking as getAgentDao.
  @Override
  public EndpointDao getEndpointDao() {
    if (_endpointDao != null) {
      return _endpointDao;
    } else {
      synchronized(this) {
        if(_endpointDao == null) {
          _endpointDao = new EndpointDao_Impl(this);
        }
        return _endpointDao;
      }
    }
  }

  // Lazily builds IceServerDao_Impl on first request and hands the cached instance to every later
  // caller.
  @Override
  public IceServerDao getIceServerDao() {
    if (_iceServerDao != null) {
      return _iceServerDao;
    } else {
      synchronized(this) {
        if(_iceServerDao == null) {
          _iceServerDao = new IceServerDao_Impl(this);
        }
        return _iceServerDao;
      }
    }
  }

  // Same lazy, locked creation, cached in _agentDetailsDao; the implementation receives this
  // database as its constructor argument.
  @Override
  public AgentDetailsDao getAgentDetailsDao() {
    if (_agentDetailsDao != null) {
      return _agentDetailsDao;
    } else {
      synchronized(this) {
        if(_agentDetailsDao == null) {
          _agentDetailsDao = new AgentDetailsDao_Impl(this);
        }
        return _agentDetailsDao;
      }
    }
  }

  // Builds AgentSessionDao_Impl once; later calls take the unlocked path and return the stored
  // reference.
  @Override
  public AgentSessionDao getAgentSessionDao() {
    if (_agentSessionDao != null) {
      return _agentSessionDao;
    } else {
      synchronized(this) {
        if(_agentSessionDao == null) {
          _agentSessionDao = new AgentSessionDao_Impl(this);
        }
        return _agentSessionDao;
      }
    }
  }

  // Lazily creates the DepartmentDao implementation under the shared lock and keeps it for the
  // life of this object.
  @Override
  public DepartmentDao getDepartmentDao() {
    if (_departmentDao != null) {
      return _departmentDao;
    } else {
      synchronized(this) {
        if(_departmentDao == null) {
          _departmentDao = new DepartmentDao_Impl(this);
        }
        return _departmentDao;
      }
    }
  }

  // Returns the cached CounterpartDao_Impl, building it on first use with the rechecked null test
  // inside the lock.
  @Override
  public CounterpartDao getCounterpartDao() {
    if (_counterpartDao != null) {
      return _counterpartDao;
    } else {
      synchronized(this) {
        if(_counterpartDao == null) {
          _counterpartDao = new CounterpartDao_Impl(this);
        }
        return _counterpartDao;
      }
    }
  }

  // Same pattern for CounterpartDetailsDao; concurrent first callers all receive the one instance
  // stored in _counterpartDetailsDao.
  @Override
  public CounterpartDetailsDao getCounterpartDetailsDao() {
    if (_counterpartDetailsDao != null) {
      return _counterpartDetailsDao;
    } else {
      synchronized(this) {
        if(_counterpartDetailsDao == null) {
          _counterpartDetailsDao = new CounterpartDetailsDao_Impl(this);
        }
        return _counterpartDetailsDao;
      }
    }
  }

  // Lazily builds CounterpartParametersDao_Impl; the volatile field lets later readers skip the
  // lock.
  @Override
  public CounterpartParametersDao getCounterpartParametersDao() {
    if (_counterpartParametersDao != null) {
      return _counterpartParametersDao;
    } else {
      synchronized(this) {
        if(_counterpartParametersDao == null) {
          _counterpartParametersDao = new CounterpartParametersDao_Impl(this);
        }
        return _counterpartParametersDao;
      }
    }
  }

  // Creates CounterpartResponsiblePersonDao_Impl on the first call and returns that object on
  // every later one.
  @Override
  public CounterpartResponsiblePersonDao getCounterpartResponsiblePersonDao() {
    if (_counterpartResponsiblePersonDao != null) {
      return _counterpartResponsiblePersonDao;
    } else {
      synchronized(this) {
        if(_counterpartResponsiblePersonDao == null) {
          _counterpartResponsiblePersonDao = new CounterpartResponsiblePersonDao_Impl(this);
        }
        return _counterpartResponsiblePersonDao;
      }
    }
  }

  // Same double-checked creation for ColleagueDao, cached in _colleagueDao.
  @Override
  public ColleagueDao getColleagueDao() {
    if (_colleagueDao != null) {
      return _colleagueDao;
    } else {
      synchronized(this) {
        if(_colleagueDao == null) {
          _colleagueDao = new ColleagueDao_Impl(this);
        }
        return _colleagueDao;
      }
    }
  }

  // Lazily builds BusinessContactDao_Impl, bound to this database, under the common monitor.
  @Override
  public BusinessContactDao getBusinessContactDao() {
    if (_businessContactDao != null) {
      return _businessContactDao;
    } else {
      synchronized(this) {
        if(_businessContactDao == null) {
          _businessContactDao = new BusinessContactDao_Impl(this);
        }
        return _businessContactDao;
      }
    }
  }

  // Returns the single ConferenceDao implementation, created once on demand.
  @Override
  public ConferenceDao getConferenceDao() {
    if (_conferenceDao != null) {
      return _conferenceDao;
    } else {
      synchronized(this) {
        if(_conferenceDao == null) {
          _conferenceDao = new ConferenceDao_Impl(this);
        }
        return _conferenceDao;
      }
    }
  }

  // Builds ConferenceMemberDao_Impl the first time it is needed; the inner null test prevents a
  // second instance.
  @Override
  public ConferenceMemberDao getConferenceMemberDao() {
    if (_conferenceMemberDao != null) {
      return _conferenceMemberDao;
    } else {
      synchronized(this) {
        if(_conferenceMemberDao == null) {
          _conferenceMemberDao = new ConferenceMemberDao_Impl(this);
        }
        return _conferenceMemberDao;
      }
    }
  }

  // Same pattern for SupportLineDao, with the result stored in _supportLineDao.
  @Override
  public SupportLineDao getSupportLineDao() {
    if (_supportLineDao != null) {
      return _supportLineDao;
    } else {
      synchronized(this) {
        if(_supportLineDao == null) {
          _supportLineDao = new SupportLineDao_Impl(this);
        }
        return _supportLineDao;
      }
    }
  }

  // Lazily creates SupportLineScheduleDao_Impl and reuses it afterwards without locking.
  @Override
  public SupportLineScheduleDao getSupportLineScheduleDao() {
    if (_supportLineScheduleDao != null) {
      return _supportLineScheduleDao;
    } else {
      synchronized(this) {
        if(_supportLineScheduleDao == null) {
          _supportLineScheduleDao = new SupportLineScheduleDao_Impl(this);
        }
        return _supportLineScheduleDao;
      }
    }
  }

  // Returns the cached ClientUserDao_Impl, creating it on first access under the shared lock.
  @Override
  public ClientUserDao getClientUserDao() {
    if (_clientUserDao != null) {
      return _clientUserDao;
    } else {
      synchronized(this) {
        if(_clientUserDao == null) {
          _clientUserDao = new ClientUserDao_Impl(this);
        }
        return _clientUserDao;
      }
    }
  }

  // Builds P2PMessageDao_Impl once; the field name _p2PMessageDao is used as it stands.
  @Override
  public P2PMessageDao getP2PMessageDao() {
    if (_p2PMessageDao != null) {
      return _p2PMessageDao;
    } else {
      synchronized(this) {
        if(_p2PMessageDao == null) {
          _p2PMessageDao = new P2PMessageDao_Impl(this);
        }
        return _p2PMessageDao;
      }
    }
  }

  // Same lazy creation for SupportLineMessageDao; concurrent first calls resolve to one instance.
  @Override
  public SupportLineMessageDao getSupportLineMessageDao() {
    if (_supportLineMessageDao != null) {
      return _supportLineMessageDao;
    } else {
      synchronized(this) {
        if(_supportLineMessageDao == null) {
          _supportLineMessageDao = new SupportLineMessageDao_Impl(this);
        }
        return _supportLineMessageDao;
      }
    }
  }

  // Lazily builds ConferenceMessageDao_Impl and caches it in its volatile field.
  @Override
  public ConferenceMessageDao getConferenceMessageDao() {
    if (_conferenceMessageDao != null) {
      return _conferenceMessageDao;
    } else {
      synchronized(this) {
        if(_conferenceMessageDao == null) {
          _conferenceMessageDao = new ConferenceMessageDao_Impl(this);
        }
        return _conferenceMessageDao;
      }
    }
  }

  // Returns the single ReadMarkDao implementation for this database, created on first request.
  @Override
  public ReadMarkDao getReadMarkDao() {
    if (_readMarkDao != null) {
      return _readMarkDao;
    } else {
      synchronized(this) {
        if(_readMarkDao == null) {
          _readMarkDao = new ReadMarkDao_Impl(this);
        }
        return _readMarkDao;
      }
    }
  }

  // Same pattern, backed by the capitalised _CommentDao field that no other getter uses.
  @Override
  public CommentDao getCommentDao() {
    if (_CommentDao != null) {
      return _CommentDao;
    } else {
      synchronized(this) {
        if(_CommentDao == null) {
          _CommentDao = new CommentDao_Impl(this);
        }
        return _CommentDao;
      }
    }
  }

  // Lazily creates ConversationRecordDao_Impl, stored in the capitalised _ConversationRecordDao
  // field.
  @Override
  public ConversationRecordDao getConversationRecordDao() {
    if (_ConversationRecordDao != null) {
      return _ConversationRecordDao;
    } else {
      synchronized(this) {
        if(_ConversationRecordDao == null) {
          _ConversationRecordDao = new ConversationRecordDao_Impl(this);
        }
        return _ConversationRecordDao;
      }
    }
  }

  // Builds TreatmentQualityDao_Impl once and returns it from then on.
  @Override
  public TreatmentQualityDao getTreatmentQualityDao() {
    if (_treatmentQualityDao != null) {
      return _treatmentQualityDao;
    } else {
      synchronized(this) {
        if(_treatmentQualityDao == null) {
          _treatmentQualityDao = new TreatmentQualityDao_Impl(this);
        }
        return _treatmentQualityDao;
      }
    }
  }

  // Same double-checked creation for PartnerNotificationDao, cached in _partnerNotificationDao.
  @Override
  public PartnerNotificationDao getPartnerNotificationDao() {
    if (_partnerNotificationDao != null) {
      return _partnerNotificationDao;
    } else {
      synchronized(this) {
        if(_partnerNotificationDao == null) {
          _partnerNotificationDao = new PartnerNotificationDao_Impl(this);
        }
        return _partnerNotificationDao;
      }
    }
  }

  // Lazily builds PartnerReportDao_Impl under the common lock.
  @Override
  public PartnerReportDao getPartnerReportDao() {
    if (_partnerReportDao != null) {
      return _partnerReportDao;
    } else {
      synchronized(this) {
        if(_partnerReportDao == null) {
          _partnerReportDao = new PartnerReportDao_Impl(this);
        }
        return _partnerReportDao;
      }
    }
  }

  // Returns the cached VoiceRecordDao implementation, creating it on first use.
  @Override
  public VoiceRecordDao getVoiceRecordDao() {
    if (_voiceRecordDao != null) {
      return _voiceRecordDao;
    } else {
      synchronized(this) {
        if(_voiceRecordDao == null) {
          _voiceRecordDao = new VoiceRecordDao_Impl(this);
        }
        return _voiceRecordDao;
      }
    }
  }

  // Builds P2PFileTransferDao_Impl the first time; later callers read the volatile field directly.
  @Override
  public P2PFileTransferDao getP2PFileTransferDao() {
    if (_p2PFileTransferDao != null) {
      return _p2PFileTransferDao;
    } else {
      synchronized(this) {
        if(_p2PFileTransferDao == null) {
          _p2PFileTransferDao = new P2PFileTransferDao_Impl(this);
        }
        return _p2PFileTransferDao;
      }
    }
  }

  // Same pattern for SupportLineFileTransferDao, with a single instance per database object.
  @Override
  public SupportLineFileTransferDao getSupportLineFileTransferDao() {
    if (_supportLineFileTransferDao != null) {
      return _supportLineFileTransferDao;
    } else {
      synchronized(this) {
        if(_supportLineFileTransferDao == null) {
          _supportLineFileTransferDao = new SupportLineFileTransferDao_Impl(this);
        }
        return _supportLineFileTransferDao;
      }
    }
  }

  // Lazily creates ConferenceFileTransferDao_Impl bound to this database.
  @Override
  public ConferenceFileTransferDao getConferenceFileTransferDao() {
    if (_conferenceFileTransferDao != null) {
      return _conferenceFileTransferDao;
    } else {
      synchronized(this) {
        if(_conferenceFileTransferDao == null) {
          _conferenceFileTransferDao = new ConferenceFileTransferDao_Impl(this);
        }
        return _conferenceFileTransferDao;
      }
    }
  }

  // Returns the single TicketChannelDao implementation, built on demand.
  @Override
  public TicketChannelDao getTicketChannelDao() {
    if (_ticketChannelDao != null) {
      return _ticketChannelDao;
    } else {
      synchronized(this) {
        if(_ticketChannelDao == null) {
          _ticketChannelDao = new TicketChannelDao_Impl(this);
        }
        return _ticketChannelDao;
      }
    }
  }

  // Same lazy, locked creation for TicketKindDao, cached in _ticketKindDao.
  @Override
  public TicketKindDao getTicketKindDao() {
    if (_ticketKindDao != null) {
      return _ticketKindDao;
    } else {
      synchronized(this) {
        if(_ticketKindDao == null) {
          _ticketKindDao = new TicketKindDao_Impl(this);
        }
        return _ticketKindDao;
      }
    }
  }

  // Builds TicketStatusDao_Impl on first access and reuses it afterwards.
  @Override
  public TicketStatusDao getTicketStatusDao() {
    if (_ticketStatusDao != null) {
      return _ticketStatusDao;
    } else {
      synchronized(this) {
        if(_ticketStatusDao == null) {
          _ticketStatusDao = new TicketStatusDao_Impl(this);
        }
        return _ticketStatusDao;
      }
    }
  }

  // Lazily creates TicketTypeDao_Impl under the shared monitor.
  @Override
  public TicketTypeDao getTicketTypeDao() {
    if (_ticketTypeDao != null) {
      return _ticketTypeDao;
    } else {
      synchronized(this) {
        if(_ticketTypeDao == null) {
          _ticketTypeDao = new TicketTypeDao_Impl(this);
        }
        return _ticketTypeDao;
      }
    }
  }

  // Returns the cached TicketDao_Impl; the recheck inside the lock keeps it to one instance.
  @Override
  public TicketDao getTicketDao() {
    if (_ticketDao != null) {
      return _ticketDao;
    } else {
      synchronized(this) {
        if(_ticketDao == null) {
          _ticketDao = new TicketDao_Impl(this);
        }
        return _ticketDao;
      }
    }
  }

  // Same pattern for TicketAdditionalFieldValueDao, stored in _ticketAdditionalFieldValueDao.
  @Override
  public TicketAdditionalFieldValueDao getTicketAdditionalFieldValueDao() {
    if (_ticketAdditionalFieldValueDao != null) {
      return _ticketAdditionalFieldValueDao;
    } else {
      synchronized(this) {
        if(_ticketAdditionalFieldValueDao == null) {
          _ticketAdditionalFieldValueDao = new TicketAdditionalFieldValueDao_Impl(this);
        }
        return _ticketAdditionalFieldValueDao;
      }
    }
  }

  // Lazily builds TicketHistoryItemDao_Impl and keeps it for later calls.
  @Override
  public TicketHistoryItemDao getTicketHistoryItemDao() {
    if (_ticketHistoryItemDao != null) {
      return _ticketHistoryItemDao;
    } else {
      synchronized(this) {
        if(_ticketHistoryItemDao == null) {
          _ticketHistoryItemDao = new TicketHistoryItemDao_Impl(this);
        }
        return _ticketHistoryItemDao;
      }
    }
  }

  // Returns the single HintForMessageDao implementation, created on the first request.
  @Override
  public HintForMessageDao getHintForMessageDao() {
    if (_hintForMessageDao != null) {
      return _hintForMessageDao;
    } else {
      synchronized(this) {
        if(_hintForMessageDao == null) {
          _hintForMessageDao = new HintForMessageDao_Impl(this);
        }
        return _hintForMessageDao;
      }
    }
  }

  // Builds TicketFileDao_Impl once, under the same lock the other getters use.
  @Override
  public TicketFileDao getTicketFileDao() {
    if (_ticketFileDao != null) {
      return _ticketFileDao;
    } else {
      synchronized(this) {
        if(_ticketFileDao == null) {
          _ticketFileDao = new TicketFileDao_Impl(this);
        }
        return _ticketFileDao;
      }
    }
  }

  // The last of the forty getters: it lazily creates UnreadTicketDao_Impl with the same
  // double-checked locking and returns the cached instance after that.
  @Override
  public UnreadTicketDao getUnreadTicketDao() {
    if (_unreadTicketDao != null) {
      return _unreadTicketDao;
    } else {
      synchronized(this) {
        if(_unreadTicketDao == null) {
          _unreadTicketDao = new UnreadTicketDao_Impl(this);
        }
        return _unreadTicketDao;
      }
    }
  }
}
