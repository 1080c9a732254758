/*
 * Stores ticket data and its reference lists (channels, kinds, statuses and types), each through
 * its own DAO, after converting every data object into the matching database model. Unread tickets
 * follow a different path: renewUnreadTickets hands the whole set to rewriteAll rather than
 * insertOrUpdate, and both unread counters are read back from that same DAO. Each method makes a
 * single DAO call, and the class keeps no state beyond its DAO references.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.TicketChannelRoom
import com.fenteno.web.data.database.models.TicketKindRoom
import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.data.database.models.TicketStatusRoom
import com.fenteno.web.data.database.models.TicketTypeRoom
import com.fenteno.web.data.database.models.UnreadTicketRoom
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.UnreadTicketData
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage
import com.fenteno.web.services.database.dao.TicketChannelDao
import com.fenteno.web.services.database.dao.TicketDao
import com.fenteno.web.services.database.dao.TicketKindDao
import com.fenteno.web.services.database.dao.TicketStatusDao
import com.fenteno.web.services.database.dao.TicketTypeDao
import com.fenteno.web.services.database.dao.UnreadTicketDao

class TicketLocalStorage(
    private val ticketDao: TicketDao,
    private val ticketChannelDao: TicketChannelDao,
    private val ticketKindDao: TicketKindDao,
    private val ticketStatusDao: TicketStatusDao,
    private val ticketTypeDao: TicketTypeDao,
    private val unreadTicketDao: UnreadTicketDao
) : ITicketLocalStorage {

    /**
     * Each reference save maps one data object to one model and passes the list in a single call;
     * an empty collection still reaches the DAO as an empty list.
     */
    override fun saveChannels(list: Collection<TicketChannelData>) =
        ticketChannelDao.insertOrUpdate(list.map { TicketChannelRoom(it) })

    override fun saveKinds(list: Collection<TicketKindData>) =
        ticketKindDao.insertOrUpdate(list.map { TicketKindRoom(it) })

    override fun saveStatuses(list: Collection<TicketStatusData>) =
        ticketStatusDao.insertOrUpdate(list.map { TicketStatusRoom(it) })

    override fun saveTypes(list: Collection<TicketTypeData>) =
        ticketTypeDao.insertOrUpdate(list.map { TicketTypeRoom(it) })

    override fun saveTickets(list: Collection<TicketData>) =
        ticketDao.insertOrUpdate(list.map { TicketRoom(it) })

    /**
     * This method has a block body, unlike the expression-bodied savers, so it returns Unit
     * whatever rewriteAll returns.
     */
    override fun renewUnreadTickets(unreadTickets: Collection<UnreadTicketData>) {
        unreadTicketDao.rewriteAll(unreadTickets.map { UnreadTicketRoom(it) })
    }

    override fun getUnreadTicketsCount(): Int = unreadTicketDao.getUnreadTicketsCount()

    /**
     * Both counters are read from the unread ticket DAO, the same one renewUnreadTickets writes
     * through.
     */
    override fun getUnreadCurrentUserActiveTicketsCount(): Int =
        unreadTicketDao.getUnreadCurrentUserActiveTicketsCount()
}
