/*
 * Fills a list that the caller owns with executor rows for one group, fetched through the
 * presenter's interactor. Items are appended after anything already in the list, so the caller
 * must clear the list first if it wants only this result.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel

import java.util.ArrayList

/**
 * Separate class to load executors list
 * list is sorted by surnameName, the selected another executor is skipped
 */
class ExecutorListBuilder(
    private val presenter: TicketDataPresenter,
    private val groupId: String,
    private val selectedAnotherExecutorId: String?,
    private val executorUpdatedContent: ArrayList<ITicketDataSelectionItem>,
    private val currentUserId: String
) {
    suspend fun build() {
        val profiles = presenter.interactor.getExecutors(groupId)
            .sortedBy { profile -> profile.surnameName }

        for (profile in profiles) {
            if (selectedAnotherExecutorId == profile.id) continue
            // Every row receives currentUserId and a false flag, so none of the appended executors
            // is marked as selected.
            executorUpdatedContent.add(
                TicketExecutorModel(
                    profile,
                    currentUserId,
                    false
                )
            )
        }
    }
}
