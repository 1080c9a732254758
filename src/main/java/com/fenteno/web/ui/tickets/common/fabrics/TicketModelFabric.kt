/*
 * Turns TicketEntity records into TicketModel objects and fetches each ticket's connected support
 * line through the injected interactor. During one createList or createOne call, a map caches
 * support lines by id so tickets sharing a line need one fetch, and the map is cleared when the
 * call ends. A ticket that fails to convert is logged and dropped. CancellationException is
 * rethrown instead.
 */
package com.fenteno.web.ui.tickets.common.fabrics

import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.interactors.tickets.ITicketModelFabricInteractor
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.utilities.logs.LogUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

class TicketModelFabric {

    private val TAG = "TicketModelFabric"

    @Inject
    lateinit var interactor: ITicketModelFabricInteractor

    private val supportLinesCache = ConcurrentHashMap<String, ConnectedSupportLineEntity>()

    init {
        BaseApp.component.inject(this)
    }

    suspend fun createList(list: List<TicketEntity>, sort: TicketsSort): List<TicketModel> {
        val result = list.map {
            try {
                create(it, sort)
            } catch (e: CancellationException) {
                // Clearing here as well keeps a later call from reusing lines fetched by a
                // cancelled one.
                supportLinesCache.clear()
                throw e
            } catch (e: Exception) {
                LogUtils.w(TAG, "Failed to create ticket with id ${it.id}", e)
                null
            }
        }.filterNotNull()
        supportLinesCache.clear()

        return result
    }

    suspend fun createOne(entity: TicketEntity, sort: TicketsSort): TicketModel? {
        return try {
            create(entity, sort)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed to create ticket with id ${entity.id}", e)
            null
        } finally {
            supportLinesCache.clear()
        }
    }

    private suspend fun create(entity: TicketEntity, sort: TicketsSort): TicketModel {
        // On a miss the fetched line is cached before the model is built, so several tickets with
        // the same supportLineID cost one interactor call.
        val supportLine = supportLinesCache[entity.supportLineID] ?: interactor.getConnectedSupportLine(entity.supportLineID).also {
            supportLinesCache[entity.supportLineID] = it
        }
        return TicketModel(entity, supportLine, sort)
    }

}
