/*
 * Fills a ListCell from a conference model: its id, avatar, name and styled last-message text.
 */
package com.fenteno.web.ui.mutualconference.cells

import android.content.Context
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import com.fenteno.web.utils.custom.views.cells.ListCell

class MutualConferenceCell(context: Context) : ListCell(context) {
    fun bind(model: MutualConferenceModel) {
        super.bind(
            model.id,
            model.avatar,
            model.name,
            model.lastMessageModel?.getStyledText(context),
            null
        )
    }
}
