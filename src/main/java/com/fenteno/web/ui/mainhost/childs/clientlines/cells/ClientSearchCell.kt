/*
 * Binds a client search result into the generic ListCell, passing the agent ID, avatar, title and
 * subtitle, with null as the last argument.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.cells

import android.content.Context

import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.utils.custom.views.cells.ListCell

class ClientSearchCell(context: Context) : ListCell(context) {
    fun bind(model: BaseClientUserSearchModel) {
        super.bind(model.agentID, model.avatar, model.title, model.subtitle, null)
    }
}
