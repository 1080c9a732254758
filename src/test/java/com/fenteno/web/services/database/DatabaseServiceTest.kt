/*
 * Builds the remote cache database with Room as ServiceModule does, wraps it in DatabaseService,
 * and drives the local storages over its DAOs on one worker thread. Each storage writes through
 * its DAOs and the test reads the rows back: drafts, peer-to-peer and conference messages,
 * conferences with their members, ticket types and unread tickets. At the end deleteDatabase is
 * expected to empty both the local and the remote cache.
 */
package com.fenteno.web.services.database

import android.app.Application
import androidx.room.Room
import com.fenteno.web._new_arch.storages.local.ConferenceLocalStorage
import com.fenteno.web._new_arch.storages.local.ConferenceMessageLocalStorage
import com.fenteno.web._new_arch.storages.local.P2PMessageLocalStorage
import com.fenteno.web._new_arch.storages.local.TicketLocalStorage
import com.fenteno.web.data.database.models.ChatDraftRoom
import com.fenteno.web.domain.new_arch.data_objects.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/** Opens both databases as ServiceModule does and stores/reads back through the local storages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseServiceTest {
    @Test
    fun storesAndReadsBack() {
        val ctx = RuntimeEnvironment.getApplication()
        // With fallbackToDestructiveMigration, Room drops and recreates the file when no migration
        // leads to the current schema version, instead of failing to open it.
        val remote: IRemoteDatabaseExtended = Room.databaseBuilder(ctx, RemoteDatabase::class.java, "RemoteCache.db")
            .fallbackToDestructiveMigration().build()
        // DatabaseService gets the prebuilt remote database and supplies localCache itself.
        val db = DatabaseService(ctx, remote)
        val t1 = "2024-05-01T10:00:00.000000+00:00"
        val t2 = "2024-05-01T10:05:00.000000+00:00"
        // Room refuses queries on the main thread by default, and the test runs there, so the work
        // goes to a worker; get() waits for it and rethrows a failed assertion inside an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit {
            db.localCache.chatDraftDao.insertOrUpdate(ChatDraftRoom("c1", "draft", null, null))
            assertEquals("draft", db.localCache.chatDraftDao.get("c1")?.text)

            val p2p = P2PMessageLocalStorage(db.remoteCache.p2PMessageDao)
            // m2 carries the later timestamp t2, so it is expected as the chat's last message and
            // first in getLastMessages.
            p2p.saveMessages(listOf(P2PMessageData("a2", "m1", "a1", 0, t1, "hi", "0", "IS_SENT", null, null),
                P2PMessageData("a2", "m2", "a2", 0, t2, "yo", "0", "IS_SENT", t2, null)))
            assertEquals("yo", p2p.getLastMessage("a2")?.text)
            assertEquals(listOf("m2", "m1"), p2p.getLastMessages().map { it.messageID })

            val conferences = ConferenceLocalStorage(db.remoteCache.conferenceDao, db.remoteCache.conferenceMemberDao)
            conferences.saveConferences(listOf(ConferenceData("c1", "a1", "Team", "", "", listOf(3, 4), listOf(0, 0), t1,
                true, true, false, setOf("a1", "a2"), "0", "x", null, null, 2, true)))
            // The members come back as the same set, so the rows written through
            // conferenceMemberDao are read back with the conference.
            assertEquals(setOf("a1", "a2"), conferences.getConference("c1")!!.members)
            assertEquals(listOf(3, 4), conferences.getConferences().single().avatarSmallSize)
            // The single saved conference is expected to count as one unread.
            assertEquals(1, conferences.getUnreadConferencesCount())

            val confMessages = ConferenceMessageLocalStorage(db.remoteCache.conferenceMessageDao)
            confMessages.saveMessages(listOf(ConferenceMessageData("c1", "cm1", "a1", 0, t1, "hey", "0", "IS_SENT", null, null)))
            assertEquals("hey", confMessages.getLastMessage("c1")?.text)

            // TicketLocalStorage works over six DAOs of the remote cache.
            val tickets = with(db.remoteCache) { TicketLocalStorage(ticketDao, ticketChannelDao, ticketKindDao, ticketStatusDao, ticketTypeDao, unreadTicketDao) }
            tickets.saveTypes(listOf(TicketTypeData("t1", "o", "Incident", listOf(TicketTypeData.AdditionalField("f", "Serial", "h", true)), false)))
            // Reads the type straight from its DAO, so the nested additional field is checked as
            // stored.
            assertEquals("Serial", db.remoteCache.ticketTypeDao.get("t1")!!.additionalFields[0].name)
            // Two unread tickets are stored, but only k1, whose flag is true, is expected to count
            // as an active ticket of the current user.
            tickets.renewUnreadTickets(listOf(UnreadTicketData("k1", true), UnreadTicketData("k2", false)))
            assertEquals(2, tickets.getUnreadTicketsCount())
            assertEquals(1, tickets.getUnreadCurrentUserActiveTicketsCount())

            // After this both caches read empty, while the same storage and DAO objects stay
            // usable.
            db.deleteDatabase()
            assertEquals(0, tickets.getUnreadTicketsCount())
            assertEquals(null, db.localCache.chatDraftDao.get("c1"))
        }.get()
    }
}
